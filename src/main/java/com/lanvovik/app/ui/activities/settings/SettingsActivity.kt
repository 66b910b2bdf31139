/*
 * Builds the settings screen with Compose: a gradient column holding a dark-mode switch row and a
 * list of tappable rows, each of which logs a named event and then opens a page, a mail composer,
 * a store page, the consent flow or another activity. Theme state is kept in two places that the
 * switch updates together: the PrefManager flag and ThemeViewModel. The view model's flow drives
 * the theme wrapper, and its state drives the switch and its label. ButtonStyle and SwitchButton
 * are member composables so they can reach the view model and preferences directly.
 */
package com.lanvovik.app.ui.activities.settings

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvovik.app.adsutils.ConsentFormManager
import com.lanvovik.app.videodownloader.R
import com.lanvovik.app.ui.activities.guidance.ActivityIntroApp
import com.lanvovik.app.ui.activities.language.ChangeLanguage
import com.lanvovik.app.ui.theme.DARK_BLACK
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.ui.theme.secondaryColor
import com.lanvovik.app.ui.theme.SocialVideoDownloaderTheme
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.RegularTextView
import com.lanvovik.app.utils.ThemeViewModel
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.mediumTextStyle
import com.lanvovik.app.utils.openPlayStoreForRating
import com.lanvovik.app.utils.openPrivacyPolicy
import com.lanvovik.app.utils.sendEmail
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.collections.listOf

