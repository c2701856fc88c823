/*
 * Wraps the Ecg247Api and UploadFileApi transports so callers get app models and uniform logging
 * instead of raw server data. The class implements both interfaces itself; where a raw result
 * needs converting, the interface override always throws and a differently named method makes the
 * same call and maps the result through the private mapTo functions. Rx calls pass through
 * apiRequest, which logs on subscribe, logs failures and reports ApiException failures to
 * Crashlytics, and subscribes on the io scheduler. Suspend calls only log and delegate, so their
 * errors reach the caller unreported. The mappers parse server date strings with ApiParsers, fill
 * zero durations from remote config, and throw RuntimeException when a required date cannot be
 * parsed.
 */
package no.calnovan.pro.data.api

import android.content.ContentResolver
import android.net.Uri
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.util.Date
import java.util.Optional
import no.calnovan.pro.data.api.errors.ApiException
import no.calnovan.pro.data.api.params.InviteCodeParams
import no.calnovan.pro.data.api.params.OpenableUriRequestBody
import no.calnovan.pro.data.api.params.PaymentIntentParams
import no.calnovan.pro.data.api.params.ProfileUpdateParams
import no.calnovan.pro.data.api.params.RegistrationTokenParams
import no.calnovan.pro.data.api.params.RevokeInvestigationSharingParams
import no.calnovan.pro.data.api.params.StartInvestigationParams
import no.calnovan.pro.data.api.results.CheckFirmwareUpdateResult
import no.calnovan.pro.data.api.results.InitInvestigationSharingData
import no.calnovan.pro.data.api.results.InvestigationData
import no.calnovan.pro.data.api.results.InvestigationDetailsData
import no.calnovan.pro.data.api.results.InvestigationIdData
import no.calnovan.pro.data.api.results.InviteCodeAuthLink
import no.calnovan.pro.data.api.results.Organization
import no.calnovan.pro.data.api.results.Profile
import no.calnovan.pro.data.api.results.Questionnaire
import no.calnovan.pro.data.api.results.ReportData
import no.calnovan.pro.data.api.results.ReportsListData
import no.calnovan.pro.data.api.results.ShareCodeData
import no.calnovan.pro.data.api.results.SharingAccessData
import no.calnovan.pro.data.api.results.UserOrganization
import no.calnovan.pro.data.api.util.ApiParsers
import no.calnovan.pro.data.frc.FirebaseConfigHelper
import no.calnovan.pro.data.model.Investigation
import no.calnovan.pro.data.model.InvestigationPart
import no.calnovan.pro.data.model.InvestigationStatus
import no.calnovan.pro.data.model.Report
import no.calnovan.pro.data.model.SensorInfo
import no.calnovan.pro.data.model.ShareCode
import no.calnovan.pro.data.model.SharingAccess
import no.calnovan.pro.data.model.SharingCode
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.data.sensor.model.SensorMode
import no.calnovan.pro.data.sensor.model.VersionInfo
import no.calnovan.pro.util.logApiRequest
import no.calnovan.pro.util.logError
import no.calnovan.pro.util.getRawAppVersion
import no.calnovan.pro.util.getTimeZoneOffset
import no.calnovan.pro.util.trackNonFatalCrashlyticsError
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber

/**
 * api serves the Rx calls and the suspend procedure lookup, uploadFileApi serves file uploads and
 * stopping a procedure, and contentResolver is used only to read upload files.
 */
