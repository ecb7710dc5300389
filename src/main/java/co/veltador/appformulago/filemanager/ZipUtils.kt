/*
 * Extracts zip archives from an InputStream into a directory on disk. fastUnzip first copies the
 * stream to a cache file through handleInputStream and reads it with ZipFile. It then extracts
 * each entry whose name ends in .zip into a sibling folder with the private file-based unzip, and
 * deletes the cache file. unzip and unzipWithProgress instead read the whole stream into a byte
 * array, count its entries in one pass and extract them in a second. They report progress through
 * a callback or a ZipFileState flow. Before writing, each path compares the canonical path of a
 * file entry with the target directory.
 */
package co.veltador.appformulago.filemanager

import android.content.Context
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Enumeration
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

/**
 * Every function sits in the companion object, so callers use ZipUtils.fastUnzip and the others
 * without an instance.
 */
class ZipUtils {
    companion object {
        /**
         * Returns false when the archive cannot be opened or read, and otherwise the value of
         * isComplete; onProgressUpdated gets (1-based entry index, ZipFile.size()) before each
         * entry, including entries that are skipped.
         */
        fun fastUnzip(context: Context, sourceInputStream: InputStream, directoryDestinationPath: String, onProgressUpdated: (Int, Int) -> Unit): Boolean {
            // Consumes and closes sourceInputStream; the temporary file is deleted on both the
            // success and the IOException exit below.
            val zipFile = handleInputStream(context, sourceInputStream )
            // Cleared when an entry or a nested zip could not be written: the unzip then fails.
            var isComplete = true
            try {
                val nestedZipFilePaths = ArrayList<String>()
                val bufferSize = 2048
                val currentDirectory = File(directoryDestinationPath)
                // mkdir creates only the last path element; the parents of the destination are not
                // created here.
                currentDirectory.mkdir()
                val zipFileInstance = ZipFile(zipFile, ZipFile.OPEN_READ)
                val zipFileEntries: Enumeration<*> = zipFileInstance.entries()
                val totalEntries = zipFileInstance.size()
                var count = 0
                while (zipFileEntries.hasMoreElements()) {
                    onProgressUpdated(++count, totalEntries)
                    val zipEntry = zipFileEntries.nextElement() as ZipEntry
                    val filename = zipEntry.name
                    val destFile = File(currentDirectory, filename)
                    // An entry such as "../x" resolves outside currentDirectory and is skipped
                    // without being written, though it was already counted in the progress.
                    if (!isWithin(currentDirectory, destFile)) {
                        continue
                    }
                    // Nested archives are only recorded here and extracted after zipFileInstance
                    // is closed; "out/data/a.zip" becomes the folder "out/data/a", the path cut at
                    // its last ".zip".
                    if (filename.endsWith(".zip")) {
                nestedZipFilePaths.add(destFile.absolutePath)
            }
            val destParent = destFile.parentFile
            if (destParent != null) {
                destParent.mkdirs()
            }
            // A directory entry writes nothing; its folder appears through the parentFile.mkdirs()
            // of the files inside it.
            if (!zipEntry.isDirectory) {
                try {
                    val input = BufferedInputStream(
                        zipFileInstance
                            .getInputStream(zipEntry)
                    )
                    var currentByte: Int
                    val data = ByteArray(bufferSize)
                    val fos = FileOutputStream(destFile)
                    val dest = BufferedOutputStream(fos, bufferSize)
                    while (input.read(data, 0, bufferSize).also { currentByte = it } != -1) {
                        dest.write(data, 0, currentByte)
                    }
                    dest.flush()
                    dest.close()
                    input.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    // A write failure marks the unzip incomplete but the loop goes on with the
                    // remaining entries.
                    isComplete = false
                }
            }
        }
        zipFileInstance.close()
        for (zipFilePath in nestedZipFilePaths) {
            if (!unzip(
                zipFilePath,
                zipFilePath.substring(
                    0,
                    zipFilePath.lastIndexOf(".zip")
                )
            )) isComplete = false
        }
    } catch (e: IOException) {
        e.printStackTrace()
        zipFile.delete()
        return false
    }
    zipFile.delete()
    return isComplete
}

/**
 * Copies the stream in 4 KiB chunks to a fresh UUID-named .zip file in cacheDir; use closes both
 * streams, and the caller owns and must delete the returned file.
 */
fun handleInputStream(context: Context, inputStream: InputStream): File {
    return inputStream.use { input ->
        val outputFile = File(context.cacheDir, "${UUID.randomUUID()}.zip")
        outputFile.outputStream().use { fileOut ->
            val bufferSize = 4 * 1024
            val buffer = ByteArray(bufferSize)
            while (true) {
                val byteCount = input.read(buffer)
                if (byteCount == -1) break
                fileOut.write(buffer, 0, byteCount)
            }
            fileOut.flush()
        }
        outputFile
    }
}

/**
 * Returns false if reading the stream or creating the zip streams throws, and false as well when
 * any entry could not be written; the whole archive is held in memory as one byte array.
 */
fun unzip(
    inputStream: InputStream,
    destination: String,
    onProgressUpdated: ((Int, Int) -> Unit)? = null
): Boolean = try {
    // create output directory if it doesn't exist
    val dir = File(destination)
    if (!dir.isDirectory) {
        dir.parentFile?.mkdirs()
        dir.mkdirs()
    }
    // The stream is read once into memory, so the entries can be counted before extracting.
    val bytes = inputStream.readBytes()
    // The first pass only advances nextEntry to count entries, and a second stream over the same
    // bytes does the extraction, because a ZipInputStream cannot be rewound.
    val total = ZipInputStream(ByteArrayInputStream(bytes)).asIterable().count()
    val zipIn = ZipInputStream(ByteArrayInputStream(bytes))
    // Cleared when an entry could not be written: the unzip then fails.
    var isComplete = true
    zipIn.use { zip ->
        var count = 0
        zip.asIterable().forEach {
            count++
            onProgressUpdated?.invoke(count, total)
            // A separator is added only when missing: destination "/data/out" and entry "a/b.txt"
            // give "/data/out/a/b.txt".
            val fileName = destination + (if (destination.endsWith(File.separator)) "" else File.separator) + it.name
            if (!isWithin(dir, File(fileName))) return@forEach
            if (it.isDirectory) {
                val newDir = File(fileName)
                if (!newDir.isDirectory) newDir.mkdirs()
            } else {
                try {
                    // A zip may list a file without its folder entry.
                    File(fileName).parentFile?.mkdirs()
                    // copyTo stops at the end of the current entry, since a ZipInputStream read
                    // returns -1 there.
                    BufferedOutputStream(FileOutputStream(fileName)).use { bos ->
                        zip.copyTo(bos)
                    }
                } catch (t: Throwable) {
                    isComplete = false
                }
            }
        }
    }
    isComplete
} catch (e: Exception) {
    e.printStackTrace()
    false
}

/**
 * Emits OnProgress(index + 1, total) for each entry, then one final Success or Error; an Error
 * from a failed entry carries the last such Throwable, or null if it is not an Exception.
 */
fun unzipWithProgress(
    inputStream: InputStream,
    destination: String,
): Flow<ZipFileState> = callbackFlow {
    try {
        // create output directory if it doesn't exist
        val dir = File(destination)
        if (!dir.isDirectory) {
            dir.parentFile?.mkdirs()
            dir.mkdirs()
        }
        val bytes = inputStream.readBytes()
        val total = ZipInputStream(ByteArrayInputStream(bytes)).asIterable().count()
        // The failure of an entry that could not be written; the unzip then ends in Error.
        var failure: Throwable? = null
        ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
            zip.asIterable().forEachIndexed { index, it ->
                trySend(ZipFileState.OnProgress(index + 1, total))
                val fileName = destination + (if (destination.endsWith(File.separator)) "" else File.separator) + it.name
                if (!isWithin(dir, File(fileName))) return@forEachIndexed
                if (it.isDirectory) {
                    val newDir = File(fileName)
                    if (!newDir.isDirectory) newDir.mkdirs()
                } else {
                    try {
                        File(fileName).parentFile?.mkdirs()
                        BufferedOutputStream(FileOutputStream(fileName)).use { bos ->
                            zip.copyTo(bos)
                        }
                    } catch (t: Throwable) {
                        failure = t
                    }
                }
            }
        }
        trySend(if (failure == null) ZipFileState.Success else ZipFileState.Error(failure as? Exception))
    } catch (e: Exception) {
        e.printStackTrace()
        trySend(ZipFileState.Error(e))
    }
    // close() ends the channel after the final state, so the flow completes; awaitClose then
    // returns at once, and callbackFlow requires that call.
    close()
    awaitClose()
}

/**
 * Each iterator reads from the same stream, so the stream yields its entries once; a second
 * iteration continues from where the first stopped.
 */
private fun ZipInputStream.asIterable(): Iterable<ZipEntry> = object : Iterable<ZipEntry> {

    override fun iterator(): Iterator<ZipEntry> = ZipIterator(this@asIterable)
}

/**
 * hasNext advances the stream on every call, so it must be called exactly once before each next;
 * two hasNext calls in a row skip an entry.
 */
private class ZipIterator(private val stream: ZipInputStream) : Iterator<ZipEntry> {
    private var next: ZipEntry? = null

