/*
 * Creates the Retrofit interfaces for the bundle API and the descriptor push API, each pointed at
 * its own base URL from BuildConfig. Both go through buildServiceAPI, which builds a fresh Gson,
 * logging interceptor and OkHttp client on every call, so the two services share no connection
 * pool or client settings.
 */
package co.veltador.appformulago.data.di

import co.veltador.appformulago.BuildConfig
import co.veltador.appformulago.data.source.remote.service.AppGoBundleServiceAPI
import co.veltador.appformulago.data.source.remote.service.AppGoDescriptorServiceAPI

import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
object NetworkModule {

    @Singleton
    @Provides
    fun provideAppGoBundleService(): AppGoBundleServiceAPI = buildServiceAPI(BuildConfig.BASE_BUNDLE_API_URL)

    @Singleton
    @Provides
    fun provideAppGoDescriptorService(): AppGoDescriptorServiceAPI =
        buildServiceAPI(BuildConfig.BASE_DESCRIPTOR_PUSH_URL)

    /**
     * The function is inline with a reified T so that T::class.java can be passed to Retrofit's
     * create. Retrofit rejects a base URL whose path does not end in a slash.
     */
    private inline fun <reified T> buildServiceAPI(baseURL: String): T {
        // setLenient makes Gson accept some malformed JSON that strict parsing would reject.
        val gson = GsonBuilder()
            .setLenient()
            .create()

        val interceptor = HttpLoggingInterceptor().apply {
            // BODY logs the headers and full bodies of every request and response.
            level = HttpLoggingInterceptor.Level.BODY
        }

        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .readTimeout(60L, TimeUnit.SECONDS)
            .connectTimeout(60L, TimeUnit.SECONDS)
            .build()

        return Retrofit.Builder()
            .baseUrl(baseURL)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()
            .create(T::class.java)
    }
}
