/*
 * Reads the signed-in account once, maps it to the domain User and emits it, or emits null when
 * nobody is signed in.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.domain.models.User
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<User?>.emitCurrentUser() {
    val firebaseUser = Firebase.auth.currentUser
    val user = if (firebaseUser == null) {
        null
    } else {
        val uid = firebaseUser.uid
        val providerData = firebaseUser.providerData
        // Microsoft sign-ins count as verified; otherwise the account's own flag decides
        val isEmailVerified =
            providerData.isNotEmpty() && (firebaseUser.isEmailVerified || providerData.any { it.providerId == "microsoft.com" })
        val email =
            firebaseUser.email ?: firebaseUser.providerData.getOrNull(0)?.email
        User(id = uid, email = email, isEmailVerified = isEmailVerified)
    }
    emit(user)
}
