// Stand-ins for the Unity Ads SCAR (GMA) ad handlers, types only.
package com.unity3d.services.ads.gmascar.handlers

class ScarRewardedAdHandler

class ScarInterstitialAdHandler

class ScarBannerAdHandler
