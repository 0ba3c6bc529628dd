// Stand-in for an AppLovin SDK internal ad-view type (obfuscated name), only passed through here.
package com.applovin.impl.adview

class a_2
