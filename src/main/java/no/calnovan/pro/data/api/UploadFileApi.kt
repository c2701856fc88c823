/*
 * Declares the upload-side calls as suspend functions that return once the server answers and
 * throw on failure. Each path begins with procedure/{procedureId}, the segment
 * FileUploadOkHttpClientProvider reads to pick that procedure's stored token.
 */
package no.calnovan.pro.data.api

import no.calnovan.pro.data.api.results.InvestigationDetailsData
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * The calls made with the procedure's own token (FileUploadOkHttpClientProvider).
 */
interface UploadFileApi {

    @POST("procedure/{procedureId}/stop")
    suspend fun stopProcedureOnServer(@Path("procedureId") procedureId: String): InvestigationDetailsData

    /**
     * Unit result: returning means success, and any failure is an exception.
     */
    @Multipart
    @POST("procedure/{procedureId}/mferfile")
    suspend fun uploadMferFile(
        @Path("procedureId") procedureId: String,
        @Part filePart: MultipartBody.Part,
        @Part notePart: MultipartBody.Part,
        @Part timeOffsetPart: MultipartBody.Part
    )

    @Multipart
    @POST("procedure/{procedureId}/rrfile")
    suspend fun uploadRrFile(
        @Path("procedureId") procedureId: String,
        @Part filePart: MultipartBody.Part,
        @Part timeOffsetPart: MultipartBody.Part
    )
}
