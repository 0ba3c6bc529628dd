package sorting

import model.MediaItem
import parser.ParserUtils

/** The app's list orders by kind. Kind 3: videos before audio, HD before SD, then taller first. */
class ListSortComparator(kind: Int) : Comparator<MediaItem> by when (kind) {
    3 -> compareBy({ it.videoUrl.isEmpty() }, { it.quality != "HD" }, { -ParserUtils.heightFromLabel(it.label) })
    else -> throw IllegalArgumentException("kind $kind")
}
