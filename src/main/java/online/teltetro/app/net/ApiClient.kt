/*
 * Holds one app-wide ApiService, built on first access with 15 s connect and 20 s read timeouts,
 * BuildConfig.BASE_URL and Gson JSON mapping.
 */
package online.teltetro.app.net

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import online.teltetro.app.BuildConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    // Built lazily on first use.
    val api: ApiService by lazy {
        val ok = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
        // Retrofit rejects a base URL that does not end in "/", and the relative "api/v1/..."
        // paths are resolved against it.
        Retrofit.Builder()
            .baseUrl(BuildConfig.BASE_URL)
            .client(ok)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
