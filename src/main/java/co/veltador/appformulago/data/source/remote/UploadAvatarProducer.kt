/*
 * Uploads a local image as the signed-in user's profile picture and reports progress to the
 * producer's channel. It sends Loading, streams the file to a folder named by the user's uid in
 * Firebase Storage, then fetches the download URL and passes it, with this scope, to
 * UploadAvatarUriHandler. Failures, including having no signed-in user, are sent as Error.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.domain.models.UploadProfileState

import java.io.File
import java.io.FileInputStream

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<UploadProfileState>.uploadAvatarProducer(
    profileImageFile: File,
    source: FirebaseAuthDataSource
) {
    try {
        trySend(UploadProfileState.Loading)
        val stream = FileInputStream(profileImageFile)
        val currentUser = source.fbAuth.currentUser
        currentUser?.let { user ->
            val storageRef = source.fbStorage.reference.child(
                String.format("%s/profileImage.jpg", user.uid)
            )
            val uploadTask = storageRef.putStream(stream)
            // Rethrowing the upload's exception makes the URL task fail with it, so no URL is
            // requested after a failed upload.
            val urlTask = uploadTask.continueWithTask { task ->
                if (!task.isSuccessful) {
                    task.exception?.let {
                        throw it
                    }
                }
                storageRef.downloadUrl
            }
            urlTask.addOnSuccessListener {
                UploadAvatarUriHandler(user, source, this)(it)
            }.addOnFailureListener {
                trySend(
                    UploadProfileState.Error(it)
                )
            }
        } ?: run {
            trySend(UploadProfileState.Error(NullPointerException("userId got null")))
        }
    } catch (throwable: Exception) {
        trySend(UploadProfileState.Error(throwable))
    } finally {
        // Keeps the producer open after this body returns, so the Storage listeners can still send
        // their later results.
        awaitClose()
    }
}
