/*
 * Declares storage for links between apps, teams and hooks, using the Firestore and auth handles
 * from BaseFirebaseRepository.
 */
package co.veltador.geofencing.repository

abstract class AppHookRepository : BaseFirebaseRepository() {
    abstract fun saveHook(appId: String, hookIds: List<String>, teamId: String)
    abstract suspend fun getAppHookByHookId(hookId: String): List<AppHook>
    abstract suspend fun getAllHooks(): List<AppHook>
    /**
     * Unlike the one-argument overload, narrows the lookup to one app and yields null instead of a
     * list.
     */
    abstract suspend fun getAppHookByHookId(hookId: String, appId: String): AppHook?
    abstract suspend fun deleteHook(appId: String)
    abstract suspend fun deleteHooks()
    abstract suspend fun getHooks(appId: String): List<AppHook>
    abstract suspend fun executeHook(teamId: String, appId: String, hookId: String, executeAt: Long)

}
