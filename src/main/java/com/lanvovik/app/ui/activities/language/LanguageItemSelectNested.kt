package com.lanvovik.app.ui.activities.language

import com.lanvovik.app.model.LanguageModel

class LanguageItemSelectNested(
    private val onSelected: (String?) -> Unit,
    private val languageModel: LanguageModel
) : () -> Unit {
    /**
     * Same behaviour as LanguageItemSelect: forwards the model's nullable language code to the
     * callback.
     */
    override fun invoke() {
        onSelected(languageModel.languageCode)
    }
}
