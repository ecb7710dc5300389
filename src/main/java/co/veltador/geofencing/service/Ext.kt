/*
 * Builds a Retrofit implementation of interface T for a base URL. It uses a lenient Gson converter
 * and an OkHttp client that logs full request and response bodies and waits up to 60 seconds to
 * connect or read.
 */
package co.veltador.geofencing.service

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal inline fun <reified T> buildServiceAPI(baseURL: String): T {
    val gson = GsonBuilder()
        .setLenient()
        .create()

    val logging  = HttpLoggingInterceptor()
        .apply {
            level = HttpLoggingInterceptor.Level.BODY
        }

    val httpClient = OkHttpClient.Builder()
        .addInterceptor(logging)
        .readTimeout(60, TimeUnit.SECONDS)
        .connectTimeout(60, TimeUnit.SECONDS)
        .build()

    val retrofit = Retrofit
        .Builder()
        .baseUrl(baseURL)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(httpClient)
        .build()

    // Reified T lets this inline function pass T's class at runtime, so T must be a
    // Retrofit-annotated interface.
    return retrofit.create(T::class.java)
}
