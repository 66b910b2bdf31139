/*
 * Builds the rows of a lazy audio list. Passed as a LazyListScope content block, it adds one row
 * per audio file, showing that file's name, size and date through the screen's ConvertedItem. Each
 * row gets its own click callback and is followed by a thin pink divider.
 */
package com.lanvovik.app.ui.activities.home.screen

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvovik.app.model.AudioFile
import com.lanvovik.app.ui.theme.lightPink

internal class AudioListContent(

    private val audioFiles: List<AudioFile>,

    private val screen: ConverterScreen,

    private val context: Context

) : (LazyListScope) -> Unit {

    override operator fun invoke(scope: LazyListScope) {
        // The row count equals the list size, so an empty list adds no rows. Each row's index
        // looks up its file and is also passed to that row's click handler; the divider comes
        // after every row, the last one included.
        scope.items(count = audioFiles.size,
            contentType = ShowAudioListItemType(audioFiles),
            itemContent = {
                val item = audioFiles[it]
                screen.ConvertedItem(
                    fileName = item.fileName,
                    size = item.size,
                    date = item.date,
                    callback = ShowAudioListClick(item, context, audioFiles, it)
                )

                HorizontalDivider(
                    modifier = Modifier.padding(
                        horizontal = 10.dp,
                        vertical = 5.dp
                    ), thickness = 1.dp, color = lightPink
                )
            }
        )
    }
}
