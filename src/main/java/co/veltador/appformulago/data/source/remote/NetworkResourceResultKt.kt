@file:JvmName("NetworkResourceResultKt")

package co.veltador.appformulago.data.source.remote

import org.json.JSONObject

import retrofit2.HttpException

/**
 * Null when there is no error body, or it lacks a JSON "message".
 */
fun HttpException.toMessageFromRetrofitError(): String? {
    return response()?.errorBody()?.string()?.let {
        runCatching {
            JSONObject(it).getString("message")
        }.getOrNull()
    }
}
