// Stand-in for the Unity Ads banner view (com.unity3d.services.banners.BannerView), type only.
package com.unity3d.services.banners

class BannerView
