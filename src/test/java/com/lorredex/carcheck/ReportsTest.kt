package com.lorredex.carcheck

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lorredex.carcheck.models.Reports
import com.lorredex.carcheck.utils.CoreUtils
import com.raizlabs.android.dbflow.sql.language.Select
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Listing reports and opening one, through the menu of MainActivity and ReportsActivity.
 */
@RunWith(RobolectricTestRunner::class)
class ReportsTest : AppTest() {

    private fun storedChassisNumbers() = Select().from(Reports::class.java).queryList().map { it.chassis_no }

    private fun generateOnServer(chassisNo: String) = fetch(CoreUtils.base_url + "generate/$chassisNo", authorization())

    /** Logs in, has the stand-in generate reports on these cars, and opens ReportsActivity from the menu. */
    private fun openReports(vararg chassisNumbers: String): ReportsActivity {
        val main = startMain()
        chassisNumbers.forEach { generateOnServer(it) }
        shadowOf(main).clickMenuItem(R.id.action_reports)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ReportsActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ReportsActivity::class.java, intent).setup().get()
    }

    /** Lays the list out and returns its row at the position. */
    private fun row(reports: ReportsActivity, position: Int): View {
        val recycler = reports.findViewById<RecyclerView>(R.id.reports_recycler)
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 480, 800)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun chassisNo(row: View) = row.findViewById<TextView>(R.id.chassis_no).text.toString()

    private fun storeStaleReport() {
        val stale = Reports()
        stale.id = 99
        stale.chassis_no = "STALE"
        stale.save()
    }

    @Test
    fun storedRowsShowAtOnce() {
        val main = startMain()
        storeStaleReport()
        api.stop()
        shadowOf(main).clickMenuItem(R.id.action_reports)
        val reports = Robolectric.buildActivity(ReportsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("STALE", chassisNo(row(reports, 0)))
    }

    @Test
    fun listReplacesStoredRowsAndRefreshes() {
        storeStaleReport()
        val reports = openReports("JTDBR32E720123456")
        idleUntil { storedChassisNumbers() == listOf("JTDBR32E720123456") }
        assertEquals("JTDBR32E720123456", chassisNo(row(reports, 0)))

        generateOnServer("NZE1210012345")
        val refresh = reports.findViewById<SwipeRefreshLayout>(R.id.refresh)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        listener.isAccessible = true
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { storedChassisNumbers().size == 2 }
        assertEquals("NZE1210012345", chassisNo(row(reports, 1)))
    }

    @Test
    fun newReportsGetTheirOwnIds() {
        repeat(2) { Reports().apply { chassis_no = "NEW$it" }.save() }
        assertEquals(listOf("NEW0", "NEW1"), storedChassisNumbers())
    }

    @Test
    fun upAndBackLeave() {
        val up = openReports()
        shadowOf(up).clickMenuItem(android.R.id.home)
        assertTrue(up.isFinishing)

        val back = Robolectric.buildActivity(ReportsActivity::class.java, up.intent).setup().get()
        back.onBackPressed()
        assertTrue(back.isFinishing)
        val main = shadowOf(back).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, main.flags)
    }

    @Test
    fun openReport() {
        val reports = openReports("JTDBR32E720123456")
        idleUntil { storedChassisNumbers().size == 1 }
        row(reports, 0).findViewById<View>(R.id.action_image).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(CoreUtils.base_url + "get_report/report-1.txt", intent.dataString)
        assertTrue(fetch(intent.dataString!!).contains("Chassis number: JTDBR32E720123456"))
    }
}
