/*
 * Plain class rather than a data class, so equality is by reference, not content.
 */
package co.veltador.appformulago.domain.models

class LocalDescriptor(val id: String, val content: String, val appId: String, val bundleVersion: String)
