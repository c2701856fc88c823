/*
 * Connects the Lokalise SDK to the app: one helper folds the four update outcomes into a single
 * no-argument callback, and the other retitles the start-test popup menu with Lokalise strings.
 */
package no.calnovan.pro.util.ext

import android.widget.PopupMenu
import com.lokalise.sdk.Lokalise
import com.lokalise.sdk.LokaliseCallback
import com.lokalise.sdk.LokaliseResources
import com.lokalise.sdk.LokaliseUpdateError
import no.calnovan.pro.R

/**
 * The callback runs whether the update succeeds, fails, lacks space or is not needed, so callers
 * cannot tell these outcomes apart.
 */
fun Lokalise.addCallback(callback: () -> Unit) {
    addCallback(object : LokaliseCallback {
        override fun onUpdateFailed(error: LokaliseUpdateError) {
            callback()
        }

        override fun onUpdateFailedNotEnoughSpace() {
            callback()
        }

        override fun onUpdateNotNeeded() {
            callback()
        }

        override fun onUpdated(oldBundleId: Long, newBundleId: Long) {
            callback()
        }
    })
}

fun LokaliseResources.translateStartTestMenu(popupMenu: PopupMenu) {
    val menu = popupMenu.menu
    for (position in 0 until menu.size()) {
        val menuItem = menu.getItem(position)

        // Each known menu item id maps to its string id, and any other id gets -1 so that item
        // keeps its current title.
        val translationId = when (menuItem.itemId) {
            R.id.disconnect -> R.string.start_test_dropdown_menu_disconnect
            R.id.questionnaire -> R.string.menu_stroke_risk_value
            R.id.tips -> R.string.start_test_hint_card_title
            R.id.help -> R.string.start_test_dropdown_menu_help
            else -> -1
        }

        if (translationId != -1) {
            menuItem.title = getString(translationId)
        }
    }
}
