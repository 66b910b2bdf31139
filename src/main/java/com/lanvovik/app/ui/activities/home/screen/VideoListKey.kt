package com.lanvovik.app.ui.activities.home.screen

// Maps an item index to the key computed for the item at that index.
private class VideoListKey(
    private val key: (String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index falls outside items.
     */
    override operator fun invoke(index: Int): Any {
        return key(items[index])
    }

}
