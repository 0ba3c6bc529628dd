// Stand-ins for AppLovin SDK ad-view types, only passed through to the other stand-ins here.
package com.applovin.adview

class AppLovinAdView

class AppLovinAdViewEventListener

class AppLovinFullscreenAdViewObserver

enum class AppLovinAdViewDisplayErrorCode { UNSPECIFIED }