class Ecg247ApiClient(
    private val moshi: Moshi,
    private val appPreferences: AppPreferences,
    private val api: Ecg247Api,
    private val uploadFileApi: UploadFileApi,
    private val contentResolver: ContentResolver
) : Ecg247Api, UploadFileApi {

    var versionInfo: VersionInfo? = null
    var sensorInfo: SensorInfo? = null

    /**
     * Shared monitor held inside refreshAccessTokenIfNeeded, so any work placed in that block runs
     * on one thread at a time even when several io threads subscribe at once.
     */
    private val accessTokenLock = Object()

    /**
     * Always throws at runtime; the interface member must still be implemented here because the
     * class declares Ecg247Api.
     */
    override fun getOngoingInvestigationStatus(): Single<InvestigationIdData> {
        throw RuntimeException("Use getOngoingInvestigationId() method")
    }

    /**
     * The mapping runs after apiRequest, so a mapping failure such as an unknown status name in
     * InvestigationStatus.valueOf reaches the subscriber without passing through apiRequest's
     * logging.
     */
    fun getProcedures(): Single<List<InvestigationPart>> {
        return apiRequest("Get procedures list | GET /procedure/list",
            api.getProceduresList()
        ).map { mapToInvestigations(it) }
    }

    override fun getProceduresList(): Single<List<InvestigationData>> {
        throw RuntimeException("Use getProcedures() method")
    }

    override fun getProcedureDetails(procedureId: String): Single<InvestigationDetailsData> {
        throw RuntimeException("Use getProcedure() method")
    }

    /**
     * Unlike getProcedures, the map sits inside apiRequest, so a mapping exception is logged by
     * Timber there, though it is not sent to Crashlytics because it is not an ApiException.
     */
    fun getProcedure(procedureId: String): Single<Investigation> {
        return apiRequest("Get procedure info for id: $procedureId | GET /procedure",
            api.getProcedureDetails(procedureId)
                .map { mapToInvestigation(it) }
        )
    }

    override suspend fun getProcedureDetailsSuspended(procedureId: String): InvestigationDetailsData {
        throw RuntimeException("Use getProcedureSuspended() method")
    }

    /**
     * The request is logged before the call; exceptions from the transport or from
     * mapToInvestigation propagate to the caller with no extra logging or reporting.
     */
    suspend fun getProcedureSuspended(procedureId: String): Investigation {
        logApiRequest("Get procedure info for id: $procedureId | GET /procedure")
        val response = api.getProcedureDetailsSuspended(procedureId)
        return mapToInvestigation(response)
    }

    /**
     * mapToReports runs after apiRequest, so an unparsable generatedAt reaches the subscriber
     * without apiRequest's logging.
     */
    fun getInvestigationReports(procedureId: String): Single<List<Report>> {
        return apiRequest("Get procedure $procedureId reports list | GET /procedure/$procedureId/list",
            api.getInvestigationReportsList(procedureId)
        ).map { mapToReports(it) }
    }

    /**
     * The ResponseBody is passed through unread; under OkHttp rules the subscriber must read or
     * close it.
     */
    override fun getInvestigationReportData(procedureId: String, reportId: String): Single<ResponseBody> {
        return apiRequest("Get procedure $procedureId report $reportId data",
            api.getInvestigationReportData(procedureId, reportId)
        )
    }

    override fun startInvestigationReportPayment(procedureId: String, params: PaymentIntentParams): Single<String> {
        return apiRequest("Start procedure report payment $procedureId | POST /procedure/$procedureId/report/pay",
            api.startInvestigationReportPayment(procedureId, params)
        )
    }

    override fun finishInvestigationReportPayment(investigationId: String): Completable {
        return apiRequest("Finish investigation report payment $investigationId | POST /diagnosticReport/pay/succeeded/$investigationId",
            api.finishInvestigationReportPayment(investigationId)
        )
    }

    override fun getInvestigationReportsList(procedureId: String): Single<ReportsListData> {
        throw RuntimeException("Use getInvestigationReports(String) method")
    }

    override fun startProcedure(params: StartInvestigationParams): Single<InvestigationDetailsData> {
        throw RuntimeException("Use startProcedureOnServer(StartInvestigationParams) method")
    }

    fun startProcedureOnServer(params: StartInvestigationParams): Single<Investigation> {
        return apiRequest(
            requestDescription = "Start new procedure. POST /procedure/start",
            request = api
                .startProcedure(params)
                .map { mapToInvestigation(it) }
        )
    }

    override fun updateProcedure(procedureId: String, params: StartInvestigationParams): Single<Boolean> {
        // The description, including the SensorMode lookup, is built as soon as this method is
        // called, not when the Single is subscribed.
        return apiRequest("Updading procedure info for sensor mode ${SensorMode.findByKey(params.sensor.sensorMode)} | POST /procedure/$procedureId/start",
            api.updateProcedure(procedureId, params)
        )
    }

    override suspend fun stopProcedureOnServer(procedureId: String): InvestigationDetailsData {
        throw RuntimeException("Use stopProcedure(String) method")
    }

    /**
     * Stopping goes through uploadFileApi, not api, so both transports must be configured for this
     * call to work.
     */
    suspend fun stopProcedure(procedureId: String): Investigation {
        logApiRequest("Stop procedure | POST /procedure/$procedureId/stop")
        val result = uploadFileApi.stopProcedureOnServer(procedureId)
        return mapToInvestigation(result)
    }

    override suspend fun uploadMferFile(
        procedureId: String,
        filePart: MultipartBody.Part,
        notePart: MultipartBody.Part,
        timeOffsetPart: MultipartBody.Part
    ) {
        throw RuntimeException("Use uploadFile(procedureId, fileToUpload, note, timeOffset) method")
    }

    override suspend fun uploadRrFile(
        procedureId: String,
        filePart: MultipartBody.Part,
        timeOffsetPart: MultipartBody.Part
    ) {
        throw RuntimeException("Use uploadFile(procedureId, fileToUpload, timeOffset) method")
    }

    @Throws(FileNotFoundException::class)
    suspend fun uploadFile(
        procedureId: String,
        fileToUpload: File,
        note: String? = null
    ) {
        // The existence check runs before any multipart part is built, so a missing file fails
        // fast with a checked FileNotFoundException instead of a later read error.
        if (!fileToUpload.exists()) {
            throw FileNotFoundException("File ${fileToUpload.name} not found")
        }

        // determine which type of file we are uploading
        val fileExtension = fileToUpload.extension
        // The extension match ignores case: "rec.MWF" gives "mferfile", "beats.rr" gives "rrfile",
        // and "log.txt" gives null, which later reaches the throwing else branch.
        val fileType = when {
            fileExtension.equals("mwf", true) -> "mferfile"
            fileExtension.equals("rr", true) -> "rrfile"
            else -> null
        }
        // Only mferfile uploads prefix their field names, giving "File.Data", "File.TimeOffset"
        // and "File.Note"; rr uploads send plain "Data" and "TimeOffset".
        val fieldPrefix = if (fileType == "mferfile") "File." else ""

        // The part's body reads the file through contentResolver using a file Uri built from its
        // path; the filename sent is the bare name without directories.
        val file = MultipartBody.Part.createFormData(
            name = "${fieldPrefix}Data",
            filename = fileToUpload.name,
            body = OpenableUriRequestBody(
                contentResolver = contentResolver, uri = Uri.fromFile(fileToUpload)
            )
        )

        // The offset is taken from the device time zone at the moment of upload, not when the file
        // was recorded.
        val timeOffset = MultipartBody.Part.createFormData(
            name = "${fieldPrefix}TimeOffset",
            value = getTimeZoneOffset()
        )

        when(fileType) {
            "mferfile" -> {
                // A null note becomes an empty string, so every mferfile upload carries a Note
                // part.
                val noteBody = MultipartBody.Part.createFormData(
                    name = "${fieldPrefix}Note",
                    value = note.orEmpty()
                )
                // String templating prints a null note as the text "null" in this log line.
                logApiRequest("Upload file ${fileToUpload.name} | POST /procedure/$procedureId/$fileType | Note: $note")
                uploadFileApi.uploadMferFile(procedureId, file, noteBody, timeOffset)
            }
            "rrfile" -> {
                logApiRequest("Upload file ${fileToUpload.name} | POST /procedure/$procedureId/$fileType")
                uploadFileApi.uploadRrFile(procedureId, file, timeOffset)
            }
            else -> throw RuntimeException("Wrong file passed: ${fileToUpload.path}")
        }
    }

    override fun getSharingAccesses(procedureId: String): Single<List<SharingAccessData>> {
        throw RuntimeException("Use getSharingAccessesList(String) method")
    }

    fun getSharingAccessesList(procedureId: String): Single<List<SharingAccess>> {
        return apiRequest("Get sharing accesses for procedure $procedureId | GET /procedure/$procedureId/share/list",
            api.getSharingAccesses(procedureId)
        ).map { mapToSharingAccesses(it) }
    }

    /**
     * Revoke and enable both send RevokeInvestigationSharingParams; only the api method called
     * tells the two actions apart.
     */
    override fun revokeInvestigationSharing(procedureId: String, params: RevokeInvestigationSharingParams): Completable {
        return apiRequest("Revoke sharing for consent ${params.consentId} | PUT /procedure/$procedureId/share",
            api.revokeInvestigationSharing(procedureId, params)
        )
    }

    override fun enableInvestigationSharing(procedureId: String, params: RevokeInvestigationSharingParams): Completable {
        return apiRequest("Enable sharing for consent ${params.consentId} | PUT /procedure/$procedureId/share",
            api.enableInvestigationSharing(procedureId, params)
        )
    }

    /**
     * Always throws; the String overload below wraps the token in RegistrationTokenParams itself.
     */
    override fun registerFcmNotifications(params: RegistrationTokenParams): Completable {
        throw RuntimeException("Use proposeInvestigationSharing(String) method")
    }

    fun registerFcmNotifications(token: String): Completable {
        return apiRequest("Register FCM notifications | POST /notifications/register",
            api.registerFcmNotifications(RegistrationTokenParams(token))
        )
    }

    /**
     * Always throws; the String overload below wraps the token in RegistrationTokenParams itself.
     */
    override fun unregisterFcmNotifications(params: RegistrationTokenParams): Completable {
        throw RuntimeException("Use proposeInvestigationSharing(String) method")
    }

    fun unregisterFcmNotifications(token: String): Completable {
        return apiRequest("Unregister FCM notifications | POST /notifications/unregister",
            api.unregisterFcmNotifications(RegistrationTokenParams(token))
        )
    }

    override fun checkFirmwareUpdateAvailable(
        currentFirmwareVersion: String,
        currentAppVersion: String
    ): Single<Response<String>> {
        throw RuntimeException("Use checkFirmwareUpdateAvailable(String) method")
    }

    /**
     * Adds the app's own version from getRawAppVersion, then turns the raw response into an
     * Optional: 204 gives empty, any other code has its body parsed as CheckFirmwareUpdateResult.
     */
    fun checkFirmwareUpdateAvailable(currentSensorVersion: String): Single<Optional<CheckFirmwareUpdateResult>> {
        return apiRequest("Check firmware update available | POST /firmware/update",
            api.checkFirmwareUpdateAvailable(
                currentSensorVersion,
                getRawAppVersion()
            )
        ).map {
            when {
                it.code() == 204 -> {
                    Optional.empty()
                }
                else -> {
                    //Only an active update result is reported
                    val json = it.body()!!
                    // A null body or a null parse result makes the !! throw inside map, so it
                    // reaches the subscriber as an error; a parsed result with isActive false
                    // still yields an empty Optional.
                    val result = moshi.adapter(CheckFirmwareUpdateResult::class.java)
                        .fromJson(json)!!
                    if (result.isActive) Optional.of(result) else Optional.empty()
                }
            }
        }
    }

    /**
     * The firmware bytes are passed through unread; the subscriber owns the ResponseBody and must
     * close it.
     */
    override fun downloadFirmwareFileData(fileId: String): Single<ResponseBody> {
        return apiRequest("Download firmware file $fileId data",
            api.downloadFirmwareFileData(fileId)
        )
    }

    override fun updateProfile(profileUpdateParams: ProfileUpdateParams): Completable {
        return apiRequest("Update profile | POST /profile",
            api.updateProfile(profileUpdateParams))
    }

    override fun getProfile(): Single<Profile> {
        return apiRequest("Request profile | GET /profile", api.getProfile())
    }

    /**
     * Every Single request passes through here. doOnSubscribe logs on each subscription, so a
     * resubscribe such as a retry logs again. Every error goes to Timber, but only an ApiException
     * goes to Crashlytics, rewrapped as for example "Request profile | GET /profile | Failed with
     * message: ...". subscribeOn moves the subscription to io and leaves the observing thread to
     * the caller.
     */
    private fun <T> apiRequest(requestDescription: String, request: Single<T>): Single<T> {
        return request
            .doOnSubscribe { logApiRequest(requestDescription) }
            .doOnError {
                Timber.e(it)
                if (it is ApiException) {
                    trackNonFatalCrashlyticsError(
                        ApiException("$requestDescription | Failed with message: ${it.message}")
                    )
                }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Completable twin of the Single overload above, with the same logging, Crashlytics rule and
     * io subscription; changes to one should be mirrored in the other.
     */
    private fun apiRequest(requestDescription: String, request: Completable): Completable {
        return request
            .doOnSubscribe { logApiRequest(requestDescription) }
            .doOnError {
                Timber.e(it)
                if (it is ApiException) {
                    trackNonFatalCrashlyticsError(
                        ApiException("$requestDescription | Failed with message: ${it.message}")
                    )
                }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Runs the locked block on an io thread when subscribed and completes once the block exits.
     */
    private fun refreshAccessTokenIfNeeded(): Completable {
        return Completable
            .fromAction {
                synchronized(accessTokenLock) {
                }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Decides whether a failed attempt should be retried. It logs the error, clears the stored
     * token on HTTP 401, refuses when the HTTP code equals skipRetryOnHttpCode, and otherwise
     * allows attempts while times is below 3. Example: a 500 with times 2 returns true, with times
     * 3 returns false; a 404 with skipRetryOnHttpCode 404 returns false. A non-HTTP error never
     * matches the skip code.
     */
    private fun applyRetry(times: Int, throwable: Throwable, skipRetryOnHttpCode: Int? = null): Boolean {
        logError(throwable)
        val isHttpException = throwable is HttpException

        //Reset access token on 401 error
        if (isHttpException && throwable.code() == 401) {
            // The token is cleared before the retry decision, so even a 401 that will not be
            // retried leaves accessToken null.
            appPreferences.accessToken = null
        }

        return if (isHttpException && skipRetryOnHttpCode == throwable.code()) {
            //Prevent retries on specified error code
            return false
        } else {
            times < 3
        }
    }

    /**
     * Both dates are required and unparsable ones throw. before is strict, so equal start and end
     * dates are accepted and only an end earlier than the start fails.
     */
    private fun mapToSharingCode(result: InitInvestigationSharingData): SharingCode {
        val startDate = ApiParsers.parseDate(result.startTime)
            ?: throw RuntimeException("Wrong start date passed: ${result.startTime}")
        val endDate = ApiParsers.parseDate(result.endTime)
            ?: throw RuntimeException("Wrong end date passed: ${result.endTime}")
        if (endDate.before(startDate)) {
            throw RuntimeException("End date earlier than start date")
        }
        return SharingCode(
            code = result.sharingCode,
            startDate = startDate,
            endDate = endDate
        )
    }

    private fun mapToSharingAccesses(result: List<SharingAccessData>): List<SharingAccess> {
        return result.map { mapToSharingAccess(it) }
    }

    /**
     * Start time is required. A null endTime gives a null endDate, but an endTime that is present
     * and fails to parse throws.
     */
    private fun mapToSharingAccess(data: SharingAccessData): SharingAccess {
        val startDate = ApiParsers.parseDate(data.startTime)
            ?: throw RuntimeException("Wrong start date passed: ${data.startTime}")
        val endDate = data.endTime?.let { ApiParsers.parseDate(it) ?:
            throw RuntimeException("Wrong end date passed: ${data.endTime}")
        }
        // ShareStatus.valueOf needs an exact, case-sensitive constant name and throws
        // IllegalArgumentException for any other status string.
        return SharingAccess(
            id = data.consentId,
            status = SharingAccess.ShareStatus.valueOf(data.status),
            sharingCode = data.sharingCode,
            doctor = data.doctor,
            startDate = startDate,
            endDate = endDate
        )
    }

    private fun mapToInvestigations(data: List<InvestigationData>): List<InvestigationPart> {
        return data.map { mapToInvestigationPart(it) }
    }

    /**
     * A missing startDate becomes the current time. A zero minimum or recommended day count is
     * replaced from remote config; for example, 0 with minTestPeriodDays 7 gives 7, while 14 stays
     * 14.
     */
    private fun mapToInvestigationPart(data: InvestigationData): InvestigationPart {
        return with(data) {
            InvestigationPart(
                id = id,
                startDate = startDate ?: Date(),
                endDate = endDate,
                duration = duration,
                status = InvestigationStatus.valueOf(status),
                patientId = patientId,
                minimumDurationInDays = if (minimumDurationInDays == 0) {
                    // appConfig is read only on the zero branch, and !! throws if remote config
                    // has not been loaded by then.
                    FirebaseConfigHelper.appConfig!!.minTestPeriodDays
                } else {
                    minimumDurationInDays
                },
                recommendedDurationInDays = if (recommendedDurationInDays == 0) {
                    FirebaseConfigHelper.appConfig!!.recommendedTestPeriodDays
                } else {
                    recommendedDurationInDays
                },
                issuesDetected = issuesDetected,
                paymentStatus = paymentStatus,
                allowFeedback = allowFeedback,
                enableLiveView = enableLiveView,
                periodicInterval = periodicInterval
            )
        }
    }

    /**
     * Uses the same startDate and zero-duration defaults as mapToInvestigationPart, so a change to
     * those rules belongs in both. It also copies invoice data, registrationId and, when present,
     * severity into Investigation.Severity.
     */
    private fun mapToInvestigation(data: InvestigationDetailsData): Investigation {
        return with(data) {
            Investigation(
                id = id,
                startDate = startDate ?: Date(),
                endDate = endDate,
                duration = duration,
                status = InvestigationStatus.valueOf(status),
                patientId = patientId,
                minimumDurationInDays = if (minimumDurationInDays == 0) {
                    FirebaseConfigHelper.appConfig!!.minTestPeriodDays
                } else {
                    minimumDurationInDays
                },
                recommendedDurationInDays = if (recommendedDurationInDays == 0) {
                    FirebaseConfigHelper.appConfig!!.recommendedTestPeriodDays
                } else {
                    recommendedDurationInDays
                },
                issuesDetected = issuesDetected,
                paymentStatus = paymentStatus,
                invoiceDate = invoiceDate,
                invoiceLink = invoiceLink,
                severity = severity?.let {
                    Investigation.Severity(
                        normal = it.normal,
                        significantly = it.significantly,
                        criticalHigh = it.criticalHigh,
                        criticalAbnormal = it.criticalAbnormal
                    )
                },
                allowFeedback = allowFeedback,
                enableLiveView = enableLiveView,
                periodicInterval = periodicInterval,
                registrationId = registrationId
            )
        }
    }

    /**
     * Unlike mapToSharingCode, a missing or unparsable date does not throw here; either case falls
     * back to the current time, so start and end can both end up as now.
     */
    private fun mapToShareCode(data: ShareCodeData): ShareCode {
        return with(data) {
            ShareCode(
                id = id,
                sharingCode = sharingCode,
                startDate = startDate?.let { ApiParsers.parseDate(it) } ?: Date(),
                endDate = endDate?.let { ApiParsers.parseDate(it) } ?: Date()
            )
        }
    }

    private fun mapToReports(data: ReportsListData): List<Report> {
        return data.reports.map { mapToReport(it) }
    }

    /**
     * generatedAt is required and an unparsable value throws; the server's generatedBy becomes the
     * report's creator.
     */
    private fun mapToReport(data: ReportData): Report {
        return with(data) {
            val generated = ApiParsers.parseDate(data.generatedAt)
                ?: throw RuntimeException("Wrong report date passed: ${data.generatedAt}")
            Report(
                id = id,
                title = title,
                creator = generatedBy,
                createdAt = generated
            )
        }
    }

    override fun getQuestionnaire(): Single<Questionnaire> {
        return apiRequest("Get questionnaire list | GET /profile/questionnaire",
            api.getQuestionnaire())
    }

    override fun updateQuestionnaire(questionnaire: Questionnaire): Completable {
        return apiRequest("Update questionnaire | POST /profile/questionnaire",
            api.updateQuestionnaire(questionnaire))
    }

    override fun getShareCodeData(resultId: String): Single<ShareCodeData> {
        throw RuntimeException("Use getShareCode() method")
    }

    /**
     * The ShareCode mapping runs after apiRequest, although mapToShareCode itself never throws on
     * dates.
     */
    fun getShareCode(resultId: String): Single<ShareCode> {
        return apiRequest("Request share code | POST /procedure/$resultId/share",
            api.getShareCodeData(resultId)).map { mapToShareCode(it) }
    }

    override fun getOrganization(): Single<Organization> {
        return apiRequest("Get user's organization | GET /organizations/info",
            api.getOrganization())
    }

    override fun getInviteLinkByCode(inviteCodeParams: InviteCodeParams): Single<InviteCodeAuthLink> {
        return apiRequest("Get invite link by code | POST /patients/activate",
            api.getInviteLinkByCode(inviteCodeParams))
    }

    override fun getUserOrganization(): Single<UserOrganization> {
        return apiRequest("Get user's organization | GET /organization",
            api.getUserOrganization())
    }

    /**
     * The logo is returned as an unread ResponseBody that the subscriber must consume or close.
     */
    override fun getOrganizationLogo(organizationId: String): Single<ResponseBody> {
        return apiRequest("Get organization logo | GET /organization/{organizationId}/logo",
            api.getOrganizationLogo(organizationId))
    }
}
