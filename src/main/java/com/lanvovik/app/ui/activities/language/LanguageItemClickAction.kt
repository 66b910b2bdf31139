/*
 * Tapping a language row passes that model's nullable language code to the selection callback.
 */
package com.lanvovik.app.ui.activities.language

import com.lanvovik.app.model.LanguageModel

class LanguageItemClickAction(
    private val onSelected: (String?) -> Unit,
    private val languageModel: LanguageModel
) : () -> Unit {
    override fun invoke() {
        onSelected(languageModel.languageCode)
    }
}
