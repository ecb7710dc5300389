/*
 * Sealed loader screen states: bundle download progress, descriptor fetching, their failures, and
 * Ready holding the bundle file and descriptor.
 */
package co.veltador.appformulago.presentation.app_loader

import co.veltador.appformulago.domain.models.App
import co.veltador.appformulago.domain.models.TeamDetails

import java.io.File

/**
 * Defines the state what can be put on the screen at each step
 */
sealed class AppLoaderState {
    object Initialized : AppLoaderState()
    data class DownloadingBundle(val progress: Float) : AppLoaderState()
    object BundleDownloadError : AppLoaderState()
    object FetchingDescriptor : AppLoaderState()
    object FetchDescriptorError : AppLoaderState()

    data class Error(val exception: Exception) : AppLoaderState()

    data class Ready(
        val jsBundleFile: File,
        val descriptorContent: String,
        val teamDetails: TeamDetails?,
        val app: App?
    ) : AppLoaderState() {

        /**
         * Only descriptorContent decides equality, so two Ready states with the same descriptor
         * are equal even when file, team or app differ.
         */
        override fun equals(other: Any?): Boolean {
            return other is Ready && other.descriptorContent == descriptorContent
        }
    }
}
