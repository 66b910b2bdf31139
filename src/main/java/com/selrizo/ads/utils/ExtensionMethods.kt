/*
 * Small view and toast helpers: short toasts from a Context or a Fragment, and shorthand setters
 * for the three View visibility states.
 */
package com.selrizo.ads.utils

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment

fun Context.recordLog(tag: String? = Constants.TAG, message: String){
}

fun Context.showToast(msg:String){
    Toast.makeText(this,msg, Toast.LENGTH_SHORT).show()
}
/**
 * requireActivity throws IllegalStateException if the fragment is not attached.
 */
fun Fragment.showToast(msg:String){
    Toast.makeText(this.requireActivity(),msg, Toast.LENGTH_SHORT).show()
}

fun View.beVisible(){
    this.visibility = View.VISIBLE
}

fun View.beInVisible(){
    this.visibility = View.INVISIBLE
}

fun View.beGone(){
    this.visibility = View.GONE
}
