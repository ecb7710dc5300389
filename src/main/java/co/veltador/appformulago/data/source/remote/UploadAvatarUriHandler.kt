/*
 * Applies an uploaded avatar URI to a Firebase user, acting as a function of that URI. It first
 * sets the auth profile photo. On success it merges profileImageURL into the user's users document
 * and sends Success on the producer channel. An auth update failure sends Error instead.
 */
package co.veltador.appformulago.data.source.remote

import android.net.Uri
import co.veltador.appformulago.domain.models.UploadProfileState
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.channels.ProducerScope

internal class UploadAvatarUriHandler(
    private val user: FirebaseUser,
    private val source: FirebaseAuthDataSource,
    private val scope: ProducerScope<UploadProfileState>
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        val profileChange = UserProfileChangeRequest.Builder()
            .setPhotoUri(uri)
            .build()

        user.updateProfile(profileChange)
            .addOnSuccessListener {
                // SetOptions.merge replaces only profileImageURL and leaves the document's other
                // fields as they are.
                source.db.collection("users").document(user.uid)
                    .set(
                        mapOf("profileImageURL" to uri.toString()),
                        SetOptions.merge()
                    )
                scope.trySend(UploadProfileState.Success(uri))
            }
            .addOnFailureListener { scope.trySend(UploadProfileState.Error(it)) }
    }
}
