package com.lanvovik.app.ui.activities.allscreens

import androidx.activity.result.ActivityResultCallback

/**
 * Nothing reacts to denials here, so later code must check grants itself.
 */
private val PermissionResultCallback = object :
    ActivityResultCallback<Map<String, Boolean>> {
    // The permission results are not used.
    override fun onActivityResult(result: Map<String, Boolean>) {
    }
}
