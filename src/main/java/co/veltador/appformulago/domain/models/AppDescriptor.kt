/*
 * Pairs an app id with one stored descriptor, kept as raw JSON text.
 */
package co.veltador.appformulago.domain.models

data class AppDescriptor(
    val descriptorId: String,
    val descriptorContentJson: String,
    val bundleVersion: String,
    val createdAt: String,
    val appId: String
)
