/*
 * Exposes the Remote Config ad switches to screens as LiveData.
 */
package com.lanvovik.app.data.network.remote_config.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lanvovik.app.data.network.remote_config.repo.HomeVideoRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AdsViewModel @Inject constructor(
    private val remoteConfigRepository: HomeVideoRepo
) : ViewModel() {
    /**
     * Ad switch by Remote Config key, fetched once when first observed.
     */
    val adsControl: LiveData<Map<String, Boolean?>> = liveData {
        // The block runs when the LiveData is first observed and emits one map; a failed fetch
        // still emits, with every value null.
        emit(remoteConfigRepository.fetchAdsControl())
    }
}
