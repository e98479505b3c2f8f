/*
 * Persists the login token as a DBFlow table row; CoreUtils reads the first row to build the
 * Authorization header and to test whether a token exists.
 */
package com.lorredex.carcheck.models

import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = CarCheck::class)
class Authorisation : BaseModel() {
    @PrimaryKey(autoincrement = true)
    var id: Int = 0
    var access_token: String? = null
    var token_type: String? = null
    var expires_in: String? = null
    var refresh_token: String? = null
}
