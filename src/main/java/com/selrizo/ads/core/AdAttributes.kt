/*
 * Holds optional styling values for an ad view, each defaulting to null so callers set only what
 * they need.
 */
package com.selrizo.ads.core

data class AdAttributes(
    val callToActionButtonBackgroundColor: Int? = null,
    val callToActionButtonDrawable: Int? = null,
    val callToActionButtonTextColor: Int? = null,
    val nativeAdTextColor: Int? = null,
    val nativeAdBgColor: Int? = null,
    val strokeDrawable: Int? = null,
    val attributeDrawable: Int? = null,
    val attributeColor: Int? = null,
)
