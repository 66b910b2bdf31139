/*
 * Shared Compose pieces for lists and buttons: styled text, a gradient divider and gradient
 * button, image loading that can show video frames, an empty state, a shimmer placeholder and the
 * downloaded-video row. VideoItemCard combines them. It loads the thumbnail through ImageFromUrl,
 * lays out title and details with RegularTextView, and keeps its popup's open state locally. Each
 * menu choice is passed to the caller as an index together with the item.
 */
package com.lanvovik.app.utils

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import com.lanvovik.app.model.VideoModel
import com.lanvovik.app.videodownloader.R

/** Text in the app's regular style; [textStyle] sets the weight, the other values override it. */
@Composable
fun RegularTextView(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = 14.sp,
    maxLines: Int = Int.MAX_VALUE,
    textAlign: TextAlign = TextAlign.Start,
    textStyle: TextStyle = regularText
) {
    // Overflow is always an ellipsis, so with maxLines = 2 a long title ends in "…" on line two;
    // the default Int.MAX_VALUE never cuts text.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        textAlign = textAlign,
        style = textStyle
    )
}

/** A horizontal line shaded from [startColor] to [endColor]. */
@Composable
fun GradientDivider(
    startColor: Color,
    endColor: Color,
    thickness: Dp,
    paddingBottom: Dp,
    paddingTop: Dp = 0.dp
) {
    // Padding comes before height, so it is added outside the line: thickness 1.dp with
    // paddingBottom 8.dp takes 9.dp of height but paints only 1.dp.
    Box(
        modifier = Modifier
            .padding(top = paddingTop, bottom = paddingBottom)
            .fillMaxWidth()
            .height(thickness)
            .background(Brush.horizontalGradient(listOf(startColor, endColor)))
    )
}

/** A rounded button face filled with [mGradient]; the caller's [modifier] handles the click. */
@Composable
fun GradientButton(text: String, mGradient: Brush, modifier: Modifier = Modifier) {
    // The caller's modifier applies outside the clip, and clip precedes background, so the
    // gradient stays inside the 12.dp rounded corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(mGradient),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = Color.White, style = mediumTextStyle, modifier = Modifier.padding(12.dp))
    }
}

/**
 * An image from a web address or a local file; a video file shows one of its frames.
 */
@Composable
fun ImageFromUrl(url: String, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // The loader is rebuilt only when the context changes; without remember, every recomposition
    // would build a new ImageLoader with its own caches. VideoFrameDecoder lets Coil turn a video
    // file into a still frame.
    val imageLoader = remember(context) {
        ImageLoader.Builder(context).components { add(VideoFrameDecoder.Factory()) }.build()
    }
    // Loading and failure show the same portrait placeholder; Crop fills the bounds given by the
    // modifier.
    AsyncImage(
        model = url,
        imageLoader = imageLoader,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        placeholder = painterResource(R.drawable.img_placeholder_potrait),
        error = painterResource(R.drawable.img_placeholder_potrait),
        modifier = modifier
    )
}

/** The empty-list picture and message. */
@Composable
fun EmptyLayout(@DrawableRes icon: Int, message: String) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(150.dp))
        Spacer(modifier = Modifier.height(16.dp))
        RegularTextView(text = message, color = Color.Gray, textAlign = TextAlign.Center, textStyle = mediumTextStyle)
    }
}

/** Shimmering placeholder rows while [show] is true, else [content], inside [modifier]. */
@Composable
fun ShowShimmerLayout(show: Boolean, content: @Composable () -> Unit, modifier: Modifier = Modifier) {
    Box(modifier = modifier) {
        // Only one branch is composed, so content's remembered state is dropped while show is true
        // and rebuilt when show turns false.
        if (show) ShimmerRows() else content()
    }
}

@Composable
private fun ShimmerRows() {
    // Each placeholder row mirrors a VideoItemCard: a 100×65 thumbnail with 5.dp corners, a
    // full-width title bar and a half-width detail bar.
    Column(modifier = Modifier.fillMaxWidth().padding(10.dp)) {
        repeat(SHIMMER_ROWS) {
            Row(modifier = Modifier.padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = ShimmerEffectModifier(Modifier.size(100.dp, 65.dp).clip(RoundedCornerShape(5.dp))))
                Column(modifier = Modifier.padding(start = 10.dp)) {
                    Box(modifier = ShimmerEffectModifier(Modifier.fillMaxWidth().height(14.dp)))
                    Spacer(modifier = Modifier.height(8.dp))
                    Box(modifier = ShimmerEffectModifier(Modifier.fillMaxWidth(0.5f).height(12.dp)))
                }
            }
        }
    }
}

/**
 * A fixed count, independent of how many items later load.
 */
private const val SHIMMER_ROWS = 6

/** Popup actions, in the order of their codes: 0 delete, 1 share, 2 info. */
private val VIDEO_MENU_LABELS = listOf("Delete", "Share", "Info")

/**
 * One downloaded video: thumbnail, title, duration and size, and a menu whose entries call
 * [onMoreVertClick] with their action code.
 */
@Composable
fun VideoItemCard(
    theme: Boolean,
    item: VideoModel,
    onItemClick: () -> Unit,
    onMoreVertClick: (Int, VideoModel) -> Unit
) {
    val textColor = if (theme) Color.White else Color.Black
    val expanded = remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onItemClick)
            .padding(horizontal = 10.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When videoThumbnail is empty, videoPath is loaded instead, so ImageFromUrl shows a frame
        // from the video itself.
        ImageFromUrl(
            url = item.videoThumbnail.ifEmpty { item.videoPath },
            modifier = Modifier.size(100.dp, 65.dp).clip(RoundedCornerShape(5.dp))
        )
        // weight(1f) gives the text column the width left after the thumbnail and the menu button,
        // so long titles wrap instead of pushing the button out.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 10.dp)) {
            RegularTextView(text = item.videoTitle, color = textColor, maxLines = 2, textStyle = mediumTextStyle)
            // For example, a duration "03:12" and a size "4.5 MB" show as "03:12  |  4.5 MB" on
            // one ellipsised line.
            RegularTextView(
                text = "${item.videoDuration}  |  ${item.videoSize}",
                color = Color.Gray,
                fontSize = 12.sp,
                maxLines = 1
            )
        }
        Box {
            IconButton(onClick = { expanded.value = true }) {
                Icon(Icons.Default.MoreVert, contentDescription = "More", tint = textColor)
            }
            DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                // The index is the action code, so reordering VIDEO_MENU_LABELS changes which
                // action each entry sends.
                VIDEO_MENU_LABELS.forEachIndexed { index, label ->
                    DropdownMenuItem(
                        text = { Text(label) },
                        onClick = remember(index, item) {
                            // The remembered handler receives the code, the item and this card's
                            // expanded state.
                            VideoItemCardPopUpAction(onMoreVertClick, index, item, expanded)
                        }
                    )
                }
            }
        }
    }
}
