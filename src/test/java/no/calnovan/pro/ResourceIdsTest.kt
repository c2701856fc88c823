/*
 * Checks that every ID in the app's R classes, plus two appcompat R types, resolves at runtime to
 * the resource of the same type and name. It also checks that the styleable arrays of three custom
 * views list their attributes at the positions their index fields give. nameOf turns an ID into
 * the "type/entry" form that R field paths take, and both tests compare against it.
 */
package no.calnovan.pro

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** The packed resource table (resources.ap_) gives each resource the id that the committed R.java has. */
@RunWith(AndroidJUnit4::class)
class ResourceIdsTest {
    private val res = ApplicationProvider.getApplicationContext<Context>().resources

    /**
     * Dots in entry names become underscores, as in R field names, so a style "A.B" compares as
     * "style/A_B". An ID the table does not know throws, and that is caught into "missing", so it
     * shows up in the mismatch list and does not abort the test.
     */
    private fun nameOf(id: Int) = runCatching { res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id).replace('.', '_') }
        .getOrDefault("missing")

    @After
    fun tearDown() = stopKoin()

    @Test
    fun everyRFieldIsTheIdOfItsResource() {
        // the app's R, and the two types that the build swaps after aapt in a library R class too
        val wrong = (R::class.java.classes.filter { it.simpleName != "styleable" } +
            androidx.appcompat.R.attr::class.java + androidx.appcompat.R.anim::class.java)
            .flatMap { type -> type.fields.map { "${type.simpleName}/${it.name}" to it.getInt(null) } }
            .filter { (name, id) -> nameOf(id) != name }
            .map { (name, id) -> "$name 0x${Integer.toHexString(id)} is ${nameOf(id)}" }
        // The whole mismatch list is compared with an empty one, so a failure prints every wrong
        // field at once, each with its hex ID and the name the table holds for it.
        assertEquals(emptyList<String>(), wrong)
    }

    @Test
    fun customViewStyleablesHoldTheirAttrs() {
        val styleables = mapOf("DotsIndicator" to R.styleable.DotsIndicator, "EcgCurveView" to R.styleable.EcgCurveView,
            "ProcedureProgressBar" to R.styleable.ProcedureProgressBar)
        for ((view, attrs) in styleables) {
            // Index fields are named "<View>_<attr>", and each holds the position of that
            // attribute's ID in the view's array.
            val indexes = R.styleable::class.java.fields.filter { it.name.startsWith(view + "_") }
            // Equal counts mean no array entry lacks an index field and no index field lacks an
            // entry.
            assertEquals(attrs.size, indexes.size)
            // For example, an index field "DotsIndicator_x" holding 2 passes only if attrs[2]
            // resolves to "attr/x".
            for (index in indexes) assertEquals("attr/" + index.name.removePrefix(view + "_"), nameOf(attrs[index.getInt(null)]))
        }
    }
}
