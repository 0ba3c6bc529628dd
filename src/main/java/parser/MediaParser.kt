package parser

/**
 * A site's link parser. The home screen asks each parser whether it handles a link
 * (canHandleUrl) and lets the one that does parse it (parseUrl).
 */
abstract class MediaParser {
    abstract fun getSiteName(): String

    abstract fun canHandleUrl(url: String): Boolean

    abstract fun getExtraHeaders(): Map<String, Any?>

    abstract suspend fun parseUrl(url: String): ParseResult

    /** Takes the request headers and URL patterns from config.RemoteConfig. */
    abstract fun loadRemoteConfig(force: Boolean)

    abstract fun release()
}
