/*
 * Identity function mapping each Int index to that same value.
 */
package com.lanvovik.app.ui.activities.playvideo

private object ItemKeyIdentity : (Int) -> Int {
    override fun invoke(index: Int): Int = index
}
