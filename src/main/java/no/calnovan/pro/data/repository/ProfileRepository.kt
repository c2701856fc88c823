/*
 * Contract for profile, organization and questionnaire data. A Questionnaire is held with plain
 * synchronous get and set, and the remaining members are Rx calls that fetch data or send updates.
 */
package no.calnovan.pro.data.repository

import io.reactivex.Completable
import io.reactivex.Single
import no.calnovan.pro.data.api.params.InviteCodeParams
import no.calnovan.pro.data.api.results.InviteCodeAuthLink
import no.calnovan.pro.data.api.results.Organization
import no.calnovan.pro.data.api.results.Profile
import no.calnovan.pro.data.api.results.Questionnaire
import no.calnovan.pro.data.api.results.UserOrganization
import okhttp3.ResponseBody
import java.util.Date

interface ProfileRepository {
    fun getQuestionnaire(): Questionnaire
    fun setQuestionnaire(questionnaire: Questionnaire)

    /**
     * These two calls move the questionnaire between the held value and the server, while the
     * getter and setter above only touch the local value.
     */
    fun requestQuestionnaire(): Single<Questionnaire>
    fun updateQuestionnaire(): Completable

    fun getOrganization(): Single<Organization>
    fun getInviteLinkByCode(inviteCodeParams: InviteCodeParams): Single<InviteCodeAuthLink>
    fun getUserOrganization(): Single<UserOrganization>
    fun getOrganizationLogo(organizationId: String): Single<ResponseBody>

    fun getProfile():  Single<Profile>
    fun saveProfile(firstName: String?, lastName: String?, birthday: Date?, email: String?, address: String?, zipCode: String?, city: String?): Completable
}
