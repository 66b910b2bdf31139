/*
 * Wraps the User Messaging Platform consent flow for one activity and reports outcomes through
 * ConsentResult. Construction builds the request parameters once, adding EEA debug geography and
 * forced testing only when isDebug is true. requestConsentForm and revokeConsentForm both refresh
 * consent info with those parameters and then go through loadForm. loadForm either shows the
 * consent form or reports whether ads may be requested.
 */
package com.selrizo.ads.core

import android.app.Activity
import android.util.Log
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

/**
 * isDebug is dereferenced with !! in init, so it must not be null at construction.
 */
class ConsentForm(val isDebug: Boolean? = false, private val context: Activity) {
    /**
     * Shared by every method. Its status fields reflect the most recent requestConsentInfoUpdate.
     */
    private val consentInformation = UserMessagingPlatform.getConsentInformation(context)
    private val params: ConsentRequestParameters

    init {
        val debugSettings: ConsentDebugSettings? = if (isDebug!!) {
            ConsentDebugSettings.Builder(context)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("TEST_DEVICE_HASHED_ID")
                .setForceTesting(true)
                .build()
        } else null
        // The under-age tag is always false; debug settings are attached only when they were
        // built.
        val builder = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
        if (debugSettings != null) {
            builder.setConsentDebugSettings(debugSettings)
        }
        params = builder.build()
    }

    /**
     * Reads the status from the last consent info update, so it is only meaningful after
     * requestConsentForm or revokeConsentForm has refreshed it.
     */
    fun isPrivacyOptionsRequired(): Boolean {
        return consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

    /**
     * A two-step flow: refresh consent info, then load the form. An update error becomes Failure.
     * An exception thrown synchronously is only logged, and listener is not called.
     */
    fun requestConsentForm(listener: (ConsentResult) -> Unit) {
        try {
            consentInformation.requestConsentInfoUpdate(context, params, {
                loadForm(consentInformation, context, listener)
            }, { formError ->
                Log.d("ConsentForm", "Consent Form: ${formError.message}")
                listener.invoke(ConsentResult.Failure(formError.message))
            })
        } catch (e: Exception) {
            Log.d("ConsentForm", "Consent Form: ${e.message}")
        }
    }

    private fun loadForm(
        consentInformation: ConsentInformation,
        activity: Activity,
        listener: (ConsentResult) -> Unit
    ) {
        // Any status other than required with a form available reports whether ads may be
        // requested.
        UserMessagingPlatform.loadConsentForm(activity, { consentForm ->
            if (consentInformation.isConsentFormAvailable &&
                consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED
            ) {
                // Closing the form without error reports Success(true) whatever the user chose;
                // canRequestAds is not checked on this path.
                consentForm.show(activity) { formError ->
                    if (formError == null) listener.invoke(ConsentResult.Success(true))
                    else listener.invoke(ConsentResult.Failure(formError.message.toString()))
                }
            } else { // ConsentStatus.OBTAINED, NOT_REQUIRED or UNKNOWN
                // With no form shown, the answer comes from canRequestAds. Success(false) means
                // the flow completed but ads must not be requested.
                if (consentInformation.canRequestAds()) {
                    listener.invoke(ConsentResult.Success(true))
                } else
                    listener.invoke(ConsentResult.Success(false))
            }
        }, { formError ->
            Log.d("ConsentForm", "loadConsentInfo: ${formError.message}")
            listener.invoke(ConsentResult.Failure(formError.message))
        })
    }

    fun revokeConsentForm(listener: (ConsentResult) -> Unit) {
        // After the privacy options form closes without error, consent info is refreshed and the
        // same load path reports the new state; a form error is reported as a failure.
        UserMessagingPlatform.showPrivacyOptionsForm(context) { formError ->
            if (formError == null) {
                consentInformation.requestConsentInfoUpdate(context, params, {
                    loadForm(consentInformation, context, listener)
                }, { updateError ->
                    Log.d("ConsentForm", "Consent Form: ${updateError.message}")
                    listener.invoke(ConsentResult.Failure(updateError.message))
                })
            } else listener.invoke(ConsentResult.Failure(formError.message))
        }
    }

    /**
     * Result type passed to every listener in this class: Success for completed flows with the
     * ads-allowed flag, and Failure with the error text.
     */
    sealed class ConsentResult {
        data class Success(val isGranted: Boolean) : ConsentResult()
        data class Failure(val errorMessage: String) : ConsentResult()
    }
}
