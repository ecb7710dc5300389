/*
 * Declares per-app descriptor access: a locally stored descriptor, read once or as a stream, a
 * separate AppDescriptor lookup, and saving local content with its bundle version and timestamps.
 */
package co.veltador.appformulago.domain.repository

import co.veltador.appformulago.domain.models.AppDescriptor
import co.veltador.appformulago.domain.models.LocalDescriptor
import kotlinx.coroutines.flow.Flow

interface DescriptorRepository {
    suspend fun getLocalDescriptor(appId: String): LocalDescriptor?
    fun getLocalDescriptorAsStream(appId: String): Flow<LocalDescriptor?>
    suspend fun getAppDescriptor(appId: String): AppDescriptor?
    suspend fun saveLocalDescriptor(
        descriptorId: String,
        content: String,
        appId: String,
        bundleVersion: String,
        createdAt: String,
        lastUpdatedAt: String
    )
}
