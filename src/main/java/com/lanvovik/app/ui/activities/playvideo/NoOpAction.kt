/*
 * Singleton zero-argument callback whose invocation does nothing and returns Unit.
 */
package com.lanvovik.app.ui.activities.playvideo

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
