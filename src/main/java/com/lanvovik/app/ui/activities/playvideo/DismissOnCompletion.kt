/*
 * Completion handler that calls the dismiss callback, ignoring the cause the job ended with.
 */
package com.lanvovik.app.ui.activities.playvideo

internal class DismissOnCompletion(
    private val onDismissRequest: () -> Unit
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        onDismissRequest()
    }
}
