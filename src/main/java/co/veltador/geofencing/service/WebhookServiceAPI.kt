/*
 * Retrofit API that posts a hook execution for a team and app, with a Firebase ID token header and
 * an ExecuteHookBody, returning the raw response body.
 */
package co.veltador.geofencing.service

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface WebhookServiceAPI {
    @POST("webhook/{teamId}/{appId}/location/execute")
    suspend fun executeHook(
        @Header("X-Firebase-ID-Token") firebaseToken: String,
        @Path("teamId") teamId: String,
        @Path("appId") appId: String,
        @Body body: ExecuteHookBody
    ): ResponseBody
}
