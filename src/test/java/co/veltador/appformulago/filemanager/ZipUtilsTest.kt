/*
 * Checks the three ZipUtils extraction routes on archives built in memory. The routes are unzip
 * with a progress callback, fastUnzip, which also expands nested zips, and the flow form
 * unzipWithProgress. Each test extracts into filesDir/FormulaBundle. The tests cover progress
 * counts, skipping an entry that would leave the destination, nested zip expansion, and failure
 * when a file blocks a needed folder.
 */
package co.veltador.appformulago.filemanager

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class ZipUtilsTest {

    /**
     * Builds zip bytes from name-to-text pairs; a name ending in "/" makes a directory entry.
     */
    private fun zipOf(vararg entries: Pair<String, String>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            entries.forEach { (name, text) ->
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
        // Read only after use has closed the stream; before that, the archive's central directory
        // is not yet written.
        return out.toByteArray()
    }

    @Test
    fun unzipExtractsEntriesReportsProgressAndSkipsEntriesOutsideTheDestination() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val destination = File(context.filesDir, "FormulaBundle")
        val progress = mutableListOf<Pair<Int, Int>>()

        // Three entries: a directory, the bundle, and "../escape.txt", which resolves to filesDir,
        // one level above the destination.
        val ok = ZipUtils.unzip(
            ByteArrayInputStream(zipOf("android/" to "", "android/index.android.bundle" to "bundle", "../escape.txt" to "x")),
            destination.path
        ) { current, total -> progress.add(current to total) }

        assertTrue(ok)
        assertEquals("bundle", File(destination, "android/index.android.bundle").readText())
        // The escaping entry is skipped instead of being written next to FormulaBundle.
        assertFalse(File(context.filesDir, "escape.txt").exists())
        // All three entries are counted, including the directory and the skipped one, so progress
        // runs 1 to 3 of 3.
        assertEquals(listOf(1 to 3, 2 to 3, 3 to 3), progress)
    }

    @Test
    fun fastUnzipUnpacksNestedZipsBesideThemselvesAndReportsEachEntryOnce() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val destination = File(context.filesDir, "FormulaBundle")
        val bundle = ByteArrayOutputStream()
        ZipOutputStream(bundle).use { zip ->
            zip.putNextEntry(ZipEntry("android/index.android.bundle"))
            zip.write("bundle".toByteArray())
            // putNextEntry closes the previous entry, so only the last needs closeEntry.
            zip.putNextEntry(ZipEntry("android/assets.zip"))
            zip.write(zipOf("img/logo.txt" to "logo"))
            zip.closeEntry()
        }
        val progress = mutableListOf<Pair<Int, Int>>()

        val ok = ZipUtils.fastUnzip(context, ByteArrayInputStream(bundle.toByteArray()), destination.path) { current, total ->
            progress.add(current to total)
        }

        assertTrue(ok)
        assertEquals("bundle", File(destination, "android/index.android.bundle").readText())
        // android/assets.zip unpacks into android/assets, next to itself, with the .zip dropped
        // from the name.
        assertEquals("logo", File(destination, "android/assets/img/logo.txt").readText())
        // Only the two outer entries are counted; the nested file adds no progress step.
        assertEquals(listOf(1 to 2, 2 to 2), progress)
    }

    @Test
    fun anEntryThatCannotBeWrittenFailsTheUnzip() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A file stands where the archive's folder goes, so the entries below it can't be written.
        val destination = File(context.filesDir, "FormulaBundle")
        // An empty file named android stands where the bundle's folder must go.
        File(destination, "android").apply { parentFile!!.mkdirs(); writeText("") }
        val zip = zipOf("android/index.android.bundle" to "bundle")

        assertFalse(ZipUtils.unzip(ByteArrayInputStream(zip), destination.path))
        // The flow form reports the failure as its last state rather than throwing.
        val states = runBlocking { ZipUtils.unzipWithProgress(ByteArrayInputStream(zip), destination.path).toList() }
        assertTrue(states.last() is ZipFileState.Error)
        assertFalse(ZipUtils.fastUnzip(context, ByteArrayInputStream(zip), destination.path) { _, _ -> })

        // A nested zip whose folder can't be made fails too.
        val bundle = ByteArrayOutputStream()
        ZipOutputStream(bundle).use { out ->
            out.putNextEntry(ZipEntry("assets.zip"))
            out.write(zipOf("img/logo.txt" to "logo"))
            // An empty file entry named assets, with the same name as the folder assets.zip would
            // unpack into.
            out.putNextEntry(ZipEntry("assets"))
        }
        assertFalse(ZipUtils.fastUnzip(context, ByteArrayInputStream(bundle.toByteArray()), destination.path) { _, _ -> })
    }
}
