/*
 * Adapts an (index, item) key function so it takes only an index and looks up the item in the list
 * itself.
 */
package com.lanvovik.app.ui.activities.allscreens

class IndexedItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
