// Stand-in: firebase-dynamic-links 18.0.0, the only version served, has no ktx package. This is
// the one Kotlin accessor the app imports from it; the served FirebaseDynamicLinks does the work.
package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()
