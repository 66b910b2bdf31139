/*
 * Defines a fixed set of screen constants, each identified by its enum name.
 */
package com.lanvovik.app.ui.activities.home.navigation

enum class Screens {
    HomeScreen,
    DownloadScreen,
    ConverterScreen,
    PrivacyPolicyScreen,
    Feedback,
    Guidance,
    EUConsent,
    ChangeLanguage,
    RateUS,

}
