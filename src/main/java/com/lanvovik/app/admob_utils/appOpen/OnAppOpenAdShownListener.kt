/*
 * Show callbacks: onAppOpenAdShowing on display, onAppOpenAdShown on dismissal or failure.
 */
package com.lanvovik.app.admob_utils.appOpen

interface OnAppOpenAdShownListener {
    fun onAppOpenAdShowing()
    fun onAppOpenAdShown()
}
