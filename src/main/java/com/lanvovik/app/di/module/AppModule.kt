/*
 * Declares the app-wide singletons Hilt injects. There is one OkHttpClient with 30-second connect
 * and read timeouts. One Retrofit on the backend URL is built on that client. The services,
 * repositories and helpers are built from these or from the application Context.
 * VideoRepositoryImpl takes the OkHttpClient directly instead of Retrofit, so both request paths
 * share one client and its timeout settings.
 */
package com.lanvovik.app.di.module

import android.content.Context
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanvovik.app.core.filemanger.TaskDaoImpl
import com.lanvovik.app.core.filemanger.TasksDao
import com.lanvovik.app.core.mediamodule.MediaProvider
import com.lanvovik.app.data.network.api.api_interface.VideoApiService
import com.lanvovik.app.di.remote.VideoRepository
import com.lanvovik.app.di.remote.VideoRepositoryImpl
import com.lanvovik.app.utils.ClipboardMonitor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The read timeout bounds each wait for data, not the whole call, so a slow but steady reply
     * can take longer than 30 seconds.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * One Retrofit on the app's backend (api_base_url) serves both the video lists and the
     * Instagram requests.
     */
    @Provides
    @Singleton
    fun provideInstagramRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(apiBaseUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Built from the same Retrofit that ApiRepository uses to create its own InstagramApiService.
     */
    @Provides
    @Singleton
    fun provideVideoApiService(retrofit: Retrofit): VideoApiService =
        retrofit.create(VideoApiService::class.java)

    @Provides
    @Singleton
    fun provideVideoRepository(okHttpClient: OkHttpClient): VideoRepository =
        VideoRepositoryImpl(okHttpClient)

    @Provides
    @Singleton
    fun provideTaskDao(@ApplicationContext context: Context): TasksDao = TaskDaoImpl(context)

    @Provides
    @Singleton
    fun provideMediaProvider(@ApplicationContext context: Context): MediaProvider =
        MediaProvider(context)

    @Provides
    @Singleton
    fun provideClipboardMonitor(@ApplicationContext context: Context): ClipboardMonitor =
        ClipboardMonitor(context)

    /**
     * Firebase.remoteConfig gives the default Firebase app's instance; HomeVideoRepo fetches and
     * activates it.
     */
    @Provides
    @Singleton
    fun provideFirebaseRemoteConfig(): FirebaseRemoteConfig = Firebase.remoteConfig
}
