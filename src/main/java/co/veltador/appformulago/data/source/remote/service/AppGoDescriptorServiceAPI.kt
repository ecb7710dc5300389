/*
 * Retrofit GET request for the latest app descriptor compatible with an app id and bundle version,
 * both sent as query parameters.
 */
package co.veltador.appformulago.data.source.remote.service

import co.veltador.appformulago.data.source.models.CompatibleDescriptor
import retrofit2.http.GET
import retrofit2.http.Query

interface AppGoDescriptorServiceAPI {

    @GET("getLatestCompatibleAppDescriptor")
    suspend fun getLatestCompatible(
            @Query("appId") appId: String,
            @Query("bundleVersion") bundleVersion: String
    ): BundleBaseResponse<CompatibleDescriptor>

}
