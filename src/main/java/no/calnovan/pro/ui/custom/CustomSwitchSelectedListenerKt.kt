/*
 * Adds a TabLayout extension that forwards only tab selections to a lambda and ignores unselect
 * and reselect events.
 */
@file:JvmName("CustomSwitchSelectedListenerKt")

package no.calnovan.pro.ui.custom

import com.google.android.material.tabs.TabLayout

/**
 * crossinline is required because the lambda is called from inside an anonymous object, which
 * rules out non-local returns.
 */
inline fun TabLayout.addOnSwitched(crossinline selected: (tab: TabLayout.Tab) -> Unit) {
    addOnTabSelectedListener(object : CustomSwitchSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            selected(tab)
        }
    })
}
