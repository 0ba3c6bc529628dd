package app.media.actions

import android.text.TextUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import java.nio.charset.Charset
import java.util.regex.Matcher
import java.util.regex.Pattern

object UrlFileUtils {

    /**
     * Exceptions from exists or delete are discarded, and a false result from delete is ignored.
     */
    fun deleteFile(file: File) {
        runCatching {
            if (file.exists()) file.delete()
        }
    }

    /**
     * Returns the name of the file that is at the end of a URL. If there is
     * still a query string attached it is discarded.
     *
     * @param url The URL to analyse.
     * @return The final file name.
     */
    fun getFileName(url: String): String {
        val m: Matcher = URL_FILE_PATTERN.matcher(url)
        var fileName = ""
        // Keeps the last match, so "a/b/c.mp4?x=1" gives "c.mp4". A URL with no '/' gives "".
        while (m.find()) {
            fileName = m.group(1)
        }
        return fileName
    }


    fun getFileExtension(url: String): String {
        var url = url
        if (!TextUtils.isEmpty(url)) {
            val fragment = url.lastIndexOf('#')
            if (fragment > 0) {
                url = url.substring(0, fragment)
            }
            val queryIndex = url.lastIndexOf('?')
            if (queryIndex > 0) {
                url = url.substring(0, queryIndex)
            }
            val filenamePos = url.lastIndexOf('/')
            var filename = if (0 <= filenamePos) url.substring(filenamePos + 1) else url
            if (filename.isEmpty()) {
                return ""
            } else if (Pattern.matches("[a-zA-Z_0-9\\.\\-\\(\\)\\%]+", filename)) {
                val dotPos = filename.lastIndexOf('.')
                if (0 <= dotPos) {
                    // Text after the last dot: "a.tar.gz" gives "gz" and "name." gives "".
                    return filename.substring(dotPos + 1)
                }
            }
        }
        return ""
    }

    fun getPathSegment(url: String): String {
        // With no '/' before end, begin is 0; a '/' after the '?' or '#' is not counted. For
        // example, "h/p/v.mp4?x#y" and "h/p/v.mp4?r=/a" give "v.mp4".
        val end = url.length.let { len ->
            minOf(
                url.lastIndexOf('?').takeIf { it != -1 } ?: len,
                url.lastIndexOf('#').takeIf { it != -1 } ?: len,
            )
        }
        val begin = url.lastIndexOf('/', end - 1) + 1
        return url.substring(begin, end)
    }

    @Throws(IOException::class)
    fun readStream(inputStream: InputStream, charset: Charset?): String {
        val writer = StringWriter()
        val reader = InputStreamReader(inputStream, charset ?: Charset.defaultCharset())
        // A read error is thrown on to the caller. Closing the reader also closes inputStream.
        try {
            val buffer = CharArray(4096)
            var n: Int
            // read returns -1 at the end of the stream, which ends the loop.
            while ((reader.read(buffer)
                    .also { n = it }) > 0
            ) {
                writer.write(buffer, 0, n)
            }
        } finally {
            reader.close()
        }
        return writer.toString()
    }

    /**
     * Regex expression to retrieve the file name at the end of an URL.
     */
    val URL_FILE_PATTERN: Pattern = Pattern.compile(".*\\\\|/([^\\\\|/|?]*)\\??")

}
