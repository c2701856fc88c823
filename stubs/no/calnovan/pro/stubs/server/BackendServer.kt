/*
 * Stand-in for the app's backend (https://mobile.api.example/) and its invite host
 * (https://invite.example/), which can't be had here: a small HTTP server on loopback (the JDK's
 * com.sun.net.httpserver) serving every endpoint of the app's Retrofit interfaces
 * data.api.Ecg247Api and data.api.UploadFileApi, plus the invite links that
 * OkHttpClientCreator.authByInviteLink posts to. The invitation links it hands out are on the
 * invite host; it serves the invite host's side under invite-host/, answering a link's GET with
 * the invite link (OkHttpClientCreator.extractInviteLink). All state is kept in memory from what
 * the app and the clinic calls (clinic/...) send: invitations, profiles, questionnaires, procedures
 * with their uploads, reports, share codes and doctor accesses, firmware releases and push
 * tokens. Tokens are JWTs signed with DevJwt (HS256, a dev key); every API call needs a valid one.
 *
 * Start: BackendServer().start(port = 0) in tests, or main(port) from the command line (README);
 * point the app at it with -Dappsenspro.api.url=<baseUrl> -Dappsenspro.invite.url=<inviteHostUrl>.
 */
package no.calnovan.pro.stubs.server

import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.crypto.MACSigner
import com.nimbusds.jose.crypto.MACVerifier
import com.nimbusds.jwt.JWTClaimsSet
import com.nimbusds.jwt.SignedJWT
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import javax.imageio.ImageIO

/** Signs and checks the tokens of this backend (also those the sign-in stand-in hands out). */
object DevJwt {
    private val key = "appsenspro-backend-stand-in-dev-key-hs256".toByteArray()

    fun sign(claims: Map<String, Any?>, ttlSeconds: Long = 3600): String {
        val builder = JWTClaimsSet.Builder()
            .issueTime(Date())
            .expirationTime(Date(System.currentTimeMillis() + ttlSeconds * 1000))
        claims.forEach { (name, value) -> builder.claim(name, value) }
        return SignedJWT(JWSHeader(JWSAlgorithm.HS256), builder.build()).apply { sign(MACSigner(key)) }.serialize()
    }

    /** The claims of a token signed here and not expired, else null. */
    fun verify(token: String): JWTClaimsSet? = runCatching {
        SignedJWT.parse(token).takeIf { it.verify(MACVerifier(key)) }?.jwtClaimsSet
            ?.takeIf { it.expirationTime?.after(Date()) == true }
    }.getOrNull()
}

class BackendServer {
    private class Org(val id: String, val name: String, val tenantId: String)
    private class Invite(val id: String, val code: String, val ssnHash: String, val patientId: String,
                         val procedureId: String, val orgId: String)
    private class Account(var orgId: String? = null) {
        var profile: Map<String, Any?>? = null
        var questionnaire: Map<String, Any?>? = null
        var failedActivations = 0
        val pushTokens = mutableSetOf<String>()
    }
    private class Upload(val kind: String, val fileName: String, val note: String?)
    private class Report(val id: String, val title: String, val createdAt: Date, val pdf: ByteArray)
    private class ShareCode(val id: String, val code: String, val start: Date, val end: Date)
    private class Access(val id: String, val doctor: String, val code: String, val start: Date, var status: String)
    private class Firmware(val id: String, val version: String, val bytes: ByteArray, val md5: String, val released: Date)
    private class Procedure(val id: String, val owner: String, val pro: Boolean, val minDays: Int, val recDays: Int,
                            var enableLiveView: Boolean, var allowFeedback: Boolean, var periodicInterval: Int) {
        var status = "Preparation"
        var start: Date? = null
        var end: Date? = null
        var registrationId: String? = null
        val uploads = mutableListOf<Upload>()
        val reports = mutableListOf<Report>()
        val shareCodes = mutableListOf<ShareCode>()
        val accesses = mutableListOf<Access>()
    }

    private class Call(val ex: HttpExchange, val params: List<String>) {
        val body: ByteArray = ex.requestBody.readBytes()
        val claims: JWTClaimsSet? by lazy {
            ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { DevJwt.verify(it) }
        }
        val user: String get() = claims!!.subject
        @Suppress("UNCHECKED_CAST")
        fun json(): Map<String, Any?> = json.fromJson(String(body)) as? Map<String, Any?> ?: emptyMap()
        fun query(name: String): String? = ex.requestURI.rawQuery?.split("&")
            ?.map { it.split("=", limit = 2) }?.firstOrNull { it[0] == name }?.getOrNull(1)?.let { URLDecoder.decode(it, "UTF-8") }
    }

