package ads

import java.util.concurrent.atomic.AtomicBoolean

/** The app's ads bookkeeping: whether the ad SDK finished starting, whether ads are off, the ad manager. */
object AdsManager {
    val initDone = AtomicBoolean(false)
    val adsDisabled = AtomicBoolean(false)
    val manager = AdManager()

    /** Called once the ads initialisation is done; set by whoever waits for it. */
    var onInitDone: (() -> Unit)? = null
}
