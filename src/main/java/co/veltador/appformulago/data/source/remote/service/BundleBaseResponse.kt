/*
 * Generic envelope pairing a nullable payload with a success flag, message and error code.
 */
package co.veltador.appformulago.data.source.remote.service

data class BundleBaseResponse<T>(
        val success: Boolean,
        val message: String?,
        val errorCode: String?,
        val data: T?,
)
