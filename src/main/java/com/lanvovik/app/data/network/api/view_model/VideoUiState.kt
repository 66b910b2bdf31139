/*
 * Immutable screen state for the video lists, an error message and the loading and success flags,
 * written to and rebuilt from a Parcel by hand. writeToParcel and createFromParcel must handle the
 * fields in the same order, because a Parcel holds values in sequence with no field names.
 */
package com.lanvovik.app.data.network.api.view_model

import android.os.Parcel
import android.os.Parcelable

data class VideoUiState(
    val exitVideos: List<String> = emptyList(),
    val proVideos: List<String> = emptyList(),
    val freeVideos: List<String> = emptyList(),
    val error: String? = null,
    val loading: Boolean = false,
    val success: Boolean? = null
) : Parcelable {
    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(exitVideos)
        dest.writeStringList(proVideos)
        dest.writeStringList(freeVideos)
        dest.writeString(error)
        // Booleans are stored as 1 or 0, and createFromParcel turns any nonzero value back into
        // true.
        dest.writeInt(if (loading) 1 else 0)
        // A presence flag precedes the nullable success value
        if (success == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (success) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<VideoUiState> {
        override fun createFromParcel(source: Parcel): VideoUiState {
            // Kotlin evaluates these arguments left to right, so each read matches the write
            // order; for example, success=false is written as 1 then 0 and read back as false.
            return VideoUiState(
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.readString(),
                source.readInt() != 0,
                if (source.readInt() == 0) null else source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<VideoUiState?> {
            return arrayOfNulls(size)
        }
    }
}
