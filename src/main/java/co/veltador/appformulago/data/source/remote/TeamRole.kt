package co.veltador.appformulago.data.source.remote

/**
 * The role values stored in users/{uid}/teams/{teamId}.role that the data sources compare against.
 */
object TeamRole {
    const val ADMIN = "admin"
}
