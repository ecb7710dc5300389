/*
 * Declares storage of hook ids per app id. Reads are suspend calls across all apps or for one app,
 * while saveHooks is not suspending.
 */
package co.veltador.appformulago.domain.source

import co.veltador.appformulago.domain.models.AppHook

abstract class AppHookDataSource {
    abstract suspend fun getAllAppHooks(): List<AppHook>
    abstract suspend fun getAllAppHooks(appId: String): List<AppHook>
    abstract suspend fun deleteAllHooks()
    abstract suspend fun deleteHooks(appId: String)
    abstract fun saveHooks(
        appId: String,
        hookIds: List<String>,
    )
}
