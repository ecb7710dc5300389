/*
 * Use case that forwards one call to PermissionConfigDataSource to turn off the fine location
 * prompt.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.source.PermissionConfigDataSource
import javax.inject.Inject

class DisableRequestAccessFineLocation @Inject constructor(
    private val permissionConfigDataSource: PermissionConfigDataSource,
){
    fun execute(){
        permissionConfigDataSource.disableRequestAccessFineLocation()
    }
}
