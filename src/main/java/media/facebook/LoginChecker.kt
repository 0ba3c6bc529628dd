package media.facebook

import android.webkit.CookieManager

object LoginChecker {
    /** Logged in when the WebView's cookies for Facebook hold its session cookie c_user. */
    fun isLoggedIn(): Boolean =
        CookieManager.getInstance().getCookie("https://www.facebook.com")
            ?.split(";")?.any { it.trim().startsWith("c_user=") } == true
}
