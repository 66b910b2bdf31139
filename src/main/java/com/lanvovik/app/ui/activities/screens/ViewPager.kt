/*
 * Two Compose pager screens that each draw their own row of rounded page indicators on a Canvas,
 * with indicator widths following the pager's fractional scroll position. ViewPager shows one
 * drawable per GuidanceModel and a gradient button that scrolls forward one page, or runs callback
 * on the last page. ViewPagerExitScreen puts bundled raw-resource video URIs ahead of a supplied
 * list of strings. It shows each entry as a Glide-loaded thumbnail with a play image, and tapping
 * one starts a player activity. Both screens share the pageOffset extension and drawIndicator, and
 * newInstall reads a first-run preference flag.
 */
package com.lanvovik.app.ui.activities.screens

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.ImageView

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.lanvovik.app.model.GuidanceModel
import com.lanvovik.app.ui.activities.shorts_video_player.VideoPlayerShortsActivity
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.ui.theme.secondaryColor
import com.lanvovik.app.utils.GradientButton
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.createPlayVideoIntent
import com.lanvovik.app.utils.gradientColor
import com.lanvovik.app.videodownloader.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders one page per dataList entry, with an indicator row and a button below it; lifecycleScope
 * is needed because the click lambda cannot call the suspending animateScrollToPage itself. With
 * an empty list the pager has no pages, no indicators are drawn, and a tap runs callback at once
 * because 0 < -1 is false.
 */
