package parser

import model.MediaItem

/** What a parser found behind a link: its items, or an error message when there are none. */
data class ParseResult(
    var sourceUrl: String? = null,
    var status: Int,
    val items: List<MediaItem>,
    val msgError: String?,
    val videoId: String? = null
)
