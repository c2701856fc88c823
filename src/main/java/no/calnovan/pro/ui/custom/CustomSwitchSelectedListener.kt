/*
 * Gives all three tab-selection callbacks empty default bodies, so implementers override only the
 * ones they need.
 */
package no.calnovan.pro.ui.custom

import com.google.android.material.tabs.TabLayout

interface CustomSwitchSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
    override fun onTabSelected(tab: TabLayout.Tab) {}
}
