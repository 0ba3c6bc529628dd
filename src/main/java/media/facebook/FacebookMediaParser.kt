/*
 * Turns a Facebook page URL into a ParseResult of downloadable video and audio items. When
 * LoginChecker reports no login, parseUrl fetches the page over OkHttp and passes the HTML
 * straight to parseHtmlPage. Otherwise it loads the URL in a CustomWebView on the main thread and
 * parks its continuation in pendingCont, and the FacebookJSWebContent bridge later resumes it with
 * parseHtmlPage's result. parseHtmlPage gathers author, caption, thumbnail, duration and video id
 * from meta tags, ld+json blocks and regex searches. It then builds items from an embedded DASH
 * manifest, else from scanDashText, else from hd/sd source fields. loadRemoteConfig can replace
 * the request headers and the shared URL patterns that canHandleUrl checks.
 */
package media.facebook

import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import com.video.downloader.VideoDownloaderApplication
import media.facebook.FacebookMediaParser.Companion.FacebookJSWebContent
import com.video.downloader.view.webview.CustomWebView
import config.RemoteConfig
import dash.DashDocumentBuilder
import escape.HtmlUnescaper
import app.media.actions.UrlFileUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import model.MediaItem
import network.ClientFactory
import org.json.JSONObject
import parser.ParserUtils
import parser.JsonUtils
import parser.MediaParser
import parser.ParseResult
import sorting.ListSortComparator
import util.AppUtils
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.coroutines.resumeWithException

/**
 * Each instance holds one WebView and one pending logged-in parse at a time: pendingUrl,
 * pendingCont and loadLatch are overwritten by every logged-in parseUrl call, while
 * supportedUrlPatterns lives in the companion and is shared by all instances.
 */
class FacebookMediaParser : MediaParser() {

    /**
     * The client is created the first time value is read, which happens only in the not-logged-in
     * branch of parseUrl, so building the parser sets up no HTTP client.
     */
    val lazyHttpClient: Lazy<OkHttpClient> = lazy(ClientFactory(2))
    /**
     * Extra headers for the not-logged-in request. It starts as defaultHeaders and is only ever
     * replaced whole by loadRemoteConfig, never edited in place; values are sent through
     * toString().
     */
    var requestHeaders: Map<String, Any> = defaultHeaders
    /**
     * Stays null when initWebView threw during init; every use goes through ?., so the logged-in
     * path then loads nothing.
     */
    var webView: CustomWebView? = null
    /**
     * URL of the latest logged-in parse; processHtml copies it into the result's sourceUrl.
     */
    var pendingUrl: String? = null
    /**
     * A new one-count latch for each logged-in parse; processHtml and release count it down, and
     * release also drops it.
     */
    var loadLatch: CountDownLatch? = null
    /** The logged-in parseUrl call waiting for its page; FacebookJSWebContent resumes it. */
    @Volatile var pendingCont: CancellableContinuation<ParseResult?>? = null
    val resourceExtensions: HashSet<String> = hashSetOf(
        ".js", ".css", ".jpg", ".jpeg", ".png", ".mp4", ".webm",
        ".m4v", ".m4a", ".mp3"
    )

    /**
     * Runs at construction, so the WebView is created on whatever thread builds the parser. Any
     * Throwable is swallowed, leaving webView null instead of failing construction.
     */
    init {
        try {
            initWebView(AppUtils.getApplication())
        } catch (e: Throwable) {
        }
    }

    /**
     * Hands the built-in headers to callers as one JSON object under the key "fb_req_headers". It
     * is built from the companion's defaultHeaders, so headers loaded by loadRemoteConfig do not
     * appear here; a put that throws stops the copy and keeps the entries already added.
     */
    override fun getExtraHeaders(): Map<String, Any?> {
        return mapOf(
            "fb_req_headers" to JSONObject().apply {
                try {
                    defaultHeaders.forEach {
                        put(it.key, it.value)
                    }
                } catch (e: Exception) {
                }
            }
        )
    }

