// Stand-in for the Firebase backend (Auth accounts, Firestore documents, Storage files) and for the
// Google and Microsoft sign-in services: the in-memory state behind the stand-in Firebase classes in
// stubs/com/google/firebase and stubs/com/google/android/gms/auth. It starts from the JSON data file
// named by -Dfirebase.seed (default stubs/firebase-seed.json) and keeps what the app writes.
package com.google.firebase.standin

import android.os.Handler
import android.os.Looper
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.ListenerRegistration
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.File
import java.nio.file.Files
import java.time.Instant
import java.util.Base64
import java.util.Date
import java.util.UUID

object FirebaseStandIn {
    class Account(
        val uid: String,
        val email: String?,
        var password: String?,
        var emailVerified: Boolean,
        var displayName: String?,
        val provider: String,
        val disabled: Boolean,
    )

    val lock = Any()
    val accounts = mutableListOf<Account>()
    /** Documents by path ("users/u1/teams/t1"); each value is an immutable, normalised map. */
    val documents = sortedMapOf<String, Map<String, Any?>>()
    /** Storage objects live as files under this folder, at their Storage path. */
    lateinit var storageDir: File

    internal var currentUser: FirebaseUser? = null
    internal var googleSignedIn: String? = null
    internal var installationId = ""
    internal val tokenListeners = mutableListOf<FirebaseAuth.IdTokenListener>()
    private val watches = mutableListOf<Watch<*>>()

    init { reset() }

    /**
     * Test hook of the stand-in: forgets every account, document, file, signed-in user and listener,
     * then loads [seed] (nothing when it is null or missing).
     */
    fun reset(seed: File? = File(System.getProperty("firebase.seed") ?: "stubs/firebase-seed.json")) {
        synchronized(lock) {
            accounts.clear(); documents.clear(); watches.clear(); tokenListeners.clear()
            currentUser = null; googleSignedIn = null
            installationId = UUID.randomUUID().toString().replace("-", "").take(22)
            storageDir = Files.createTempDirectory("firebase-storage").toFile()
            if (seed == null || !seed.isFile) return
            val root = JsonParser.parseString(seed.readText()).asJsonObject
            root.getAsJsonArray("accounts")?.forEach { e ->
                val a = e.asJsonObject
                fun str(k: String) = a.get(k)?.takeUnless { it.isJsonNull }?.asString
                accounts += Account(
                    str("uid")!!, str("email"), str("password"), a.get("emailVerified")?.asBoolean ?: false,
                    str("displayName"), str("provider") ?: "password", a.get("disabled")?.asBoolean ?: false,
                )
            }
            root.getAsJsonObject("documents")?.entrySet()?.forEach { (path, data) ->
                @Suppress("UNCHECKED_CAST")
                documents[path] = fromJson(data) as Map<String, Any?>
            }
        }
    }

    /** JSON to Firestore values: whole numbers are Longs, {"$timestamp": ISO-8601} is a Timestamp. */
    private fun fromJson(e: JsonElement): Any? = when {
        e.isJsonNull -> null
        e.isJsonArray -> e.asJsonArray.map { fromJson(it) }
        e.isJsonObject -> e.asJsonObject.get("\$timestamp")?.let { Timestamp(Date.from(Instant.parse(it.asString))) }
            ?: e.asJsonObject.entrySet().associate { (k, v) -> k to fromJson(v) }
        e.asJsonPrimitive.isBoolean -> e.asBoolean
        e.asJsonPrimitive.isString -> e.asString
        else -> e.asString.let { if (it.any { c -> c in ".eE" }) it.toDouble() else it.toLong() }
    }

    /** The values Firestore stores: Long, Double, Boolean, String, Timestamp, List and Map. */
    fun normalize(v: Any?): Any? = when (v) {
        null, is String, is Boolean, is Timestamp, is Long, is Double -> v
        is Int, is Short, is Byte -> (v as Number).toLong()
        is Float -> v.toDouble()
        is Date -> Timestamp(v)
        is Map<*, *> -> v.entries.associate { (k, x) -> k.toString() to normalize(x) }
        is List<*> -> v.map { normalize(it) }
        is Array<*> -> v.map { normalize(it) }
        else -> throw IllegalArgumentException("Unsupported type: ${v.javaClass.name}")
    }

    fun valuesEqual(a: Any?, b: Any?): Boolean =
        if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == normalize(b)

    /** The documents directly in the collection at [collectionPath], ordered by id as Firestore does. */
    fun documentsIn(collectionPath: String): List<Pair<String, Map<String, Any?>>> = synchronized(lock) {
        documents.filterKeys { it.substringBeforeLast('/') == collectionPath }.map { it.key to it.value }
    }

    /** Replaces (or with null deletes) the document at [path], then tells every listener whose view changed. */
    fun write(path: String, data: Map<String, Any?>?) = synchronized(lock) {
        if (data == null) documents.remove(path) else documents[path] = data
        watches.toList().forEach { it.deliver() }
    }

    /** Reads its view at each write; a changed one goes to the listener on the main thread, as Firestore calls it. */
    private class Watch<T>(val read: () -> T, val listener: EventListener<T>) {
        var last: Any? = Unit
        @Volatile var removed = false
        fun deliver() {
            val now = read()
            if (now != last) { last = now; Handler(Looper.getMainLooper()).post { if (!removed) listener.onEvent(now, null) } }
        }
    }

    /** Registers a snapshot listener: it gets the current snapshot, then each changed one after a write, on the main thread. */
    fun <T> listen(read: () -> T, listener: EventListener<T>): ListenerRegistration = synchronized(lock) {
        val watch = Watch(read, listener)
        watches += watch
        watch.deliver()
        ListenerRegistration { synchronized(lock) { watch.removed = true; watches.remove(watch) } }
    }

    internal fun notifyTokenListeners() {
        val auth = FirebaseAuth.getInstance()
        synchronized(lock) { tokenListeners.toList() }.forEach { it.onIdTokenChanged(auth) }
    }

    /** An unsigned JWT (alg "none") carrying [claims], as the ID tokens of the stand-in's sign-in services. */
    fun jwt(claims: Map<String, Any?>): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        return listOf(mapOf("alg" to "none", "typ" to "JWT"), claims)
            .joinToString(".", postfix = ".") { enc.encodeToString(Gson().toJson(it).toByteArray()) }
    }

    fun jwtClaims(token: String): Map<*, *>? = runCatching {
        Gson().fromJson(String(Base64.getUrlDecoder().decode(token.split('.')[1])), Map::class.java)
    }.getOrNull()
}
