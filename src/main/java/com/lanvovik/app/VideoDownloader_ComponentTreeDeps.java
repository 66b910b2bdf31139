/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.lanvovik.app;

public final class VideoDownloader_ComponentTreeDeps {
}
