/*
 * Adapts Firebase Auth, Firestore and Storage to the AuthDataSource contract, turning listener and
 * Task callbacks into Flows with callbackFlow. authStateChanged is the hub: it maps ID-token
 * changes to User values, then keeps each user's email-verified flag fresh by polling every 5 s,
 * and getUserProfile builds on it. All other methods read the signed-in uid at call time and do
 * nothing, or emit an empty or error value, when no one is signed in. Firestore data sits under
 * users/{uid}, with pushTokens, pinnedApps and teams/{teamId}/groups subcollections, while Storage
 * holds avatars and bundles.
 */
package co.veltador.appformulago.data.source.remote

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.core.net.toUri
import co.veltador.appformulago.data.awaitSuccess
import co.veltador.appformulago.data.source.models.SignInStateData
import co.veltador.appformulago.domain.models.DownloadFileState
import co.veltador.appformulago.domain.models.PinApp
import co.veltador.appformulago.domain.models.UploadProfileState
import co.veltador.appformulago.domain.models.User
import co.veltador.appformulago.domain.models.UserProfile
import co.veltador.appformulago.domain.source.AuthDataSource
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.SetOptions
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storageMetadata
import java.io.File
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive

class FirebaseAuthDataSource @Inject constructor(): AuthDataSource() {

    override fun authStateChanged(): Flow<User?> {
        return callbackFlow {
            // An ID-token listener fires on sign-in, sign-out and token refresh, so it catches
            // more changes than an auth-state listener would.
            val listener = FirebaseAuth.IdTokenListener { auth ->
                trySend(auth.currentUser?.let { firebaseUser ->
                    val providerData = firebaseUser.providerData
                    // True when any provider entry is Microsoft or the account's own flag is set,
                    // so the account flag only counts when providerData has at least one entry.
                    val isEmailVerified = providerData.any {
                        it.providerId == "microsoft.com" || firebaseUser.isEmailVerified
                    }

                    // Falls back to the first provider's email when the account itself has none.
                    val email = firebaseUser.email ?: providerData.getOrNull(0)?.email
                    User(firebaseUser.uid, email, isEmailVerified)
                })
            }
            fbAuth.addIdTokenListener(listener)
            awaitClose { fbAuth.removeIdTokenListener(listener) }
        }.flatMapLatest { user ->
            flow {
                emit(user)
                // A signed-out state ends the inner flow after the single null.
                if (user == null) return@flow
                // Unverified users poll until verified; verified users keep reloading the state
                val verifiedState = if (!user.isEmailVerified) {
                    isEmailVerified()
                } else {
                    intervalReloadEmailVerifiedState()
                }
                // Both polling flows stay open until cancelled, so this inner flow never completes
                // on its own.
                emitAll(verifiedState.map { user.copy(isEmailVerified = it) })
            }
        }.onStart { emitCurrentUser() }
    }

    /**
     * Sends false on each 5 s tick until a reload shows the account verified, then sends true once
     * and stops polling, but awaitClose keeps the flow open until the collector cancels.
     */
    internal fun isEmailVerified(): Flow<Boolean> = callbackFlow {
        var shouldPoll = true

        while (shouldPoll && isActive) {
            val user = fbAuth.currentUser
            if (user == null) {
                trySend(false)
            } else {
                // A failed reload is reported as false and polling goes on.
                val reloaded = user.reload().awaitSuccess()
                if (reloaded) {
                    val newUser = fbAuth.currentUser
                    val shouldStop = newUser?.isEmailVerified ?: false
                    shouldPoll = !shouldStop
                    trySend(shouldStop)
                } else {
                    trySend(false)
                }
            }
            delay(5000)
        }
        awaitClose()
    }

