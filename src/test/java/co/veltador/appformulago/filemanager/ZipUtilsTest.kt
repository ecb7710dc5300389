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

@RunWith(RobolectricTestRunner::class)
class ZipUtilsTest {

    private fun zipOf(vararg entries: Pair<String, String>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            entries.forEach { (name, text) ->
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    @Test
    fun unzipExtractsEntriesReportsProgressAndSkipsEntriesOutsideTheDestination() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val destination = File(context.filesDir, "FormulaBundle")
        val progress = mutableListOf<Pair<Int, Int>>()

        val ok = ZipUtils.unzip(
            ByteArrayInputStream(zipOf("android/" to "", "android/index.android.bundle" to "bundle", "../escape.txt" to "x")),
            destination.path
        ) { current, total -> progress.add(current to total) }

        assertTrue(ok)
        assertEquals("bundle", File(destination, "android/index.android.bundle").readText())
        assertFalse(File(context.filesDir, "escape.txt").exists())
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
        assertEquals("logo", File(destination, "android/assets/img/logo.txt").readText())
        assertEquals(listOf(1 to 2, 2 to 2), progress)
    }
}
