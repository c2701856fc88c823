/*
 * Holds the key under which the tap-to-mark dialog posts its note result.
 */
@file:JvmName("TapToMarkBottomDialogKt")

package no.calnovan.pro.ui.main.test.start

const val TAP_TO_MARK_RESULT = "TAP_TO_MARK_RESULT"
