/*
 * Media kinds a caller picks to choose which MediaStore collection to query.
 */
package com.lanvovik.app.core.mediamodule

enum class ContentType() {
    IMAGES,
    VIDEOS,
    AUDIOS
}
