package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.domain.models.User
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<User?>.emitCurrentUser() {
    val userAuthDataSource = Firebase.auth.currentUser
    val user = if (userAuthDataSource == null) {
        null
    } else {
        val uid = userAuthDataSource.uid
        val providerData = userAuthDataSource.providerData
        // Microsoft sign-ins count as verified; otherwise the account's own flag decides
        val isMustBeVerified =
            providerData.isNotEmpty() && (userAuthDataSource.isEmailVerified || providerData.any { it.providerId == "microsoft.com" })
        // Falls back to the first provider's email when the account has none, and stays null if
        // providerData is empty.
        val email =
            userAuthDataSource.email ?: userAuthDataSource.providerData.getOrNull(0)?.email
        User(id = uid, email = email, isEmailVerified = isMustBeVerified)
    }
    // Emits exactly once, null when no account is signed in.
    emit(user)
}
