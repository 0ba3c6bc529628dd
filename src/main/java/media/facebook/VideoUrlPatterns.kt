package media.facebook

import java.util.regex.Pattern

object VideoUrlPatterns {
    /** A link into Facebook. */
    val VIDEO_SITE: Pattern = Pattern.compile("(facebook\\.com|fb\\.watch)/", Pattern.CASE_INSENSITIVE)

    /** A video id: 5 or more digits. */
    val VIDEO_URL: Pattern = Pattern.compile("\\d{5,}")

    /** A "duration" key, plain or JS-escaped (\"duration\":); its quoted value follows. */
    val DURATION: Pattern = Pattern.compile("\"duration\\\\?\"\\s*:", Pattern.CASE_INSENSITIVE)

    private val VIDEO_ID: Pattern = Pattern.compile("(?:[?&](?:v|video_id)=|/(?:videos|reel)/)(\\d+)")

    /** The id a video link names (?v=, video_id=, /videos/, /reel/), or null. */
    fun extractVideoId(url: String): String? = VIDEO_ID.matcher(url).let { if (it.find()) it.group(1) else null }
}
