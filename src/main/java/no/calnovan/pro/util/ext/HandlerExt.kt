/*
 * Puts the delay first so the action can follow as a trailing lambda, then posts it through
 * postDelayed.
 */
package no.calnovan.pro.util.ext

import android.os.Handler

fun Handler.delayed(delayMillis: Long, action: () -> Unit) {
    postDelayed(action, delayMillis)
}
