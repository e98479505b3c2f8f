/*
 * Declares the DBFlow database that the Authorisation and Reports tables belong to.
 */
package com.lorredex.carcheck.models

import com.raizlabs.android.dbflow.annotation.Database

@Database(name = CarCheck.NAME, version = CarCheck.VERSION)
object CarCheck {
    const val NAME = "App"
    const val VERSION = 1
}
