/*
 * Reports whether the device has an active network and reads a remote resource's size from a HEAD
 * request's Content-Length header. Both functions are stateless and can be called in any order.
 * The object initialiser runs once, when NetworkUtils is first touched, and builds an OkHttp
 * client with default pinning and host checks.
 */
package app.media.actions

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.internal.tls.OkHostnameVerifier

object NetworkUtils {

    val initialFlag = 0

    init {
        // Builds a client; the client itself is not kept
        val configBuilder = OkHttpClient.Builder()
        configBuilder.certificatePinner(CertificatePinner.DEFAULT)
        // OkHostnameVerifier matches the requested host against the names in the server
        // certificate.
        configBuilder.hostnameVerifier(OkHostnameVerifier)
        configBuilder.build()
    }


    /**
     * Returns false when the connectivity service is missing, when there is no active network, or
     * when the network's capabilities are null.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (connectivityManager != null) {
            // Below Android 10 the older NetworkInfo API is used, and a network that is still
            // connecting counts as available.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
                return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()
            } else {
                val network: Network? = connectivityManager.activeNetwork
                if (network != null) {
                    val nc: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)
                    // Only these four transports count; an active network that reports none of
                    // them falls through to the final false.
                    if (nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                || nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
                    ) {
                        return true
                    }
                } else {
                    return false
                }
            }
        } else {
            return false
        }
        return false
    }

    /**
     * Returns the parsed Content-Length, or -1 when the header is absent, is not a number or is
     * below -1. It also returns -1 when any step throws, such as a bad URL, an I/O error or a
     * cookies value that is not a List. For example "1024" gives 1024, "-5" gives -1 and "abc"
     * gives -1.
     */
    fun getContentLength(headers: HashMap<String, Any>, url: String): Long {
        return try {
            val requestUrl = URL(url)
            val connection =
                requestUrl.openConnection() as HttpURLConnection
            // String values are sent as headers unchanged. A non-String value under a key whose
            // lowercase form is cookies becomes one Cookie header per element, and any other value
            // is dropped.
            for ((key, value) in headers) {
                if (value is String) {
                    connection.addRequestProperty(key, value)
                } else if ("cookies" == key.lowercase(Locale.getDefault())) {
                    for (cookie in value as List<*>) {
                        connection.addRequestProperty("Cookie", cookie.toString())
                    }
                }
            }
            connection.requestMethod = "HEAD"
            val contentLength = connection.getHeaderField("Content-Length")
            connection.disconnect()
            if (contentLength != null) {
                val parsedContentLength = contentLength.toLongOrNull()

                if (parsedContentLength != null) {
                    return if (parsedContentLength >= -1L) parsedContentLength else -1L
                }
            }
            -1L
        } catch (e: Exception) {
            -1L
        }
    }


}
