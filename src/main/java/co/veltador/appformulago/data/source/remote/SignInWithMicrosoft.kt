/*
 * Runs an OAuth sign-in through the Microsoft provider from an activity and reports Loading, then
 * Success or Error, into a producer flow. The shared listeners are attached first to any pending
 * auth result, which is skipped when null, and then to the newly started provider sign-in.
 * awaitClose holds the producer open for those callbacks.
 */
package co.veltador.appformulago.data.source.remote

import android.app.Activity
import co.veltador.appformulago.data.source.models.SignInStateData
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<SignInStateData>.signInWithMicrosoft(activity: Activity) {
    trySend(SignInStateData.Loading)
    val provider: OAuthProvider.Builder = OAuthProvider
        .newBuilder("microsoft.com")
    // Asks the provider to show its account picker and requests the mail.read scope.
    provider.addCustomParameter("prompt", "select_account")
    provider.setScopes(listOf("mail.read"))

    val firebaseAuth = FirebaseAuth.getInstance()
    val pendingAuthResult = firebaseAuth.pendingAuthResult
    val onSuccessListener = OnSuccessListener<AuthResult> {
        // A result without a user is reported as an Error, not as Success.
        if (it.user != null) {
            trySend(SignInStateData.Success)
        } else {
            trySend(
                SignInStateData.Error(Exception("user not found"))
            )
        }
    }
    val onError = OnFailureListener { exception ->
        trySend(SignInStateData.Error(exception))
    }
    pendingAuthResult?.addOnSuccessListener(onSuccessListener)?.addOnFailureListener(onError)
    val authResult = firebaseAuth.startActivityForSignInWithProvider(
        activity,
        provider.build()
    )
    authResult
        .addOnSuccessListener(onSuccessListener)
        .addOnFailureListener(onError)
    awaitClose()
}
