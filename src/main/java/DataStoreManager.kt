/*
 * Stores a single boolean flag in the app_settings Preferences DataStore. The save method writes
 * the flag under one key inside an edit transaction. The read method exposes it as a Flow that
 * yields true until the flag is first written.
 */
import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The app's one Preferences DataStore. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "app_settings")

object DataStoreManager {

    // The stored name differs from the property name, and values already saved stay under this
    // string, so changing it would make reads fall back to true.
    internal val isFirstTimeForAdsControl = booleanPreferencesKey("isFirstTimeForSplashControl")

    suspend fun saveBooleanForFirstTime(context: Context, value: Boolean) {
        // edit suspends until the change is persisted, so a read after this returns sees the new
        // value.
        context.dataStore.edit { preferences ->
            preferences[isFirstTimeForAdsControl] = value
        }
    }

    /** Emits the stored flag, or true when it has never been saved. */
    fun getBooleanForFirstTime(context: Context): Flow<Boolean> {
        return context.dataStore.data.map { preferences ->
            preferences[isFirstTimeForAdsControl] ?: true
        }
    }
}
