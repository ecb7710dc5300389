/*
 * Stores whether the app should still ask for fine and background location permission, as two
 * boolean preferences read and written through SharePreferenceUtils. Each flag reads true until
 * its disable method writes false. A request is therefore shown by default and stays suppressed
 * once disabled, and nothing here sets a flag back to true.
 */
package co.veltador.appformulago.data.source.pref

import android.content.Context
import co.veltador.appformulago.data.SHOULD_SHOW_REQUEST_BACKGROUND_LOCATION_PREF
import co.veltador.appformulago.data.SHOULD_SHOW_REQUEST_FINE_LOCATION_PREF
import co.veltador.appformulago.data.utils.SharePreferenceUtils
import co.veltador.appformulago.domain.source.PermissionConfigDataSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class PrefPermissionConfigDataSource @Inject constructor(
    @ApplicationContext private val context: Context
) : PermissionConfigDataSource() {

    override fun shouldShowRequestBackgroundLocation(): Boolean {
        // The default true covers a fresh install where the key was never written.
        return SharePreferenceUtils.getBool(context, SHOULD_SHOW_REQUEST_BACKGROUND_LOCATION_PREF, true)
    }

    override fun shouldShowRequestAccessFineLocation(): Boolean {
        return SharePreferenceUtils.getBool(context, SHOULD_SHOW_REQUEST_FINE_LOCATION_PREF, true)
    }

    override fun disableRequestAccessFineLocation() {
        SharePreferenceUtils.putBool(context, SHOULD_SHOW_REQUEST_FINE_LOCATION_PREF, false)
    }

    override fun disableRequestBackgroundLocation() {
        SharePreferenceUtils.putBool(context, SHOULD_SHOW_REQUEST_BACKGROUND_LOCATION_PREF, false)
    }
}
