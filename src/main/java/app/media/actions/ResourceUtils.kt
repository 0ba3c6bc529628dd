/*
 * Looks up the app package's own drawable and string resources by name at run time, and holds a
 * fixed list of drawable ids.
 */
package app.media.actions

import android.content.Context
import android.graphics.drawable.Drawable
import com.video.downloader.R

object ResourceUtils {

    fun getDrawable(context: Context, name: String): Drawable? {
        return try {
            val packageName: String = context.packageName

            // getIdentifier returns 0 for an unknown name, so getDrawable then throws and the
            // catch returns null.
            val resId: Int = context.resources.getIdentifier(name, "drawable", packageName)

            androidx.core.content.ContextCompat.getDrawable(context, resId)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    fun getStringResource(context: Context, name: String): String {
        return try {
            val packageName: String = context.packageName
            // An unknown name likewise gives id 0, and the lookup throws, so the catch result is
            // returned.
            val resId: Int = context.resources.getIdentifier(name, "string", packageName)
            context.resources.getString(resId)
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * The ids keep the order written here, with image3 and image4 last.
     */
    val IMAGE_RESOURCE_IDS = arrayListOf(
        R.drawable.image1,
        R.drawable.image2,
        R.drawable.image5,
        R.drawable.image6,
        R.drawable.image7,
        R.drawable.image8,
        R.drawable.image9,
        R.drawable.image10,
        R.drawable.image11,
        R.drawable.image12,
        R.drawable.image3,
        R.drawable.image4
    )
}
