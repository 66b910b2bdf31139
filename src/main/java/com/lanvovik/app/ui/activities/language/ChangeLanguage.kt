/*
 * Shows a Compose screen for picking an app language, with a native ad slot, and then moves the
 * user on to the next screen. onCreate starts a remote-config fetch, reads the stored dark-theme
 * flag into ThemeViewModel, picks the colors and draws LanguageScreenContent in a forced
 * left-to-right layout. ShowAdNative reads the same ThemeViewModel's loading flag; each ad path
 * clears it once its ad is populated, which hides the loading text. The "KEY_FIRST_TIME"
 * preference drives two choices: which ad path ShowAdNative takes, and whether navigateNext opens
 * the intro or the home screen.
 */
package com.lanvovik.app.ui.activities.language

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.lanvovik.app.admob_utils.remote_config.RemoteConfigUtils
import com.lanvovik.app.adsutils.PopulatePreLoadNative
import com.lanvovik.app.adsutils.LoadAndPopulateNative
import com.lanvovik.app.model.LanguageModel
import com.lanvovik.app.ui.activities.allscreens.HomeActivity
import com.lanvovik.app.ui.activities.guidance.ActivityIntroApp
import com.lanvovik.app.ui.theme.DARK_BLACK
import com.lanvovik.app.ui.theme.Language_Card_Color
import com.lanvovik.app.ui.theme.Language_NATIVE_BG_Color
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.ui.theme.TEXT_FIELD_COLOR_DARK
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.RegularTextView
import com.lanvovik.app.utils.ThemeViewModel
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.mediumTextStyle
import com.lanvovik.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChangeLanguage : Hilt_ChangeLanguage() {

    /**
     * Stays false until the first composition runs, because it is read from the launching intent
     * inside setContent and not before.
     */
    internal var isFromSplash: Boolean = false
    /**
     * Holds the activity itself, so reading it gives the same object as this.
     */
    var context: Context = this
    private val themeViewModel by viewModels<ThemeViewModel>()
    /**
     * Lazy, so PrefManager is first built inside the setContent block, after super.onCreate has
     * run.
     */
    internal val prefManager by lazy { PrefManager(this) }

    companion object {
        /**
         * Intent extra key for isFromSplash; an intent without it reads as false.
         */
        const val IS_FROM_SPLASH = "is_from_splash"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fetch starts before any content is set, and its result goes only to the callback
        // object.
        RemoteConfigUtils().fetchConfig(this, RemoteConfigLoadCallback())

        Utils.logEvent("Language_Screen_On_Crete")
        setContent {
            // This runs inside the composition, so every recomposition of this scope reads the
            // preference again and pushes it into both theme setters of ThemeViewModel.
            val theme = prefManager.themeDark
            themeViewModel.setTheme(theme)
            themeViewModel.setDarkTheme(theme)

            // With theme true the colors are DARK_BLACK background, white text and black selected
            // color; with false they are white, black and white.
            val backgroundColor = if (theme) DARK_BLACK else Color.White
            val textColor = if (theme) Color.White else Color.Black
            val selectedColor = if (theme) Color.Black else Color.White
            isFromSplash = intent.getBooleanExtra(IS_FROM_SPLASH, false)
            // Forcing Ltr keeps the layout unmirrored whatever language or locale is active.
            CompositionLocalProvider(
                LocalLayoutDirection provides (LayoutDirection.Ltr)
            ) {
                LanguageScreenContent(theme, backgroundColor, this@ChangeLanguage, textColor, selectedColor)
            }
        }
    }

    @Composable
    fun ShowAdNative(theme: Boolean) {
        // Inflated with no parent and measured with both dimensions in UNSPECIFIED mode; only the
        // freshly loaded ad branch below uses this view.
        val adView = LayoutInflater.from(LocalContext.current)
            .inflate(R.layout.native_layout_category_d, null)
        adView.measure(
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            ),
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )

        )

        // Keeps the slot at least 160dp tall, whether it holds the loading text or an ad.
        Box(
            modifier = Modifier
                .background(Language_NATIVE_BG_Color)
                .fillMaxWidth()
                .defaultMinSize(minHeight = 160.dp),
            contentAlignment = Alignment.Center
        ) {

            // Collected as state, so this box recomposes and drops the loading text once
            // setLanguageAdLoading(false) is called.
            val adLoading =
                themeViewModel.isLanguageNativeLoading().collectAsState()
            if (adLoading.value) {
                Text(
                    text = stringResource(R.string.loading_advertisement),
                    modifier = Modifier
                        .padding(8.dp)
                        .align(Alignment.Center)
                        .fillMaxWidth(),
                    color = if (theme) Color.White else DARK_BLACK,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
            }
            // First launch shows the preloaded native ad; later launches load a new one
            if (prefManager.getBooleanValue("KEY_FIRST_TIME", true)) {
                // When no preloaded ad is stored, this branch adds nothing to the box.
                Const.preloadNativeLanguage?.let {
                    Box(
                        modifier = Modifier
                            .padding(8.dp)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Clears the shared loading flag when this callback is invoked.
                        PopulatePreLoadNative(it, theme, modifier = Modifier.fillMaxWidth()) {
                            themeViewModel.setLanguageAdLoading(false)
                        }
                    }
                }
            } else {
                // Requests a new ad with the unit id from resources; the trailing lambda gets the
                // loaded ad, clears the loading flag and hosts the pre-inflated adView through
                // AndroidView.
                LoadAndPopulateNative(
                    modifier = Modifier
                        .padding(8.dp)
                        .fillMaxWidth(),
                    stringResource(R.string.admob_language_native),
                    null, null, adFailure = {}, {}
                ) { nativeAd ->
                    themeViewModel.setLanguageAdLoading(false)
                    AndroidView(
                        modifier = Modifier.fillMaxWidth(),
                        factory = NativeAdViewFactory(
                            adView,
                            nativeAd,
                            theme,
                            this@ChangeLanguage
                        )
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Utils.logEvent("Language_Screen_On_Destroy")
    }

    /**
     * Draws one pill-shaped row with a flag, a title and a radio button; tapping the card or the
     * radio hands the same languageModel to onSelected through its action object.
     */
    @Composable
    fun LanguageItem(
        languageModel: LanguageModel,
        selected: Boolean,
        onSelected: (String?) -> Unit,
        isDarkMode: Boolean
    ) {
        val textColor = if (isDarkMode) Color.White else Color.Black
        val backgroundColor = if (isDarkMode) TEXT_FIELD_COLOR_DARK else Language_Card_Color
        val padding = 10.dp
        // clip comes before clickable and background, so both the touch ripple and the fill are
        // cut to the 50dp rounded shape.
        Box(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .height(55.dp)
                .clip(RoundedCornerShape(50.dp))
                .clickable(onClick = LanguageItemClickAction(onSelected, languageModel))
                .background(backgroundColor),
            contentAlignment = Alignment.TopStart

        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = padding, vertical = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = languageModel.countryFlag),
                    contentDescription = null,
                    modifier = Modifier.size(35.dp),

                    )

                Spacer(modifier = Modifier.width(padding))
                // Weight 1f lets the title take all width left over, which pushes the radio button
                // to the right end of the row.
                RegularTextView(
                    modifier = Modifier.weight(1f),
                    text = languageModel.languageTitle,
                    textAlign = TextAlign.Start,
                    color = textColor,
                    fontSize = 12.sp,
                    textStyle = mediumTextStyle
                )
                Spacer(modifier = Modifier.width(padding))
                RadioButton(
                    selected = selected,
                    onClick = LanguageItemRadioAction(onSelected, languageModel),
                    colors = RadioButtonDefaults.colors(
                        selectedColor = primaryColor
                    )
                )
            }
        }
    }


    /**
     * finishAffinity clears this task's activities, then the next screen starts: ActivityIntroApp
     * while "KEY_FIRST_TIME" is true or unset (the default is true), HomeActivity otherwise.
     */
    fun navigateNext() {
        finishAffinity()
        startActivity(
            if (prefManager.getBooleanValue(
                    "KEY_FIRST_TIME",
                    true
                )
            ) Intent(this, ActivityIntroApp::class.java) else
                Intent(this, HomeActivity::class.java)
        )
        finish()
    }
}
