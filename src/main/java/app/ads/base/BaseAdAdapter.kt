package app.ads.base

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.mbridge.msdk.out.MBSplashHandler

/** The loaded splash ad: its Mintegral handler. */
class SplashAdHolder(val handler: MBSplashHandler?)

/**
 * Base of the app's app-open ad adapters: keeps the mediation configuration and load callback;
 * [holder] holds the loaded splash ad (null until one is loaded). Subclasses show it in showAd.
 */
abstract class BaseAdAdapter(
    protected val mediationAdConfiguration: MediationAppOpenAdConfiguration,
    protected val mediationLoadCallback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>,
) : MediationAppOpenAd {
    var holder: SplashAdHolder? = null
}
