/*
 * Pairs each location prompt, fine and background, with a disable call and a should-show query.
 */
package co.veltador.appformulago.domain.source

abstract class PermissionConfigDataSource {
    abstract fun disableRequestAccessFineLocation()
    abstract fun disableRequestBackgroundLocation()
    abstract fun shouldShowRequestAccessFineLocation(): Boolean
    abstract fun shouldShowRequestBackgroundLocation(): Boolean
}
