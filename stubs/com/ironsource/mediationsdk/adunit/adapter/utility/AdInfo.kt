// Stand-in for ironSource's AdInfo type, only passed through here.
package com.ironsource.mediationsdk.adunit.adapter.utility

class AdInfo
