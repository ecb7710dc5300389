/*
 * Wraps a Firestore listener registration so that calling the object detaches that listener.
 */
package co.veltador.appformulago.data.source.remote

import com.google.firebase.firestore.ListenerRegistration

internal class ListenerRemover(private val registration: ListenerRegistration) {
	operator fun invoke() {
		registration.remove()
	}
}
