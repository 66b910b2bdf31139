/*
 * Computes an item key by passing an index and items[index] to key; an index out of range throws.
 */
package com.lanvovik.app.ui.activities.home.screen

internal class ShowAudioListItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key.invoke(index, items[index])
}
