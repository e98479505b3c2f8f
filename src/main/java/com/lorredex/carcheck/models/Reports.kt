/*
 * Stores report records in the CarCheck database as DBFlow rows keyed by an auto-incremented id,
 * with timestamps, chassis numbers and file names kept as plain strings.
 */
package com.lorredex.carcheck.models

import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = CarCheck::class)
class Reports : BaseModel() {
    @PrimaryKey(autoincrement = true)
    var id: Int = 0
    var created_at: String? = null
    var chassis_no: String? = null
    var file_name: String? = null
    var iscomplete: Int? = 0
}
