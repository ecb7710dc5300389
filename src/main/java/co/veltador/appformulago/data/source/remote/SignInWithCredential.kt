/*
 * Signs in with an auth credential and reports the outcome into a producer flow. Listeners on the
 * sign-in task send a Success or Error state, and awaitClose keeps the producer open until it is
 * closed or cancelled.
 */
package co.veltador.appformulago.data.source.remote

import android.util.Log
import co.veltador.appformulago.data.source.models.SignInStateData
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<SignInStateData>.signInWithCredential(authCredential: AuthCredential) {
    val firebaseAuth = Firebase.auth
    val onSuccessListener = OnSuccessListener<AuthResult> {
        Log.e("auth", "authWithCredential ${it.user?.uid}")
        // trySend does not suspend, so it can be called from the task listener.
        trySend(SignInStateData.Success)
    }
    val onFailureListener = OnFailureListener { exception ->
        Log.e("auth", "authWithCredential error ${exception.message}")
        trySend(SignInStateData.Error(exception))
    }
    firebaseAuth.signInWithCredential(authCredential).addOnSuccessListener(onSuccessListener)
        .addOnFailureListener(onFailureListener)
    // Suspends until the channel closes, so the listeners still have an open channel to send to
    // when the task finishes.
    awaitClose()
}
