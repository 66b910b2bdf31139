package com.lanvovik.app.ui.components

/**
 * Callback that does nothing and returns Unit when invoked.
 */
internal object ShowVideoInfoSheetInstagramNoOpSecond : () -> Unit {
    override fun invoke() = Unit
}
