/*
 * Reads pro mode and the stored push report procedure id directly from AppPreferences for
 * MainFragment.
 */
package no.calnovan.pro.ui.main

import androidx.lifecycle.ViewModel
import no.calnovan.pro.data.prefs.AppPreferences

class MainViewModel(private val prefs: AppPreferences) :
    ViewModel() {

    fun isProMode() = prefs.isProMode
    fun getPushProcedureId() = prefs.pushReportProcedureId
}
