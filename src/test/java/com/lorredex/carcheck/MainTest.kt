package com.lorredex.carcheck

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorredex.carcheck.utils.CoreUtils
import com.raizlabs.android.dbflow.sql.language.SQLite
import ke.co.techshare.laptopcity.models.Users
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Car lookup, asking for a report and logging out, through MainActivity and LogoutDialog.
 */
@RunWith(RobolectricTestRunner::class)
class MainTest : AppTest() {

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MainActivity.visibility(id: Int) = findViewById<View>(id).visibility

    private fun MainActivity.search(chassisNo: String) {
        findViewById<EditText>(R.id.search_param).setText(chassisNo)
        findViewById<View>(R.id.search_btn).performClick()
    }

    @Test
    fun lookUpCar() {
        val main = startMain()
        main.search("JTDBR32E720123456")
        idleUntil { main.visibility(R.id.car_data) == View.VISIBLE }
        assertEquals("KCA 123A", main.text(R.id.car_label))
        assertEquals("45000\nmiles", main.text(R.id.mileage))
        assertEquals("5\npass", main.text(R.id.passengers))
        assertEquals("2012\nyear", main.text(R.id.year))
        assertEquals(View.VISIBLE, main.visibility(R.id.generate_button))

        main.search("UNKNOWN123")
        idleUntil { main.text(R.id.car_label) == "Car not found in database" }
        assertEquals(View.GONE, main.visibility(R.id.car_data))
    }

    @Test
    fun askForReportOnLastCarFound() {
        val main = startMain()
        main.search("JTDBR32E720123456")
        idleUntil { main.visibility(R.id.generate_button) == View.VISIBLE }
        main.findViewById<EditText>(R.id.search_param).setText("changed after the lookup")
        main.findViewById<View>(R.id.generate_button).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Report is being generated check your reports for more information" }
        val reports = JSONArray(fetch(CoreUtils.base_url + "all_reports", authorization()))
        assertEquals(1, reports.length())
        assertEquals("JTDBR32E720123456", reports.getJSONObject(0).getString("chassis_no"))
    }

    private fun logoutDialog(main: MainActivity): AlertDialog {
        shadowOf(main).clickMenuItem(R.id.action_close)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun logOut() {
        val main = startMain()
        val no = logoutDialog(main)
        no.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { !no.isShowing }
        assertTrue(CoreUtils.hasAuthorization())
        assertNull(shadowOf(main).nextStartedActivity)

        logoutDialog(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
        assertFalse(CoreUtils.hasAuthorization())
        assertNull(SQLite.select().from(Users::class.java).querySingle())
    }
}
