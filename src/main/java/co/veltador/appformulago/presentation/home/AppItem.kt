/*
 * Data holder for one app entry, compared and copied by value.
 */
package co.veltador.appformulago.presentation.home

/**
 * Logo, accent color and last-update text may be null; the rest are required.
 */
data class AppItem(
    val id: String,
    val title: String,
    val logoUrl: String?,
    val appBaseURL: String,
    val accentColor: String?,
    val descriptorLastUpdatedAt: String?,
    val teamId: String
)
