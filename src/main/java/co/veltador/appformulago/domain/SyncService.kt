/*
 * Contract for a service with argument-free execute and destroy operations.
 */
package co.veltador.appformulago.domain

abstract class SyncService {
    abstract fun execute()
    abstract fun destroy()
}
