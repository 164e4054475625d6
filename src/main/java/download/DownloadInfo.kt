/*
 * Holds one download's URL, byte counts, target file location and completion flag.
 */
package download

data class DownloadInfo(val url: String,
                        val total: Long,
                        var progress: Long,
                        var fileName: String,
                        val filePath: String,
                        val isFinish: Boolean)
