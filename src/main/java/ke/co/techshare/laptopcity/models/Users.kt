/*
 * Holds one user's fields as mutable properties on a DBFlow BaseModel subclass.
 */
package ke.co.techshare.laptopcity.models

import com.raizlabs.android.dbflow.structure.BaseModel

class Users: BaseModel() {
    var id: Int = 0
    var name: String? = null
    var email: String? = null
    var phone_number: String? = null
    /**
     * Nullable, so it has a third state besides true and false.
     */
    var is_verified: Boolean? = null
    var type_id: Int? = null

}
