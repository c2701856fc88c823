/*
 * Static navigation actions from the self-test carousel: one to the introduction screen with no
 * arguments, and the global logout action passed through to NavigationMapDirections.
 */
package no.calnovan.pro.ui.introduction

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import no.calnovan.pro.NavigationMapDirections
import no.calnovan.pro.R

class SelfTestCarouselFragmentDirections private constructor() {
  companion object {
    fun actionSelfTestCarouselFragmentToIntroduction(): NavDirections =
        ActionOnlyNavDirections(R.id.action_selfTestCarouselFragment_to_introduction)

    /**
     * The flag is false when the caller leaves it out.
     */
    fun actionGlobalLogout(shouldRestartInviteLinkProcedure: Boolean = false): NavDirections =
        NavigationMapDirections.actionGlobalLogout(shouldRestartInviteLinkProcedure)
  }
}