    override fun intervalReloadEmailVerifiedState(): Flow<Boolean> = callbackFlow {
        while (isActive) {
            val user = fbAuth.currentUser
            // A null user sends false and skips the block below, and a failed reload sends nothing
            // for that tick.
            val reloaded = if (user == null) {
                trySend(false)
                false
            } else user.reload().awaitSuccess()

            if (reloaded) {
                val updatedUser = fbAuth.currentUser
                // A Microsoft-linked account counts as verified, as in authStateChanged.
                val isEmailVerified = updatedUser?.let { u -> u.isEmailVerified || u.providerData.any { it.providerId == "microsoft.com" } } ?: false
                trySend(isEmailVerified)
            }
            delay(5000)
        }
        awaitClose()
    }

    override fun isUserLogin(): Boolean {
        return fbAuth.currentUser != null
    }

    override fun authWithEmail(
        email: String,
        password: String
    ): Flow<SignInStateData> = callbackFlow {
        // The flow is never closed after Success or Error, so the collector must cancel it once it
        // has a result.
        val listener = OnSuccessListener<AuthResult> {
            trySend(SignInStateData.Success)
        }
        val errorListener = OnFailureListener {
            trySend(SignInStateData.Error(it))
        }
        fbAuth
            .signInWithEmailAndPassword(email, password)
            .addOnSuccessListener(listener)
            .addOnFailureListener(errorListener)
        awaitClose()
    }.onStart { emit(SignInStateData.Loading) }

    override fun authWithMicrosoft(
        activity: Activity
    ): Flow<SignInStateData> = callbackFlow {

        // Only the email scope is requested from the Microsoft provider.
        val options = OAuthProvider.newBuilder("microsoft.com").setScopes(
            arrayListOf("email")
        )
        // If a provider sign-in is already in progress, its task is observed instead of starting a
        // second sign-in activity.
        val pendingResultTask: Task<AuthResult>? = Firebase.auth.pendingAuthResult
        if (pendingResultTask != null) {
            pendingResultTask.addOnSuccessListener {
                trySend(SignInStateData.Success)
            }.addOnFailureListener {
                trySend(SignInStateData.Error(it))
            }

        } else {
            Firebase.auth
                .startActivityForSignInWithProvider(activity, options.build())
                .addOnSuccessListener {
                    trySend(SignInStateData.Success)
                }
                .addOnFailureListener {
                    trySend(SignInStateData.Error(it))
                }
        }
        // Unlike authWithEmail, no Loading value is emitted first, so the first value is the task
        // outcome.
        awaitClose()
    }

    override fun authWithCredential(authCredential: AuthCredential): Flow<SignInStateData> = callbackFlow {
        Firebase.auth
            .signInWithCredential(authCredential)
            .addOnSuccessListener {
                trySend(SignInStateData.Success)
            }
            .addOnFailureListener {
                trySend(SignInStateData.Error(it))
            }

        awaitClose()
    }.onStart { emit(SignInStateData.Loading) }

    /**
     * authStateChanged emits again on every 5 s reload, so the document listener is set up again at
     * that rate. When signed out this yields a null profile.
     */
    override fun getUserProfile(): Flow<UserProfile?> =
        authStateChanged().transformLatest { with(UserProfileFlatMapLatest(this@FirebaseAuthDataSource)) { transform(it) } }

    /**
     * A merge write touches only firstName and leaves other fields of the user document intact,
     * and it also creates the document if it does not exist yet.
     */
    override fun updateUserFirstName(firstName: String) {
        val uID = Firebase.auth.currentUser?.uid
        uID?.let {
            db.collection("users")
                .document(uID)
                .set(
                    mapOf("firstName" to firstName),
                    SetOptions.merge()
                )
        }
    }

    override fun updateUserLastName(lastName: String) {
        val uID = Firebase.auth.currentUser?.uid
        uID?.let {
            db.collection("users")
                .document(uID)
                .set(
                    mapOf("lastName" to lastName),
                    SetOptions.merge()
                )
        }
    }

    /**
     * The name goes both into Firestore and the Firebase Auth profile; neither write is awaited
     * and no result is reported.
     */
    override fun updateUserDisplayName(displayName: String) {
        val profileUpdates = UserProfileChangeRequest.Builder()
            .setDisplayName(displayName).build()

        fbAuth.currentUser?.let { fbUser ->
            db.collection("users")
                .document(fbUser.uid)
                .set(
                    mapOf("displayName" to displayName),
                    SetOptions.merge()
                )
            fbUser.updateProfile(profileUpdates)
        }
    }

