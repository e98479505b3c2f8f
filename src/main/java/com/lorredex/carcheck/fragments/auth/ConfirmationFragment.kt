/*
 * Lets a signed-in user send a confirmation code and, once the server accepts it, marks the stored
 * user as verified and opens MainActivity. onViewCreated finds the views and attaches the button's
 * click handler. A click first rejects an empty field, then posts the code as entered_code to
 * "confirm_code" through AuthNetController. The JsonHttpResponseHandler callbacks then drive the
 * screen: the button is swapped for a progress bar while the request runs, a reply of true saves
 * the verified flag and navigates, and a reply of false shows an inline error. Any other reply or
 * failure is shown as a toast.
 */
package com.lorredex.carcheck.fragments.auth

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatEditText
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.lorredex.carcheck.MainActivity
import com.lorredex.carcheck.R
import com.lorredex.carcheck.utils.AuthNetController
import com.lorredex.carcheck.widgets.FontTextView
import com.raizlabs.android.dbflow.sql.language.SQLite
import cz.msebera.android.httpclient.Header
import ke.co.techshare.laptopcity.models.Users
import org.json.JSONArray
import org.json.JSONObject

/*
This fragment handles the confirmation of a unique user. On provision of a valid code,
the user is allowed navigation into the main app
 */

class ConfirmationFragment : Fragment() {

    /**
     * The view fields stay null until onViewCreated runs, which is why every use goes through ?.
     */
    private var confirm_btn : AppCompatButton? = null
    private var confirm : AppCompatEditText?= null
    private var pr : ProgressBar?= null
    private var error_bag : FontTextView? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.auth_confirm_fragment,container,false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        confirm_btn = view?.findViewById<AppCompatButton>(R.id.confirm_btn)
        confirm = view?.findViewById<AppCompatEditText>(R.id.confirm_code)
        pr = view?.findViewById<ProgressBar>(R.id.confirm_pr)
        error_bag = view?.findViewById<FontTextView>(R.id.error_bag)

        confirm_btn?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                // Hides the mismatch message left by an earlier attempt before the new one starts.
                error_bag?.visibility = View.GONE

                //don't allow the confirm edittext to be empty
                if(confirm?.text.toString().isEmpty()){
                    // The error appears on the field itself, and the return stops the request from
                    // being sent.
                    confirm?.error = "This cannot be an empty string"
                    return
                }

                val code : String = confirm?.text.toString()

                val client = AuthNetController()
                val params = RequestParams()
                params.put("entered_code",code)

                client.post("confirm_code",params,object : JsonHttpResponseHandler(){
                    override fun onStart() {
                        super.onStart()
                        // Hiding the button while the request is pending keeps the same code from
                        // being sent twice.
                        confirm_btn?.visibility = View.INVISIBLE
                        pr?.visibility = View.VISIBLE
                    }
                    override fun onFinish() {
                        super.onFinish()
                        // onFinish runs after success and after failure alike, so the button
                        // always comes back.
                        confirm_btn?.visibility = View.VISIBLE
                        pr?.visibility = View.GONE
                    }
                    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                        super.onSuccess(statusCode, headers, response)

                        Log.e("confirmation_code",response.toString())

                        // response!! throws if the body was null, and getBoolean throws if the
                        // "response" key is missing or not a boolean.
                        if(response!!.getBoolean("response")){
                            //save that the user is verified

                            val user = SQLite.select()
                                    .from(Users::class.java)
                                    .querySingle()

                            // querySingle gives the first Users row or null; with no row, nothing
                            // is saved, but navigation still goes ahead.
                            user?.is_verified = true
                            user?.save()


                            // If the fragment has already been detached, activity is null and the
                            // return skips navigation, though the verified flag has already been
                            // saved.
                            val intent = Intent(activity ?: return,MainActivity::class.java)
                            startActivity(intent)
                        }else{
                            // A mismatch is shown twice, once as a short toast and once as a
                            // message in error_bag that stays on screen.
                            activity?.let { Toast.makeText(it,"Confirmation code does not match",Toast.LENGTH_SHORT).show() }
                            error_bag?.visibility = View.VISIBLE
                            error_bag?.text = "Confirmation code does not match"
                        }
                    }

                    // Called when the body is not JSON; the raw text is shown as a toast.
                    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                        super.onSuccess(statusCode, headers, responseString)

                        activity?.let { Toast.makeText(it,responseString,Toast.LENGTH_SHORT).show() }
                    }

                    override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                        super.onFailure(statusCode, headers, responseString, throwable)

                        // The failure overloads cover a plain-text body, a JSON object and a JSON
                        // array; each one toasts whatever body arrived.
                        activity?.let { Toast.makeText(it,responseString,Toast.LENGTH_SHORT).show() }
                    }

                    override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                        super.onFailure(statusCode, headers, throwable, errorResponse)
                        activity?.let { Toast.makeText(it,errorResponse.toString(),Toast.LENGTH_SHORT).show() }
                    }

                    override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONArray?) {
                        super.onFailure(statusCode, headers, throwable, errorResponse)
                        activity?.let { Toast.makeText(it,errorResponse.toString(),Toast.LENGTH_SHORT).show() }
                    }
                })
            }
        })
    }
}
