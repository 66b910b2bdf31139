/*
 * Click handler for a video item: it logs an event through Utils.logEvent, then passes the stored
 * path to the callback.
 */
package com.lanvovik.app.ui.activities.home.screen

import com.lanvovik.app.utils.Utils

private class VideoItemClickAction(private val callback: (String) -> Unit, private val path: String) :
    () -> Unit {
    override operator fun invoke() {
        Utils.logEvent("Converter_Screen_On_Video_item_clicked")
        callback(path)
    }

}
