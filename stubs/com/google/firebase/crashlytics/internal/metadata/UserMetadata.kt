// Stand-in for Crashlytics' UserMetadata: the static helper of dispatch case 17, which notes its
// arguments in sdk.LastCall.
package com.google.firebase.crashlytics.internal.metadata

import sdk.LastCall

class UserMetadata {
    companion object {
        fun c(a: UserMetadata, b: String, c: Map<String, String>, d: List<*>) = LastCall.record(a, b, c, d)
    }
}
