package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.source.PermissionConfigDataSource
import javax.inject.Inject

/**
 * Checks whether the rationale for the "ACCESS_FINE_LOCATION" permission request should be shown.
 * */
class ShouldShowRequestFineLocation @Inject constructor(
    private val permissionConfigDataSource: PermissionConfigDataSource
) {

    /**
     * Returns whatever the data source reports; this class adds no logic of its own.
     */
    fun check() = permissionConfigDataSource.shouldShowRequestAccessFineLocation()

}
