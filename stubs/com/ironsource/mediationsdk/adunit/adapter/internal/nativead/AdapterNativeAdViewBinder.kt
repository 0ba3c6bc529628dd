// Stand-in for ironSource's native-ad view binder type, only passed through here.
package com.ironsource.mediationsdk.adunit.adapter.internal.nativead

class AdapterNativeAdViewBinder
