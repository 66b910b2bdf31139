/*
 * Turns an (index, item) key function into an index-only one by looking up the item at that index.
 */
package com.lanvovik.app.ui.activities.allscreens

private class VerticalItemListKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // For example, index 2 passes items[2]. The index must lie inside items.
        return key(index, items[index])
    }
}
