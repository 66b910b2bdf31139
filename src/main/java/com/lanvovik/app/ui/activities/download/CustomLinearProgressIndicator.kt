/*
 * Draws a full-width horizontal progress bar from a percentage value, with the theme's primary
 * colour as the fill and its secondary-variant colour as the track.
 */
package com.lanvovik.app.ui.activities.download

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.ui.theme.secondaryVariantColor

/**
 * Divides progress by 100 before handing it to the bar, so 45f fills 0.45 of the width. The
 * modifier chain adds 10dp of space above the bar, clips it to clipShape (10dp rounded corners by
 * default) and makes it 10dp high.
 */
@Composable
fun CustomLinearProgressIndicator(progress: Float, clipShape: Shape = RoundedCornerShape(10.dp)) {
    // The Column only wraps the single bar in a full-width container aligned to the top and start.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // progress is given as a percentage (0..100)
        LinearProgressIndicator(
            progress = { progress / 100 },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)
                .clip(clipShape)
                .height(10.dp),
            color = primaryColor,
            trackColor = secondaryVariantColor,
        )
    }
}
