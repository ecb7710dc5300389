/*
 * Initializes Firebase from the context, turns on on-disk Firestore persistence with an unlimited
 * cache, and returns the app from initialize.
 */
package co.veltador.appformulago.data.source.remote

import android.content.Context

import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.initialize

class GoFirebaseApp {

    companion object {
        fun initialized(context: Context): FirebaseApp? {
            val app = Firebase.initialize(context = context)
            // Firestore rejects settings changes once the instance has been used, so this
            // assignment has to come before any Firestore access.
            Firebase.firestore.firestoreSettings = FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED)
                .build()
            return app
        }
    }
}
