package app.downloads

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import app.downloads.model.DownloadFile
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import util.AppUtils

/**
 * The downloaded files: [downloadItems] holds every record, [displayItems] the list the screens
 * show. The records are kept in a JSON file in the app's storage, so they survive restarts.
 */
class DownloadRepository(context: Context) {
    private val store = File(context.filesDir, "downloads.json")
    val downloadItems = MutableLiveData(load())
    val displayItems = MutableLiveData(ArrayList(downloadItems.value!!))

    private fun load() = ArrayList<DownloadFile>().apply {
        if (store.exists()) JSONArray(store.readText()).let { array ->
            for (i in 0 until array.length()) array.getJSONObject(i).run {
                add(DownloadFile(getString("id"), getString("fileName"), getString("uri")))
            }
        }
    }

    /**
     * Puts [files] in place of the records with the same ids (adding the others), saves the store
     * and posts both lists; then [callback], if any, is told. A failed save throws.
     */
    @Synchronized
    fun updateFiles(files: List<DownloadFile>, callback: DownloadCallback?) {
        val list = downloadItems.value!!
        for (file in files) list.indexOf(file).let { if (it >= 0) list[it] = file else list.add(file) }
        store.writeText(JSONArray(list.map {
            JSONObject().put("id", it.id).put("fileName", it.fileName).put("uri", it.uri)
        }).toString())
        downloadItems.postValue(list)
        displayItems.postValue(ArrayList(list))
        callback?.onUpdated()
    }

    companion object {
        /** The file on disk behind [file]'s URI: its path, or for a content URI the data column. */
        @JvmStatic
        fun getFilePath(file: DownloadFile): String {
            val uri = Uri.parse(file.uri)
            if (ContentResolver.SCHEME_CONTENT != uri.scheme) return uri.path!!
            AppUtils.getApplication().contentResolver
                .query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!.use {
                    it.moveToFirst()
                    return it.getString(0)
                }
        }
    }
}
