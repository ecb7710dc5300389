/*
 * Immutable record describing one release bundle, with every field held as a String.
 */
package co.veltador.appformulago.domain.models

data class CompatibleBundleModel(
    val releaseId: String,
    val bundleVersion: String,
    val androidBundlePath: String,
    val androidBundleHash: String,
    val publishedDate: String,
)
