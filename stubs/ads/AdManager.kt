// Stand-in for the ad network's ad loader behind AdsManager.manager: load only marks it loaded
// (with the context it was handed).
package ads

import android.content.Context

class AdManager {
    var loadedWith: Context? = null

    fun isLoaded(): Boolean = loadedWith != null

    fun load(context: Context) {
        loadedWith = context
    }
}
