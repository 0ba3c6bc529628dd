package app.callbacks

import app.downloads.model.DownloadFile

/** Receives a rename's outcome: the renamed file, or null and an error code. */
fun interface RenameResultCallback {
    fun invoke(file: DownloadFile?, error: String?)
}
