/*
 * Release record for a bundle; all five fields are nullable.
 */
package co.veltador.appformulago.data.source.models

data class CompatibleBundleRelease(
    val releaseId: String?,
    val bundleVersion: String?,
    val androidBundlePath: String?,
    val androidBundleHash: String?,
    val publishedDate: String?
)
