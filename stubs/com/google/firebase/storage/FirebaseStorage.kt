// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage, not served): objects
// are files under FirebaseStandIn.storageDir at their Storage path; uploads copy into it, downloads
// copy out of it, and a download URL is the file:// URI of the stored object.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.standin.FirebaseStandIn
import com.google.firebase.standin.StandInTask
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class FirebaseStorage private constructor() {
    val reference: StorageReference get() = StorageReference("")

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}

class StorageReference internal constructor(val path: String) {
    fun child(pathString: String) = StorageReference((path.split('/') + pathString.split('/')).filter { it.isNotEmpty() }.joinToString("/"))

    private val file get() = File(FirebaseStandIn.storageDir, path)

    fun putFile(uri: Uri): UploadTask = putFile(uri, StorageMetadata.Builder().build())

    fun putFile(uri: Uri, metadata: StorageMetadata): UploadTask =
        upload { FileInputStream(uri.path ?: throw IllegalArgumentException("Not a file URI: $uri")) }

    fun putStream(stream: InputStream): UploadTask = upload { stream }

    private fun upload(open: () -> InputStream): UploadTask {
        val task = UploadTask()
        try {
            file.parentFile?.mkdirs()
            open().use { input -> file.outputStream().use { input.copyTo(it) } }
            task.complete(UploadTask.TaskSnapshot())
        } catch (e: Exception) {
            task.complete(null, StorageException("An unknown error occurred, please check the HTTP result code and inner exception for server response.").apply { initCause(e) })
        }
        return task
    }

    val downloadUrl: Task<Uri>
        get() = if (file.isFile) StandInTask.of(Uri.fromFile(file)) else StandInTask.failed(notFound())

    fun getFile(destinationFile: File): FileDownloadTask {
        val task = FileDownloadTask()
        if (!file.isFile) return task.apply { complete(null, notFound()) }
        destinationFile.parentFile?.mkdirs()
        file.copyTo(destinationFile, overwrite = true)
        return task.apply { complete(FileDownloadTask.TaskSnapshot()) }
    }

    private fun notFound() = StorageException("Object does not exist at location.")
}

class UploadTask internal constructor() : StandInTask<UploadTask.TaskSnapshot>() {
    class TaskSnapshot internal constructor()
}

class FileDownloadTask internal constructor() : StandInTask<FileDownloadTask.TaskSnapshot>() {
    class TaskSnapshot internal constructor()
}

class StorageMetadata private constructor() {
    class Builder {
        /**
         * The key and value are dropped in this stub, unlike the real builder, which stores them
         * as custom metadata.
         */
        fun setCustomMetadata(key: String, value: String?) = this
        fun build() = StorageMetadata()
    }
}

class StorageException internal constructor(message: String) : FirebaseException(message)
