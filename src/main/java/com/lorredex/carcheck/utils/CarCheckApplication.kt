/*
 * Sets up the DBFlow database and OneSignal push notifications once, when the app process starts.
 */
package com.lorredex.carcheck.utils

import android.app.Application

import com.onesignal.OneSignal
import com.raizlabs.android.dbflow.config.FlowManager

class CarCheckApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Must run before any DBFlow table query, such as CoreUtils.basicAuthorization, is made.
        FlowManager.init(this)

        // OneSignal Initialization
        OneSignal.startInit(this)
                .autoPromptLocation(false)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init()
    }
}