@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity() {

    /**
     * Created on first access, which happens during composition when the consent check runs, not
     * at construction.
     */
    private val consentFormManager by lazy { ConsentFormManager(this) }

    private val themeViewModel: ThemeViewModel by viewModels()
    /**
     * Filled in by Hilt during super.onCreate, so it must not be read before that call returns.
     */
    @Inject
    lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.logEvent("Setting_Screen_OnCreate")
        // Applies the saved language choice, falling back to "en" when none is stored, before any
        // content is composed.
        Utils.setCurrentLanguage(this, prefManager.getString("SELECTED_LANGUAGE", "en"))

        setContent {
            // Read once from preferences when the content is first set, so the title color and the
            // background passed to the theme follow the stored flag rather than the view model's
            // flow.
            val darkTheme = prefManager.themeDark
            val backgroundColor = if (darkTheme) DARK_BLACK else Color.White
            val textColor = if (darkTheme) Color.White else Color.Black

            // Collecting the view model's flow as state makes the whole tree recompose with the
            // new theme as soon as the switch calls setDarkTheme.
            SocialVideoDownloaderTheme(themeViewModel.isDarkTheme().collectAsState().value, backgroundColor) {
                // Main Container
                val brush = Brush.linearGradient(
                    listOf(
                        primaryColor,
                        secondaryColor,
                    )
                )
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(brush = brush),
                    horizontalAlignment = Alignment.Start,
                ) {
                    RegularTextView(
                        text = stringResource(R.string.settings),
                        color = textColor,
                        modifier = Modifier
                            .padding(15.dp)
                            .align(Alignment.CenterHorizontally),
                        textAlign = TextAlign.Start,
                        fontSize = 15.sp,
                        textStyle = mediumTextStyle
                    )

                    // The dark-mode row sits above the action rows and carries its own icon tile
                    // and switch instead of using ButtonStyle.
                    SwitchButton()
                    ButtonStyle(text = stringResource(R.string.privacy_policy), R.drawable.icon_privacy_policy) {
                        Utils.logEvent("Setting_Screen_OnPrivacy_Policy_clicked")
                        openPrivacyPolicy()
                    }
                    ButtonStyle(text = stringResource(R.string.feedback), R.drawable.icon_feedback) {
                        Utils.logEvent("Setting_Screen_OnSendEmail_clicked")
                        sendEmail("support@app.example", "Feedback Related to ${getString(R.string.app_name)}")
                    }
                    ButtonStyle(text = stringResource(R.string.more_apps_ad), R.drawable.moreapps) {
                        Utils.logEvent("Setting_Screen_OnMoreApps_clicked")
                        Utils.showMoreApps(this@SettingsActivity)
                    }
                    ButtonStyle(text = stringResource(R.string.rate_us), R.drawable.icon_rate_us) {
                        Utils.logEvent("Setting_Screen_OnRateUs_clicked")
                        openPlayStoreForRating()
                    }
                    // Checked on each composition, so the revoke row appears only while the
                    // consent manager reports that privacy options are required.
                    if (consentFormManager.isPrivacyOptionsRequired()) {
                        ButtonStyle(
                            text = stringResource(R.string.revoke_consent_form),
                            R.drawable.icon_eu_user_consent
                        ) {
                            Utils.logEvent("Setting_Screen_OnRevokeConsentForm_clicked")
                            // Passes an empty completion lambda, so nothing on this screen reacts
                            // once the revoke flow finishes.
                            consentFormManager.revokeConsentForm {  }
                        }
                    }
                    ButtonStyle(text = stringResource(R.string.change_language), R.drawable.icon_change_language) {
                        Utils.logEvent("Setting_Screen_OnChangeLanguage_clicked")
                        startActivity(Intent(this@SettingsActivity, ChangeLanguage::class.java))
                    }
                    ButtonStyle(text = stringResource(R.string.tv_app_guidance), R.drawable.ic_guidance) {
                        Utils.logEvent("Setting_Screen_OnGuidance_clicked")
                        startActivity(Intent(this@SettingsActivity, ActivityIntroApp::class.java))
                    }
                }
            }
        }
    }

    /**
     * Draws one full-width, 60dp settings row: a 35dp white rounded tile with the icon, then the
     * label filling the remaining width.
     */
    @Composable
    fun ButtonStyle(
        text: String,
        @DrawableRes painterId: Int,
        onClick: () -> Unit
    ) {
        // clickable comes before padding in the chain, so the whole row, including its 15dp side
        // insets, reacts to taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .clickable { onClick() }
                .padding(horizontal = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(7.dp))
                    .background(Color.White)
                    .size(35.dp)
            ) {
                Image(
                    painter = painterResource(id = painterId),
                    contentDescription = "Item Image",
                    modifier = Modifier.align(Alignment.Center),
                )
            }
            // The label color comes from themeViewModel.theme, while the screen title uses the
            // preference flag read at setup.
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f)
                    .padding(10.dp),
                color = if (themeViewModel.theme) Color.White else Color.Black,
                style = mediumTextStyle
            )
        }
    }


    /**
     * Draws the dark-mode row and keeps the switch, the stored preference and the view model in
     * step whenever the switch is toggled.
     */
    @Composable
    fun SwitchButton() {
        // remember keeps the state object returned on the first composition, and the by delegation
        // makes it writable, so switchState survives recomposition.
        var switchState by remember { themeViewModel.isDarkThemeEnabled() }
        // The thumb icons are built once per composition as lambdas and handed to the Switch,
        // which picks one by the current state.
        val checkedThumb = @Composable {
            Icon(
                imageVector = Icons.Default.Done,
                contentDescription = null,
                modifier = Modifier.size(SwitchDefaults.IconSize),
            )
        }
        val uncheckedThumb = @Composable {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                modifier = Modifier.size(SwitchDefaults.IconSize),
            )
        }

        Row(
            modifier = Modifier
                .padding(horizontal = 15.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Padding comes before size in the chain, so the box takes 10 + 35 + 10 = 55dp of
            // height while the white background covers only the inner 35dp.
            Box(
                modifier = Modifier
                    .padding(
                        top = 10.dp,
                        bottom = 10.dp
                    )
                    .clip(RoundedCornerShape(7.dp))
                    .background(Color.White)
                    .size(35.dp)
                    .align(Alignment.CenterVertically)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.icon_dark_mode),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center)
                )
            }

            Text(
                text = if (themeViewModel.isDarkThemeEnabled().value) {
                    stringResource(R.string.enable_light_mode)
                } else {
                    stringResource(R.string.enable_dark_mode)
                },
                color = if (themeViewModel.theme) Color.White else Color.Black,
                fontWeight = FontWeight.W300,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .align(Alignment.CenterVertically)
                    .padding(start = 8.dp),
                textAlign = TextAlign.Start,
                style = mediumTextStyle,
            )

            // onCheckedChange ignores the value the Switch passes and flips switchState itself.
            // For example, a tap while it is false sets it to true, writes true to
            // prefManager.themeDark and calls setDarkTheme(true), in that order.
            Switch(
                checked = switchState,
                onCheckedChange = {
                    switchState = !switchState
                    prefManager.themeDark = switchState
                    themeViewModel.setDarkTheme(switchState)
                },
                modifier = Modifier
                    .padding(
                        top = 10.dp,
                        end = 8.dp
                    ),
                thumbContent = if (switchState) {
                    checkedThumb
                } else {
                    uncheckedThumb
                }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Logged after super.onDestroy, so the event is recorded on every teardown of the screen,
        // including teardowns caused by configuration changes.
        Utils.logEvent("Setting_Screen_OnDestroy")
    }
}

@Composable
fun GreetingPreview() {
}
