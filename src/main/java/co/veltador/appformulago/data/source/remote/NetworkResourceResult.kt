package co.veltador.appformulago.data.source.remote

/**
 * Only Error sets message; Loading and Success always leave it null.
 */
sealed class NetworkResourceResult<T>(val message: String? = null) {
    class Loading<T> : NetworkResourceResult<T>()
    class Error<T>(
        message: String?,
        val code: Int? = null
    ) : NetworkResourceResult<T>(message)

    class Success<T>(val data: T?) : NetworkResourceResult<T>()
}
