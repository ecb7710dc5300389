package co.veltador.appformulago.data.di

import co.veltador.appformulago.BuildConfig
import co.veltador.geofencing.service.WebhookServiceAPI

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
object ServiceModule {

    /**
     * Built separately from NetworkModule with the same Gson and timeout settings.
     * Changes to either module do not carry over to the other.
     */
    @Singleton
    @Provides
    fun provideWebserviceAPI(): WebhookServiceAPI {
        val gson = GsonBuilder()
            .setLenient()
            .create()

        // Only debug builds log the webhook calls, whose headers carry the user's ID token.
        val interceptor = HttpLoggingInterceptor().apply {
            level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }

        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .readTimeout(60L, TimeUnit.SECONDS)
            .connectTimeout(60L, TimeUnit.SECONDS)
            .build()

        // Relative endpoint paths in WebhookServiceAPI resolve against this host.
        return Retrofit.Builder()
            .baseUrl(BuildConfig.WEB_HOOK_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()
            .create(WebhookServiceAPI::class.java)
    }
}
