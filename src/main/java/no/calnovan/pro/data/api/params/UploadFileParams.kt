/*
 * Upload request body whose lowercase JSON keys map to camel-case properties. fileType and
 * deviceId are required, while manufacturer, fileName and the file content may be null.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadFileParams(

    @Json(name = "filetype")
    val fileType: String,

    @Json(name = "deviceid")
    val deviceId: String,

    @Json(name = "manufacturer")
    val manufacturer: String?,

    @Json(name = "filename")
    val fileName: String?,

    /**
     * Base64 blob
     */
    @Json(name = "filecontent")
    val base64EncodedFile: String?
)
