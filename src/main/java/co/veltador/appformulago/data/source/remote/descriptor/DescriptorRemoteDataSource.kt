/*
 * Fetches the latest compatible descriptor for an app and bundle version, Base64-decodes its
 * content into UTF-8 text and wraps it in an AppDescriptor, turning each failure into null.
 */
package co.veltador.appformulago.data.source.remote.descriptor

import android.util.Base64
import co.veltador.appformulago.data.source.remote.service.AppGoDescriptorServiceAPI
import co.veltador.appformulago.domain.models.AppDescriptor
import co.veltador.appformulago.domain.source.GoDescriptorDataSource
import javax.inject.Inject

class DescriptorRemoteDataSource @Inject constructor(
    private val descriptorServiceAPI: AppGoDescriptorServiceAPI
) : GoDescriptorDataSource() {
    override suspend fun getDescriptor(appId: String, bundleVersion: String): AppDescriptor? {
        return try {
            val result = descriptorServiceAPI.getLatestCompatible(appId, bundleVersion)
            result.data?.let {
                val descriptorContent = runCatching {
                    // Content that is not valid Base64 throws here; the error is printed and the
                    // result becomes null instead of failing the whole call.
                    Base64.decode(it.descriptorContent, Base64.DEFAULT).toString(charset("UTF-8"))
                }.onFailure { throwable ->  throwable.printStackTrace() }.getOrNull()

                if (descriptorContent != null) {
                    AppDescriptor(
                        it.descriptorId,
                        descriptorContent,
                        it.bundleVersion,
                        it.createdAt,
                        it.appId
                    )
                } else {
                    null
                }
            }
        } catch (ex: Throwable) {
            // Service or network errors also give null, just like a missing or undecodable
            // descriptor.
            null
        }
    }
}
