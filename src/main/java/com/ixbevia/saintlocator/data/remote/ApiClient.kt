package com.ixbevia.saintlocator.data.remote

import com.ixbevia.saintlocator.data.storage.SessionStore
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiClient {
    /**
     * The backend's base URL, a setting: the system property saintlocator.baseUrl, or the backend
     * on this machine's port 8080. It must end with a slash.
     */
    val baseUrl: String
        get() = System.getProperty("saintlocator.baseUrl") ?: "http://localhost:8080/"

    fun create(sessionStore: SessionStore): SaintLocatorApi {
        // The token is read for every request, so a login or logout applies to the next call.
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = sessionStore.token
                val request = if (token.isNullOrBlank()) {
                    chain.request()
                } else {
                    chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                }
                chain.proceed(request)
            }
            .build()
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(SaintLocatorApi::class.java)
    }
}