    override suspend fun submitUserPushToken(
        deviceId: String,
        token: String?,
        deviceModel: String?
    ): Boolean {
        return if (token != null) {
            // With a smart-cast non-null token this call resolves to the private String overload,
            // not back to this method.
            submitUserPushToken(deviceId, token, deviceModel)
            // True means a write was started, not that it succeeded, since the private overload
            // does not wait for the task.
            true
        } else {
            // When no token is given, getPushToken is asked for one, and false is returned if it
            // yields null.
            getPushToken()?.let {
                submitUserPushToken(deviceId, it, deviceModel)
                true
            } ?: false
        }
    }

    /**
     * The delete is awaited so callers can rely on it having finished before, for example, signing
     * out.
     */
    override suspend fun deletePushTokenAndUpdateOfflineStatus(deviceId: String) {
        val userId = Firebase.auth.currentUser?.uid
        if (userId != null) {
            db.collection("users")
                .document(userId)
                .collection("pushTokens")
                .document(deviceId).delete().awaitSuccess()
        }
    }

    private fun submitUserPushToken(
        deviceId: String,
        token: String,
        deviceModel: String?
    ) {
        val userId = Firebase.auth.currentUser?.uid
        if (userId != null) {
            // One document per deviceId, so re-submitting from the same device replaces the token
            // instead of adding a new entry.
            db.collection("users")
                .document(userId)
                .collection("pushTokens")
                .document(deviceId)
                .set(
                    mapOf(
                        "token" to token,
                        "deviceType" to "appformulago-android",
                        "deviceName" to deviceModel
                    ),
                    SetOptions.merge()
                )
                .addOnFailureListener {
                    it.printStackTrace()
                }
        }
    }

