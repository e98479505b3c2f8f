package com.lorredex.carcheck

import android.os.Looper
import android.support.v7.widget.AppCompatEditText
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorredex.carcheck.fragments.auth.ConfirmationFragment
import com.lorredex.carcheck.fragments.auth.LoginFragment
import com.lorredex.carcheck.fragments.auth.RegisterFragment
import com.lorredex.carcheck.models.Authorisation
import com.raizlabs.android.dbflow.sql.language.SQLite
import ke.co.techshare.laptopcity.models.Users
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Log in, move between pages, register and confirm, through LoginActivity against the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTest() {

    private fun token() = SQLite.select().from(Authorisation::class.java).querySingle()
    private fun user() = SQLite.select().from(Users::class.java).querySingle()

    private fun errorBag(activity: LoginActivity) = page(activity).view!!.findViewById<TextView>(R.id.error_bag)

    /** Clicks the link that makeLinks put on the word in the page's sign_up_label. */
    private fun clickLink(activity: LoginActivity, word: String) {
        val label = page(activity).view!!.findViewById<TextView>(R.id.sign_up_label)
        val at = label.text.indexOf(word)
        (label.text as Spanned).getSpans(at, at, ClickableSpan::class.java).single().onClick(label)
        idleUntil { true }
    }

    @Test
    fun logInVerified() {
        val activity = logIn("jane", "secret123")
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("Bearer", token()!!.token_type)
        assertEquals("jane@carcheck.example", user()!!.email)
    }

    @Test
    fun logInUnverifiedShowsConfirmation() {
        val activity = logIn("otis@carcheck.example", "secret456")
        login.pause().stop()
        idleUntil { page(activity) is ConfirmationFragment }
        assertEquals(false, user()!!.is_verified)
    }

    @Test
    fun logInWhileTheScreenTurns() {
        logIn("otis", "secret456")
        login.recreate()
        idleUntil { user() != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertTrue(page(login.get()) is ConfirmationFragment)
    }

    @Test
    fun logInRefused() {
        val refused = logIn("jane", "wrong")
        idleUntil { errorBag(refused).visibility == View.VISIBLE }
        assertEquals("Your credentials do not match our records", errorBag(refused).text.toString())
    }

    @Test
    fun moveBetweenPages() {
        val activity = startLogin()
        clickLink(activity, "Create")
        assertTrue(page(activity) is RegisterFragment)
        clickLink(activity, "Log In")
        assertTrue(page(activity) is LoginFragment)
        clickLink(activity, "Here")
        assertTrue(page(activity) is RegisterFragment)
    }

    private fun register(name: String, email: String, password: String, confirmation: String): LoginActivity {
        val activity = startLogin()
        clickLink(activity, "Create")
        val view = page(activity).view!!
        view.findViewById<EditText>(R.id.register_username).setText(name)
        view.findViewById<EditText>(R.id.register_email).setText(email)
        view.findViewById<EditText>(R.id.register_phone_number).setText("0712000009")
        view.findViewById<EditText>(R.id.register_password).setText(password)
        view.findViewById<EditText>(R.id.register_password_confirmation).setText(confirmation)
        view.findViewById<View>(R.id.register_btn).performClick()
        return activity
    }

    @Test
    fun registerRulesMarkTheField() {
        val differ = page(register("max", "max@carcheck.example", "pass1", "pass2")).view!!
        assertEquals("Password do not match", differ.findViewById<AppCompatEditText>(R.id.register_password).error)
        val empty = page(register("", "max@carcheck.example", "pass1", "pass1")).view!!
        assertEquals("Username cannot be empty", empty.findViewById<AppCompatEditText>(R.id.register_username).error)
    }

    @Test
    fun register() {
        val taken = errorBag(register("max", "jane@carcheck.example", "pass1", "pass1"))
        login.recreate()
        idleUntil { taken.visibility == View.VISIBLE }
        assertTrue(taken.text.contains("The email has already been taken."))

        val activity = register("max", "max@carcheck.example", "pass1", "pass1")
        login.pause().stop()
        idleUntil { page(activity) is ConfirmationFragment }
        assertNotNull(token()!!.access_token)
        assertEquals(0, user()!!.id)
        assertEquals("max@carcheck.example", user()!!.email)
    }

    @Test
    fun confirm() {
        val activity = logIn("otis", "secret456")
        idleUntil { page(activity) is ConfirmationFragment }
        val view = page(activity).view!!
        val code = view.findViewById<AppCompatEditText>(R.id.confirm_code)
        view.findViewById<View>(R.id.confirm_btn).performClick()
        assertEquals("This cannot be an empty string", code.error)

        code.setText("000000")
        view.findViewById<View>(R.id.confirm_btn).performClick()
        idleUntil { errorBag(activity).visibility == View.VISIBLE }
        assertEquals("Confirmation code does not match", errorBag(activity).text.toString())

        code.setText("481516")
        view.findViewById<View>(R.id.confirm_btn).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(true, user()!!.is_verified)
    }

    @Test
    fun confirmWhileTheScreenTurns() {
        val activity = logIn("otis", "secret456")
        idleUntil { page(activity) is ConfirmationFragment }
        val view = page(activity).view!!
        view.findViewById<AppCompatEditText>(R.id.confirm_code).setText("000000")
        view.findViewById<View>(R.id.confirm_btn).performClick()
        login.recreate()
        idleUntil { view.findViewById<View>(R.id.error_bag).visibility == View.VISIBLE }

        view.findViewById<AppCompatEditText>(R.id.confirm_code).setText("481516")
        view.findViewById<View>(R.id.confirm_btn).performClick()
        idleUntil { user()!!.is_verified == true }
    }
}
