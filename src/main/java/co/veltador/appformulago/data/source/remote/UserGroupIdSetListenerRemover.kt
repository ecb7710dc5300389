/*
 * Wraps a Firestore listener registration as a no-argument function that detaches that listener
 * when called.
 */
package co.veltador.appformulago.data.source.remote

import com.google.firebase.firestore.ListenerRegistration

internal class UserGroupIdSetListenerRemover(
    private val registration: ListenerRegistration
) : () -> Unit {
    override fun invoke() {
        registration.remove()
    }
}
