// Stand-in for ironSource's native-ad listener type, only passed through here.
package com.ironsource.mediationsdk.ads.nativead.interfaces

class NativeAdSmashListener
