/*
 * Hands the given Context to GoFirebaseApp.initialized and returns its FirebaseApp, which may be
 * null; the class holds no state.
 */
package co.veltador.appformulago.domain.usecase

import android.content.Context
import co.veltador.appformulago.data.source.remote.GoFirebaseApp
import com.google.firebase.FirebaseApp
import javax.inject.Inject

class InitGoFirebaseApp @Inject constructor() {
    fun execute(context: Context): FirebaseApp? {
       return GoFirebaseApp.initialized(context)
    }
}