    /** An answer with no body (Retrofit turns an error without body into an HttpException). */
    private class Status(val code: Int) : RuntimeException()
    /** An error with a body (the app turns it into an ApiException). */
    private class Failure(val code: Int, val body: String) : RuntimeException()

    private lateinit var http: HttpServer
    private val orgs = mutableMapOf<String, Org>()
    private val invites = mutableListOf<Invite>()
    private val accounts = mutableMapOf<String, Account>()
    private val procedures = linkedMapOf<String, Procedure>()
    private val firmwares = mutableListOf<Firmware>()
    private val routes = mutableListOf<Triple<String, Regex, (Call) -> Any?>>()

    val baseUrl: String get() = "http://${http.address.address.hostAddress}:${http.address.port}/"
    val inviteHostUrl: String get() = "${baseUrl}invite-host/"

    fun start(port: Int = 0): BackendServer {
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { handle(it) }
        http.start()
        return this
    }

    fun stop() = http.stop(0)

    /** The push tokens registered for a user. */
    @Synchronized
    fun pushTokens(user: String): Set<String> = accounts[user]?.pushTokens?.toSet().orEmpty()

    /** The names of the files uploaded for a procedure, in order. */
    @Synchronized
    fun uploadedFiles(procedureId: String): List<String> = procedures[procedureId]?.uploads?.map { it.fileName }.orEmpty()

    /** The patient's notes sent with a procedure's uploads, in order. */
    @Synchronized
    fun uploadNotes(procedureId: String): List<String> = procedures[procedureId]?.uploads?.mapNotNull { it.note?.ifEmpty { null } }.orEmpty()

    private fun route(method: String, path: String, handler: (Call) -> Any?) {
        routes += Triple(method, Regex(path.replace(Regex("\\{\\w+}"), "([^/]+)")), handler)
    }

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trim('/')
        val match = routes.firstNotNullOfOrNull { (method, regex, handler) ->
            regex.matchEntire(path)?.takeIf { method == ex.requestMethod }?.let { it to handler }
        }
        val (code, type, bytes) = try {
            if (match == null) throw Status(404)
            val call = Call(ex, match.first.groupValues.drop(1))
            val open = path.startsWith("invite/") || path.startsWith("invite-host/") || path.startsWith("clinic/")
            if (!open && call.claims?.subject == null) throw Status(401)
            when (val result = match.second(call)) {
                null, Unit -> Triple(200, null, ByteArray(0))
                is ByteArray -> Triple(200, if (path.endsWith("logo")) "image/png" else if (path.startsWith("firmware")) "application/zip" else "application/pdf", result)
                is String, is Boolean -> Triple(200, "text/plain", result.toString().toByteArray())
                else -> Triple(200, "application/json", json.toJson(result).toByteArray())
            }
        } catch (e: Status) {
            Triple(e.code, null, ByteArray(0))
        } catch (e: Failure) {
            Triple(e.code, "text/plain", e.body.toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            Triple(500, "text/plain", "Unhandled server error".toByteArray())
        }
        type?.let { ex.responseHeaders.add("Content-Type", it) }
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
        ex.close()
    }

    private fun account(call: Call) = accounts.getOrPut(call.user) { Account() }

    private fun procedure(call: Call) = procedures[call.params[0]]?.takeIf { it.owner == call.user } ?: throw Status(404)

    private fun validationError(message: String): Nothing =
        throw Failure(400, json.toJson(mapOf("errorCode" to "ValidationError", "message" to message)))

    private fun details(p: Procedure) = mapOf(
        "id" to p.id, "startDate" to p.start?.let(::format), "endDate" to p.end?.let(::format),
        "duration" to (p.start?.let { ((p.end ?: Date()).time - it.time) / 1000 } ?: 0L),
        "status" to p.status, "patientId" to p.owner,
        "minimumDurationInDays" to p.minDays, "recommendedDurationInDays" to p.recDays,
        "issuesDetected" to p.uploads.count { !it.note.isNullOrEmpty() },
        "paymentStatus" to if (!p.pro && p.end != null) "UnPaid" else null,
        "severity" to mapOf("normal" to p.uploads.count { it.kind == "mferfile" },
            "significantly" to 0, "criticalHigh" to 0, "criticalAbnormal" to 0),
        "allowFeedback" to p.allowFeedback, "enableLiveView" to p.enableLiveView,
        "periodicInterval" to p.periodicInterval, "registrationId" to p.registrationId,
    )

