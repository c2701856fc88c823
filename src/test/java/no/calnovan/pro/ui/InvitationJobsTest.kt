/*
 * Drives invitation sign-in flows through the UI helpers inherited from UiJobsTest against the
 * test backend: invite code, QR scan, invite link and the SSN check on the welcome. Each test
 * creates its own invitation on the backend, walks the screens and then checks the navigation
 * destination, dialogs and stored prefs. Two system properties steer the app from outside.
 * "appsenspro.invite.url" points one test at a local HTTP server and is restored in finally.
 * "camera.image" hands a generated QR image to the camera and is cleared after every test.
 */
package no.calnovan.pro.ui

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import no.calnovan.pro.R
import no.calnovan.pro.data.model.AuthMode
import no.calnovan.pro.util.ext.decodeJwt
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Jobs 8-11: invite code, QR scan, invite deep link, invitation welcome with the SSN check. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class InvitationJobsTest : UiJobsTest() {

    /** The organisation's tenant, as the sign-in stand-in reads it from raw/auth_config_single_account. */
    private val tenant = "tenant.example"

    /** The procedure of the invitation the app signed in by. */
    private val invitedProcedure get() = prefs.inviteToken?.decodeJwt()?.let { JSONObject(it).getString("procedureId") }

    /**
     * The code is typed into the R.id.ssn field and sent with the continue button.
     */
    private fun enterInviteCode(code: String) {
        type(R.id.ssn, code)
        click(R.id.continueButton)
    }

    @Test
    fun inviteCodeSignInActivatesTheInvitation() {
        val invite = backend.createInvitation("Code Clinic", "02028012345", tenantId = tenant)
        toIntroduction()
        click(R.id.inviteCodeButton)
        signInAs("erik")
        waitFor(R.id.invitationAuth)
        // Signing in from the invite code button records INVITE_CODE as the auth mode.
        assertEquals(AuthMode.INVITE_CODE, prefs.authMode)
        enterInviteCode(invite.getValue("code"))
        waitFor(R.id.invitationWelcome)
        assertEquals(invite["inviteUrl"], prefs.inviteUrl)
        // invitedProcedure reads the procedureId claim from the stored invite token.
        assertEquals(invite["procedureId"], invitedProcedure)
    }

    @Test
    fun aWrongInviteCodeCannotActivateUntilTooManyAttempts() {
        backend.createInvitation("Code Clinic", "02028012345", tenantId = tenant)
        toIntroduction()
        click(R.id.inviteCodeButton)
        signInAs("frida")
        waitFor(R.id.invitationAuth)
        val cannotActivate = activity.getString(R.string.signin_option_code_error_cannot_activate_code)
        // Holds the previous dialog, which is handed to newDialog on each round.
        var dialog: AlertDialog? = null
        // the backend refuses a sixth attempt after five unknown codes
        repeat(5) {
            // Five distinct unknown codes, NOPE0000 to NOPE0004; NOPE0005 below is the sixth
            // attempt.
            enterInviteCode("NOPE000$it")
            dialog = newDialog(dialog) as AlertDialog
            assertEquals(cannotActivate, dialog!!.message())
            // The neutral button closes the dialog so the next code can be entered.
            dialog!!.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        }
        enterInviteCode("NOPE0005")
        assertEquals(activity.getString(R.string.signin_option_code_error_too_many_attempts_invitecode), newDialog(dialog).message())
        // After the refusal the app stays on the code entry screen.
        assertEquals(R.id.invitationAuth, nav.currentDestination?.id)
    }

    @Test
    fun aCodeWhoseInviteLinkIsRefusedShowsTheErrorAndNoWelcome() {
        val invite = backend.createInvitation("Code Clinic", "02028012345", tenantId = tenant)
        // an invite host that hands out an invite link the backend refuses
        val refusingHost = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            // Every request gets the backend's invite/withdrawn URL as a plain-text body with
            // status 200.
            createContext("/") { ex -> "${backend.baseUrl}invite/withdrawn".toByteArray().let { ex.sendResponseHeaders(200, it.size.toLong()); ex.responseBody.use { out -> out.write(it) } } }
            start()
        }
        // setProperty returns the earlier value, which finally puts back.
        val inviteHost = System.setProperty("appsenspro.invite.url", "http://127.0.0.1:${refusingHost.address.port}/")
        try {
            toIntroduction()
            click(R.id.inviteCodeButton)
            signInAs("gro")
            waitFor(R.id.invitationAuth)
            enterInviteCode(invite.getValue("code"))
            // Waits for either a dialog or any navigation away; the assertions then fail if the
            // app navigated instead of showing the error.
            idleUntil("the error or the welcome") { ShadowDialog.getLatestDialog()?.isShowing == true || nav.currentDestination?.id != R.id.invitationAuth }
            assertEquals(R.id.invitationAuth, nav.currentDestination?.id)
            assertEquals(activity.getString(R.string.signin_option_code_error_cannot_activate_code), newDialog().message())
        } finally {
            System.setProperty("appsenspro.invite.url", inviteHost)
            // stop(0) shuts the server down without waiting for open exchanges.
            refusingHost.stop(0)
        }
    }

    /** The camera films a QR code of [link]. */
    private fun filmQrCode(link: String) {
        // Encodes the link as a 400 × 400 QR bit matrix.
        val matrix = QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 400, 400)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        // Set modules become black pixels and the rest white.
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        // The image file is deleted when the JVM exits.
        val file = File.createTempFile("invite-qr", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        System.setProperty("camera.image", file.path)
        // Camera permission is granted so the scanner can open without a prompt.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun noCamera() {
        // Clears the image so the next test's camera has none.
        System.clearProperty("camera.image")
    }

    /**
     * The snackbar's text, or null when no snackbar view exists.
     */
    private val snackbar get() = activity.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun scanningAnInvitationQrCodeActivatesIt() {
        val invite = backend.createInvitation("QR Clinic", "03039012345")
        // The invitationLink goes in the QR code, and the app is expected to store the matching
        // inviteUrl from it.
        filmQrCode(invite.getValue("invitationLink"))
        toIntroduction()
        click(R.id.smsEmailButton)
        waitFor(R.id.invitationWelcome)
        assertEquals(invite["inviteUrl"], prefs.inviteUrl)
        assertNotNull(prefs.inviteToken)
    }

    @Test
    fun aRejectedQrCodeShowsItsErrorAndKeepsTheStoredTokens() {
        toIntroduction()
        val cannotActivate = activity.getString(R.string.signin_option_sms_scanQR_error_cannot_activate_invite_link)
        // an invite-host link the invite host doesn't know, and a dynamic link to an invite link the backend refuses
        for (link in listOf("https://invite.example/withdrawn", "https://links.example/?link=${backend.baseUrl}invite/withdrawn")) {
            // a signed-in user's tokens, set after the introduction's own sign-out
            prefs.accessToken = "signed-in access"
            // Both tokens are set again each round, so each link is checked against the same
            // stored values.
            prefs.inviteToken = "signed-in invite"
            filmQrCode(link)
            click(R.id.smsEmailButton)
            idleUntil("the scanner's error") { snackbar == cannotActivate }
            // A rejected code leaves the tokens as they were.
            assertEquals("signed-in access", prefs.accessToken)
            assertEquals("signed-in invite", prefs.inviteToken)
            click(R.id.closeImage)
            // Waits for the snackbar to go, so the next round's wait can't match this round's
            // error.
            idleUntil("the error to go") { snackbar == null }
        }
    }

    @Test
    fun anInviteLinkOpensTheInvitationOnAColdStartAndWhileTheAppRuns() {
        val invite = backend.createInvitation("Link Clinic", "04049012345")
        val link = Uri.parse(invite["invitationLink"])
        // The invitation link must resolve to LandingActivity as a browsable link inside this
        // app's package.
        assertEquals(activityFor(link), LandingActivity::class.java.name)
        launch(Intent(Intent.ACTION_VIEW, link))
        waitFor(R.id.invitationWelcome)
        assertEquals(invite["inviteUrl"], prefs.inviteUrl)
        assertEquals(invite["procedureId"], invitedProcedure)
        assertTrue(prefs.isProMode)

        val next = backend.createInvitation("Link Clinic", "04049012346")
        // The second link goes to the activity that is already running, as a new intent.
        activityController.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(next["invitationLink"])))
        // The destination is already the welcome from the first link, so the wait also checks that
        // the invite token now names the second procedure.
        idleUntil("the next invitation's welcome") {
            nav.currentDestination?.id == R.id.invitationWelcome && invitedProcedure == next["procedureId"]
        }
        assertTrue(prefs.isProMode)
    }

    private fun activityFor(uri: Uri): String? {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // With the package set, resolveActivity finds only this app's activities; it returns null
        // when none matches, and the name is then null.
        val intent = Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(context.packageName)
        return context.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
    }

    /** Splash signs in by the stored invite link (job 3) and lands on the welcome. */
    private fun toWelcome(ssn: String): Map<String, String> {
        val invite = backend.createInvitation("Welcome Clinic", ssn)
        // The invite link is stored before launch, so the splash screen signs in with it.
        prefs.inviteUrl = invite["inviteUrl"]
        launch()
        waitFor(R.id.invitationWelcome)
        return invite
    }

    @Test
    fun welcomeShowsTheClinicLogoAndTheRightSsnOpensMain() {
        val invite = toWelcome("05059012345")
        val logo = view<ImageView>(R.id.logoImage)
        // Waits for the logo bitmap to load at 64 pixels wide.
        idleUntil("the clinic's logo") { (logo.drawable as? BitmapDrawable)?.bitmap?.width == 64 }
        // The expected pixel is opaque alpha OR'd with the low 24 bits of the organization id's
        // hashCode. For example, a hash of 0x12345678 gives 0xFF345678.
        assertEquals(0xFF000000.toInt() or (invite.getValue("organizationId").hashCode() and 0xFFFFFF),
            (logo.drawable as BitmapDrawable).bitmap.getPixel(0, 0))
        // The invite token is kept so it can be compared with the access token after the SSN
        // check.
        val inviteToken = prefs.inviteToken

        click(R.id.continueButton)
        waitFor(R.id.invitationAuth)
        type(R.id.ssn, "05059012345")
        click(R.id.continueButton)
        waitFor(R.id.main)
        // A correct SSN turns the invite token into the access token and clears the invite token.
        assertEquals(inviteToken, prefs.accessToken)
        assertEquals(invite["procedureId"], prefs.investigationId)
        assertEquals(invite["patientId"], prefs.patientId)
        assertNull(prefs.inviteToken)
        assertTrue(prefs.isProMode)
    }

    @Test
    fun aWrongSsnIsRefusedWithADialog() {
        toWelcome("06069012345")
        click(R.id.continueButton)
        waitFor(R.id.invitationAuth)
        // Differs from the invited SSN only in its last digit.
        type(R.id.ssn, "06069012346")
        click(R.id.continueButton)
        assertEquals(activity.getString(R.string.invitation_auth_ssn_incorrect), newDialog().message())
        assertEquals(R.id.invitationAuth, nav.currentDestination?.id)
        // A refused SSN stores no investigation id.
        assertNull(prefs.investigationId)
    }
}
