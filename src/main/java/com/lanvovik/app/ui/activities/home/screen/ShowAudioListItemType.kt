/*
 * Returns null for every index after reading items[index], which throws for an index out of range.
 */
package com.lanvovik.app.ui.activities.home.screen

internal class ShowAudioListItemType(
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
