package com.lorredex.carcheck

import android.os.Looper
import android.support.v4.app.Fragment
import android.view.View
import android.widget.EditText
import apistub.CarCheckApi
import com.lorredex.carcheck.utils.CoreUtils
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Paths
import java.time.Duration

/**
 * Starts a fresh API stand-in for each test and points the app at it.
 */
abstract class AppTest {
    lateinit var api: CarCheckApi
    lateinit var login: ActivityController<LoginActivity>

    @Before
    fun startApi() {
        api = CarCheckApi(0, Paths.get("stubs/api"))
        CoreUtils.base_url = "http://127.0.0.1:${api.port}/api/"
    }

    @After
    fun stopApi() {
        api.stop()
    }

    /** Runs the main looper, where android-async-http delivers its callbacks, until the check holds. */
    fun idleUntil(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Starts LoginActivity, kept in login, and lets the landing page's 3000 ms pass. */
    fun startLogin(): LoginActivity {
        login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        return login.get()
    }

    fun page(activity: LoginActivity): Fragment = activity.supportFragmentManager.findFragmentById(R.id.main_frame)

    /** Logs in through the login page. */
    fun logIn(username: String, password: String): LoginActivity {
        val activity = startLogin()
        val view = page(activity).view!!
        view.findViewById<EditText>(R.id.login_username).setText(username)
        view.findViewById<EditText>(R.id.login_password).setText(password)
        view.findViewById<View>(R.id.login_btn).performClick()
        return activity
    }

    /** Logs the verified seed user in and starts MainActivity with the intent that the login page sent. */
    fun startMain(): MainActivity {
        val login = logIn("jane", "secret123")
        idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
    }

    fun authorization() = "Bearer " + CoreUtils.basicAuthorization()!!.access_token

    fun fetch(url: String, authorization: String? = null): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        if (authorization != null) connection.setRequestProperty("Authorization", authorization)
        return connection.inputStream.bufferedReader().readText()
    }
}
