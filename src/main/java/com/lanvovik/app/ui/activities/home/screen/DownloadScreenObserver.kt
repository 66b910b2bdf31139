/*
 * Adapts a one-argument Kotlin function into a LiveData Observer, forwarding each changed value
 * straight to that function.
 */
package com.lanvovik.app.ui.activities.home.screen

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class DownloadScreenObserver(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Two adapters compare equal when they wrap the same function, regardless of adapter instance.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
    }

    /**
     * Hashes the wrapped function so the hash stays consistent with equals.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function
}
