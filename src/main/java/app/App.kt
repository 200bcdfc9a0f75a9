package app

import android.app.Application
import android.content.pm.ApplicationInfo

import network.ApiService
import network.FallbackInterceptor
import network.HeaderInterceptor

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import storage.ServerSettings

class App : Application() {
    /**
     * Built on first use, so a base URL stored before then is the one used. FallbackInterceptor
     * comes first so that it catches what OkHttp throws below it for a header value it refuses.
     */
    val apiService: ApiService by lazy {
        // Taken from the manifest flag; a debuggable build sends the test chain from
        // DeviceInfo.getChain.
        val debug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        val client = OkHttpClient.Builder()
            .addInterceptor(FallbackInterceptor())
            .addInterceptor(HeaderInterceptor(debug))
            .build()
        // Read only once, when apiService is first built. A null stored URL falls back to
        // mainhost.
        Retrofit.Builder()
            .baseUrl(ServerSettings.instance.baseUrl ?: "https://mainhost.example/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