    /**
     * Reads two remote-config strings. For fb_req_headers, an empty string keeps the current
     * requestHeaders, and a non-empty string that fails to parse as a JSON object leaves
     * newHeaders empty, so requestHeaders becomes an empty map. supported_urls is a JSON map whose
     * "facebook" entry lists regex strings.
     */
    override fun loadRemoteConfig(force: Boolean) {
        var headersStr = RemoteConfig.getString("fb_req_headers")
        if (headersStr.length > 0) {
            var newHeaders: Map<String, Any> = HashMap()
            try {
                newHeaders = JsonUtils.toMap(JSONObject(headersStr))
            } catch (e: Exception) {
            }
            // toMap() makes a fresh read-only copy, so later changes to the parsed map cannot
            // reach requestHeaders.
            requestHeaders = newHeaders.toMap()
        }

        var urlsStr = RemoteConfig.getString("supported_urls")
        if (!urlsStr.isNullOrEmpty()) {
            try {
                val urlsMap = JsonUtils.toMap(urlsStr)
                // A missing key, a value that is not a list (the cast throws and the catch below
                // absorbs it) or an empty list leaves the current patterns as they are.
                if (urlsMap.containsKey("facebook")) {
                    val data = urlsMap["facebook"] as List<*>
                    if (data.isNotEmpty()) {
                        // The patterns live in the companion, so replacing them changes
                        // canHandleUrl for every instance. The list is cleared before compiling,
                        // so a regex that fails to compile ends the loop with only the earlier
                        // entries in place.
                        supportedUrlPatterns.clear()
                        data.forEach {
                            supportedUrlPatterns.add(
                                Pattern.compile(
                                    it.toString()
                                )
                            )
                        }
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    override fun getSiteName(): String = SITE_NAME

    override fun canHandleUrl(url: String): Boolean {
        return supportedUrlPatterns.any { it.matcher(url).matches() }
    }

    /**
     * Picks one of two paths by LoginChecker.isLoggedIn(). The HTTP path parses the page in this
     * call, and the logged-in path waits for the WebView bridge; both fill sourceUrl on what they
     * return.
     */
    override suspend fun parseUrl(url: String): ParseResult {
        try {
            // Writes WebView cookies to persistent storage before the path is chosen; a failure
            // here is ignored, so parsing still goes ahead.
            CookieManager.getInstance().flush()
        } catch (t: Throwable) {
        }
        if (!LoginChecker.isLoggedIn()) {
            val builder = Request.Builder()
                .url(url.replace("//m.facebook.com", "//www.facebook.com"))
                .addHeader(
                    "Accept",
                    "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8"
                )
                .addHeader("cache-control", "max-age=0")
                .addHeader("accept-language", "en")
                .addHeader("sec-fetch-dest", "document")
                .addHeader("sec-fetch-site", "none")
                .addHeader("sec-fetch-mode", "navigate")
                .addHeader("sec-fetch-user", "?1")
                .addHeader("TE", "trailers")
                .addHeader("Upgrade-Insecure-Requests", "1")
            // requestHeaders are added after the fixed set with addHeader, which appends rather
            // than replaces, so a name present in both sets is sent with both values.
            requestHeaders.forEach {
                builder.addHeader(it.key, it.value.toString())
            }
            val request = builder.build()
            try {
                // Blocking execute() on the calling coroutine's thread. Only IOException is caught
                // below, so any other exception from the call or from parseHtmlPage leaves
                // parseUrl.
                val response = lazyHttpClient.value.newCall(request).execute()
                val code = response.code
                // An empty body skips parsing and puts the HTTP code in msgError, e.g.
                // "body_empty_404".
                val pageHtml = ParserUtils.readBody(response.body)
                AppUtils.log("download $url onResponse code $code")
                if (pageHtml.isNotEmpty()) {
                    // parseHtmlPage always returns status 1. This path keeps it for a page with
                    // items, else replaces it with 2 (login needed) or 0, and fills sourceUrl,
                    // which parseHtmlPage leaves unset.
                    val result = parseHtmlPage(pageHtml)
                    // a page without items that links to the login redirect needs a logged-in session
                    if (result.items.isEmpty() &&
                        Pattern.compile("href\\s*=\\s*\"/r.php\\?r=", Pattern.CASE_INSENSITIVE or Pattern.MULTILINE)
                            .matcher(pageHtml).find()
                    ) {
                        AppUtils.log("FBMediaParser isSourceRequireLogin")
                        result.status = 2
                    } else if (result.items.isEmpty()) {
                        result.status = 0
                    }
                    // sourceUrl is the URL as requested, before the m-to-www rewrite.
                    result.sourceUrl = url
                    return result
                } else {
                    return ParseResult(
                        sourceUrl = url,
                        status = 0,
                        items = emptyList(),
                        msgError = "body_empty_$code"
                    )
                }
            } catch (e: IOException) {
                AppUtils.log("FBMediaParser requestWithoutWebView $url onFailure $e")
                // Timeouts and connection errors land here, and the exception message, or
                // "unknown", becomes msgError.
                return ParseResult(
                    sourceUrl = url,
                    status = 0,
                    items = emptyList(),
                    msgError = (e.message ?: "unknown")
                )
            }
        }
        try {
            // Logged-in path. WebView calls must run on the main thread, hence Dispatchers.Main.
            // The await suspends parseUrl until FacebookJSWebContent.processHtml resumes the
            // continuation below, or until that continuation fails.
            val result = GlobalScope.async(Dispatchers.Main) {
                suspendCancellableCoroutine<ParseResult?> { cont ->
                    try {
                        // On cancellation the WebView stops and loads about:blank, so the
                        // abandoned page stops loading.
                        cont.invokeOnCancellation {
                            webView?.stopLoading()
                            webView?.loadUrl("about:blank")
                        }
                        // Order matters: pendingUrl and pendingCont are set before loadUrl starts,
                        // because the bridge reads both as soon as the page hands in its HTML.
                        pendingUrl = url
                        pendingCont = cont
                        loadLatch = CountDownLatch(1)
                        webView?.loadUrl(url)
                    } catch (t: Throwable) {
                        // A throw while the load is being started resumes the await with that
                        // exception, and the outer catch turns it into status 0.
                        cont.resumeWithException(t)
                    }
                }
            }.await()
            // A null resume value becomes status 0 with msgError "unknown".
            return result ?: ParseResult(
                sourceUrl = url,
                status = 0,
                items = ArrayList(),
                msgError = "unknown"
            )
        } catch (t: Throwable) {
            // Covers a parse exception passed through resumeWith, the resumeWithException above
            // and cancellation of the await; the message, or "unknown", goes into msgError.
            return ParseResult(
                sourceUrl = url,
                status = 0,
                items = ArrayList(),
                msgError = (t.message ?: "unknown")
            )
        }
    }

    /**
     * Counts down the current latch and then drops it, then stops the WebView and loads
     * about:blank; with no WebView the last two steps do nothing.
     */
    override fun release() {
        loadLatch?.countDown()
        loadLatch = null
        webView?.stopLoading()
        webView?.loadUrl("about:blank")
    }

    /**
     * Sets up the single WebView used by the logged-in path. It uses a desktop Chrome user agent
     * and turns JavaScript on, which the page needs in order to call the bridge. Images are
     * neither loaded nor fetched, and DOM storage and the database are on. FacebookWebClient
     * receives this parser as its owner.
     */
    fun initWebView(context: VideoDownloaderApplication) {
        val view = CustomWebView(context.applicationContext)
        webView = view
        view.apply {
            // allow third-party cookies
            CookieManager.getInstance()
                .setAcceptThirdPartyCookies(this, true)
            settings.userAgentString =
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.55 Safari/537.36"
            settings.javaScriptEnabled = true
            settings.loadsImagesAutomatically = false
            settings.blockNetworkImage = true
            settings.domStorageEnabled = true
            settings.databaseEnabled = true
            webViewClient = FacebookWebClient(this@FacebookMediaParser)
            // Page scripts reach the bridge as window.FBJSWebContent.processHtml, so this name and
            // the method name must match what the page side calls.
            addJavascriptInterface(
                FacebookJSWebContent(this@FacebookMediaParser),
                "FBJSWebContent"
            )
        }
    }

    companion object {
        private const val SITE_NAME = "facebook"

        /**
         * Shared by all instances and mutable: loadRemoteConfig clears and refills it.
         */
        val supportedUrlPatterns: ArrayList<Pattern> = arrayListOf(
            Pattern.compile("https?://.*facebook\\.com/.*"),
            Pattern.compile("https?://.*fb\\..*/.*")
            )

        /**
         * Browser-like request headers: the starting value of requestHeaders and the content
         * returned by getExtraHeaders.
         */
        val defaultHeaders = mapOf(
            "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/93.0.4577.82 Safari/537.36 Edg/93.0.961.52",
            "Accept" to "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8",
            "cache-control" to "max-age=0",
            "accept-language" to "en",
            "sec-fetch-dest" to "document",
            "sec-fetch-site" to "none",
            "sec-fetch-mode" to "navigate",
            "sec-fetch-user" to "?1",
            "TE" to "trailers",
            "Upgrade-Insecure-Requests" to "1"
        )

        /**
         * Pure HTML-to-result step used by both parseUrl paths; being in the companion, it reads
         * no parser state. It first gathers the metadata every item carries, then sets missing
         * strings to "". It then builds items from the first source that yields any: the escaped
         * DASH manifest, then scanDashText, then the hd_src/sd_src/audio fields. The result always
         * has status 1 and videoId set, and sourceUrl is left for the caller.
         */
        fun parseHtmlPage(pageHtml: String): ParseResult {
            val spDescription = "description"
            val spImage = "og:image"
            val spName = "name"
            val spProperty = "property"
            val spContent = "content"

            // Null means not yet found. Most fallbacks below run only while a value is still null,
            // empty or the text "null", so earlier sources take priority.
            var description: String? = null
            var img: String? = null
            var name: String? = null
            var duration: Long = 0
            var thumb: String? = null
            var uid: String? = null
            var vid: String? = null

            // Maps each meta key to its content; a later tag with the same key overwrites an
            // earlier one.
            val metaInfo = HashMap<String, String>()
            var pos = 0

            val metaStart = "<meta"
            val metaEnd = "/>"

            while (true) {
                // Each tag is taken as the text from "<meta" up to the next "/>", and the loop
                // ends at the first tag with no "/>" after it.
                pos = pageHtml.indexOf(metaStart, pos)
                if (pos < 0) {
                    break
                }
                val endPos = pageHtml.indexOf(metaEnd, pos)
                if (endPos < 0) {
                    break
                }
                val meta = pageHtml.substring(pos, endPos)
                // Resume after the two characters of "/>" so the next search starts past this tag.
                pos = endPos + metaEnd.length
                var key: String? = null
                // property= is checked first, and name= is used only when the tag has no
                // property=. Example: in <meta property="og:image" content="a.jpg" the value pro
                // points at "property=", pro + 8 + 1 is the opening quote, and key becomes
                // og:image.
                var pro = meta.indexOf(spProperty + "=")
                if (pro >= 0) {
                    var startNamePos = pro + spProperty.length
                    startNamePos += 1
                    var endPro = 0
                    // The opening character decides the closing quote: a double quote pairs with
                    // the next double quote, and anything else is read as a single quote.
                    if (meta.codePointAt(startNamePos) == "\"".codePointAt(0)) {
                        endPro = meta.indexOf("\"", startNamePos + 1)
                    } else {
                        endPro = meta.indexOf("'", startNamePos + 1)
                    }
                    if (endPro >= 0) {
                        key = meta.substring(startNamePos + 1, endPro)
                    }
                } else {
                    var prop = meta.indexOf("${spName}=")
                    if (prop >= 0) {
                        var startNamePos = prop + spName.length
                        startNamePos += 1
                        var endPro = 0
                        if (meta.codePointAt(startNamePos) == "\"".codePointAt(0)) {
                            endPro = meta.indexOf("\"", startNamePos + 1)
                        } else {
                            endPro = meta.indexOf("'", startNamePos + 1)
                        }
                        if (endPro >= 0) {
                            key = meta.substring(startNamePos + 1, endPro)
                        }
                    }
                }
                var value: String? = null
                var pos2 = meta.indexOf("${spContent}=")
                if (pos2 >= 0) {
                    // pos2 + 7 + 1 is the opening quote after "content=", and the value runs from
                    // the next character, pos2 + 9, up to the closing quote; content="a.jpg" gives
                    // a.jpg.
                    var startNamePos = pos2 + spContent.length + 1
                    var endPro = 0
                    if (meta.codePointAt(startNamePos) == "\"".codePointAt(0)) {
                        endPro = meta.indexOf("\"", startNamePos + 1)
                    } else {
                        endPro = meta.indexOf("'", startNamePos + 1)
                    }
                    if (endPro >= 0) {
                        value = meta.substring(pos2 + spContent.length + 2, endPro)
                    }
                }
                // Tags that lack either a key or a content value are skipped.
                if (key != null && value != null) {
                    metaInfo[key] = value
                }
            }

            // Both meta values are HTML-unescaped as soon as they are read.
            if (metaInfo.containsKey(spDescription)) {
                description = metaInfo[spDescription] as String
                description = description.unescapeHtml()
            }

            if (metaInfo.containsKey(spImage)) {
                thumb = metaInfo[spImage] as String
                thumb = thumb.unescapeHtml()
            }

            // The page JSON is searched for a thumbnail when og:image is missing or its URL holds
            // no ".jpg". The search result then replaces the og:image value, even when nothing is
            // found and it becomes "".
            var findThumb = thumb == null || !thumb.contains(".jpg")

            if (findThumb) {
                var thumbReg =
                    Pattern.compile(
                        "\"preferred_thumbnail\"\\s*:\\s*.{0,50}\"uri\"\\s*:\\s*\"http",
                        Pattern.CASE_INSENSITIVE or Pattern.MULTILINE
                    )
                var thumbMat = thumbReg.matcher(pageHtml)
                var thumbIns = ""
                if (thumbMat.find()) {
                    var uri = pageHtml.substring(thumbMat.end(),
                        pageHtml.indexOf("\"", thumbMat.end() + 1))
                    thumbIns = "http${uri}"
                }
                thumb = thumbIns.unescapeHtml()
            }

            val metas: ArrayList<JSONObject> = ArrayList<JSONObject>()

            var pageText = pageHtml
            // A script body containing any '<' does not match, and bodies that fail to parse as a
            // JSON object are dropped.
            val patternMeta = Pattern.compile("<script\\s+type=\"application/ld\\+json\"[^>]*>([^<]*)</script>")
            val metaMatcher = patternMeta.matcher(pageText)
            while (metaMatcher.find()) {
                var strMeta = metaMatcher.group()
                // group() is the whole script element; the body is the text between the first '>'
                // and the trailing "</script>", which is 9 characters.
                val strMetaStart = strMeta.indexOf(">")
                if (strMetaStart >= 0) {
                    strMeta =
                        strMeta.substring(strMetaStart + 1, strMeta.length - "</script>".length)
                }
                try {
                    metas.add(JSONObject(strMeta))
                } catch (e: Exception) {
                }
            }
            // The preferred source is the first ld+json object that holds both author and video.
            var videoMeta: JSONObject? = null
            for (strMetaJS in metas) {
                if (strMetaJS.has("author") && strMetaJS.has("video")) {
                    videoMeta = strMetaJS
                    break
                }
            }
            if (videoMeta != null) {
                try {
                    // All reads share one try, so a throw partway keeps the fields already set and
                    // skips the rest, including the video identifier.
                    val authorObj = videoMeta.get("author")
                    if (authorObj is JSONObject) {
                        // A caption from the meta description wins; otherwise description, then
                        // articleBody, then "".
                        if (description.isNullOrEmpty()) {
                            description = videoMeta.optString("description", videoMeta.optString("articleBody", ""))
                        }
                        // Android's org.json optString gives the text "null" for a JSON null,
                        // which is why later checks also treat "null" as missing.
                        name = authorObj.optString("name", "")
                        img = authorObj.optString("image", "")
                        if (authorObj.has("identifier")) {
                            uid = authorObj.get("identifier").toString()
                        }
                    }
                    val videoObj = videoMeta.get("video")
                    if (videoObj is JSONObject) {
                        // The ld+json thumbnail is used only when the meta tags and the page-JSON
                        // search left none.
                        if (thumb.isNullOrEmpty()) {
                            thumb = videoObj.optString("thumbnailUrl", "")
                        }
                        if (videoObj.has("duration")) {
                            val dur = videoObj.get("duration")
                            // Numbers are taken as they are, strings go through
                            // AppUtils.parseDuration, and any other type gives 0.
                            duration = when {
                                dur is Number -> dur.toLong()
                                dur is String -> AppUtils.parseDuration(dur)
                                else -> 0L
                            }
                        }
                        // Author image fallbacks, in order: video.creator.image, then
                        // video.publisher.logo.url.
                        if (img.isNullOrEmpty() || "null" == img) {
                            if (videoObj.has("creator")) {
                                val creatorObj = videoObj.get("creator")
                                if (creatorObj is JSONObject) {
                                    if (creatorObj.has("image")) {
                                        img = creatorObj.optString("image", "")
                                    }
                                }
                            }
                        }

                        if (img.isNullOrEmpty() || "null" == img) {
                            if (videoObj.has("publisher")) {
                                val publisherObj = videoObj.get("publisher")
                                if (publisherObj is JSONObject) {
                                    if (publisherObj.has("logo")) {
                                        val obj = publisherObj.get("logo")
                                        if (obj is JSONObject) {
                                            if (obj.has("url")) {
                                                img = obj.optString("url", "")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (videoMeta.has("identifier")) {
                        var str =
                            videoMeta.get("identifier").toString()
                        // Only the part before the first ':' is kept as the video id; "123:456"
                        // gives "123".
                        val idx = str.indexOf(":")
                        if (idx >= 0) {
                            str = str.substring(0, idx)
                        }
                        vid = str
                    }
                } catch (e: Exception) {
                }
            } else {
                // When no object has both author and video, the first ld+json object with author,
                // publisher or creator is used. Its person object is then chosen in the order
                // creator, publisher, author.
                var userItem: JSONObject? = null
                for (strMetaJS in metas) {
                    if (strMetaJS.has("author") || strMetaJS.has("publisher") || strMetaJS.has("creator")) {
                        userItem = strMetaJS
                        break
                    }
                }
                if (userItem != null) {
                    try {
                        var userObj: JSONObject? = null
                        if (userItem.has("creator") && userItem.get("creator") is JSONObject) {
                            userObj = userItem.get("creator") as JSONObject
                        } else if (userItem.has("publisher") && userItem.get("publisher") is JSONObject) {
                            userObj = userItem.get("publisher") as JSONObject
                        } else if (userItem.has("author") && userItem.get("author") is JSONObject) {
                            userObj = userItem.get("author") as JSONObject
                        }
                        if (userObj != null) {
                            name = userObj.optString("name", "")
                            // The image comes from image, else logo.url, else "", and the later
                            // fallbacks treat "" as missing.
                            if (userObj.has("image")) {
                                img = userObj.optString("image", "")
                            } else if (userObj.has("logo") && userObj.get("logo") is JSONObject) {
                                val objLogo = userObj.get("logo") as JSONObject
                                img = objLogo.optString("url", "")
                            } else {
                                img = ""
                            }
                            if (userObj.has("identifier")) {
                                uid = userObj.get("identifier").toString()
                            }
                        }
                        if (thumb.isNullOrEmpty()) {
                            thumb = userItem.optString("thumbnailUrl", "")
                        }
                        if (description.isNullOrEmpty()) {
                            description = userItem.optString("description", userItem.optString("articleBody", ""))
                        }

                        if (userItem.has("duration")) {
                            val dur = userItem.get("duration")
                            duration = when {
                                dur is Number -> dur.toLong()
                                dur is String -> AppUtils.parseDuration(dur)
                                else -> 0L
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            // Video id fallback from og:url, used only when the URL passes
            // VideoUrlPatterns.VIDEO_SITE. The last VIDEO_URL match becomes vid, or "" if there is
            // none, and extractVideoId fills uid only when no author id was found.
            if (vid.isNullOrEmpty() && metaInfo.containsKey("og:url")) {
                val url = metaInfo["og:url"].toString()
                if (VideoUrlPatterns.VIDEO_SITE.matcher(url).find()) {
                    val matcher = VideoUrlPatterns.VIDEO_URL.matcher(url)
                    var result = ""
                    while (matcher.find()) {
                        result = matcher.group()
                    }
                    vid = result
                    if (uid.isNullOrEmpty()) {
                        uid = VideoUrlPatterns.extractVideoId(url)
                    }
                }
            }

            // Same fallback from twitter:player, reached only if og:url gave no id.
            if (vid.isNullOrEmpty() && metaInfo.containsKey("twitter:player")) {
                var url = metaInfo["twitter:player"].toString()
                if (VideoUrlPatterns.VIDEO_SITE.matcher(url).find()) {
                    val matcher = VideoUrlPatterns.VIDEO_URL.matcher(url)
                    var result = ""
                    while (matcher.find()) {
                        result = matcher.group()
                    }
                    vid = result
                    if (uid.isNullOrEmpty()) {
                        uid = VideoUrlPatterns.extractVideoId(url)
                    }
                }
            }

            // Author image fallbacks run in order, each only if the previous one left it missing.
            // First comes a profile_picture URI in the page JSON, then an img tag with class
            // "scaledImageFitWidth img", then a picture URL built from uid. A failed search sets
            // img to "", which still counts as missing.
            if (img.isNullOrEmpty() || "null" == img) {
                var userPicReg =
                    Pattern.compile("\"profile_picture\"\\s*:\\s*.{0,50}\"uri\"\\s*:\\s*\"http", Pattern.CASE_INSENSITIVE)
                var userPicMat = userPicReg.matcher(pageHtml)
                var userPicIns = ""
                if (userPicMat.find()) {
                    val uri = pageHtml.substring(userPicMat.end(),
                        pageHtml.indexOf("\"", userPicMat.end() + 1))
                    userPicIns = "http${uri}"
                }
                userPicIns = userPicIns.unescapeHtml()
                img = userPicIns
            }

            if (img.isNullOrEmpty() || "null" == img) {
                var userPicReg =
                    Pattern.compile("\"scaledImageFitWidth img\"\\s+src\\s*=\\s*\"http", Pattern.CASE_INSENSITIVE)
                var userPicMat = userPicReg.matcher(pageHtml)
                var userPicIns = ""
                if (userPicMat.find()) {
                    val uri = pageHtml.substring(userPicMat.end(),
                        pageHtml.indexOf("\"", userPicMat.end() + 1))
                    userPicIns = "http${uri}"
                }
                userPicIns = userPicIns.unescapeHtml()
                img = userPicIns
            }

            // Built from uid while it still holds the author id, before the page name replaces it
            // below.
            if (img.isNullOrEmpty() || "null" == img) {
                if (uid != null) {
                    img = "http://graph.facebook.com/$uid/picture?type=square"
                }
            }

            // Last name fallback: the text of <title id="pageTitle">, unescaped; with no such
            // title the name becomes "".
            if (name.isNullOrEmpty() || "null" == name) {
                val nameReg =
                    Pattern.compile("""<title\s+id\s*=\s*"pageTitle"\s*>""", Pattern.CASE_INSENSITIVE)
                val nameMat = nameReg.matcher(pageHtml)
                var nameIns = ""
                if (nameMat.find()) {
                    nameIns = pageHtml.substring(nameMat.end(),
                        pageHtml.indexOf("</title>", nameMat.end() + 1))
                }
                name = nameIns.unescapeHtml()
            }

            // a readable page title wins over the identifier as author
            if (!name.isNullOrEmpty() && "null" != name) {
                uid = name
            }

            // Last video id fallback: an "id" of five or more digits within 100 characters after
            // an "associated_video" object opens. VIDEO_URL is run on that "id":"…" text and its
            // first match is kept; finding nothing leaves vid as "".
            if (vid.isNullOrEmpty() || "null" == vid) {
                val assoReg = Pattern.compile("\"associated_video\"\\s*:\\s*\\{.{0,100}\"id\"\\s*:\\s*\"\\d{5,}\"", Pattern.CASE_INSENSITIVE)
                val assoMat = assoReg.matcher(pageHtml)
                var assoIns = ""
                if (assoMat.find()) {
                    val assoInf = assoMat.group()
                    val assoIdReg = Pattern.compile("\"id\"\\s*:\\s*\"\\d{5,}\"", Pattern.CASE_INSENSITIVE or Pattern.MULTILINE)
                    val assoIdMat = assoIdReg.matcher(assoInf)
                    if (assoIdMat.find()) {
                        val vidMatcher = VideoUrlPatterns.VIDEO_URL.matcher(assoIdMat.group())
                        var result = ""
                        if (vidMatcher.find()) {
                            result = vidMatcher.group()
                        }
                        assoIns = result
                    }
                }
                vid = assoIns
            }

            // Missing fields are normalized to "", so the item constructors and scanDashText
            // receive non-null strings.
            if (vid.isNullOrEmpty()) {
                vid = ""
            }
            if (thumb.isNullOrEmpty()) {
                thumb = ""
            }
            if (uid.isNullOrEmpty()) {
                uid = ""
            }
            if (img.isNullOrEmpty()) {
                img = ""
            }
            if (description.isNullOrEmpty()) {
                description = ""
            }
            // Duration fallback when the metadata gave none: the quoted string after the first
            // VideoUrlPatterns.DURATION match. A trailing backslash, left when the page escapes
            // that quote as \", is cut before parsing. A negative parse, no match or no quote
            // gives 0.
            if (duration <= 0) {
                val durationMatcher = VideoUrlPatterns.DURATION.matcher(pageHtml)
                if (durationMatcher.find()) {
                    val idx = pageHtml.indexOf("\"", durationMatcher.end())
                    if (idx >= 0) {
                        val idxEnd = pageHtml.indexOf("\"", idx + 1)
                        duration = if (idxEnd >= 0) {
                            var lastDuration = pageHtml.substring(idx + 1, idxEnd)
                            val backslash = "\\"
                            if (lastDuration.endsWith(backslash)) {
                                lastDuration =
                                    lastDuration.substring(0, lastDuration.length - backslash.length)
                            }
                            val lastDurationLong = AppUtils.parseDuration(lastDuration)
                            if (lastDurationLong >= 0) lastDurationLong else 0
                        } else {
                            0
                        }
                    } else {
                        duration = 0
                    }
                } else {
                    duration = 0
                }
            }

            val itemsList: MutableList<MediaItem> = ArrayList<MediaItem>()
            val dashItems = ArrayList<MediaItem>()
            var mpdMatcher =
                Pattern.compile(
                    "\\\\u003C\\s*MPD\\s+xmlns=",
                    Pattern.CASE_INSENSITIVE or Pattern.MULTILINE
                ).matcher(pageHtml)
            var endRegex: Pattern? = null
            if (mpdMatcher.find()) {
                endRegex =
                    Pattern.compile(
                        "\\\\u003C\\s*\\\\\\/MPD\\s*>",
                        Pattern.CASE_INSENSITIVE or Pattern.MULTILINE
                    )
            } else {
                mpdMatcher = Pattern.compile(
                    "\\\\x3C\\s*MPD\\s+xmlns=",
                    Pattern.CASE_INSENSITIVE or Pattern.MULTILINE
                ).matcher(pageHtml)
                if (mpdMatcher.find()) {
                    endRegex =
                        Pattern.compile("\\\\x3C\\s*\\/MPD\\s*>", Pattern.CASE_INSENSITIVE or Pattern.MULTILINE)
                }
            }
            var dashManifest: String? = null
            if (endRegex != null) {
                val startPos = mpdMatcher.start()
                // The closing tag is searched from the opening's position, and the manifest keeps
                // the closing tag, since range.last is inclusive.
                val matcher2 = endRegex.toRegex().find(pageHtml, startPos)
                if (matcher2 != null) {
                    dashManifest = pageHtml.substring(startPos, matcher2.range.last + 1)
                }
            }

            if (dashManifest != null) {
                // JavaScript escapes are undone before the document is built; an exception while
                // building or reading it keeps only the items already added.
                val dataContent = ParserUtils.unescapeJs(dashManifest)
                try {
                    val dashBuilder = DashDocumentBuilder(dataContent)
                    val dashDocument = dashBuilder.build()
                    // A document whose json is not a JSONObject makes this cast throw, and the
                    // catch below absorbs it.
                    val jobj: JSONObject? = dashDocument.json as JSONObject?
                    if (jobj != null) {
                        val list = JsonUtils.dashRepresentations(jobj, true)
                        AppUtils.log("parseDashManifest2 representations : ${list.size}")
                        var firstAudioItem: MediaItem? = null
                        for (objItem in list) {
                            // dashItem may return null for a representation, and those are
                            // skipped; each kept item is copied with the page's shared metadata.
                            val item = ParserUtils.dashItem(objItem)
                            if (item != null) {
                                // Remembers the first representation that carries audio; only its
                                // audioUrl is read later, so holding the original rather than the
                                // copy is enough.
                                if (firstAudioItem == null && item.audioUrl.length > 0) {
                                    firstAudioItem = item
                                }
                                dashItems.add(
                                    item.copy(
                                        author = uid,
                                        authorProfileUrl = img,
                                        caption = description,
                                        thumbnail = thumb,
                                        duration = duration,
                                        videoID = vid
                                    )
                                )
                            }
                        }
                        if (firstAudioItem != null) {
                            // representations without their own audio share the first audio track
                            for (item in dashItems) {
                                if (item.audioUrl.isEmpty()) {
                                    item.audioUrl = firstAudioItem.audioUrl
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    AppUtils.log("SAXParserFactory error : $e")
                }
            }
            itemsList.addAll(dashItems)
            // scanDashText runs only when the manifest gave no items, for instance when none was
            // found or it failed to build.
            if (itemsList.isEmpty()) {
                itemsList.addAll(
                    scanDashText(
                        duration = duration,
                        src = pageHtml,
                        videoID = vid,
                        thumbnail = thumb,
                        author = uid,
                        authorProfileUrl = img,
                        caption = description
                    )
                )
            }

            // Last fallback: direct source fields. For HD and for SD, four patterns are tried in
            // order, and the search stops at the first network URL: unquoted key with
            // no_ratelimit, quoted key with no_ratelimit, unquoted key, quoted key.
            if (itemsList.isEmpty()) {
                var hd = ""
                var reg: Pattern = Pattern.compile("hd_src_no_ratelimit:\"([^\"]+)\"")
                var mat: Matcher = reg.matcher(pageHtml)
                if (mat.find()) {
                    hd = mat.group()
                    hd = hd.substring(21, hd.length - 1)

                    // URLUtil.isNetworkUrl accepts only http and https URLs; anything else resets
                    // the candidate so the next pattern is tried.
                    if (!URLUtil.isNetworkUrl(hd)) {
                        hd = ""
                    }
                }

                if (hd.isNullOrEmpty()) {
                    // Looser form: a quoted key, up to 10 characters before the colon and up to 10
                    // after it, then a quoted value. q is the kind of the closing quote, and the
                    // last q before it opens the value.
                    reg = Pattern.compile("['\"]hd_src_no_ratelimit.{0,10}?['\"]:.{0,10}?['\"].+?['\"]")
                    mat = reg.matcher(pageHtml)
                    if (mat.find()) {
                        val text = mat.group()
                        val q = if (text.endsWith("\"")) "\"" else "'"
                        var hd2nd = -1
                        var i = text.length - 2
                        while (i > -1) {
                            hd2nd = text.lastIndexOf(q, i)
                            if (hd2nd >= 0) {
                                break
                            }
                            i--
                        }
                        if (hd2nd >= 0) {
                            val hdurl = text.substring(hd2nd + 1, text.length - 1)
                            if (URLUtil.isNetworkUrl(hdurl)) {
                                hd = hdurl
                            }
                        }
                    }
                }

                if (hd.isNullOrEmpty()) {
                    reg = Pattern.compile("hd_src:\"([^\"]+)\"")
                    mat = reg.matcher(pageHtml)
                    if (mat.find()) {
                        hd = mat.group()
                        // Drops the 8-character prefix hd_src:" and the closing quote.
                        hd = hd.substring(8, hd.length - 1)

                        if (!URLUtil.isNetworkUrl(hd)) {
                            hd = ""
                        }
                    }
                }

                if (hd.isNullOrEmpty()) {
                    reg = Pattern.compile("['\"]hd_src.{0,10}?['\"]:.{0,10}?['\"].+?['\"]")
                    mat = reg.matcher(pageHtml)
                    if (mat.find()) {
                        val text = mat.group()
                        val q = if (text.endsWith("\"")) "\"" else "'"
                        var hd2nd = -1
                        var i = text.length - 2
                        while (i > -1) {
                            hd2nd = text.lastIndexOf(q, i)
                            if (hd2nd >= 0) {
                                break
                            }
                            i--
                        }
                        if (hd2nd >= 0) {
                            val hdurl = text.substring(hd2nd + 1, text.length - 1)
                            if (URLUtil.isNetworkUrl(hdurl)) {
                                hd = hdurl
                            }
                        }
                    }
                }

                // SD repeats the HD search with the same four patterns and prefix lengths, and it
                // runs even when an HD URL was found.
                var sd = ""
                reg = Pattern.compile("sd_src_no_ratelimit:\"([^\"]+)\"")
                mat = reg.matcher(pageHtml)
                if (mat.find()) {
                    sd = mat.group()
                    sd = sd.substring(21, sd.length - 1)

                    if (!URLUtil.isNetworkUrl(sd)) {
                        sd = ""
                    }
                }

                if (sd.isNullOrEmpty()) {
                    reg = Pattern.compile("['\"]sd_src_no_ratelimit.{0,10}?['\"]:.{0,10}?['\"].+?['\"]")
                    mat = reg.matcher(pageHtml)
                    if (mat.find()) {
                        val text = mat.group()
                        val q = if (text.endsWith("\"")) "\"" else "'"
                        var sd2nd = -1
                        var i = text.length - 2
                        while (i > -1) {
                            sd2nd = text.lastIndexOf(q, i)
                            if (sd2nd >= 0) {
                                break
                            }
                            i--
                        }
                        if (sd2nd >= 0) {
                            val sdurl = text.substring(sd2nd + 1, text.length - 1)
                            if (URLUtil.isNetworkUrl(sdurl)) {
                                sd = sdurl
                            }
                        }
                    }
                }

                if (sd.isNullOrEmpty()) {
                    reg = Pattern.compile("sd_src:\"([^\"]+)\"")
                    mat = reg.matcher(pageHtml)
                    if (mat.find()) {
                        sd = mat.group()
                        sd = sd.substring(8, sd.length - 1)

                        if (!URLUtil.isNetworkUrl(sd)) {
                            sd = ""
                        }
                    }
                }

                if (sd.isNullOrEmpty()) {
                    reg = Pattern.compile("['\"]sd_src.{0,10}?['\"]:.{0,10}?['\"].+?['\"]")
                    mat = reg.matcher(pageHtml)
                    if (mat.find()) {
                        val text = mat.group()
                        val q = if (text.endsWith("\"")) "\"" else "'"
                        var sd2nd = -1
                        var i = text.length - 2
                        while (i > -1) {
                            sd2nd = text.lastIndexOf(q, i)
                            if (sd2nd >= 0) {
                                break
                            }
                            i--
                        }

                        if (sd2nd >= 0) {
                            val sdurl = text.substring(sd2nd + 1, text.length - 1)
                            if (URLUtil.isNetworkUrl(sdurl)) {
                                sd = sdurl
                            }
                        }
                    }
                }

                var audio = ""
                // Takes the first url in audio:[{…, and substring(13) drops the 13-character
                // prefix audio:[{url:". There is no closing quote to drop because the pattern
                // stops before it.
                reg = Pattern.compile("audio:\\[\\{url:\"([^\"]*)")
                mat = reg.matcher(pageHtml)
                if (mat.find()) {
                    audio = mat.group()
                    audio = audio.substring(13, audio.length)

                    if (!URLUtil.isNetworkUrl(audio)) {
                        audio = ""
                    }
                }

                AppUtils.log("parseSource $hd , $sd , $audio")

                if (hd.isNotEmpty()) {
                    val mimeType =
                        MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(hd))
                            ?: "video/*"
                    itemsList.add(
                        MediaItem(
                            UrlFileUtils.getFileName(hd), uid, img, description, SITE_NAME, hd, "",
                            mimeType, "HD", "", thumb, duration, 0L, 0L, vid
                        )
                    )
                }
                if (sd.isNotEmpty()) {
                    val mimeType =
                        MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(sd))
                            ?: "video/*"
                    itemsList.add(
                        MediaItem(
                            UrlFileUtils.getFileName(sd), uid, img, description, SITE_NAME, sd, "",
                            mimeType, "SD", "", thumb, duration, 0L, 0L, vid
                        )
                    )
                }

                if (audio.isNotEmpty()) {
                    val mimeType = "audio/" + UrlFileUtils.getFileExtension(audio)
                    itemsList.add(
                        MediaItem(
                            UrlFileUtils.getFileName(audio), uid, img, description, SITE_NAME, "", audio,
                            mimeType, "", "", thumb, duration, 0L, 0L, vid
                        )
                    )
                }
            }

            // Sorting is skipped for zero or one item.
            if (itemsList.size > 1) {
                itemsList.sortWith(ListSortComparator(3))
            }

            // parseUrl fills sourceUrl, and its HTTP path replaces this status for a page without
            // items.
            return ParseResult(
                videoId = vid,
                status = 1,
                items = itemsList,
                msgError = null
            )
        }

        /**
         * Regex scan of the page text for DASH fragments, used when no manifest could be built. It
         * first looks for one audio block, an AudioChannelConfiguration followed by a BaseURL, and
         * makes an audio item from it. It then makes one video item per fbqualitylabel block with
         * a readable height, each given the audio URL found. Fragments are JavaScript-unescaped
         * before the inner patterns run, and all matching ignores case.
         */
        fun scanDashText(
            duration: Long,
            src: String,
            videoID: String,
            thumbnail: String,
            author: String,
            authorProfileUrl: String,
            caption: String
        ): ArrayList<MediaItem> {

            val mediaItems = ArrayList<MediaItem>()
            // The outer pattern runs on the raw, possibly escaped text and stops at the next
            // "baseurl", the closing tag. After unescaping, urlPattern needs a literal "</baseurl"
            // after the URL.
            val pattern =
                Pattern.compile(
                    "AudioChannelConfiguration\\s+.{0,500}?baseurl.{0,100}?http.+?baseurl",
                    Pattern.CASE_INSENSITIVE or Pattern.MULTILINE
                )
            val urlPattern = Pattern.compile(
                "AudioChannelConfiguration\\s+.{0,500}?baseurl.{0,100}?(http.+?)</baseurl",
                Pattern.CASE_INSENSITIVE or Pattern.MULTILINE
            )

            var audioItem: MediaItem? = null
            var audioSrc: String? = null
            try {
                val matcher = pattern.matcher(src)
                // Only the first audio block is used.
                if (matcher.find()) {
                    val outerBaseXML = ParserUtils.unescapeJs(matcher.group())
                    val urlMatcher = urlPattern.matcher(outerBaseXML)
                    if (urlMatcher.find()) {
                        val textRaw = urlMatcher.group()
                        // The URL runs from the first "http" after "baseurl" to "</baseurl".
                        // fixedUrl is only logged, and the raw url is unescaped later when the
                        // item is built.
                        val start = textRaw.indexOf("baseurl", ignoreCase = true)
                        val startUrl = textRaw.indexOf("http", start + 1)
                        val endUrl = textRaw.indexOf("</baseurl", startUrl + 1, ignoreCase = true)
                        val url = textRaw.substring(startUrl, endUrl)
                        val fixedUrl = url.unescapeHtml()
                        AppUtils.log("parseDashManifest audio found2 $start, $startUrl, $fixedUrl")
                        audioSrc = url
                    } else {
                        // Used when "</baseurl" does not follow the URL directly: it finds a
                        // <baseurl> tag that may contain spaces, then the closing tag. A missing
                        // tag makes !! throw, the catch below absorbs it, and no audio item is
                        // made.
                        val opts = setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE)
                        val reg = "<\\s*baseurl\\s*>"
                        val match = Regex(reg, opts).find(outerBaseXML, 0)
                        val start = match!!.range.first
                        val startUrl = outerBaseXML.indexOf("http", start + 1, true)
                        val endReg = "</\\s*baseurl"
                        val endMatch = Regex(endReg, opts).find(outerBaseXML, startUrl + 1)
                        val endUrl = endMatch!!.range.first
                        val url = outerBaseXML.substring(startUrl, endUrl)
                        val fixedUrl = url.unescapeHtml()
                        AppUtils.log("parseDashManifest audio found $start , $startUrl , $endUrl , $fixedUrl")
                        audioSrc = url
                    }
                }
            } catch (t: Throwable) {
            }

            if (audioSrc != null) {
                try {
                    val audioUrl = audioSrc.unescapeHtml()
                    // Built with an empty video URL and the URL in the audio slot, typed "audio/"
                    // plus the URL's extension. It is added first, and its audioUrl is shared with
                    // the video items below.
                    audioItem = MediaItem(
                        UrlFileUtils.getFileName(audioUrl), author, authorProfileUrl, caption, SITE_NAME, "",
                        audioUrl, "audio/" + UrlFileUtils.getFileExtension(audioUrl), "", "", thumbnail,
                        duration, 0L, 0L, videoID
                    )
                    mediaItems.add(audioItem)
                } catch (t: Throwable) {
                }
            }

            // Each match is one fbqualitylabel block, taken in page order. The whole loop sits in
            // one try, so a throw on one block ends the scan but keeps the items already added.
            try {
                val reg2nd =
                    "fbqualitylabel=.{0,200}?baseurl.{0,50}?http.+?baseurl"
                val checkReg =
                    "fbqualitylabel=['\"](.+?)p['\"].{0,200}?baseurl.{0,50}?(http.+?)</baseurl"
                val pattern2nd = Pattern.compile(reg2nd, Pattern.CASE_INSENSITIVE or Pattern.MULTILINE)
                val checkPattern = Pattern.compile(checkReg, Pattern.CASE_INSENSITIVE or Pattern.MULTILINE)
                val matcher = pattern2nd.matcher(src)
                while (matcher.find()) {
                    val textRaw = matcher.group()
                    val outerBaseXML = ParserUtils.unescapeJs(textRaw)
                    val matcher2 = checkPattern.matcher(outerBaseXML)
                    AppUtils.log("parseDashManifest $outerBaseXML")

                    val url: String
                    var label: String
                    if (!matcher2.find()) {
                        // Used for labels the check pattern rejects: url comes from the <baseurl>
                        // tags, and label is the text from the first '=' to the next '>', with
                        // surrounding double quotes removed.
                        val opts = setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE)
                        val reg = "<\\s*baseurl\\s*>"
                        val rs = Regex(reg, opts).find(outerBaseXML, 0)
                        val start = rs!!.range.first
                        val startUrl = outerBaseXML.indexOf("http", start, true)
                        val endMatch = Regex("</\\s*baseurl", opts).find(outerBaseXML, startUrl)
                        val endUrl = endMatch!!.range.first
                        AppUtils.log("parseDashManifest optimize2 found $start , $startUrl , $endUrl")
                        url = outerBaseXML.substring(startUrl, endUrl)
                        val labelStart = outerBaseXML.indexOf("=") + 1
                        label = outerBaseXML.substring(labelStart, outerBaseXML.indexOf(">", labelStart))
                        if (label.startsWith("\"") && label.endsWith("\"")) {
                            label = label.substring(1, label.length - 1)
                        }
                    } else {
                        val matchText = matcher2.group()
                        val labelStart = matchText.indexOf("\"") + 1
                        val labelEnd = matchText.indexOf("\"", labelStart)
                        val startUrl = matchText.indexOf("http", labelEnd + 1)
                        label = matchText.substring(labelStart, labelEnd)
                        url = matchText.substring(startUrl, matchText.indexOf("</baseurl", startUrl + 1, true))
                    }

                    // A label with no height clears both quality and label, which starts the
                    // search for a height= attribute before the block.
                    val height = ParserUtils.heightFromLabel(label)
                    val quality: String
                    if (height > 0) {
                        quality = ParserUtils.getDefinition(height)
                    } else {
                        label = ""
                        quality = ""
                    }
                    var qualityPair: Pair<String, String> = Pair(quality, label)
                    if (qualityPair.first.isEmpty() && qualityPair.second.isEmpty()) {
                        var start = matcher.start()
                        val heightRegex = Regex("\\d{3,4}")
                        val before = src.substring(0, start)
                        try {
                            // nearest "height=" that starts before the matched block
                            var idx: Int
                            while (true) {
                                if (-1 >= start) {
                                    idx = -1
                                    break
                                }
                                idx = before.indexOf("height=", start)
                                if (idx >= 0) {
                                    break
                                }
                                start--
                            }
                            if (idx >= 0) {
                                // Skips the 7 characters of "height=", reads up to the next space
                                // and keeps the first run of 3 or 4 digits, so height="720" gives
                                // 720. No space after it makes substring throw, and that error is
                                // logged.
                                idx += 7
                                val heightText = src.substring(idx, src.indexOf(' ', idx))
                                val heightMatch = heightRegex.find(heightText, 0)
                                if (heightMatch != null) {
                                    qualityPair = ParserUtils.qualityAndLabel(heightMatch.value.toInt())
                                }
                            }
                        } catch (e: Exception) {
                            AppUtils.log("parseDashManifest error $e")
                        }
                    }

                    // Blocks still lacking both quality and label are skipped.
                    if (qualityPair.first.length <= 0 && qualityPair.second.length <= 0) {
                        continue
                    }
                    val videoUrl = url.unescapeHtml()
                    val fileName = UrlFileUtils.getFileName(videoUrl)
                    // Video items get the audio URL found above, or "" when there was none.
                    val audioUrl = audioItem?.audioUrl ?: ""
                    val mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(videoUrl)) ?: "video/*"
                    mediaItems.add(
                        MediaItem(
                            fileName, author, authorProfileUrl, caption, SITE_NAME, videoUrl, audioUrl,
                            mimeType, qualityPair.first, qualityPair.second, thumbnail, duration, 0L, 0L,
                            videoID
                        )
                    )
                }
            } catch (t: Throwable) {
            }
            AppUtils.log("parseDashManifest $mediaItems")
            // Empty when neither the audio pattern nor the quality pattern matched.
            return mediaItems
        }

        /**
         * The "FBJSWebContent" JS bridge: FacebookWebClient has the loaded page hand its HTML to
         * processHtml, and the parseUrl call waiting for that page resumes with parseHtmlPage's
         * result (or its throw).
         */
        class FacebookJSWebContent(private val parser: FacebookMediaParser) {
            /**
             * Runs on the WebView's JavaScript bridge thread, not the main thread where parseUrl
             * stored pendingCont. Taking and clearing it under the parser's lock means only the
             * first call for a pending parse resumes it, and later calls return at once. The latch
             * is counted down before the resume.
             */
            @JavascriptInterface
            fun processHtml(html: String) {
                val cont = synchronized(parser) { parser.pendingCont.also { parser.pendingCont = null } } ?: return
                parser.loadLatch?.countDown()
                cont.resumeWith(runCatching { parseHtmlPage(html).also { it.sourceUrl = parser.pendingUrl } })
            }
        }
    }
}

// XML unescaping: the translators run in this fixed order
private fun String.unescapeHtml(): String {
    // Each pass reads the previous pass's output, so reordering them changes what every later pass
    // is given.
    val afterFirst = HtmlUnescaper.firstPass.translate(this)
    val afterSecond = HtmlUnescaper.secondPass.translate(afterFirst)
    val afterThird = HtmlUnescaper.thirdPass.translate(afterSecond)
    val afterFourth = HtmlUnescaper.fourthPass.translate(afterThird)
    return HtmlUnescaper.lastPass.translate(afterFourth)
}
