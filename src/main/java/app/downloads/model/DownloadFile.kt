package app.downloads.model

/**
 * One downloaded file: [id] is the media id it was downloaded for, [uri] where it lies. Records are
 * equal when their ids are, so a changed record finds the one it replaces.
 */
class DownloadFile(val id: String, var fileName: String, var uri: String) {
    override fun equals(other: Any?) = other is DownloadFile && other.id == id

    override fun hashCode() = id.hashCode()
}
