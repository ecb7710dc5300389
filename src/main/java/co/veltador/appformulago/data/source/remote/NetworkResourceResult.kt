/*
 * Models a remote call as Loading, Error (message and code) or Success (nullable data), and reads
 * the server's message from a Retrofit error body.
 */
package co.veltador.appformulago.data.source.remote

import org.json.JSONObject

import retrofit2.HttpException

sealed class NetworkResourceResult<T>(val message: String? = null) {
    class Loading<T> : NetworkResourceResult<T>()
    class Error<T>(
        message: String?,
        val code: Int? = null
    ) : NetworkResourceResult<T>(message)

    class Success<T>(val data: T?) : NetworkResourceResult<T>()
}

fun HttpException.toMessageFromRetrofitError(): String? {
    return response()?.errorBody()?.string()?.let {
        // Gives null if the body is absent, is not JSON, or has no message field.
        runCatching {
            JSONObject(it).getString("message")
        }.getOrNull()
    }
}
