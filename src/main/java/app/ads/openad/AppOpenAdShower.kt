/*
 * Shows an app open ad by adding a new RelativeLayout to the activity's content view and handing
 * that container, with the bid token, to the holder's handler. The holder and loading come from
 * BaseAdAdapter. bidToken must be assigned before showAd runs, or reading it throws.
 */
package app.ads.openad

import app.ads.base.BaseAdAdapter

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration

class AppOpenAdShower(
    mediationAdConfiguration: MediationAppOpenAdConfiguration,
    mediationLoadCallback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>
) : BaseAdAdapter(mediationAdConfiguration, mediationLoadCallback) {
    lateinit var bidToken: String

    /**
     * The cast throws ClassCastException when context is not an Activity. A null holder returns
     * before any view is added, so no empty layout is attached.
     */
    override fun showAd(context: Context) {
        val activity = context as Activity
        if (holder == null) {
            return
        }

        val decorView = activity.window.decorView
        val contentView = decorView.findViewById<ViewGroup>(android.R.id.content)
        val relativeLayout = RelativeLayout(activity)
        contentView.addView(relativeLayout)

        val token = bidToken
        holder!!.handler?.show(relativeLayout, token)
    }
}
