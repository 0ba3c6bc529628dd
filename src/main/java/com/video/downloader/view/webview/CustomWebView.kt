package com.video.downloader.view.webview

import android.content.Context
import android.webkit.WebView

/** The WebView the Facebook parser loads logged-in pages in. */
class CustomWebView(context: Context) : WebView(context)
