/*
 * Builds the navigation directions that lead away from the terms screen. It offers two actions
 * that carry no arguments and a global logout that delegates to NavigationMapDirections. The
 * constructor is private, so only the companion functions are used.
 */
package no.calnovan.pro.ui.terms

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import no.calnovan.pro.NavigationMapDirections
import no.calnovan.pro.R

class TermsFragmentDirections private constructor() {
    companion object {
        fun actionTermsToMain(): NavDirections = ActionOnlyNavDirections(R.id.action_terms_to_main)

        fun actionIntroToProfileUpdate(): NavDirections =
                ActionOnlyNavDirections(R.id.action_intro_to_profile_update)

        /**
         * Defaults to false, so callers that do not restart the invite link procedure can omit the
         * argument.
         */
        fun actionGlobalLogout(shouldRestartInviteLinkProcedure: Boolean = false):
                 NavDirections = NavigationMapDirections.actionGlobalLogout(shouldRestartInviteLinkProcedure)
    }
}
