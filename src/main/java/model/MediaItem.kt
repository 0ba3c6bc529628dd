package model

/**
 * One downloadable media file found by a parser (the Facebook parser builds it positionally, the
 * TikTok parser with the named fileSize and fileId).
 */
data class MediaItem(
    val fileName: String,
    val author: String,
    val authorProfileUrl: String,
    val caption: String,
    val site: String,
    val videoUrl: String,
    var audioUrl: String,
    val mimeType: String,
    val quality: String,
    val label: String,
    val thumbnail: String,
    val duration: Long = 0L,
    val fileSize: Long = 0L,
    val downloadedSize: Long = 0L,
    val videoID: String = "",
    val fileId: String = ""
)
