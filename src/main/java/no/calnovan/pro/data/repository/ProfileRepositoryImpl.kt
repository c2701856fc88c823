/*
 * Implements ProfileRepository by delegating each network call to Ecg247ApiClient. Its only state
 * is the current Questionnaire held in memory. requestQuestionnaire replaces that value with the
 * server's copy, setQuestionnaire lets callers edit it, and updateQuestionnaire sends it back, so
 * the expected order is load, edit, then update. The other methods return the client's Rx types
 * unchanged.
 */
package no.calnovan.pro.data.repository

import io.reactivex.Completable
import io.reactivex.Single
import no.calnovan.pro.data.api.Ecg247ApiClient
import no.calnovan.pro.data.api.params.InviteCodeParams
import no.calnovan.pro.data.api.params.ProfileUpdateParams
import no.calnovan.pro.data.api.results.InviteCodeAuthLink
import no.calnovan.pro.data.api.results.Organization
import no.calnovan.pro.data.api.results.Profile
import no.calnovan.pro.data.api.results.Questionnaire
import no.calnovan.pro.data.api.results.UserOrganization
import okhttp3.ResponseBody
import java.util.Date

class ProfileRepositoryImpl(private val apiClient: Ecg247ApiClient) : ProfileRepository {

    /**
     * Starts as a default Questionnaire(), so updateQuestionnaire sends that default until a
     * request succeeds or a caller sets a value. Access is not synchronized.
     */
    private var questionnaire: Questionnaire = Questionnaire()

    override fun getQuestionnaire(): Questionnaire {
        return questionnaire
    }

    override fun setQuestionnaire(questionnaire: Questionnaire) {
        this.questionnaire = questionnaire
    }

    override fun requestQuestionnaire(): Single<Questionnaire> {
        // The server copy is stored before it reaches the subscriber; on error the held value
        // stays unchanged.
        return apiClient.getQuestionnaire().map { it.also { setQuestionnaire(it) } }
    }

    override fun updateQuestionnaire(): Completable {
        // The held value is read when this method is called, so a setQuestionnaire made after this
        // call but before subscription is not sent.
        val current = getQuestionnaire()
        // The copy sent to the server keeps the first seven fields and clears the last one
        return apiClient.updateQuestionnaire(current.copy(
                current.component1(),
                current.component2(),
                current.component3(),
                current.component4(),
                current.component5(),
                current.component6(),
                current.component7(),
                null
        ))
    }

    override fun getOrganization(): Single<Organization> {
        // map { it } passes the organization through unchanged.
        return apiClient.getOrganization().map { it }
    }

    override fun getInviteLinkByCode(inviteCodeParams: InviteCodeParams): Single<InviteCodeAuthLink> {
        return apiClient.getInviteLinkByCode(inviteCodeParams)
    }

    override fun getUserOrganization(): Single<UserOrganization> {
        return apiClient.getUserOrganization()
    }

    override fun getOrganizationLogo(organizationId: String): Single<ResponseBody> {
        return apiClient.getOrganizationLogo(organizationId)
    }

    override fun getProfile(): Single<Profile> {
        return apiClient.getProfile()
    }

    override fun saveProfile(firstName: String?, lastName: String?, birthday: Date?, email: String?, address: String?, zipCode: String?, city: String?): Completable {
        // Nulls are passed through unchanged. An Address is always built, even when address, city
        // and zipCode are all null.
        return apiClient.updateProfile(ProfileUpdateParams(
                givenName = firstName,
                surname = lastName,
                birthDate = birthday,
                email = email,
                address = ProfileUpdateParams.Address(
                        info = address,
                        city = city,
                        zipCode = zipCode
                )
        ))
    }

}
