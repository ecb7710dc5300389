/*
 * Generic response envelope with a nullable payload and a nullable error string.
 */
package co.veltador.appformulago.data.source.remote.service

data class DescriptorBaseResponse<T>(
        val data: T?,
        val error: String?
)
