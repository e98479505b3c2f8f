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
    override fun changePage(page: Int) {
        switchPage(page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        switchPage(0)
        // Shows the landing page for 3000 ms, then routes on the stored authorization and user
        // row.
        Handler().postDelayed({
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

    /**
     * Pages are 0 landing, 1 login, 2 register and 3 confirmation; any other value commits nothing
     * and leaves the screen unchanged.
     */
    fun switchPage(page: Int) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left)
        when (page) {
            0 -> transaction.replace(R.id.main_frame, LandingFragment(), "landing").commit()
            1 -> transaction.replace(R.id.main_frame, LoginFragment(), "login").commit()
            2 -> transaction.replace(R.id.main_frame, RegisterFragment(), "register").commit()
            3 -> transaction.replace(R.id.main_frame, ConfirmationFragment(), "Confirm").commit()
        }

    }
}
