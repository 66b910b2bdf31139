/*
 * Draws the language picker: a header row with a Continue button, a scrolling list of the shipped
 * languages and a native ad at the bottom. The chosen code lives in one remembered state that both
 * the list content and the Continue action receive. A tap in the list therefore changes what
 * Continue later applies. The stored preference seeds that state when the screen first composes.
 */
package com.lanvovik.app.ui.activities.language

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvovik.app.model.LanguageModel
import com.lanvovik.app.ui.theme.Language_Card_Color
import com.lanvovik.app.ui.theme.TEXT_FIELD_COLOR_DARK
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.utils.headingTextStyle
import com.lanvovik.app.utils.mediumTextStyle
import com.lanvovik.app.videodownloader.R

/** The languages the app ships strings for (values, values-es), each titled in its own language. */
internal val appLanguages = arrayOf(
    LanguageModel("English", "en", R.drawable.flag_en),
    LanguageModel("Español", "es", R.drawable.flag_es)
)

/**
 * The language screen: title with the Continue button, the language list and the native ad below.
 * The stored language starts selected ("en" when none is stored).
 */
@Composable
fun LanguageScreenContent(
    theme: Boolean,
    backgroundColor: Color,
    activity: ChangeLanguage,
    textColor: Color,
    selectedColor: Color
) {
    // With no key, remember reads the preference only on first composition, so later changes to
    // the stored value do not reset the choice shown here.
    val selectedLanguage = remember {
        mutableStateOf(activity.prefManager.getString("SELECTED_LANGUAGE", "en"))
    }
    Column(modifier = Modifier.fillMaxSize().background(backgroundColor)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.change_language),
                color = textColor,
                style = headingTextStyle,
                modifier = Modifier.weight(1f)
            )
            // The modifier order matters here: clipping to a 50 dp pill before background and
            // clickable keeps the fill and the ripple inside the shape. Padding after clickable
            // puts the padding inside the touch area.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(50.dp))
                    .background(primaryColor)
                    .clickable(onClick = ContinueAction(activity, selectedLanguage))
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                Text(
                    text = stringResource(R.string.continue_text),
                    color = selectedColor,
                    style = mediumTextStyle
                )
            }
        }
        // Dividers use the dark text-field colour in dark theme and the card colour otherwise.
        val dividerColor = if (theme) TEXT_FIELD_COLOR_DARK else Language_Card_Color
        // weight(1f) gives the list all the height left by the header and the ad, so the ad stays
        // in view below the list.
        LazyColumn(
            modifier = Modifier.weight(1f),
            content = LanguageListContent(appLanguages, activity, selectedLanguage, theme, dividerColor)
        )
        activity.ShowAdNative(theme)
    }
}
