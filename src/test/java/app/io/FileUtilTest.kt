/*
 * Checks FileUtil's cache-age test against modification times set relative to now. Also checks its
 * write and read helpers inside a temporary folder.
 */
package app.io

import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileUtilTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun cacheIsExpiredWhenMissingOrOlderThanTheHours() {
        // One hour in milliseconds, the unit setLastModified takes.
        val hour = 3_600_000L
        val file = tmp.newFile("cache.json")
        // A file that does not exist counts as expired.
        assertTrue(FileUtil.isCacheExpired(File(tmp.root, "missing").path, 24))
        file.setLastModified(System.currentTimeMillis() - 2 * hour)
        // A file two hours old is expired under a one-hour limit and still fresh under three.
        assertTrue(FileUtil.isCacheExpired(file.path, 1))
        assertFalse(FileUtil.isCacheExpired(file.path, 3))
        file.setLastModified(System.currentTimeMillis() + hour)  // future: fresh
        assertFalse(FileUtil.isCacheExpired(file.path, 0))
    }

    @Test
    fun writeCreatesDirsAppendsAndReadJoinsLines() {
        val dir = File(tmp.root, "a/b").path
        val results = mutableListOf<Any>()
        val callback = object : FileUtil.WriteCallback {
            override fun onSuccess(content: String) { results += content }
            override fun onError(error: Exception) { results += error }
        }
        // Only this first write passes the callback, so the three writes add exactly one entry to
        // results.
        assertTrue(FileUtil.writeFile(dir, "plain.txt", "  x\n  y", callback = callback))
        FileUtil.writeFile(dir, "plain.txt", "\n z", append = true)
        FileUtil.writeFile(dir, "ggid.txt", "  x\n  y")
        assertEquals(listOf<Any>("  x\n  y"), results)
        // Lines are trimmed unless the path contains "ggid"; line breaks are dropped.
        assertEquals("xyz", FileUtil.readFile("$dir/plain.txt"))
        assertEquals("  x  y", FileUtil.readFile("$dir/ggid.txt"))
        // Reading a directory or a missing file gives an empty string instead of throwing.
        assertEquals("", FileUtil.readFile(dir))
        assertEquals("", FileUtil.readFile("$dir/none.txt"))

        // A file where the directory should be: the write fails, reported only to the callback.
        assertTrue(FileUtil.writeFile("$dir/plain.txt", "x.txt", "data", callback = callback))
        // After the one earlier success, the last entry is the exception from the failed write.
        assertTrue(results.last() is Exception)
    }
}
