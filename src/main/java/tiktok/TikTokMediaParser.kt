/*
 * Turns a TikTok page into a list of video and audio download items. parseUrl fetches the page
 * with OkHttp, records its Set-Cookie values under "tiktok" in MediaCookieStore, and hands the
 * body to parseMedia. parseMedia first collects meta tags as fallbacks for description, poster,
 * title and author. It then tries three embedded sources in turn: a script JSON holding ItemList
 * or ItemModule, a raw "preloadList" array, and the "__DEFAULT_SCOPE__" video-detail JSON. The
 * companion's patterns list is shared by every instance; canHandleUrl reads it and
 * loadRemoteConfig can replace its contents.
 */
package tiktok

import android.text.format.DateUtils
import escape.HtmlUnescaper
import config.RemoteConfig
import app.media.actions.UrlFileUtils
import logging.AppLog
import model.MediaItem
import mime.MimeTypes
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import parser.JsonUtils
import parser.MediaCookieStore
import parser.MediaParser
import parser.ParseResult
import parser.ParserUtils
import java.util.Locale
import java.util.regex.Pattern

/**
 * TikTok解析实现（Kotlin）
 * 支持：页面解析 + 内嵌JSON解析
 */
class TikTokMediaParser : MediaParser() {
    /**
     * Holds the shared header map, the shared URL patterns and the whole parsing pipeline, so
     * parseMedia can be called on HTML without an instance or a network request.
     */
    companion object {
        /**
         * Shared by all instances. parseUrl appends these after its own headers, and they supply
         * the only User-Agent.
         */
        private val headers: Map<String, String> = mapOf(
            Pair("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/93.0.4577.82 Safari/537.36 Edg/93.0.961.52"),
            Pair("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8"),
            Pair("cache-control", "max-age=0"),
            Pair("accept-language", "en"),
            Pair("sec-fetch-dest", "document"),
            Pair("sec-fetch-site", "none"),
            Pair("sec-fetch-mode", "navigate"),
            Pair("sec-fetch-user", "?1"),
            Pair("TE", "trailers"),
            Pair("Upgrade-Insecure-Requests", "1")
        )

        private val patterns: ArrayList<Pattern> = arrayListOf(Pattern.compile("https?://.*tiktok\\.com/.*"))

        /**
         * Each return from here carries status 1, and parseUrl later resets status from the item
         * count. Once a script JSON with ItemList or ItemModule is found, the method returns from
         * that branch even if it built no items, so the later fallbacks run only when no such
         * object exists.
         */
        fun parseMedia(html: String): ParseResult {
            // Maps a meta tag's property or name to its raw content. A later tag with the same key
            // overwrites an earlier one.
            val metas = HashMap<String, String>()
            //mateData
            var index = 0
            // Each pass takes the text from "<meta" up to just before the next "/>" as one tag.
            // The loop ends as soon as either marker is missing, so any text after the last "/>"
            // is never read.
            while (true) {
                //解析meta
                val indexStart = html.indexOf("<meta", index)
                if (indexStart < 0) break
                val indexEnd = html.indexOf("/>", indexStart)
                if (indexEnd < 0) break
                val metaCode = html.substring(indexStart, indexEnd)
                // Jumps past the two characters of "/>" so the next search starts after this tag
                // and the loop always moves forward.
                index = indexEnd + 2
                //找到property,,输出属性取值行
                var propertyValue: String? = null
                //找到name, 输出属性名或取值行（仅在没有property时）
                var nameValue: String? = null
                // "property=" takes precedence: "name=" is looked up only when the tag has no
                // property attribute at all. The opening quote must sit right after the equals
                // sign. If that character is not a double quote, the value is read up to the next
                // apostrophe.
                run {
                    val prop = "property="
                    val propertyIndex = metaCode.indexOf(prop)
                    if (propertyIndex >= 0) {
                        val endIndex = if (metaCode.codePointAt(propertyIndex + prop.length) == "\"".codePointAt(0)) {
                            //取属性取值序号
                            metaCode.indexOf("\"", propertyIndex + prop.length + 1)
                        } else {
                            //取属性取值序号
                            metaCode.indexOf("'", propertyIndex + prop.length + 1)
                        }
                        if (endIndex >= 0) {
                            // The +1 skips the opening quote, and the end index stops before the
                            // closing one. For example, property="og:title" yields og:title.
                            propertyValue = metaCode.substring(propertyIndex + prop.length + 1, endIndex)
                        }
                    } else {
                        val nameProp = "name="
                        val nameIndex = metaCode.indexOf(nameProp)
                        if (nameIndex >= 0) {
                            val endIndex = if (metaCode.codePointAt(nameIndex + nameProp.length) == "\"".codePointAt(0)) {
                                //取属性取值序号
                                metaCode.indexOf("\"", nameIndex + nameProp.length + 1)
                            } else {
                                //取属性取值序号
                                metaCode.indexOf("'", nameIndex + nameProp.length + 1)
                            }
                            if (endIndex >= 0) {
                                nameValue = metaCode.substring(nameIndex + nameProp.length + 1, endIndex)
                            }
                        }
                    }
                }
                //找到content, 输出属性名或取值行
                var content: String? = null
                // Uses the same quote rule as above. A tag whose content has no closing quote gets
                // no content, so nothing is stored for it.
                run {
                    val prop = "content="
                    val contentIndex = metaCode.indexOf(prop)
                    if (contentIndex >= 0) {
                        val endIndex: Int
                        if (metaCode.codePointAt(contentIndex + prop.length) == "\"".codePointAt(0)) {
                            //取属性取值序号
                            endIndex = metaCode.indexOf("\"", contentIndex + prop.length + 1)
                        } else {
                            //取属性取值序号
                            endIndex = metaCode.indexOf("'", contentIndex + prop.length + 1)
                        }
                        if (endIndex >= 0) {
                            content = metaCode.substring(contentIndex + prop.length + 1, endIndex)
                        }
                    }
                }
                //判断属性名../属性取值
                val key = propertyValue ?: nameValue
                val value = content
                if (key != null && value != null) {
                    metas[key] = value
                }
            }

            //metas["og:description"] metas["twitter:description"]
            var description = ""
            // The og: value wins. The twitter: value is used only when og:description is absent or
            // unescapes to an empty string. The same rule applies to the image and title below.
            if (metas.containsKey("og:description")) {
                val dataValue = metas["og:description"] as String
                description = unescape(dataValue)
            }
            if (description.isEmpty() && metas.containsKey("twitter:description")) {
                val dataValue = metas["twitter:description"] as String
                description = unescape(dataValue)
            }

            //metas["og:image"] metas["twitter:image"]
            var poster = ""
            // The poster becomes the default cover for every item built later when the JSON
            // supplies none.
            if (metas.containsKey("og:image")) {
                val dataValue = metas["og:image"] as String
                poster = unescape(dataValue)
            }
            if (poster.isEmpty() && metas.containsKey("twitter:image")) {
                val dataValue = metas["twitter:image"] as String
                poster = unescape(dataValue)
            }

            //metas["og:title"] metas["twitter:title"]
            var title = ""
            // The title fills the nickname in the ItemModule branch when the item has no
            // "nickname" key.
            if (metas.containsKey("og:title")) {
                val dataValue = metas["og:title"] as String
                title = unescape(dataValue)
            }
            if (title.isEmpty() && metas.containsKey("twitter:title")) {
                val dataValue = metas["twitter:title"] as String
                title = unescape(dataValue)
            }

            //metas["og:url"]
            var author = ""
            // Takes the text between "tiktok.com/@" and the next slash. For example,
            // ".../@user1/video/123" gives "user1", and ".../@user1" with no further slash gives
            // "user1" as well. Without an "@" segment the author stays empty.
            if (metas.containsKey("og:url")) {
                val dataValue = metas["og:url"] as String
                val dataUnescape = unescape(dataValue)
                val pattern = Pattern.compile("tiktok\\.com/@").matcher(dataUnescape)
                if (pattern.find()) {
                    val startIndex = pattern.end()
                    val authorEndIndex = dataUnescape.indexOf("/", startIndex)
                    author = if (authorEndIndex >= 0) {
                        dataUnescape.substring(startIndex, authorEndIndex)
                    } else {
                        dataUnescape.substring(startIndex)
                    }
                }
            }

            //解析数据
            val mediaList = ArrayList<MediaItem>()

            // Only the first script JSON, in document order, that has ItemList or ItemModule is
            // used.
            val inputList: ArrayList<JSONObject> = parseScriptJson(html)
            //解析script里的ItemList/ItemModule
            val itemData = inputList.find { it.has("ItemList") || it.has("ItemModule") }
            if (itemData != null) {
                val itemList = itemData.optJSONObject("ItemList")
                // "foryou" is checked before "video". If neither key holds an object, the id is
                // empty and no item is built, yet the branch still returns below.
                val videoId = if (itemList != null && itemList.optJSONObject("foryou") != null) {
                    findPreloadId(itemList, "foryou")
                } else if (itemList != null && itemList.optJSONObject("video") != null) {
                    findPreloadId(itemList, "video")
                } else {
                    ""
                }
                val itemModule = itemData.optJSONObject("ItemModule")
                // The id chosen from ItemList must also be a key of ItemModule, because that entry
                // holds the details.
                if (itemModule != null && videoId.isNotEmpty() && itemModule.has(videoId)) {
                    val item = itemModule.optJSONObject(videoId)
                    if (item != null) {
                        // A non-empty "desc" replaces the meta description for both the video and
                        // the music item.
                        if (item.has("desc") && item.optString("desc").isNotEmpty()) {
                            description = item.getString("desc")
                        }
                        // optString falls back only when the key is missing. The author id is
                        // chosen in this order: authorId, then author, then nickname, then the
                        // name taken from og:url.
                        val nickName = item.optString("nickname", title)
                        val authorId = item.optString("authorId", item.optString("author", item.optString("nickname", author)))
                        val avatar = item.optString("avatarThumb", "")
                        // The video item and the music item share this fileId, e.g. "a1@123".
                        val fileId = "$authorId@$videoId"
                        //没有video时用页面封面
                        var cover = poster
                        val videoJson = if (item.has("video")) item.optJSONObject("video") else null
                        if (videoJson != null) {
                            // The cover is chosen in this order: originCover, then cover, then
                            // dynamicCover, then the page poster. A key that is present with an
                            // empty string still wins, because optString returns its value.
                            cover = videoJson.optString("originCover", videoJson.optString("cover", videoJson.optString("dynamicCover", poster)))
                            // If neither address exists, optString yields "" and the item is still
                            // added with an empty URL.
                            val address = videoJson.optString("downloadAddr", videoJson.optString("playAddr"))
                            val videoUrl = unescape(address.replace("\\u00", "%"))
                            // The format is chosen in this order: the JSON "format", then a guess
                            // from the URL, then "mp4". It builds both the file name and the
                            // "video/..." MIME string.
                            var format: String? = videoJson.optString("format", "")
                            if (format.isNullOrEmpty()) {
                                format = MimeTypes.getFormatFromUrl(videoUrl)
                                if (format.isNullOrEmpty()) {
                                    format = "mp4"
                                }
                            }
                            val definitionText = videoJson.optString("definition", videoJson.optString("ratio"))
                            var width = 0
                            var height = 0
                            // Both keys must exist. The resolution stays blank unless both values
                            // are positive, e.g. 576 and 1024 give "576x1024".
                            if (videoJson.has("width") && videoJson.has("height")) {
                                width = videoJson.optInt("width")
                                height = videoJson.optInt("height")
                            }
                            val resolution = if (width > 0 && height > 0) "${width}x$height" else ""
                            //"720p"这类清晰度按数字判断HD/SD
                            val definition = if (definitionText.endsWith("p")) {
                                var lines = 0
                                try {
                                    lines = definitionText.substring(0, definitionText.lastIndexOf("p")).toInt()
                                } catch (e: Throwable) {
                                }
                                if (lines >= 720) "HD" else "SD"
                            } else {
                                ParserUtils.getDefinition(height)
                            }
                            // Seconds to milliseconds, e.g. 15 becomes 15000.
                            val duration = videoJson.optLong("duration", 0L) * DateUtils.SECOND_IN_MILLIS
                            // The name has the form author#id.format, e.g. "a1#123.mp4". The video
                            // URL goes in the sixth argument and the audio slot is left empty.
                            mediaList.add(
                                MediaItem(
                                    "$authorId#$videoId.$format",
                                    nickName,
                                    avatar,
                                    description,
                                    "tiktok",
                                    videoUrl,
                                    "",
                                    "video/$format",
                                    definition,
                                    resolution,
                                    cover,
                                    duration,
                                    fileId = fileId
                                )
                            )
                        }
                        //music
                        if (item.has("music")) {
                            // A music entry is added only when playUrl is non-empty. Its format
                            // comes from the file extension, then from MimeTypes, then defaults to
                            // "mp3". The URL goes in the audio slot, the video slot stays empty,
                            // and the cover and name pattern match the video item.
                            val music = item.optJSONObject("music")
                            if (music != null) {
                                val playUrl = music.optString("playUrl")
                                if (!playUrl.isNullOrEmpty()) {
                                    val audioUrl = unescape(playUrl.replace("\\u00", "%"))
                                    var format: String? = UrlFileUtils.getFileExtension(audioUrl)
                                    if (format.isNullOrEmpty()) {
                                        format = MimeTypes.getFormatFromUrl(audioUrl)
                                        if (format.isNullOrEmpty()) {
                                            format = "mp3"
                                        }
                                    }
                                    val duration = music.optLong("duration", 0L) * DateUtils.SECOND_IN_MILLIS
                                    mediaList.add(
                                        MediaItem(
                                            "$authorId#$videoId.$format",
                                            nickName,
                                            avatar,
                                            description,
                                            "tiktok",
                                            "",
                                            audioUrl,
                                            "audio/$format",
                                            "",
                                            "",
                                            cover,
                                            duration,
                                            fileId = fileId
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                // Returns whatever was collected, possibly nothing, without trying the preloadList
                // or __DEFAULT_SCOPE__ sources.
                return ParseResult(status = 1, items = mediaList, msgError = null)
            }
            //解析script里的
            run {
                //解析script里的[{"id":"xx","url":"xxx"}]
                var pattern = Pattern.compile("\"preloadList\"\\s*:\\s*\\[", Pattern.CASE_INSENSITIVE)
                // The search is case-insensitive and allows spaces around the colon. Only the
                // first occurrence in the page is used.
                val matcher = pattern.matcher(html)
                if (matcher.find()) {
                    // The slice runs from the first "[" to the first "]" after it. It therefore
                    // holds the whole list only when no value inside contains "]"; otherwise
                    // JSONArray throws and the catch below logs it.
                    val start = html.indexOf("[", matcher.start())
                    if (start >= 0) {
                        val end = html.indexOf("]", start + 1)
                        if (end >= 0) {
                            val preloadList = html.substring(start, end + 1)
                            AppLog.e("TikTokMediaParser $preloadList")
                            try {
                                // Each element must be an object with "url" and "id". A failed
                                // cast or missing key jumps to the catch, which keeps the items
                                // already added.
                                val jsonArray = JSONArray(preloadList)
                                if (jsonArray.length() > 0) {
                                    for (i in 0 until jsonArray.length()) {
                                        val jsonObject: JSONObject = jsonArray.get(i) as JSONObject
                                        var videoUrl = jsonObject.getString("url")
                                        videoUrl = unescape(videoUrl.replace("\\u00", "%"))
                                        val format = MimeTypes.getFormatFromUrl(videoUrl).let {
                                            if (it.isNullOrEmpty()) "mp4" else it
                                        }
                                        val videoId = jsonObject.getString("id")
                                        // Here the author from og:url serves as both name and
                                        // nickname. An empty author gives names like "#123.mp4".
                                        // The definition is fixed at "HD", and the constructor's
                                        // later parameters are left at their defaults.
                                        val fileId = "$author@$videoId"

                                        val item = MediaItem("$author#$videoId.$format",
                                            author,
                                            "",
                                            description,
                                            "tiktok",
                                            videoUrl,
                                            "",
                                            "video/$format",
                                            "HD",
                                            "",
                                            poster,
                                            fileId = fileId)
                                        AppLog.e("TikTokMediaParser parser preloadList $videoUrl")
                                        mediaList.add(item)
                                    }

                                }
                            } catch (e: Throwable) {
                                AppLog.e("TikTokMediaParser parser preloadList erro $e")
                            }
                        }
                    }
                } else {
                    // This runs only when the page has no "preloadList" key at all. If the key is
                    // present but its slice fails to parse, this branch is skipped.
                    AppLog.e("TiktokMediaParser matcherPreloadList not match")
                    // Scans the same HTML again and takes the first script JSON whose
                    // __DEFAULT_SCOPE__ holds "webapp.video-detail".
                    val scriptData = parseScriptJson(html).find {
                        it.has("__DEFAULT_SCOPE__") && it.getJSONObject("__DEFAULT_SCOPE__")
                            .has("webapp.video-detail")
                    }
                    val jsonDetail = scriptData?.run {
                        getJSONObject("__DEFAULT_SCOPE__")
                            .getJSONObject("webapp.video-detail")
                    }
                    // Both itemInfo and itemInfo.itemStruct must be present, or the method returns
                    // with no items.
                    if (jsonDetail != null && jsonDetail.has("itemInfo")
                        && jsonDetail.getJSONObject("itemInfo").has("itemStruct")
                    ) {
                        val itemStructData = jsonDetail.getJSONObject("itemInfo")
                            .getJSONObject("itemStruct")

                        //videos:{bitrate:xx,playAddrId...},音乐,title
                        //video对象
                        val id: String = itemStructData.optString("id", "")
                        val videoData = itemStructData.optJSONObject("video")
                        val videoFormat = optFirst(videoData, "", "format")
                        // Unlike the name below, the fileId uses the author taken from og:url, not
                        // the author JSON.
                        val fileId = "$author@$id"
                        val duration = videoData?.optLong("duration", 0L)!! * DateUtils.SECOND_IN_MILLIS
                        //title
                        val title = optFirst(itemStructData, "", "desc")
                        val authorJson = itemStructData.optJSONObject("author")
                        val nickname = optFirst(authorJson, "", "nickname")
                        // The name is the first string among "id" and "uniqueId", falling back to
                        // the nickname.
                        val name = optFirst(authorJson, nickname, "id", "uniqueId")
                        // Avatar sizes are tried from smallest to largest, and the first string
                        // found is passed through ParserUtils.unescapeUrl.
                        val avatar = ParserUtils.unescapeUrl(optFirst(authorJson, "", "avatarThumb", "avatarMedium", "avatarLarger"))

                        // The order here is cover, originCover, dynamicCover, which differs from
                        // the ItemModule branch.
                        val cover = optFirst(videoData, "", "cover", "originCover", "dynamicCover")
                        val coverVideo = ParserUtils.unescapeUrl(cover)

                        // Without bitrateInfo, a single item is built from playAddr or
                        // downloadAddr. With it, one item is built per array entry.
                        val bitrateInfo = videoData!!.optJSONArray("bitrateInfo")
                        if (bitrateInfo == null) {
                            val url = optFirst(videoData, "", "playAddr", "downloadAddr")
                            val videoUrl = ParserUtils.unescapeUrl(url)
                            // optFirst with T = Int accepts only a value stored as an Integer, so
                            // a missing or differently typed width gives 0. For example, both
                            // values missing yield resolution "0x0".
                            val width = optFirst(videoData, 0, "width")
                            val height = optFirst(videoData, 0, "height")
                            val resolution = "${width}x$height"
                            val item = MediaItem(
                                "$name#$id.$videoFormat",
                                nickname,
                                avatar,
                                title,
                                "tiktok",
                                videoUrl,
                                "",
                                "video/$videoFormat",
                                ParserUtils.getDefinition(height),
                                resolution,
                                coverVideo,
                                duration,
                                fileId = fileId
                            )
                            mediaList.add(item)
                        } else {
                            AppLog.e("TikTokMediaParser bitrateInfo: $bitrateInfo")
                            // Each entry's URL is the first element of PlayAddr.UrlList, or ""
                            // when the list is missing or empty.
                            for (j in 0 until bitrateInfo.length()) {
                                val bitrate: JSONObject = bitrateInfo.getJSONObject(j)
                                val playAddress = bitrate.optJSONObject("PlayAddr")!!
                                val urlList = playAddress.optJSONArray("UrlList")
                                val videoUrl = if (urlList != null && urlList.length() > 0) {
                                    val url = urlList.getString(0)
                                    ParserUtils.unescapeUrl(url)
                                } else {
                                    ""
                                }
                                // The id is the first string among FileHash, UrlKey and FileCs,
                                // otherwise the item id. This gives each bitrate its own name,
                                // e.g. "user1#abc.mp4".
                                val vid = optFirst(playAddress, id, "FileHash", "UrlKey", "FileCs")
                                val width = playAddress.optInt("Width", 0)
                                val height = playAddress.optInt("Height", 0)
                                // DataSize is passed as fileSize, with 0 when it is absent.
                                val fileSize = playAddress.optLong("DataSize", 0)
                                val resolution = "${width}x$height"
                                val item = MediaItem(
                                    "$name#$vid.$videoFormat",
                                    nickname,
                                    avatar,
                                    title,
                                    "tiktok",
                                    videoUrl,
                                    "",
                                    "video/$videoFormat",
                                    ParserUtils.getDefinition(height),
                                    resolution,
                                    coverVideo,
                                    duration,
                                    fileSize = fileSize,
                                    fileId = fileId
                                )
                                AppLog.e("TikTokMediaParser: $j $videoUrl")
                                mediaList.add(item)
                            }
                        }
                        //music
                        itemStructData.optJSONObject("music")?.also {
                            val audioUrl = it.optString("playUrl")
                            if (!audioUrl.isNullOrEmpty()) {
                                val link = ParserUtils.unescapeUrl(audioUrl)
                                var format: String? = UrlFileUtils.getFileExtension(link)
                                if (format.isNullOrEmpty()) {
                                    format = MimeTypes.getFormatFromUrl(link)
                                    if (format.isNullOrEmpty()) {
                                        format = "mp3"
                                    }
                                }
                                val duration = it.optLong("duration", 0L) * DateUtils.SECOND_IN_MILLIS
                                val item = MediaItem(
                                    "$name#$id.$format",
                                    nickname,
                                    avatar,
                                    title,
                                    "tiktok",
                                    "",
                                    link,
                                    "audio/$format",
                                    "",
                                    "",
                                    coverVideo,
                                    duration,
                                    fileId = fileId
                                )
                                mediaList.add(item)
                            }
                        }
                    }
                }
            }
            // The status is always 1 here. parseUrl sets it to 0 when the list is empty.
            return ParseResult(status = 1, items = mediaList, msgError = null)
        }

        // ItemList.<key>: 先取preloadList第一项的id，没有再取list/browserList的第一项
        private fun findPreloadId(itemList: JSONObject, key: String): String {
            val preloadList = itemList.optJSONObject(key)?.optJSONArray("preloadList")
            var videoId = if (preloadList != null && preloadList.length() > 0) {
                preloadList.optJSONObject(0)?.optString("id") ?: ""
            } else {
                ""
            }
            if (videoId.isEmpty()) {
                val data = itemList.optJSONObject(key)
                if (data != null) {
                    val ids = data.optJSONArray("list") ?: data.optJSONArray("browserList")
                    if (ids != null && !ids.isNull(0)) {
                        videoId = ids.getString(0)
                    }
                }
            }
            AppLog.e("TikTokMediaParser parser preloadList $key $videoId , $preloadList")
            return videoId
        }

        // 依次经过各反转义器，最后是XML反转义
        private fun unescape(src: String): String {
            // Calls nest, so the innermost runs first: firstPass, then second, third, fourth and
            // finally lastPass. Keep this order when editing.
            return HtmlUnescaper.lastPass.translate(HtmlUnescaper.fourthPass.translate(HtmlUnescaper.thirdPass.translate(HtmlUnescaper.secondPass.translate(HtmlUnescaper.firstPass.translate(src)))))
        }

        // 按顺序取第一个类型匹配的字段值，都没有则返回fallback
        private inline fun <reified T> optFirst(json: JSONObject?, fallback: T, vararg keys: String): T {
            // The value is T check tests the boxed runtime type. A missing key returns null from
            // opt and fails the check, and a value of another type is skipped in favour of the
            // next key. A null json returns the fallback at once.
            if (json != null) {
                for (key in keys) {
                    val value = json.opt(key)
                    if (value is T) {
                        return value
                    }
                }
            }
            return fallback
        }

        /**
         * The opening tag needs 2 to 200 characters (no line breaks) after "script", then
         * whitespace and type="application/json" closing with ">". For example, <script id="X"
         * type="application/json"> matches. Each opening tag is paired with the first closing
         * script tag after it. The results keep document order, and bodies that are not JSON
         * objects are logged and skipped.
         */
        private fun parseScriptJson(html: String): ArrayList<JSONObject> {
            //script start
            val start = Pattern.compile(
                "<\\s*script.{2,200}\\s+type\\s*=\\s*\"application/json\"\\s*>"
            )
            //script end
            val end = Pattern.compile("</\\s*script\\s*>")

            val jsonList = ArrayList<JSONObject>()
            //parser parsedatar
            val matchStart = start.matcher(html)
            while (matchStart.find()) {
                //获取script json
                val endScriptIndex = matchStart.end()
                // A new end matcher is made for each opening tag, and find(from) searches from the
                // end of that tag onward.
                val matchEnd = end.matcher(html)
                if (matchEnd.find(endScriptIndex)) {
                    try {
                        val json = html.substring(endScriptIndex, matchEnd.start())
                        val data = JSONObject(json)
                        jsonList.add(data)
                    } catch (e: Throwable) {
                        AppLog.e("parseJavascriptData err $e")
                    }
                }

            }
            return jsonList
        }
    }

    /**
     * The same literal "tiktok" is used as the key in MediaCookieStore and in the remote
     * "supported_urls" map.
     */
    override fun getSiteName(): String {
        return "tiktok"
    }

    /**
     * Returns true at the first pattern that matches the whole URL. With an empty list it returns
     * false.
     */
    override fun canHandleUrl(url: String): Boolean {
        patterns.forEach {
            if (it.matcher(url).matches()) return true
        }
        return false
    }

    /**
     * parseUrl builds its own headers, so none are offered here.
     */
    override fun getExtraHeaders(): Map<String, String> {
        return mapOf()
    }

    /**
     * Created once per instance, on the first parseUrl call, with OkHttpClient's default settings.
     */
    private val client by lazy { OkHttpClient() }
    /**
     * Refers to the shared companion map, so every instance sends the same values.
     */
    private val defaultHeaders = headers

    /**
     * call.execute() blocks the thread running this function until the response arrives. Any
     * throw, whether from the network or from parseMedia, ends in the "request_response_error"
     * result.
     */
    override suspend fun parseUrl(url: String): ParseResult {
        // addHeader appends rather than replaces, so the shared headers added below do not
        // override these values. The referer is set only here.
        val builder = Request.Builder()
            .url(url)
            .addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8")
            .addHeader("cache-control", "max-age=0")
            .addHeader("accept-language", "en")
            .addHeader("sec-fetch-dest", "document")
            .addHeader("sec-fetch-site", "none")
            .addHeader("sec-fetch-mode", "navigate")
            .addHeader("sec-fetch-user", "?1")
            .addHeader("TE", "trailers")
            .addHeader("Upgrade-Insecure-Requests", "1")
            .addHeader("referer", "https://www.tiktok.com/")
        defaultHeaders.forEach { (key, value) ->
            builder.addHeader(key, value)
        }
        val request = builder.build()
        try {
            val call = client.newCall(request)
            val response = call.execute()
            val code = response.code
            val body = ParserUtils.readBody(response.body)
            AppLog.e("TikTokMediaParser download $url onResponse code $code , ${body.length}")
            val headers = response.headers
            val cookies = ArrayList<String>()
            // Header names are compared in lower case, so every Set-Cookie header is collected
            // whatever its casing.
            for (i in 0 until headers.size) {
                val name = headers.name(i)
                val value = headers.value(i)
                when (name.lowercase(Locale.getDefault())) {
                    "set-cookie" -> cookies.add(value)
                }
            }
            // This replaces the previous cookie list for "tiktok", even with an empty list. It
            // happens before the body is checked, so an error page or empty body still updates the
            // store. A body with a non-success code is still parsed.
            MediaCookieStore.cookieMap.put("tiktok", cookies)
            // The status comes only from the item count, e.g. a page whose JSON yields two items
            // gets status 1.
            if (body.isNotEmpty()) {
                val parseResult = parseMedia(body)
                if (parseResult.items.isEmpty()) {
                    parseResult.status = 0
                } else {
                    parseResult.status = 1
                }
                parseResult.sourceUrl = url
                return parseResult
            } else {
                // The error message carries the HTTP code, e.g. "body_empty_403".
                return ParseResult(
                    sourceUrl = url,
                    status = 0,
                    items = emptyList(),
                    msgError = "body_empty_$code"
                )
            }
        } catch (e: Throwable) {
            // Cookies may already be stored by the time parseMedia throws.
            AppLog.e("TikTokMediaParser download $url onResponse error : $e")
        }
        return ParseResult(
            sourceUrl = url,
            status = 0,
            items = emptyList(),
            msgError = "request_response_error"
        )
    }

    /**
     * Expects "supported_urls" to be a JSON object with a "tiktok" list of regex strings, e.g.
     * {"tiktok":["https?://.*tiktok\\.com/.*"]}. A missing key or an empty list keeps the current
     * patterns. The list is cleared before compiling, so an invalid regex leaves only the patterns
     * before it, and the error is swallowed.
     */
    override fun loadRemoteConfig(isForceRemote: Boolean) {
        RemoteConfig.getString("supported_urls")?.also {
            try {
                if (it.isNotEmpty()) {
                    val map = JsonUtils.toMap(it)
                    if (map.containsKey("tiktok")) {
                        val list = map["tiktok"] as List<*>
                        if (list.isNotEmpty()) {
                            patterns.clear()
                            list.forEach { url ->
                                patterns.add(Pattern.compile(url.toString()))
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // 远程配置格式错误时忽略
            }
        }
    }

    override fun release() {

    }
}
