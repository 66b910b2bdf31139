/*
 * A shared () -> Unit whose invoke does nothing and returns Unit.
 */
package com.lanvovik.app.ui.components

internal object ShowVideoInfoSheetInstagramNoOp : () -> Unit {
    override fun invoke() = Unit
}
