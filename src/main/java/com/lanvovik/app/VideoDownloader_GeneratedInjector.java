/*
 * Declares one inject method for VideoDownloader, which SingletonC in
 * VideoDownloader_HiltComponents implements.
 */
package com.lanvovik.app;

public interface VideoDownloader_GeneratedInjector {
  void injectVideoDownloader(VideoDownloader videoDownloader);
}
