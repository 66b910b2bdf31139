package com.lanvovik.app.ui.activities.home.screen

/**
 * Lambda class to calculate the key for an item in a list.
 * This is used to uniquely identify each item in the list.
 *
 * @param key The function used to generate the unique key for each item.
 * @param items The list of items for which the keys are calculated.
 */
class ItemsIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // An index outside items throws IndexOutOfBoundsException. The key gets both position and
        // item, so index 2 passes (2, items[2]).
        val item = items[index]
        return key(index, item)
    }
}
