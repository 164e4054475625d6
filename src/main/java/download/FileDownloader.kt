/*
 * Downloads files over HTTP with OkHttp. createInfo probes the size and name, updateInfo
 * reconciles them with any local file, and saveResponse appends a response body to disk. -1 marks
 * an unknown size, and progress is read from the local file length.
 */
package download

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile

object FileDownloader {

    private fun fetchContentLength(client: OkHttpClient, url: String): Long {
        val request = Request.Builder().url(url).build()
        // Stays -1 on HTTP failure or IOException. A zero length also becomes -1, and OkHttp
        // itself reports -1 when the length is unknown.
        var total = -1L
        try {
            // Issues a full GET and closes it unread, keeping only the reported length.
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                total = response.body!!.contentLength()
            }
            response.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (total == 0L) {
            total = -1L
        }
        return total
    }

    fun createInfo(url: String): DownloadInfo {
        val total = fetchContentLength(OkHttpClient.Builder().build(), url)
        val fileName = url.substring(url.lastIndexOf("/"))

        return DownloadInfo(url, total, 0L, fileName, "", false)
    }


    fun updateInfo(downloadInfo: DownloadInfo, filePath: String, fileName: String, recreate: Boolean): DownloadInfo {
        val total = downloadInfo.total
        val file = File(filePath + File.separator + fileName)
        val localFileLength = if (file.exists()) {
            file.length()
        } else 0L
        // With total -1, any existing file qualifies, so it is deleted.
        if (localFileLength >= total) {
            //文件已经下载完成
            // 重新下载
            file.delete()
        } else {
            // Only recreate=true keeps a partial file, so progress resumes from its length: with
            // total 100 and local 40, progress is 40.
            if (!recreate) {
                // 删除无效文件
                file.delete()
            }
        }

        // 获取更新后的文件
        val newFile = File(filePath + File.separator + fileName)
        // After deletion the length reads 0, so progress restarts.
        downloadInfo.progress = newFile.length()
        downloadInfo.fileName = newFile.name
        return downloadInfo
    }

    fun saveResponse(responseBody: ResponseBody, url: String, filePath: String, fileName: String): DownloadInfo {

        val finalPath = filePath + File.separator + fileName
        val file = File(finalPath)
        val dir = File(filePath)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        var saved = false
        var input: InputStream? = null
        var raf: RandomAccessFile? = null
        try {
            raf = RandomAccessFile(finalPath, "rw")
            input = responseBody.byteStream()
            val bytes = ByteArray(1024 * 4)
            // Writing starts at the existing length, so it appends to any partial file.
            raf.seek(file.length())
            var len: Int
            while (input.read(bytes).also { len = it } != -1) {
                raf.write(bytes, 0, len)
            }
            saved = true
        } catch (e: FileNotFoundException) {
            saved = false
        } catch (e: IOException) {
            saved = false
        } finally {
            // destroy resource
            try {
                input?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                raf?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        // Total and progress both become the on-disk length. isFinish only means the copy ended
        // without an IOException.
        return DownloadInfo(url, file.length(), file.length(), fileName, filePath, saved)
    }
}
