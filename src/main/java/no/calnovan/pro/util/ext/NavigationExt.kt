/*
 * Navigates only when the current destination defines the direction's action, otherwise does
 * nothing.
 */
package no.calnovan.pro.util.ext

import androidx.navigation.NavController
import androidx.navigation.NavDirections

fun NavController.safeNavigate(direction: NavDirections) {
    currentDestination?.getAction(direction.actionId)?.run { navigate(direction) }
}