@Composable
fun ViewPager(activity: Context, isDarkMode: Boolean = false, dataList : ArrayList<GuidanceModel>,lifecycleScope: CoroutineScope,callback: () -> Unit = {}
) {
    // Read from dataList on each composition; an ArrayList is not observable state, so edits to it
    // show only when something else recomposes this function.
    val pageCount = dataList.size

    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The pager asks this lambda for its page count, so it always matches the pageCount
        // captured above.
        val pagerState = rememberPagerState(pageCount = { pageCount })

        // HorizontalPager for swiping between pages
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
            ,
        ) {
            // Ensure the image is centered by using Box with contentAlignment
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center // Centers content inside Box
            ) {
                Column(
                    modifier = Modifier
                        .align(alignment = Alignment.Center)
                        .padding(10.dp)
                ) {
                    // it is the page index, and the image field must be a drawable resource id
                    // that painterResource can load.
                    Image(
                        painterResource(dataList.get(it).image), "Image",
                        modifier = Modifier.fillMaxSize(),
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                }

            }
        }
        // Bottom area stacked under the pager: indicator canvas, spacing, then the advance button.
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Canvas (View Pager Dots)
            Canvas(modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)) {
                val spacingBetweenIndicators = 20.dp.toPx() // Spacing between indicators
                val currentIndicatorWidth = 15.dp.toPx() // Width of inactive indicator
                val currentIndicatorHeight = 15.dp.toPx() // Height of indicator
                val selectedIndicatorWidth = 80.dp.toPx() // Width of the selected indicator

                // Calculate the total width of all indicators and spacing
                val totalIndicatorWidth = pageCount * (currentIndicatorWidth + spacingBetweenIndicators)

                // The total counts every indicator at the 15dp inactive width even though one is
                // up to 80dp, so the extra 40 px left shift only partly recenters the row. Example
                // at density 1 with 3 pages on a 360 px canvas: total = 3 * 35 = 105, start = (360
                // - 105) / 2 - 40 = 87.5.
                val canvasWidth = size.width
                val canvasHeight = size.height

                // Start position for the first indicator, shifted left by 40px
                val startXPosition = (canvasWidth - totalIndicatorWidth) / 2 - 40
                var xPosition = startXPosition
                val yPosition = canvasHeight / 2

                // Indicators are laid out left to right, and each one advances xPosition by its
                // own width plus spacing, so a widening pill pushes the later ones right.
                for (i in 0 until pageCount) {
                    // The integer part of pageOffset picks the shrinking pill and the next index
                    // picks the growing one. At pageOffset 1.25 indicator 1 is 80 - 0.25 * 65 =
                    // 63.75dp, indicator 2 is 15 + 0.25 * 65 = 31.25dp, and the rest are 15dp, so
                    // the pair always sums to 95dp.
                    val indicatorWidth: Float = when (i) {
                        pagerState.pageOffset.toInt() -> {
                            // Animate the selected indicator's width from selectedIndicatorWidth to currentIndicatorWidth
                            selectedIndicatorWidth - (pagerState.pageOffset % 1 * (selectedIndicatorWidth - currentIndicatorWidth))
                        }
                        pagerState.pageOffset.toInt() + 1 -> {
                            // Animate the next indicator's width from currentIndicatorWidth to selectedIndicatorWidth
                            currentIndicatorWidth + pagerState.pageOffset % 1 * (selectedIndicatorWidth - currentIndicatorWidth)
                        }
                        else -> {
                            // Inactive indicators remain currentIndicatorWidth
                            currentIndicatorWidth
                        }
                    }
                    // Check if the current page is the last page and apply the animation
                    if (i == 0 && i != pagerState.pageOffset.toInt() && pagerState.pageOffset > pageCount - 1) {
                        // Apply reverse animation for the default length indicator during the last slide
                        val reverseAnimationFactor = (pagerState.pageOffset - (pageCount - 1))
                        // Grows from 15dp by the part of pageOffset past the last page. Example
                        // with 4 pages at pageOffset 3.3: factor 0.3, width 15 + 0.3 * 65 =
                        // 34.5dp.
                        val reverseWidth = currentIndicatorWidth + (reverseAnimationFactor * (selectedIndicatorWidth - currentIndicatorWidth))
                        // This branch requires i to differ from the integer page, so the color
                        // here always resolves to secondaryColor.
                        drawIndicator(xPosition, yPosition, reverseWidth, currentIndicatorHeight, color = if (i == pagerState.pageOffset.toInt()) {
                            primaryColor
                        } else {
                            secondaryColor
                        })
                        // Move to the next indicator position
                        xPosition += reverseWidth + spacingBetweenIndicators
                    } else {
                        // Highlight color goes only to the index equal to the integer part of
                        // pageOffset, so it switches when the floor crosses a page, while widths
                        // change continuously.
                        drawIndicator(xPosition, yPosition, indicatorWidth, currentIndicatorHeight, color = if (i == pagerState.pageOffset.toInt()) {
                            primaryColor
                        } else {
                            secondaryColor
                        })
                        // Move to the next indicator position
                        xPosition += indicatorWidth + spacingBetweenIndicators}

                }
            }

            // Add space between Canvas and toggle button
            Spacer(modifier = Modifier.height(20.dp))
            // Uses currentPage, the settled or nearest page, rather than pageOffset, so the label
            // flips to continue_text once the last page becomes current.
            var text: String = if (pagerState.currentPage == pageCount - 1) {
                stringResource(id = R.string.continue_text)
            } else {
                stringResource(id = R.string.next)
            }

            GradientButton(
                text,
                gradientColor,
                Modifier
                    .width(250.dp)
                    .height(55.dp)
                    .clickable {
                        // Below the last page a tap scrolls forward one page; on the last page the
                        // pager stays put and callback runs instead.
                        if (pagerState.currentPage < pageCount - 1) {
                            lifecycleScope.launch {
                                // Each tap launches its own coroutine with the currentPage value
                                // at that moment, and the call suspends until the scroll animation
                                // ends.
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        } else {
                            callback()
                        }
                    },
            )
            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}

