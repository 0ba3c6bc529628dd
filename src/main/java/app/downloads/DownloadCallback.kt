package app.downloads

import app.callbacks.RenameResultCallback
import app.downloads.model.DownloadFile

/**
 * What [DownloadRepository.updateFiles] tells once the records are saved. Kind 0 (a rename) hands
 * the saved [file] to the rename's [callback].
 */
class DownloadCallback(val kind: Int, private val callback: RenameResultCallback, private val file: DownloadFile) {
    fun onUpdated() = callback.invoke(file, null)
}
