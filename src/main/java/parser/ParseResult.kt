package parser

import model.MediaItem

/**
 * What a parser found behind a link: its items, or an error message (msgError) when there are none.
 * status 1 means items were found and 2 that the page needs a logged-in session; the HTTP paths
 * otherwise set 0, and the Facebook WebView path keeps parseHtmlPage's 1.
 */
data class ParseResult(
    var sourceUrl: String? = null,
    var status: Int,
    val items: List<MediaItem>,
    val msgError: String?,
    val videoId: String? = null
)