    override fun hasNext(): Boolean {
        next = stream.nextEntry
        return next != null
    }

    /**
     * Throws NoSuchElementException before the first hasNext or once the stream has no more
     * entries.
     */
    override fun next(): ZipEntry = next ?: throw NoSuchElementException()
}

/**
 * Unzip a file
 * @param zipFile input zip file
 * @param targetLocation zip file output folder
 * @return false when the zip could not be read or an entry could not be written
 */
private fun unzip(zipFile: String, targetLocation: String): Boolean {

    //create target location folder if not exist
    dirChecker(targetLocation)
    // Any exception returns false, leaving the files written before it in place.
    try {

        val fin = FileInputStream(zipFile)
        val zin = ZipInputStream(fin)
        var ze: ZipEntry?
        while (zin.nextEntry.also { ze = it } != null) {
            //create dir if required while unzipping
            if (ze!!.isDirectory) {
                dirChecker(File(targetLocation, ze!!.name).path)
            } else {
                val target = File(targetLocation, ze!!.name)
                // With target location "/t", an entry "../x" has the canonical path "/x", which
                // fails the prefix check and is skipped after closeEntry.
                if (!target.canonicalPath.startsWith(File(targetLocation).canonicalPath)) {
                    zin.closeEntry()
                    continue
                }
                target.parentFile?.mkdirs()
                val fout = FileOutputStream(target)
                var read = 0
                // Copies one byte per call until read returns -1 at the end of the entry.
                while (zin.read().also { read = it } != -1) {
                    fout.write(read)
                }

                zin.closeEntry()
                fout.close()
            }
        }
        zin.close()
        fin.close()
    } catch (e: Exception) {
        println(e)
        return false
    }
    return true
}

private fun isWithin(base: File, target: File): Boolean {
    val basePath = base.canonicalPath
    val targetPath = target.canonicalPath
    // Canonical paths resolve ".." and symlinks; the appended separator keeps "/out2" from
    // counting as inside "/out".
    return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
}

private fun dirChecker(dir: String) {
    val f = File(dir)
    // mkdirs creates any missing parents too; its result is not checked.
    if (!f.isDirectory) {
        f.mkdirs()
    }
}
}
}
