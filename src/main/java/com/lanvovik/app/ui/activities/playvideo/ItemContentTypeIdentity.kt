/*
 * Identity function that returns the given Int index unchanged.
 */
package com.lanvovik.app.ui.activities.playvideo

private object ItemContentTypeIdentity : (Int) -> Int {
    override fun invoke(index: Int): Int = index
}
