// Stand-in for the AppLovin SDK's ad type, only passed through here.
package com.applovin.sdk

class AppLovinAd
