/*
 * File helpers for checking cache age, reading a file into one string and writing a string to a
 * file, all working on plain paths. Reads and writes catch I/O errors; writeFile reports them
 * through its WriteCallback instead of throwing.
 */
package app.io

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

object FileUtil {

    /**
     * 判断缓存文件是否过期或者不存在
     * @param path
     * @param expiryHours 过期时间（小时）
     */
    fun isCacheExpired(path: String, expiryHours: Int): Boolean {
        val file = File(path)

        return if (file.exists()) {
            val lastModified = file.lastModified()
            val currentTime = System.currentTimeMillis()
            // The 60L makes the product a Long, so large hour counts cannot overflow Int; 24 hours
            // gives 86,400,000 ms, and the file counts as expired only when its age exceeds that.
            val expiryMillis = expiryHours * 60L * 60 * 1000
            if (currentTime - lastModified > expiryMillis) {
                return true
            }
            false
        } else {
            //不存在
            true
        }
    }

    //读取文件内容
    fun readFile(strFilePath: String): String {
        var content = ""
        val file = File(strFilePath)
        // 如果path是传递过来的参数，可以做一个非目录的判断
        if (file.isDirectory || !file.exists()) {
        } else {
            try {
                FileInputStream(file).use { instream ->
                    val inputreader = InputStreamReader(instream)
                    val buffreader = BufferedReader(inputreader)
                    var m_line: String?
                    while (buffreader.readLine().also { m_line = it } != null) {
                        // 根据文件路径决定是否转换每行内容
                        m_line = if (strFilePath.contains("ggid")) {
                            m_line
                        } else {
                            m_line!!.trimIndent()
                        }
                        // Lines are concatenated with no separator, so line breaks are lost; paths
                        // containing ggid keep each line as read, and other paths have leading
                        // indent removed by trimIndent.
                        content += m_line
                    }
                }
            } catch (ex: java.io.FileNotFoundException) {
            } catch (ex: IOException) {
                // A read error discards any partial content and returns an empty string, as a
                // missing path or a directory also does.
                content = ""
            }
        }
        return content
    }

    fun writeFile(
        filePath: String,
        fileName: String,
        content: String,
        append: Boolean = false,
        callback: WriteCallback? = null
    ): Boolean {
        val path = filePath + "/" + fileName
        // 下面文件路径的文件夹可以先建立
        val destDir = File(filePath)
        if (!destDir.exists()) {
            destDir.mkdirs()
        }

        // 文件如果没有就建立
        val file = File(path)
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        try {
            // Writes the content as UTF-8 bytes and replaces the existing content unless append is
            // true.
            FileOutputStream(path, append).use {
                it.write(content.toByteArray(charset("UTF-8")))
            }
            callback?.onSuccess(content)
        } catch (ex: Exception) {
            callback?.onError(ex)
        }
        return true
    }

    interface WriteCallback {
        fun onSuccess(content: String)
        fun onError(error: Exception)
    }
}
