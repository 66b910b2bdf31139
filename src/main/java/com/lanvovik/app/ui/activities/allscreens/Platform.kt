package com.lanvovik.app.ui.activities.allscreens

// The platform tile a pasted link belongs to (the labels ItemsRow matches), or "" for none.
internal fun getPlatform(url: String): String {
    return when {
        url.contains("https://www.facebook.com") ||
                url.contains("https://www.fb.watch") ||
                url.contains("https://fb.watch") -> "Facebook"

        url.contains("https://www.instagram.com") -> "Instagram"
        url.contains("https://www.linkedin.com") -> "LinkedIn"
        url.contains("https://www.tiktok.com") ||
                url.contains("https://vt.tiktok.com") -> "TikTok"

        else -> ""
    }
}
