package com.lanvovik.app.admob_utils.banners.enums

/**
 * Banner variants; the two collapsible kinds differ only by edge.
 */
enum class BannerType {
    COLLAPSIBLE_TOP, COLLAPSIBLE_BOTTOM, ADAPTIVE_BANNER
}
