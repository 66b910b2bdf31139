package com.lanvovik.app.ui.activities.playvideo

/** No-op lambda used by the conversion dialogue. */
object ConvertDialogueNoOp : () -> Unit {
    /**
     * Returns Unit with no side effects; one shared instance serves every caller.
     */
    override fun invoke() = Unit
}