/**
 * Uses a black full-screen column with a 300dp-high pager of video thumbnails; the bundled raw
 * videos always come first, and dataList entries follow.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ViewPagerExitScreen(activity : Activity,dataList: List<String>){
    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color.Black)) {
        // Computed once and kept across recompositions, since the bundled list does not change
        // while the app runs.
        val rawVideos = remember { getRawVideoPaths(activity) }
        // Holding the list in state lets the pager count, the thumbnails and the click handler all
        // read the latest combined list; the first frame shows only the raw videos.
        val combinedVideoList = remember { mutableStateOf(rawVideos) }

        // Reruns whenever dataList changes and rebuilds the list from rawVideos each time, so
        // entries never pile up. Example: 1 raw video plus 3 given strings gives 4 pages, with the
        // raw one at index 0.
        LaunchedEffect(dataList) {
            combinedVideoList.value = rawVideos + dataList
        }

        // Snapshot used by the indicator math inside the pages.
        val pageCount = combinedVideoList.value.size

        // The lambda reads the state, so the pager's page count follows later updates to the
        // combined list.
        val pagerState = rememberPagerState(pageCount = { combinedVideoList.value.size })


        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp),
        ) {

            // getOrNull returns null instead of throwing when the page index is past the end of
            // the list.
            val currentVideo = combinedVideoList.value.getOrNull(it)

            // Stacks the thumbnail, a centered 100dp play image and the indicator row at the
            // bottom. Glide loads the entry into the ImageView, with the portrait placeholder used
            // both while loading and on failure.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black),
                contentAlignment = Alignment.Center
            ) {

                // Display video as an image with play button
                AndroidView(
                    factory = { context ->
                        ImageView(context) // Create an ImageView
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(5.dp)) // Round the corners for a more polished look
                        .padding(top = 2.dp)
                        .clickable {
                            // Passes the whole combined list, the tapped entry, its page index,
                            // two boolean flags and the "exitVideos" tag, with
                            // VideoPlayerShortsActivity as the target.
                            activity?.let { activityContext ->
                                val intent = createPlayVideoIntent(
                                    activityContext,
                                    combinedVideoList.value,
                                    currentVideo.toString(),
                                    true,
                                    false,
                                    it,
                                    "exitVideos",
                                    VideoPlayerShortsActivity::class.java,
                                )
                                activityContext.startActivity(intent)
                            } ?: run {
                                Log.e("ViewPagerExitScreen", "Activity context is null.")
                            }
                        },
                    update = { imageView ->
                        // Configure Glide with separate placeholder and error options
                        Glide.with(imageView)
                            .load(combinedVideoList.value[it])
                            .apply(
                                RequestOptions()
                                    .placeholder(R.drawable.img_placeholder_potrait) // Placeholder image
                                    .error(R.drawable.img_placeholder_potrait) // Error image in case of failure
                            )
                            .transition(DrawableTransitionOptions.withCrossFade()) // Add cross fade animation for smooth transition
                            .into(imageView)
                    },
                )

                // Play button in the center of the ImageView
                Image(
                    painter = painterResource(id = R.drawable.img_play_home),
                    contentDescription = "Small centered image",
                    modifier = Modifier
                        .size(100.dp)
                        .align(Alignment.Center)
                )

                // Indicators at the bottom
                Column(modifier = Modifier
                    .width(200.dp)
                    .align(Alignment.BottomCenter)
                    .padding(top =3.dp),
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    // Drawn inside every page, so each page carries its own copy of the indicator
                    // row, all reading the same pagerState.
                    Canvas(modifier = Modifier
                        .fillMaxWidth()
                        .height(30.dp)) {
                        val spacingBetweenIndicators = 10.dp.toPx() // Spacing between indicators
                        val currentIndicatorWidth = 15.dp.toPx() // Width of inactive indicator
                        val currentIndicatorHeight = 15.dp.toPx() // Height of indicator
                        val selectedIndicatorWidth = 30.dp.toPx() // Width of the selected indicator
                        val currentPageIndex = pagerState.currentPage

                        // Show at most 5 indicators, starting two before the current page
                        val startIndex = (currentPageIndex - 2).coerceAtLeast(0)
                        // The window holds at most 5 indices, starting two before the current
                        // page. Example with 10 pages: page 6 gives 4..8, page 0 gives 0..4, and
                        // page 9 gives 7..9, so only 3 are drawn near the end.
                        val endIndex =
                            (startIndex + 5).coerceAtMost(pageCount)

                        // Width reserved for 5 indicators, used to center them
                        val totalIndicatorWidth = 5 * (currentIndicatorWidth + spacingBetweenIndicators)

                        val canvasWidth = size.width
                        val canvasHeight = size.height

                        // Centering always reserves 5 slots, whatever the window holds. Example at
                        // density 1 in the 200 px column: 5 * 25 = 125, start = (200 - 125) / 2 =
                        // 37.5.
                        val startXPosition = (canvasWidth - totalIndicatorWidth) / 2
                        var xPosition = startXPosition
                        val yPosition = canvasHeight / 2

                        // Drawing starts at the window's first index, so the highlighted pill
                        // shifts within the row as the window slides.
                        for (i in startIndex until endIndex) {
                            // Same interpolation as in ViewPager but between 15dp and 30dp: at
                            // pageOffset 1.4, indicators 1 and 2 are 24dp and 21dp, always summing
                            // to 45dp.
                            val indicatorWidth: Float = when (i) {
                                pagerState.pageOffset.toInt() -> {
                                    // selected indicator animation
                                    selectedIndicatorWidth - (pagerState.pageOffset % 1 * (selectedIndicatorWidth - currentIndicatorWidth))
                                }

                                pagerState.pageOffset.toInt() + 1 -> {
                                    // next indicator animation
                                    currentIndicatorWidth + pagerState.pageOffset % 1 * (selectedIndicatorWidth - currentIndicatorWidth)
                                }

                                else -> {
                                    // inactive indicator
                                    currentIndicatorWidth
                                }
                            }

                            // First indicator grows while scrolling past the last page
                            if (i == 0 && i != pagerState.pageOffset.toInt() && pagerState.pageOffset > pageCount - 1) {
                                // Index 0 appears in the window only while startIndex is 0, which
                                // is when currentPage is 2 or lower.
                                val reverseAnimationFactor =
                                    (pagerState.pageOffset - (pageCount - 1))
                                val reverseWidth =
                                    currentIndicatorWidth + (reverseAnimationFactor * (selectedIndicatorWidth - currentIndicatorWidth))
                                drawIndicator(
                                    xPosition,
                                    yPosition,
                                    reverseWidth,
                                    currentIndicatorHeight,
                                    color = if (i == pagerState.pageOffset.toInt()) {
                                        // Full white for the index equal to the integer part of
                                        // pageOffset.
                                        Color.White
                                    } else {
                                        // ARGB with alpha 0x80, so white at about half opacity for
                                        // the other indicators.
                                        Color(0x80FFFFFF)
                                    }
                                )
                                xPosition += reverseWidth + spacingBetweenIndicators
                            } else {

                                drawIndicator(
                                    xPosition,
                                    yPosition,
                                    indicatorWidth,
                                    currentIndicatorHeight,
                                    color = if (i == pagerState.pageOffset.toInt()) {
                                        Color.White
                                    } else {
                                        Color(0x80FFFFFF)
                                    }
                                )
                                xPosition += indicatorWidth + spacingBetweenIndicators
                            }
                        }
                    }
                }
            }
        }

    }
}
/**
 * Turns each bundled raw resource id into an android.resource URI string built from the package
 * name and the numeric id, in list order.
 */
