package com.lorredex.carcheck

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.lorredex.carcheck.fragment.auth.LandingFragment
import com.lorredex.carcheck.fragments.auth.ConfirmationFragment
import com.lorredex.carcheck.fragments.auth.LoginFragment
import com.lorredex.carcheck.fragments.auth.RegisterFragment
import com.lorredex.carcheck.utils.CoreUtils
import com.raizlabs.android.dbflow.sql.language.SQLite
import ke.co.techshare.laptopcity.models.Users

/**
 * Hosts the auth fragments and lets them move between pages through the changePage callback.
 */
class LoginActivity : AppCompatActivity(), RegisterFragment.RegisterInterface, LoginFragment.LoginInterface {
    private val handler = Handler()

    override fun changePage(page: Int) {
        switchPage(page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        switchPage(0)
        // Shows the landing page for 3000 ms, then routes on the stored authorization and user
        // row. The delay is dropped when the screen stops and starts again in onRestart.
        handler.postDelayed({
            if (CoreUtils.hasAuthorization()) {
                var user = SQLite.select().from(Users::class.java).querySingle()
                // A missing user row counts as unverified and leads to the confirmation page.
                if (user?.is_verified == true) {
                    val intent = Intent(applicationContext, MainActivity::class.java)
                    // Clearing the task keeps Back from returning to the login screen.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } else {
                    switchPage(3)
                }
            } else
                switchPage(1)
        }, 3000)
    }

    override fun onStop() {
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    /**
     * Back on a screen that still shows the landing page, the activity is created again so that
     * the landing delay restarts.
     */
    override fun onRestart() {
        super.onRestart()
        if (supportFragmentManager.findFragmentByTag("landing") != null) recreate()
    }

    /**
     * Pages are 0 landing, 1 login, 2 register and 3 confirmation; any other value commits nothing
     * and leaves the screen unchanged. Page 3 may follow a registration reply that comes after
     * the screen stopped or turned, so it is committed even then, and dropped on a dead screen.
     */
    fun switchPage(page: Int) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left)
        when (page) {
            0 -> transaction.replace(R.id.main_frame, LandingFragment(), "landing").commit()
            1 -> transaction.replace(R.id.main_frame, LoginFragment(), "login").commit()
            2 -> transaction.replace(R.id.main_frame, RegisterFragment(), "register").commit()
            3 -> transaction.replace(R.id.main_frame, ConfirmationFragment(), "Confirm").commitAllowingStateLoss()
        }

    }
}
