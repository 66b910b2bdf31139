package com.lanvovik.app.ui.activities.language

import com.lanvovik.app.model.LanguageModel

class LanguageItemRadioAction(
    private val onSelected: (String?) -> Unit,
    private val languageModel: LanguageModel
) : () -> Unit {
    /**
     * Same behaviour as LanguageItemClickAction: forwards the model's nullable language code to the
     * callback.
     */
    override fun invoke() {
        onSelected(languageModel.languageCode)
    }
}
