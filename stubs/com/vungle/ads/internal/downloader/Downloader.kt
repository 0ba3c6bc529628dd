// Stand-ins for Vungle SDK downloader internals (obfuscated names), only passed through here.
package com.vungle.ads.internal.downloader

class a_2

class i_2
