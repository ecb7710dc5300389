// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served): collections,
// documents and sub-collections held in memory by FirebaseStandIn, with get, set (merge), update,
// delete, the equality / array-contains / document-id "in" filters, limit, snapshot listeners that
// fire again after each write that changes what they see.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.standin.FirebaseStandIn
import com.google.firebase.standin.StandInTask

class FirebaseFirestore private constructor() {
    /**
     * Settings can be replaced at any time here, while Firestore throws IllegalStateException once
     * the instance has been used.
     */
    var firestoreSettings: FirebaseFirestoreSettings = FirebaseFirestoreSettings.Builder().build()

    fun collection(collectionPath: String) = CollectionReference(checkPath(collectionPath))

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

/**
 * Only an empty path or an empty segment is rejected here; Firestore also requires an odd segment
 * count for a collection and an even one for a document.
 */
internal fun checkPath(path: String): String {
    require(path.isNotEmpty()) { "Provided path must not be empty." }
    require(path.split('/').none { it.isEmpty() }) { "Invalid path ($path). Paths must not contain // in them." }
    return path
}

class FirebaseFirestoreSettings private constructor() {
    class Builder {
        /**
         * Both settings are ignored, since this stub keeps everything in memory, unlike Firestore,
         * which configures its local cache with them.
         */
        fun setPersistenceEnabled(enabled: Boolean) = this
        fun setCacheSizeBytes(bytes: Long) = this
        fun build() = FirebaseFirestoreSettings()
    }

    companion object {
        const val CACHE_SIZE_UNLIMITED = -1L
    }
}

open class Query internal constructor(
    internal val path: String,
    private val filters: List<(DocumentSnapshot) -> Boolean>,
    private val limit: Long?,
) {
    private fun where(filter: (DocumentSnapshot) -> Boolean) = Query(path, filters + filter, limit)

    fun whereEqualTo(field: String, value: Any?) = where { FirebaseStandIn.valuesEqual(it[field], value) }

    fun whereArrayContains(field: String, value: Any) =
        where { doc -> (doc[field] as? List<*>)?.any { FirebaseStandIn.valuesEqual(it, value) } == true }

    /**
     * An empty values list matches nothing here, while Firestore rejects it with
     * IllegalArgumentException.
     */
    fun whereIn(fieldPath: FieldPath, values: List<Any>) = where { doc -> values.any { FirebaseStandIn.valuesEqual(fieldPath.of(doc), it) } }

    /**
     * A limit of 0 gives no documents here, while Firestore rejects any limit below 1.
     */
    fun limit(limit: Long) = Query(path, filters, limit)

    fun get(): Task<QuerySnapshot> = StandInTask.of(read())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration = FirebaseStandIn.listen(::read, listener)

    private fun read() = QuerySnapshot(
        FirebaseStandIn.documentsIn(path).map { (p, data) -> DocumentSnapshot(DocumentReference(p), data) }
            .filter { doc -> filters.all { it(doc) } }
            .take(limit?.toInt() ?: Int.MAX_VALUE)
    )
}

class CollectionReference internal constructor(path: String) : Query(path, emptyList(), null) {
    fun document(documentPath: String): DocumentReference {
        require(documentPath.isNotEmpty()) { "Provided document path must not be empty." }
        return DocumentReference(checkPath("$path/$documentPath"))
    }
}

class DocumentReference internal constructor(val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String) = CollectionReference(checkPath("$path/$collectionPath"))

    fun get(): Task<DocumentSnapshot> = StandInTask.of(read())

    fun set(data: Map<String, Any?>, options: SetOptions): Task<Void> {
        synchronized(FirebaseStandIn.lock) {
            val new = FirebaseStandIn.normalize(data) as Map<*, *>
            val old = FirebaseStandIn.documents[path]
            FirebaseStandIn.write(path, if (options.merge && old != null) merge(old, new) else new.cast())
        }
        return StandInTask.done()
    }

    /** Keys are field paths ("a.b"); fails when the document does not exist. */
    fun update(data: Map<String, Any?>): Task<Void> {
        synchronized(FirebaseStandIn.lock) {
            val old = FirebaseStandIn.documents[path] ?: return StandInTask.failed(FirebaseFirestoreException(
                "NOT_FOUND: No document to update: projects/standin/databases/(default)/documents/$path",
            ))
            FirebaseStandIn.write(path, data.entries.fold(old) { acc, (k, v) -> setAt(acc, k.split('.'), FirebaseStandIn.normalize(v)) })
        }
        return StandInTask.done()
    }

    fun delete(): Task<Void> {
        FirebaseStandIn.write(path, null)
        return StandInTask.done()
    }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration = FirebaseStandIn.listen(::read, listener)

    private fun read() = DocumentSnapshot(this, synchronized(FirebaseStandIn.lock) { FirebaseStandIn.documents[path] })

    override fun equals(other: Any?) = other is DocumentReference && other.path == path
    override fun hashCode() = path.hashCode()
}

@Suppress("UNCHECKED_CAST")
private fun Map<*, *>.cast() = this as Map<String, Any?>

/** Fields of [new] over [old], nested maps merged too (SetOptions.merge()). */
private fun merge(old: Map<String, Any?>, new: Map<*, *>): Map<String, Any?> = old.toMutableMap().also { out ->
    for ((k, v) in new) {
        val prev = out[k as String]
        out[k] = if (v is Map<*, *> && prev is Map<*, *>) merge(prev.cast(), v) else v
    }
}

private fun setAt(m: Map<String, Any?>, parts: List<String>, v: Any?): Map<String, Any?> = m.toMutableMap().also { out ->
    out[parts[0]] = if (parts.size == 1) v else setAt((out[parts[0]] as? Map<*, *>)?.cast() ?: emptyMap(), parts.drop(1), v)
}

class DocumentSnapshot internal constructor(val reference: DocumentReference, private val fields: Map<String, Any?>?) {
    val id: String get() = reference.id
    val data: Map<String, Any?>? get() = fields

    fun exists() = fields != null

    /** A field by its path ("a.b"), or null. */
    operator fun get(field: String): Any? =
        field.split('.').fold(fields as Any?) { x, part -> (x as? Map<*, *>)?.get(part) }

    fun getString(field: String) = get(field) as String?

    override fun equals(other: Any?) = other is DocumentSnapshot && other.reference == reference && other.fields == fields
    override fun hashCode() = reference.hashCode() * 31 + fields.hashCode()
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    val isEmpty: Boolean get() = documents.isEmpty()

    override fun equals(other: Any?) = other is QuerySnapshot && other.documents == documents
    override fun hashCode() = documents.hashCode()
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        @JvmStatic
        fun merge() = SetOptions(true)
    }
}

class FieldPath private constructor() {
    internal fun of(doc: DocumentSnapshot): Any? = doc.id

    companion object {
        private val DOCUMENT_ID = FieldPath()

        @JvmStatic
        fun documentId() = DOCUMENT_ID
    }
}

class FirebaseFirestoreException(detailMessage: String) : FirebaseException(detailMessage)