    /** Takes in a StartInvestigationParams body; the sensor entering INVESTIGATION mode starts the test. */
    private fun applyStart(p: Procedure, params: Map<String, Any?>) {
        if (p.end != null) validationError("Procedure ${p.id} is finished")
        @Suppress("UNCHECKED_CAST")
        val mode = ((params["sensor"] as? Map<String, Any?>)?.get("mode") as? Double)?.toInt()
            ?: validationError("Sensor mode missing")
        (params["enableLiveView"] as? Boolean)?.let { p.enableLiveView = it }
        (params["allowFeedback"] as? Boolean)?.let { p.allowFeedback = it }
        (params["periodicInterval"] as? Double)?.let { p.periodicInterval = it.toInt() }
        (params["pnsHandle"] as? String)?.let { p.registrationId = it }
        if (mode == SENSOR_MODE_INVESTIGATION && p.status == "Preparation") {
            p.status = "InProgress"
            p.start = Date()
        }
    }

    private fun finish(p: Procedure, status: String) {
        if (p.end != null) throw Status(409)
        p.status = status
        p.end = Date()
        val lines = listOf("ECG report", "Procedure: ${p.id}", "Patient: ${p.owner}",
            "Period: ${p.start?.let(::format) ?: "-"} to ${format(p.end!!)}",
            "MFER recordings: ${p.uploads.count { it.kind == "mferfile" }}",
            "RR interval files: ${p.uploads.count { it.kind == "rrfile" }}",
            "Patient-marked events: ${p.uploads.count { !it.note.isNullOrEmpty() }}")
        p.reports += Report(newId(), "ECG report", p.end!!, pdf(lines))
    }

    private fun upload(call: Call, kind: String, prefix: String) {
        val p = procedure(call)
        if (p.status != "Preparation" && p.status != "InProgress") throw Status(400)
        val parts = multipart(call)
        val (fileName, _) = parts["${prefix}Data"] ?: validationError("File missing")
        p.uploads += Upload(kind, fileName ?: "", parts["${prefix}Note"]?.second?.let { String(it) })
    }

