/*
 * Reads JSON through the Moshi instance from the Application's Koin graph. The tests check field
 * mapping for procedure details, that a missing required field fails, and that the last connected
 * sensor saved through AppPreferences can be read back by a second AppPreferences over the same
 * storage. Koin is stopped after each test.
 */
package no.calnovan.pro.data.api.results

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.util.Date
import no.calnovan.pro.data.model.PaymentStatus
import no.calnovan.pro.data.model.SensorInfo
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.data.sensor.model.DeviceId
import no.calnovan.pro.data.sensor.model.VersionInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

/** JSON through the app's Moshi, as the Application's Koin graph (appModule) hands it out. */
@RunWith(AndroidJUnit4::class)
class ApiResultJsonTest {
    /**
     * This is resolved when the test instance is built, so Koin must already be running by then.
     */
    private val moshi = GlobalContext.get().get<Moshi>()

    @After
    fun stopApp() = stopKoin()

    /**
     * Null values and an unknown "extra" object are included to show that unknown keys are skipped
     * and nullable fields accept null. trimMargin strips the text up to each "|".
     */
    private val procedureJson = """{"id":"proc-1","startDate":"2024-03-01T10:00:00.000+01:00","endDate":null,
        |"duration":7,"status":"InProgress","patientId":"pat-9","minimumDurationInDays":3,"recommendedDurationInDays":7,
        |"issuesDetected":2,"paymentStatus":"ReportReady","invoiceLink":null,"extra":{"ignored":[1,2]},
        |"severity":{"normal":5,"significantly":1,"criticalHigh":0,"criticalAbnormal":1},
        |"allowFeedback":true,"enableLiveView":false,"periodicInterval":18000,"registrationId":"reg"}""".trimMargin()

    @Test
    fun procedureDetailsAreRead() {
        val details = moshi.adapter(InvestigationDetailsData::class.java).fromJson(procedureJson)!!

        assertEquals("proc-1", details.id)
        // The offset is honoured: 10:00 at +01:00 is 09:00 UTC, which is 1709283600000 ms since
        // the epoch.
        assertEquals(Date(1709283600000L), details.startDate)
        assertNull(details.endDate)
        assertEquals(PaymentStatus.ReportReady, details.paymentStatus)
        assertEquals(InvestigationDetailsData.SeverityData(5, 1, 0, 1), details.severity)
        assertEquals(true, details.allowFeedback)
        assertEquals(18000, details.periodicInterval)
    }

    @Test(expected = JsonDataException::class)
    fun aMissingRequiredFieldIsAnError() {
        // Removing the key together with its trailing comma keeps the JSON valid, so only the
        // missing patientId can cause the JsonDataException.
        moshi.adapter(InvestigationDetailsData::class.java).fromJson(procedureJson.replace("\"patientId\":\"pat-9\",", ""))
    }

    @Test
    fun theLastConnectedSensorOutlivesThePreferencesObject() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The DeviceId bytes 0x0A and -1 (0xFF) go with the formatted text "0A-FF".
        val version = VersionInfo(2, 5, 17, 3, DeviceId(byteArrayOf(0x0A, -1), "0A-FF"))
        GlobalContext.get().get<AppPreferences>().apply {
            lastConnectedSensor = SensorInfo("AA:BB:CC:DD:EE:FF", null)
            lastConnectedSensorVersionInfo = version
        }

        // A new AppPreferences on the same context can only see these values if the first one
        // persisted them.
        val reopened = AppPreferences(context, moshi)
        assertEquals(SensorInfo("AA:BB:CC:DD:EE:FF", null), reopened.lastConnectedSensor)
        assertEquals(version, reopened.lastConnectedSensorVersionInfo)
        // The formatted ID survives the round trip along with the rest of the version info.
        assertEquals("0A-FF", reopened.lastConnectedSensorVersionInfo!!.deviceId.formattedId)
    }
}
