package download

/** Deferred download work of [kind] 4: runs the download of [mediaId] again through [controller]. */
class RetryCallback(val kind: Int, private val controller: DownloadController, private val mediaId: String) : Runnable {
    override fun run() = controller.retry(mediaId)
}
