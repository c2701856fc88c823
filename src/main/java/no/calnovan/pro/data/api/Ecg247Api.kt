/*
 * Declares the backend's HTTP calls for Retrofit: each method names one verb and path, @Path
 * arguments fill the braced segments, @Query arguments are appended to the URL, and @Body objects
 * are serialized by the Retrofit instance's converter. Most calls return an RxJava Single or
 * Completable, which sends nothing until subscribed and sends again on each new subscription;
 * failures arrive through onError, not as values. Methods returning ResponseBody hand back the raw
 * bytes unconverted, and the caller must close the body once it has been read.
 */
package no.calnovan.pro.data.api

import io.reactivex.Completable
import io.reactivex.Single
import no.calnovan.pro.data.api.params.InviteCodeParams
import no.calnovan.pro.data.api.params.PaymentIntentParams
import no.calnovan.pro.data.api.params.ProfileUpdateParams
import no.calnovan.pro.data.api.params.RegistrationTokenParams
import no.calnovan.pro.data.api.params.RevokeInvestigationSharingParams
import no.calnovan.pro.data.api.params.StartInvestigationParams
import no.calnovan.pro.data.api.results.InvestigationData
import no.calnovan.pro.data.api.results.InvestigationDetailsData
import no.calnovan.pro.data.api.results.InvestigationIdData
import no.calnovan.pro.data.api.results.InviteCodeAuthLink
import no.calnovan.pro.data.api.results.Organization
import no.calnovan.pro.data.api.results.Profile
import no.calnovan.pro.data.api.results.Questionnaire
import no.calnovan.pro.data.api.results.ReportsListData
import no.calnovan.pro.data.api.results.ShareCodeData
import no.calnovan.pro.data.api.results.SharingAccessData
import no.calnovan.pro.data.api.results.UserOrganization
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The backend's API, relative to the Retrofit base URL.
 */
interface Ecg247Api {

    /**
     * Takes no id, unlike the other procedure calls; the reply carries the ongoing procedure's id.
     */
    @GET("procedure/ongoing")
    fun getOngoingInvestigationStatus(): Single<InvestigationIdData>

    @GET("procedure/list")
    fun getProceduresList(): Single<List<InvestigationData>>

    @GET("procedure/{procedureId}")
    fun getProcedureDetails(@Path("procedureId") procedureId: String): Single<InvestigationDetailsData>

    /**
     * Same GET as getProcedureDetails, as a coroutine: it suspends until the body is parsed and
     * throws on failure, so the error must be caught at the call site.
     */
    @GET("procedure/{procedureId}")
    suspend fun getProcedureDetailsSuspended(@Path("procedureId") procedureId: String): InvestigationDetailsData

    /**
     * For example, procedure "p1" and report "r2" request procedure/p1/report/r2.
     */
    @GET("procedure/{procedureId}/report/{reportId}")
    fun getInvestigationReportData(
        @Path("procedureId") procedureId: String,
        @Path("reportId") reportId: String
    ): Single<ResponseBody>

    /** Answers the payment intent's client secret as plain text. */
    @POST("procedure/{procedureId}/report/pay")
    fun startInvestigationReportPayment(
        @Path("procedureId") procedureId: String,
        @Body params: PaymentIntentParams
    ): Single<String>

    @POST("diagnosticReport/pay/succeeded/{investigationId}")
    fun finishInvestigationReportPayment(@Path("investigationId") investigationId: String): Completable

    /**
     * Differs from getProceduresList only by the id segment: procedure/p1/list answers one
     * procedure's reports, and procedure/list answers the list of procedures.
     */
    @GET("procedure/{procedureId}/list")
    fun getInvestigationReportsList(@Path("procedureId") procedureId: String): Single<ReportsListData>

    @POST("procedure/start")
    fun startProcedure(@Body params: StartInvestigationParams): Single<InvestigationDetailsData>

    /**
     * Shares StartInvestigationParams with startProcedure but targets an existing procedure and
     * answers only a Boolean, not the details.
     */
    @POST("procedure/{procedureId}/start")
    fun updateProcedure(
        @Path("procedureId") procedureId: String,
        @Body params: StartInvestigationParams
    ): Single<Boolean>

    @GET("procedure/{procedureId}/share/list")
    fun getSharingAccesses(@Path("procedureId") procedureId: String): Single<List<SharingAccessData>>

    /**
     * Same PUT path and body type as enableInvestigationSharing, so only the content of the params
     * tells the two requests apart.
     */
    @PUT("procedure/{procedureId}/share")
    fun revokeInvestigationSharing(
        @Path("procedureId") procedureId: String,
        @Body params: RevokeInvestigationSharingParams
    ): Completable

    @PUT("procedure/{procedureId}/share")
    fun enableInvestigationSharing(
        @Path("procedureId") procedureId: String,
        @Body params: RevokeInvestigationSharingParams
    ): Completable

    /**
     * Register and unregister send the same body, written as a registration_token field.
     */
    @POST("notifications/register")
    fun registerFcmNotifications(@Body params: RegistrationTokenParams): Completable

    @POST("notifications/unregister")
    fun unregisterFcmNotifications(@Body params: RegistrationTokenParams): Completable

    /** 204 when no update is offered, otherwise the update as JSON text. */
    @POST("firmware/update")
    fun checkFirmwareUpdateAvailable(
        @Query("currentFirmwareVersion") currentFirmwareVersion: String,
        @Query("currentAppVersion") currentAppVersion: String
    ): Single<Response<String>>

    @GET("firmware/{fileId}")
    fun downloadFirmwareFileData(@Path("fileId") fileId: String): Single<ResponseBody>

    @POST("profile")
    fun updateProfile(@Body profileUpdateParams: ProfileUpdateParams): Completable

    @GET("profile")
    fun getProfile(): Single<Profile>

    @GET("profile/questionnaire")
    fun getQuestionnaire(): Single<Questionnaire>

    @POST("profile/questionnaire")
    fun updateQuestionnaire(@Body questionnaire: Questionnaire): Completable

    /**
     * POSTs to the share path that revokeInvestigationSharing and enableInvestigationSharing PUT
     * to.
     */
    @POST("procedure/{resultId}/share")
    fun getShareCodeData(@Path("resultId") resultId: String): Single<ShareCodeData>

    @GET("organizations/info")
    fun getOrganization(): Single<Organization>

    /**
     * Exchanges the code, sent as a code field, for an invite auth link.
     */
    @POST("patients/activate")
    fun getInviteLinkByCode(@Body inviteCodeParams: InviteCodeParams): Single<InviteCodeAuthLink>

    /**
     * The path is organization here but organizations/info in getOrganization; the two paths give
     * different result types.
     */
    @GET("organization")
    fun getUserOrganization(): Single<UserOrganization>

    @GET("organization/{organizationId}/logo")
    fun getOrganizationLogo(@Path("organizationId") organizationId: String): Single<ResponseBody>
}
