/*
 * Offers a singleton no-argument callback whose invoke body is empty.
 */
package com.lanvovik.app.utils

internal object UpdatingVideosDialogAction : () -> Unit {
    override fun invoke() {
    }
}
