/*
 * Declares a suspend AppDescriptor lookup by app id and bundle version; the result may be null.
 */
package co.veltador.appformulago.domain.source

import co.veltador.appformulago.domain.BaseDataSource
import co.veltador.appformulago.domain.models.AppDescriptor

abstract class GoDescriptorDataSource: BaseDataSource() {
    abstract suspend fun getDescriptor(appId: String, bundleVersion: String): AppDescriptor?
}
