package media.facebook

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * When the page of a pending logged-in parse has finished loading, asks it for its HTML through
 * the "FBJSWebContent" bridge (FacebookMediaParser.FacebookJSWebContent).
 */
class FacebookWebClient(private val parser: FacebookMediaParser) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        if (parser.pendingUrl == null || url == "about:blank") return
        view.evaluateJavascript("window.FBJSWebContent.processHtml(document.documentElement.outerHTML)", null)
    }
}
