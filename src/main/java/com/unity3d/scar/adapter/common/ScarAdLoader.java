package com.unity3d.scar.adapter.common;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

/**
 * All three loads return void, so the call gives no result; the handler argument, typed per ad
 * format, is the handler of the loaded ad. Only the banner load also takes the target view and an
 * int width and height.
 */
public interface ScarAdLoader {
    /**
     * Loads a rewarded ad.
     *
     * @param context      Context to be used to load the ad.
     * @param adInfo       Ad info of the ad to be loaded.
     * @param adHandler Rewarded ad handler of the loaded ad.
     */
    void loadRewardedAd(Context context, ads.AdInfo adInfo, ScarRewardedAdHandler adHandler);

    /**
     * Loads an interstitial ad.
     *
     * @param context      - Context to be used to load the ad.
     * @param adInfo       - Ad info of the ad to be loaded.
     * @param adHandler - Interstitial ad handler of the loaded ad.
     */
    void loadInterstitialAd(Context context, ads.AdInfo adInfo,
                            ScarInterstitialAdHandler adHandler);

    /**
     * Loads a banner ad.
     *
     * @param context      - Context to be used to load the ad.
     * @param banner       - Banner view of the loaded ad.
     * @param adInfo       - Ad info of the ad to be loaded.
     * @param width        - Width of the ad to be loaded.
     * @param height       - Height of the ad to be loaded.
     * @param adHandler - Banner ad handler of the loaded ad.
     */
    void loadBannerAd(Context context, BannerView banner, ads.AdInfo adInfo,
                      int width, int height, ScarBannerAdHandler adHandler);
}
