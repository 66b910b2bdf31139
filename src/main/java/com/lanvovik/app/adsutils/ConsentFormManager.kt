/*
 * Runs Google's User Messaging Platform consent flow for an activity and reports the outcome to a
 * ConsentResult listener. Request parameters are built once at construction. When enableTest is
 * set, they also carry debug settings. Both requestConsentForm and revokeConsentForm refresh
 * consent info before handing off to loadForm. loadForm shows the form only when one is available
 * and consent is REQUIRED. Otherwise it reports whether ads may be requested.
 */
package com.lanvovik.app.adsutils

import android.app.Activity
import android.util.Log
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

class ConsentFormManager(
    private val context: Activity,
    private val enableTest: Boolean = false,
) {
    /**
     * Log tag shared by every Log.d call in this class.
     */
    private val TAG = "consentResult"
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)
    /**
     * Assigned once in init and reused by every consent info update, so first requests and
     * post-revoke refreshes use identical settings.
     */
    private val params: ConsentRequestParameters

    init {
        // Debug settings exist only when enableTest is true; they simulate EEA geography and force
        // testing mode.
        val debugSettings: ConsentDebugSettings? =
            if (enableTest) {
                ConsentDebugSettings
                    .Builder(context)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId("TEST_DEVICE_HASHED_ID")
                    .setForceTesting(true)
                    .build()
            } else {
                null
            }

        params =
            ConsentRequestParameters
                .Builder()
                .apply {
                    if (debugSettings != null) setConsentDebugSettings(debugSettings)
                    // Every request declares the user as not under the age of consent.
                    setTagForUnderAgeOfConsent(false)
                }.build()
    }

    fun isPrivacyOptionsRequired(): Boolean =
        consentInformation.privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    /**
     * loadForm runs only after a successful update; update errors become Failure carrying the SDK
     * message.
     */
    fun requestConsentForm(listener: (ConsentResult) -> Unit) {
        consentInformation.requestConsentInfoUpdate(
            context,
            params,
            {
                loadForm(consentInformation, context, listener)
            },
            {
                Log.d(TAG, "Consent Form: ${it.message}")
                listener(ConsentResult.Failure(it.message))
            },
        )
    }

    private fun loadForm(
        consentInformation: ConsentInformation,
        activity: Activity,
        listener: (ConsentResult) -> Unit,
    ) {
        // Closing a shown form without error reports Success(true) whatever the user chose, so
        // isGranted here does not reflect the selection.
        UserMessagingPlatform.loadConsentForm(activity, { consentForm ->
            if (consentInformation.isConsentFormAvailable &&
                consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED
            ) {
                consentForm.show(
                    activity,
                ) { formError ->
                    if (formError == null) {
                        listener(ConsentResult.Success(true))
                    } else {
                        listener(ConsentResult.Failure(formError.message.toString()))
                    }
                }
            } else {
                // With consent obtained, not required or unknown, isGranted mirrors whether ads may
                // be requested.
                if (consentInformation.canRequestAds()) {
                    listener(ConsentResult.Success(true))
                } else {
                    listener(ConsentResult.Success(false))
                }
            }
        }, { error ->
            Log.d(TAG, "loadConsentInfo: ${error.message}")
            listener(ConsentResult.Failure(error.message))
        })
    }

    /**
     * After the privacy options form closes cleanly, consent info is refreshed and the loadForm
     * decision reruns, so the listener gets the new status rather than an assumed revocation.
     */
    fun revokeConsentForm(listener: (ConsentResult) -> Unit) {
        UserMessagingPlatform.showPrivacyOptionsForm(context) {
            if (it == null) {
                consentInformation.requestConsentInfoUpdate(
                    context,
                    params,
                    {
                        loadForm(consentInformation, context, listener)
                    },
                    {
                        Log.d(TAG, "Consent Form: ${it.message}")
                        listener(ConsentResult.Failure(it.message))
                    },
                )
            } else {
                listener(ConsentResult.Failure(it.message))
            }
        }
    }

    /**
     * Success.isGranted is true after a shown form closes cleanly or when canRequestAds allows
     * ads; Failure carries the SDK error text.
     */
    sealed class ConsentResult {
        data class Success(
            val isGranted: Boolean,
        ) : ConsentResult()

        data class Failure(
            val errorMessage: String,
        ) : ConsentResult()
    }
}