fun getRawVideoPaths(context: Context): List<String> {
    val rawVideoResources = listOf(
        R.raw.free_1

    )

    return rawVideoResources.map { resId ->
        "android.resource://${context.packageName}/$resId" // Generate resource URI
    }
}

/**
 * Continuous pager position used for the indicator widths. currentPageOffsetFraction stays within
 * -0.5..0.5, so currentPage 2 with fraction -0.4 gives 1.6, and toInt() then treats page 1 as the
 * selected indicator.
 */
val PagerState.pageOffset: Float
    get() = currentPage.toFloat() + currentPageOffsetFraction

/**
 * Fills a rounded rectangle whose left edge is xPosition and whose vertical center is yPosition,
 * spanning height / 2 above and below it.
 */
private fun DrawScope.drawIndicator(
    xPosition: Float,
    yPosition: Float,
    width: Float,
    height: Float,
    color: Color,
) {
    val cornerRadius = CornerRadius(50f, 50f)

    val rectPath = Path().apply {
        addRoundRect(
            RoundRect(
                left = xPosition,
                top = yPosition - (height / 2),
                right = xPosition + width,
                bottom = yPosition + (height / 2),
                cornerRadius = cornerRadius
            )
        )
    }

    drawPath(
        path = rectPath,
        color = color
    )
}
/**
 * A missing "KEY_FIRST_TIME" entry yields the default true, so a fresh install reports true until
 * that key is stored as false.
 */
fun newInstall(activity: Context): Boolean =
    PrefManager(activity).getBooleanValue("KEY_FIRST_TIME", true)
