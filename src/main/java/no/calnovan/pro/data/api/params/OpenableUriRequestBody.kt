/*
 * Streams the content behind an Android Uri as an OkHttp request body, reading it through a
 * ContentResolver only when the body is written.
 */
package no.calnovan.pro.data.api.params

import android.content.ContentResolver
import android.net.Uri

import java.io.FileNotFoundException

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.buffer
import okio.source

class OpenableUriRequestBody(
    private val contentResolver: ContentResolver,
    private val uri: Uri
) : RequestBody() {

  /**
   * Resolved once at construction; it is null when the resolver reports no type or the type string
   * cannot be parsed.
   */
  private val type: MediaType? = contentResolver.getType(uri)?.toMediaTypeOrNull()

  override fun contentType(): MediaType? = type

  override fun writeTo(sink: BufferedSink) {
    if (sink is Buffer) {
      // A Buffer sink gets a placeholder instead of the file contents
      sink.writeUtf8("[File body]")
    } else {
      val stream = contentResolver.openInputStream(uri) ?: throw FileNotFoundException()
      // Each write opens a fresh stream, and use closes it even if copying fails.
      stream.use { sink.writeAll(it.source().buffer()) }
    }
  }
}
