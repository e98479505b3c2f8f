package com.lorredex.carcheck

import android.os.Looper
import com.lorredex.carcheck.fragments.auth.ConfirmationFragment
import com.lorredex.carcheck.fragments.auth.LoginFragment
import com.lorredex.carcheck.models.Authorisation
import ke.co.techshare.laptopcity.models.Users
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    private fun storeSession(verified: Boolean) {
        val token = Authorisation()
        token.token_type = "Bearer"
        token.access_token = "stored"
        token.save()
        val user = Users()
        user.id = 1
        user.is_verified = verified
        user.save()
    }

    @Test
    fun emptyStoreShowsLandingThenLogin() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("landing", page(activity).tag)
        startLogin().let { assertTrue(page(it) is LoginFragment) }
    }

    @Test
    fun leavingOrTurningDuringLandingRoutesOnReturn() {
        val left = Robolectric.buildActivity(LoginActivity::class.java).setup().pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        left.restart().start().resume()
        // Runs the recreate that onRestart asked for, which starts the landing delay again.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertTrue(page(left.get()) is LoginFragment)

        val rotated = Robolectric.buildActivity(LoginActivity::class.java).setup()
        rotated.recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertTrue(page(rotated.get()) is LoginFragment)
    }

    @Test
    fun tokenAndVerifiedUserStartMain() {
        storeSession(true)
        val activity = startLogin()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun tokenAndUnverifiedUserShowConfirmation() {
        storeSession(false)
        val activity = startLogin()
        assertTrue(page(activity) is ConfirmationFragment)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
