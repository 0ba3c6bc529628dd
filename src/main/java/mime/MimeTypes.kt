package mime

import android.webkit.MimeTypeMap

object MimeTypes {
    /** The file extension of the URL's path ("mp4"), or null when it has none. */
    fun getFormatFromUrl(url: String): String? = MimeTypeMap.getFileExtensionFromUrl(url).ifEmpty { null }
}
