// Stand-ins for the Google Mobile Ads mediation types (play-services-ads) that the app-open ad
// adapter is built on: types only, plus showAd.
package com.google.android.gms.ads.mediation

import android.content.Context

class MediationAppOpenAdConfiguration

interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT>

interface MediationAppOpenAdCallback

interface MediationAppOpenAd {
    fun showAd(context: Context)
}
