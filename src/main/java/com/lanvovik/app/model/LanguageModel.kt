/*
 * One language entry; languageSelected defaults to false unless the caller marks it chosen.
 */
package com.lanvovik.app.model

data class LanguageModel(
    val languageTitle : String,
    val languageCode : String,
    val countryFlag : Int,
    val languageSelected : Boolean = false
)
