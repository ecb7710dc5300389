/*
 * Retrofit GET request for the latest bundle release compatible with a given runtime version,
 * passed as a query parameter.
 */
package co.veltador.appformulago.data.source.remote.service

import co.veltador.appformulago.data.source.models.CompatibleBundleRelease
import retrofit2.http.GET
import retrofit2.http.Query

interface AppGoBundleServiceAPI {

    @GET("v1/bundleReleases/latestCompatible")
    suspend fun getLatestCompatible(
        @Query("compatibleWithRuntimeVersion") runtimeVersion: String,
    ): BundleBaseResponse<CompatibleBundleRelease>

}