    override fun uploadAvatar(profileImageFile: File): Flow<UploadProfileState> = callbackFlow {
        trySend(UploadProfileState.Loading)
        val user = Firebase.auth.currentUser
        val userId = user?.uid
        if (userId != null) {
            // The millisecond time names the file, so with uid abc at time 12345 the image lands
            // at profileImages/abc/12345 and its copies at resized/abc/128/12345 and
            // resized/abc/64/12345.
            val fileName = Calendar.getInstance().timeInMillis.toString()
            val fileRef =
                fbStorage.reference.child("profileImages/${userId}/${fileName}")
            val uploadTask = fileRef.putFile(profileImageFile.toUri())

            // Rethrowing the upload's exception makes urlTask fail with that cause, so the else
            // branch below reports it as the Error.
            val urlTask = uploadTask.continueWithTask { task ->
                if (!task.isSuccessful) {
                    task.exception?.let {
                        throw it
                    }
                }
                fileRef.downloadUrl
            }
            // Uploads a copy tagged with the size it should be resized to
            fun uploadImage(size: Int) {
                val metadata =
                    storageMetadata { setCustomMetadata("resizedFor", size.toString()) }
                val fileResizeRef =
                    fbStorage.reference.child("resized/${userId}/${size}/${fileName}")
                // These uploads are not awaited and their failures are not reported to the
                // collector.
                fileResizeRef.putFile(profileImageFile.toUri(), metadata)
            }

            urlTask.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val result = task.result

                    // A null URL sends nothing, and the collector keeps waiting. The URL is stored in the
                    // auth profile and users/{uid}.profileImageURL before Success is sent.
                    if (result != null) {
                        UploadAvatarUriHandler(user, this@FirebaseAuthDataSource, this@callbackFlow)(result)

                        // Copies are only uploaded after the main upload and URL lookup have
                        // succeeded.
                        uploadImage(128)
                        uploadImage(64)
                    }
                } else {
                    this@callbackFlow.trySend(UploadProfileState.Error(task.exception))
                }
            }
        } else {
            // No signed-in user gives an Error with no exception after the initial Loading.
            this@callbackFlow.trySend(UploadProfileState.Error(null))
        }

        awaitClose()
    }

    override fun signOut(context: Context) {
        // The Google client is signed out only when a Google account was used, so the next Google
        // sign-in shows the account picker again.
        if (GoogleSignIn.getLastSignedInAccount(context) != null) {
            GoogleSignIn
                .getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN)
                .signOut()
        }
        // Both sign-outs are fire-and-forget; authStateChanged then emits null through its token
        // listener.
        fbAuth.signOut()
    }


    /**
     * The flag is merged into the same pushTokens document that holds the device's token.
     */
    override fun updateOnlineStatus(deviceId: String, online: Boolean) {
        val userId = Firebase.auth.currentUser?.uid
        if (userId != null) {
            db.collection("users")
                .document(userId)
                .collection("pushTokens")
                .document(deviceId)
                .set(
                    mapOf("isOnline" to online),
                    SetOptions.merge()
                )
        }
    }

    override fun downloadBundleFromFileName(
        fileName: String,
        outputFile: File
    ): Flow<DownloadFileState> {
        // The reference is built when this method is called, while the download itself starts only
        // when the flow is collected.
        val fileRef = fbStorage.reference.child("bundleRelease/${fileName}")

        return callbackFlow { with(DownloadBundleFromFileNameProducer(fileRef, outputFile)) { produce() } }
    }

    override fun pinApp(appId: String) {
        // The pin document uses appId as its id, so pinning twice overwrites the same document and
        // refreshes createdAt.
        val userId = Firebase.auth.currentUser?.uid
        userId?.let {
            db.collection("users")
                .document(userId)
                .collection("pinnedApps")
                .document(appId)
                .set(
                    mapOf(
                        "appId" to appId,
                        "createdAt" to Timestamp(Date())
                    ),
                    SetOptions.merge()
                )
                .addOnFailureListener { it.printStackTrace() }
        }
    }

    override fun unpinApp(appId: String) {
        val userId = Firebase.auth.currentUser?.uid
        userId?.let {
            db.collection("users")
                .document(userId)
                .collection("pinnedApps")
                .document(appId)
                .delete()
        }
    }

    override fun getPinnedApps(): Flow<List<PinApp>> {
        // The uid is read once when this method is called, so a flow obtained while signed out
        // stays an empty list even after sign-in.
        val userId = Firebase.auth.currentUser?.uid
        return when (userId) {
            null -> flowOf(listOf())
            else -> callbackFlow {
                val ref = db.collection("users")
                    .document(userId)
                    .collection("pinnedApps")
                // Each snapshot resends the whole list; a listener error sends an empty list
                // instead of closing the flow.
                val listener = ref.addSnapshotListener { value, error ->
                    trySend(
                        if (error != null) listOf()
                        else value?.documents?.map {
                            PinApp(
                                id = it.id,
                                createdAt = (it.data?.get("createdAt") as? Timestamp)?.toDate()?.time
                                    ?: System.currentTimeMillis()
                            )
                        }?.sortedWith(PinAppCreatedAtComparator()) ?: listOf()
                    )
                }
                awaitClose { listener.remove() }
            }
        }
    }

    override fun getUserGroupIdSet(userId: String, teamId: String): Flow<Map<String, Set<String>>> =
        callbackFlow {
            val ref = db.collection("users")
                .document(userId)
                .collection("teams")
                .document(teamId)
                .collection("groups")
            val listener = ref.addSnapshotListener { value, error ->
                when {
                    // Each group document id becomes a set element under the single key teamId, so
                    // groups g1 and g2 in team t give {t=[g1, g2]}.
                    error == null && value != null -> {
                        val groupsIdList = value.documents.map {
                            it.id
                        }
                        trySend(mapOf(teamId to groupsIdList.toSet()))
                    }
                    else -> {
                        error?.printStackTrace()
                        // On error, or a null snapshot without an error, an empty map is sent,
                        // which has no teamId key at all rather than an empty set for it.
                        Log.e("error", "${error?.message} $teamId $userId")
                        trySend(
                            mapOf()
                        )
                    }
                }
            }
            awaitClose { listener.remove() }

        }

}
