package com.lanvovik.app.ui.activities.playvideo

/** No-op lambda used by the transparent dialog. */
object TransparentDialogNoOp : () -> Unit {
    /**
     * Returns Unit with no side effects; one shared instance serves every caller.
     */
    override fun invoke() = Unit
}
