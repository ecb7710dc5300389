/*
 * Contract for a service executed with an optional token, defaulting to null.
 */
package co.veltador.appformulago.domain

abstract class PushTokenService {
    abstract fun execute(token: String? = null)
}
