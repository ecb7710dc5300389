package co.veltador.geofencing

/**
 * Wraps one value so that only the first reader receives it.
 */
class OneTimeHandleData<out T>(private val data: T) {

    private var isHandled: Boolean = false

    // Hands out the data on the first call only; later calls get null
    fun getDataHandler(): T? =
        if (isHandled) null
        else {
            isHandled = true
            data
        }
}
