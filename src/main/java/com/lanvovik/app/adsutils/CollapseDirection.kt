/*
 * Collapse directions, each carrying a lowercase string value.
 */
package com.lanvovik.app.adsutils

enum class CollapseDirection(val value: String) {
    TOP("top"),
    BOTTOM("bottom"),
    NON("non"),
}
