package com.lanvovik.app.model

/**
 * Data class for guidance items
 * @param heading The heading text
 * @param subDetail The detailed description
 * @param image The image resource ID
 */
data class GuidanceModel(
    val heading: String,
    val subDetail: String,
    val image: Int
)
