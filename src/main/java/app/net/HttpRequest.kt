/*
 * Describes HTTP requests and file downloads as mutable builder objects, created by the companion
 * factories as inner classes of one lazily created shared HttpRequest. BaseRequest carries the
 * callback, URL and timeout. GeneralRequest adds headers, parameters, size and body settings, and
 * FileRequest adds the target file and a retry flag. Each setter changes the object and returns it
 * for chaining. setUrl is typed BaseRequest<*>, so a chain that continues past it only sees
 * BaseRequest members.
 */
package app.net

import okhttp3.MultipartBody
import okhttp3.RequestBody
import constraint.DownloadCallback
import constraint.RequestCallback
import download.DownloadInfo

class HttpRequest {

    open inner class BaseRequest<T>(
        val listener: RequestCallback<T>
    ) {
        var timeout = 0
            private set

        fun setUrl(url:String): BaseRequest<*> = apply {
            this.url = url
        }

        var url: String? = null
            private set
    }

    inner class GeneralRequest<T>(
        listener: RequestCallback<T>
    ) : BaseRequest<T>(listener) {
        var clazz: Class<*>? = null
            private set

        var converter: RequestBody? = null
            private set

        var contentType: String? = null
            private set

        var tag: String? = null
            private set

        var retryCount = 1
            private set

        var headers:HashMap<String, String> = HashMap()
            private set

        fun setClazz(clazz: Class<*>): GeneralRequest<*> = apply {
            this.clazz = clazz
        }

        init {
            // Every GeneralRequest starts with the header Connection: close. This block must stay
            // below the headers declaration, because initialisers run in source order.
            headers["Connection"] = "close"
        }
        var sync = false
            private set

        /**
         * height and width stay null until this is called, and this call sets both together.
         */
        fun setSize(width: Int, height: Int): GeneralRequest<*> = apply {
            this.height = height
            this.width = width
        }

        var height: Int? = null
            private set

        var width: Int? = null
            private set

        var body: Any? = null
            private set

        var params = HashMap<String, Any>()
            private set

        /**
         * A repeated key replaces the value stored earlier under it in params.
         */
        fun addParam(key: String, value: Any): GeneralRequest<*> = apply {
            params[key] = value
        }

        var parts: Array<MultipartBody.Part>? = null
            private set

        var followRedirect = true
            private set

    }

    inner class FileRequest(
        listener: DownloadCallback<DownloadInfo>
    ) : BaseRequest<DownloadInfo>(listener) {

        var filePath: String? = null
            private set

        var fileName: String? = null
            private set

        var autoRetry = true
            private set

        /**
         * filePath and fileName both stay null until this is called.
         */
        fun setFile(filePath: String, fileName: String): FileRequest = apply {
            this.filePath = filePath
            this.fileName = fileName
        }

        fun setAutoRetry(autoRetry: Boolean): FileRequest = apply {
            this.autoRetry = autoRetry
        }
    }

    companion object {

        // Shared instance that owns every request created below
        private val instance by lazy { HttpRequest() }

        /**
         * Both factories go through instance, so whichever is called first creates the shared
         * HttpRequest.
         */
        fun fileRequest(listener: DownloadCallback<DownloadInfo>): FileRequest = instance.FileRequest(listener)

        fun <T> request(listener: RequestCallback<T>): GeneralRequest<T>
                = instance.GeneralRequest(listener)
    }

}
