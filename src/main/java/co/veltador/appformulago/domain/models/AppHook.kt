/*
 * Links one app to one hook by their two ids, nothing more.
 */
package co.veltador.appformulago.domain.models

data class AppHook(
    val appId: String,
    val hookId: String
)
