/*
 * Builds the navigation action from the profile info screen to the address screen. It packs the
 * seven values into a Bundle under fixed keys, and the destination must read them back with the
 * same names and types. The class can't be constructed, so callers use the companion factories
 * instead. The global logout action is passed straight to NavigationMapDirections.
 */
package no.calnovan.pro.ui.profile

import android.os.Bundle
import androidx.navigation.NavDirections
import no.calnovan.pro.NavigationMapDirections
import no.calnovan.pro.R

class ProfileInfoFragmentDirections private constructor() {
  private data class ShowProfileAddress(
    val firstName: String,
    val lastName: String,
    val birthday: Long,
    val email: String?,
    val info: String?,
    val city: String?,
    val zipCode: String?
  ) : NavDirections {
    override val actionId: Int = R.id.showProfileAddress

    /**
     * A new Bundle is built on every read. Null optional fields are stored as null strings under
     * their keys, not left out.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("firstName", this.firstName)
        result.putString("lastName", this.lastName)
        result.putLong("birthday", this.birthday)
        result.putString("email", this.email)
        result.putString("info", this.info)
        result.putString("city", this.city)
        result.putString("zipCode", this.zipCode)
        return result
      }
  }

  companion object {
    fun showProfileAddress(
      firstName: String,
      lastName: String,
      birthday: Long,
      email: String?,
      info: String?,
      city: String?,
      zipCode: String?
    ): NavDirections = ShowProfileAddress(firstName, lastName, birthday, email, info, city,
        zipCode)

    /**
     * Defaults to not restarting the invite link procedure.
     */
    fun actionGlobalLogout(shouldRestartInviteLinkProcedure: Boolean = false): NavDirections =
        NavigationMapDirections.actionGlobalLogout(shouldRestartInviteLinkProcedure)
  }
}
