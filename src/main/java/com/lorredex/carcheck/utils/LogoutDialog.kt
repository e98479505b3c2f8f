/*
 * Confirms logout with a Yes/No dialog. Yes resets the whole CarCheck database, removing the
 * stored Authorisation row and all Reports rows, so hasAuthorization then returns false. It then
 * opens LoginActivity as a fresh task. No only dismisses the dialog.
 */
package com.lorredex.carcheck.utils

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment

import com.lorredex.carcheck.LoginActivity
import com.lorredex.carcheck.models.CarCheck
import com.raizlabs.android.dbflow.config.FlowManager

class LogoutDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(activity)
        builder.setMessage("Are you sure you want to logout?")
                .setPositiveButton("Yes") { dialog, id ->
                    //LOGOUT
                    FlowManager.getDatabase(CarCheck::class.java).reset(activity);
                    // The reset runs before LoginActivity starts, so the login screen already
                    // finds no token.
                    val intent = Intent(activity, LoginActivity::class.java)
                    // CLEAR_TASK with NEW_TASK removes the existing activities, so Back cannot
                    // return to screens from the ended session.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
                .setNegativeButton("No") { _, _ -> dismiss() }

        //Remember to create the Dialog
        return builder.create()
    }
}
