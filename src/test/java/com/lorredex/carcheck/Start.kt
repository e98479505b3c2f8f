package com.lorredex.carcheck

import android.os.Looper
import android.widget.TextView
import apistub.CarCheckApi
import com.lorredex.carcheck.utils.CoreUtils
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start here: does the host's part (Robolectric creates CarCheckApplication and LoginActivity)
 * against the API stand-in, lets the landing page's 3000 ms pass and prints the page shown.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val api = CarCheckApi(0, Paths.get("stubs/api"))
        CoreUtils.base_url = "http://127.0.0.1:${api.port}/api/"
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        val page = activity.supportFragmentManager.findFragmentById(R.id.main_frame)
        println("API stand-in: ${CoreUtils.base_url}")
        println("Page shown: ${page.tag} (${page.javaClass.simpleName})")
        println("Label: ${page.view!!.findViewById<TextView>(R.id.sign_up_label).text}")
        api.stop()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            exitProcess(if (JUnitCore.runClasses(Start::class.java).wasSuccessful()) 0 else 1)
        }
    }
}
