/*
 * Fills a lazy column with one LanguageItem row per language, each followed by a gradient divider.
 * A row is marked selected when its code equals the shared selectedLanguage state. Tapping a row
 * writes its code into that state, and the rows then recompose.
 */
package com.lanvovik.app.ui.activities.language

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.lanvovik.app.model.LanguageModel
import com.lanvovik.app.utils.GradientDivider

class LanguageListContent(
    private val languageList: Array<LanguageModel>,
    private val activity: ChangeLanguage,
    private val selectedLanguage: MutableState<String>,
    private val theme: Boolean,
    private val dividerColor: Color
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(languageList.size) { index ->
            val languageModel = languageList[index]
            activity.LanguageItem(
                languageModel = languageModel,
                selected = languageModel.languageCode == selectedLanguage.value,
                onSelected = { selectedLanguage.value = it ?: selectedLanguage.value }
            , isDarkMode = theme)
            GradientDivider(dividerColor, dividerColor, 5.dp, 15.dp)
        }
    }
}
