package network

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** Builds the app's HTTP clients by kind. Kind 2: the page-fetching client of the parsers. */
class ClientFactory(private val kind: Int) : () -> OkHttpClient {
    override fun invoke(): OkHttpClient = when (kind) {
        2 -> OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        else -> throw IllegalArgumentException("kind $kind")
    }
}
