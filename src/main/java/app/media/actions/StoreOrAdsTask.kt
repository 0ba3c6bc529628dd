/*
 * Runs one of two deferred tasks: opening a publisher search in the store app, or completing the
 * ads setup.
 */
package app.media.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import ads.AdsManager
import logging.AppLog

/**
 * kind 0: open the publisher's page in the Play Store, else: finish the ads initialisation.
 */
class StoreOrAdsTask(
    private val context: Context,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // If the store app can't take the market link, the web search URL is opened with
                // no package; an error from that second start is not caught.
                runCatching {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDev")).apply {
                            setPackage("com.android.vending")
                        },
                    )
                }.getOrElse {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:ExampleDev")),
                    )
                }
            }
            else -> {
                AppLog.e("AdsManager init done")
                // initDone is set before the load and before the callback, so both see setup as
                // finished. A load starts only when ads are enabled and none is loaded yet.
                AdsManager.initDone.set(true)
                if (!AdsManager.adsDisabled.get() && !AdsManager.manager.isLoaded()) {
                    AdsManager.manager.load(context)
                }
                AdsManager.onInitDone?.invoke()
            }
        }
    }
}