    /** Creates an invitation the way a clinic does: organisation, patient and procedure. */
    @Synchronized
    fun createInvitation(organization: String, ssn: String, minDays: Int = 1, recDays: Int = 7,
                         enableLiveView: Boolean = true, allowFeedback: Boolean = true,
                         periodicInterval: Int = 300, tenantId: String? = null): Map<String, String> {
        val org = orgs.values.firstOrNull { it.name == organization }
            ?: Org(newId(), organization, tenantId ?: newId()).also { orgs[it.id] = it }
        val patientId = newId()
        val procedure = Procedure(newId(), patientId, true, minDays, recDays, enableLiveView, allowFeedback, periodicInterval)
        procedures[procedure.id] = procedure
        accounts[patientId] = Account(org.id)
        val ssnHash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(ssn.toByteArray()))
        val invite = Invite(newId(), newId().take(8).uppercase(), ssnHash, patientId, procedure.id, org.id)
        invites += invite
        return mapOf("code" to invite.code, "invitationLink" to invitationLink(invite), "inviteUrl" to inviteLink(invite),
            "patientId" to patientId, "procedureId" to procedure.id, "organizationId" to org.id)
    }

    private fun inviteLink(invite: Invite) = "${baseUrl}invite/${invite.id}"
    private fun invitationLink(invite: Invite) = "https://invite.example/${invite.id}"

    init {
        // Invite links and the clinic's side
        route("POST", "invite/{id}") { call ->
            val invite = invites.firstOrNull { it.id == call.params[0] } ?: throw Status(404)
            DevJwt.sign(mapOf("sub" to invite.patientId, "patientId" to invite.patientId,
                "procedureId" to invite.procedureId, "ssn" to invite.ssnHash, "organizationId" to invite.orgId))
        }
        route("GET", "invite-host/{id}") { call -> inviteLink(invites.firstOrNull { it.id == call.params[0] } ?: throw Status(404)) }
        route("POST", "clinic/invitations") { call ->
            val b = call.json()
            createInvitation(b["organization"] as? String ?: validationError("organization missing"),
                b["ssn"] as? String ?: validationError("ssn missing"),
                (b["minimumDurationInDays"] as? Double)?.toInt() ?: 1, (b["recommendedDurationInDays"] as? Double)?.toInt() ?: 7,
                b["enableLiveView"] as? Boolean ?: true, b["allowFeedback"] as? Boolean ?: true,
                (b["periodicInterval"] as? Double)?.toInt() ?: 300, b["tenantId"] as? String)
        }
        route("POST", "clinic/share") { call ->
            val b = call.json()
            val now = Date()
            val (p, code) = procedures.values.firstNotNullOfOrNull { p ->
                p.shareCodes.firstOrNull { it.code == b["sharingCode"] && now.before(it.end) }?.let { p to it }
            } ?: throw Failure(410, "Share code unknown or expired")
            Access(newId(), b["doctor"] as? String ?: validationError("doctor missing"), code.code, now, "Active")
                .also { p.accesses += it }.let { mapOf("id" to it.id) }
        }
        route("POST", "clinic/firmware") { call ->
            val md5 = MessageDigest.getInstance("MD5").digest(call.body).joinToString("") { "%02x".format(it) }
            val firmware = Firmware(newId(), call.query("version") ?: validationError("version missing"), call.body, md5, Date())
            firmwares += firmware
            mapOf("id" to firmware.id, "mD5Hash" to md5)
        }
        route("POST", "clinic/procedure/{id}/finish") { call ->
            val p = procedures[call.params[0]] ?: throw Status(404)
            finish(p, call.query("status") ?: "Stopped")
        }

        // Profile, questionnaire, organisation
        route("GET", "profile") { call ->
            (account(call).profile ?: emptyMap()) + ("onBoardingRequired" to (account(call).profile == null))
        }
        route("POST", "profile") { call -> account(call).profile = call.json() }
        route("GET", "profile/questionnaire") { call ->
            account(call).questionnaire?.plus("shouldAskQuestionaire" to false) ?: mapOf("shouldAskQuestionaire" to true)
        }
        route("POST", "profile/questionnaire") { call -> account(call).questionnaire = call.json() }
        route("GET", "organizations/info") { call ->
            val org = orgs.values.firstOrNull { it.tenantId == call.claims!!.getClaim("tid") }
                ?: account(call).orgId?.let { orgs[it] } ?: throw Status(404)
            mapOf("organizationId" to org.id, "tenantId" to org.tenantId, "name" to org.name, "regionCode" to "NO",
                "clientApiRoot" to baseUrl, "testSharingEnabled" to true)
        }
        route("GET", "organization") { call ->
            val org = account(call).orgId?.let { orgs[it] } ?: throw Status(404)
            mapOf("organizationId" to org.id, "name" to org.name)
        }
        route("GET", "organization/{id}/logo") { call -> logo(orgs[call.params[0]]?.id ?: throw Status(404)) }
        route("POST", "patients/activate") { call ->
            val account = account(call)
            if (account.failedActivations >= MAX_FAILED_ACTIVATIONS) throw Failure(429, "Too many attempts")
            val invite = invites.firstOrNull { it.code.equals(call.json()["code"] as? String, ignoreCase = true) }
            if (invite == null) {
                account.failedActivations++
                throw Failure(404, "Invite code not found")
            }
            account.failedActivations = 0
            mapOf("invitationLink" to invitationLink(invite))
        }
        route("POST", "notifications/register") { call ->
            account(call).pushTokens += call.json()["registration_token"] as? String ?: validationError("token missing")
        }
        route("POST", "notifications/unregister") { call ->
            account(call).pushTokens.remove(call.json()["registration_token"])
            Unit
        }

        // Procedures
        route("GET", "procedure/list") { call -> procedures.values.filter { it.owner == call.user }.map(::details) }
        route("GET", "procedure/ongoing") { call ->
            procedures.values.firstOrNull { it.owner == call.user && it.status == "InProgress" }
                ?.let { mapOf("ProcedureId" to it.id) } ?: throw Status(404)
        }
        route("POST", "procedure/start") { call ->
            val p = procedures.values.firstOrNull { it.owner == call.user && !it.pro && it.end == null }
                ?: Procedure(newId(), call.user, false, 0, 0, true, true, 300).also { procedures[it.id] = it }
            applyStart(p, call.json())
            details(p)
        }
        route("GET", "procedure/{id}") { call -> details(procedure(call)) }
        route("POST", "procedure/{id}/start") { call -> applyStart(procedure(call), call.json()); true }
        route("POST", "procedure/{id}/stop") { call ->
            val p = procedure(call)
            finish(p, "Completed")
            details(p)
        }
        route("POST", "procedure/{id}/mferfile") { call -> upload(call, "mferfile", "File.") }
        route("POST", "procedure/{id}/rrfile") { call -> upload(call, "rrfile", "") }
        route("GET", "procedure/{id}/list") { call ->
            val reports = procedure(call).reports
            mapOf("count" to reports.size, "items" to reports.map {
                mapOf("id" to it.id, "title" to it.title, "generatedBy" to "Backend stand-in", "generatedAt" to format(it.createdAt))
            })
        }
        route("GET", "procedure/{id}/report/{reportId}") { call ->
            procedure(call).reports.firstOrNull { it.id == call.params[1] }?.pdf ?: throw Status(404)
        }
        route("POST", "procedure/{id}/report/pay") { call ->
            val p = procedure(call)
            if (p.pro || p.end == null) validationError("No report to pay for")
            "pi_${newId().take(12)}_secret_${newId().take(12)}"
        }
        // The billing stand-in never completes a payment, so no intent is ever settled.
        route("POST", "diagnosticReport/pay/succeeded/{id}") { call -> procedure(call); throw Failure(409, "Payment not completed") }
        route("GET", "procedure/{id}/share/list") { call ->
            procedure(call).accesses.map {
                mapOf("id" to it.id, "status" to it.status, "sharingCode" to it.code, "doctor" to it.doctor, "startDate" to format(it.start))
            }
        }
        route("PUT", "procedure/{id}/share") { call ->
            val b = call.json()
            val access = procedure(call).accesses.firstOrNull { it.id == b["consentId"] } ?: throw Status(404)
            access.status = (b["status"] as? String)?.takeIf { it == "Active" || it == "Inactive" } ?: validationError("Bad status")
        }
        route("POST", "procedure/{id}/share") { call ->
            val now = Date()
            val code = ShareCode(newId(), (100000..999999).random().toString(), now, Date(now.time + SHARE_CODE_VALIDITY_MILLIS))
            procedure(call).shareCodes += code
            mapOf("id" to code.id, "sharingCode" to code.code, "startDate" to format(code.start), "endDate" to format(code.end))
        }

        // Firmware
        route("POST", "firmware/update") { call ->
            val latest = firmwares.lastOrNull()
            if (latest == null || latest.version == call.query("currentFirmwareVersion")) throw Status(204)
            mapOf("id" to latest.id, "releaseDate" to format(latest.released), "sensorVersion" to latest.version,
                "mD5Hash" to latest.md5, "blobUrl" to "${baseUrl}firmware/${latest.id}",
                "appVersion" to (call.query("currentAppVersion") ?: ""), "description" to "Sensor firmware ${latest.version}",
                "isActive" to true)
        }
        route("GET", "firmware/{id}") { call -> firmwares.firstOrNull { it.id == call.params[0] }?.bytes ?: throw Status(404) }
    }

    private companion object {
        const val SENSOR_MODE_INVESTIGATION = 4
        const val MAX_FAILED_ACTIVATIONS = 5
        const val SHARE_CODE_VALIDITY_MILLIS = 15 * 60 * 1000L
        val json = Moshi.Builder().build().adapter(Any::class.java)

        fun newId() = UUID.randomUUID().toString()

        fun format(date: Date): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

        /** The parts of a multipart/form-data body: name to (file name, content). */
        fun multipart(call: Call): Map<String, Pair<String?, ByteArray>> {
            val boundary = call.ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            if (boundary.isNullOrEmpty()) return emptyMap()
            return String(call.body, Charsets.ISO_8859_1).split("--$boundary").drop(1).dropLast(1).associate { part ->
                val headers = part.substringBefore("\r\n\r\n")
                val name = Regex("; name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: ""
                val fileName = Regex("; filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
                name to (fileName to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
            }
        }

        /** A 64x64 PNG in one colour taken from the organisation id. */
        fun logo(seed: String): ByteArray {
            val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, seed.hashCode() and 0xFFFFFF)
            return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        }

        /** A one-page PDF with the lines in Helvetica. */
        fun pdf(lines: List<String>): ByteArray {
            val text = lines.mapIndexed { i, line ->
                "BT /F1 12 Tf 50 ${780 - i * 18} Td (${line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")}) Tj ET"
            }.joinToString("\n")
            val objects = listOf(
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length ${text.length} >>\nstream\n$text\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            )
            val out = StringBuilder("%PDF-1.4\n")
            val offsets = objects.mapIndexed { i, obj -> out.length.also { out.append("${i + 1} 0 obj\n$obj\nendobj\n") } }
            val xref = out.length
            out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
            offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
            out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
            return out.toString().toByteArray(Charsets.ISO_8859_1)
        }
    }
}

/** Runs the server on the given port (default 8080) until the process is stopped. */
fun main(args: Array<String>) {
    val server = BackendServer().start(args.firstOrNull()?.toInt() ?: 8080)
    println("Backend stand-in listening at ${server.baseUrl}, invite host at ${server.inviteHostUrl}")
}
