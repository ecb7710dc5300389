/*
 * Descriptor record for an app, tied to a bundle version; every field is required.
 */
package co.veltador.appformulago.data.source.models

data class CompatibleDescriptor(
    val appId: String,
    val descriptorId: String,
    val descriptorContent: String,
    val createdAt: String,
    val bundleVersion: String
)
