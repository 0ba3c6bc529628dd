// Stands for Play Core's SplitCompat: the file storage of its installed split APKs, one folder per
// app version (cleaned by TaskRunnable case 7).
package splitcompat

import java.io.File

class SplitCompatStorage(val fileStorage: SplitFileStorage)

/** Stands for SplitCompat's FileStorage: cleanup() removes the folders of other app versions. */
class SplitFileStorage(private val root: File, private val versionCode: Long) {
    fun cleanup() {
        root.listFiles()?.filter { it.name != versionCode.toString() }?.forEach { it.deleteRecursively() }
    }
}
