package com.lorredex.carcheck.fragments.auth

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatEditText
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.lorredex.carcheck.MainActivity
import com.lorredex.carcheck.R
import com.lorredex.carcheck.models.Authorisation
import com.lorredex.carcheck.utils.AuthNetController
import com.lorredex.carcheck.utils.CoreUtils
import com.lorredex.carcheck.widgets.FontTextView
import com.raizlabs.android.dbflow.sql.language.Delete
import cz.msebera.android.httpclient.Header
import ke.co.techshare.laptopcity.models.Users
import org.json.JSONObject

/*

This fragment handles the login of an existing user to access the main activity.

 */

class LoginFragment : Fragment() {

    private var _loginInterface : LoginInterface?= null
    private var login_btn: AppCompatButton? = null
    private var username : AppCompatEditText?= null
    private var password : AppCompatEditText?= null
    private var sign_up_label : FontTextView? = null
    private var error_bag : FontTextView? = null
    private var pr : ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater!!.inflate(R.layout.auth_login_fragment,container,false)
    }

    /*
    when the view has been created, initialize the views from the layout
     */

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        login_btn = view?.findViewById(R.id.login_btn)
        username = view?.findViewById(R.id.login_username)
        password = view?.findViewById(R.id.login_password)
        sign_up_label = view?.findViewById(R.id.sign_up_label)
        error_bag = view?.findViewById(R.id.error_bag)
        pr = view?.findViewById(R.id.pr)

        //if the activity which has attached the fragment cannot cast to our interface, then
        //throw an error

        try {
            // The host activity must implement LoginInterface, or the fragment fails as soon as
            // its view is created.
            _loginInterface = activity as LoginInterface
        }catch (e:ClassCastException){
            throw ClassCastException("Activity "+activity.toString()+" must implement LoginInterface")
        }


        /*
        when the login button is clicked, we read the contents of the login edit texts, send them
        to the server and receive a response, or a failure message or exception

         */
        login_btn?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val params = RequestParams()
                params.add("username",username?.text.toString())
                params.add("password",password?.text.toString())

                // false keeps the default SSL handling; 80 and 443 are the HTTP and HTTPS ports.
                val client = AsyncHttpClient(false, 80, 443)

                // Asks for JSON so the reply reaches the JSONObject callbacks of
                // JsonHttpResponseHandler.
                client.addHeader("Accept","application/json")
                client.post(CoreUtils.base_url+"login", params, object : JsonHttpResponseHandler(){
                    override fun onStart() {
                        super.onStart()
                        pr?.visibility = View.VISIBLE
                        error_bag?.visibility = View.GONE
                    }

                    override fun onFinish() {
                        super.onFinish()
                        pr?.visibility = View.GONE
                    }

                    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                        super.onSuccess(statusCode, headers, response)

                        //clean up the authorization table and save new credential to db

                        Delete()
                                .from(Authorisation::class.java)
                                .execute()


                        // The Authorisation table was emptied just above, so after save this is
                        // the only row. A null response leaves every field null rather than
                        // throwing.
                        val authorisation: Authorisation = Authorisation()
                        authorisation.access_token = response?.getString("access_token")
                        authorisation.expires_in = response?.getString("expires_in")
                        authorisation.refresh_token = response?.getString("refresh_token")
                        authorisation.token_type = response?.getString("token_type")

                        // Saved before the "user" request below is sent.
                        authorisation.save()

                        //once the credentials are saved to db, we now need to fetch the user details
                        //store them in db, and then navigate to the main fragment/activity

                        val client = AuthNetController()
                        val params = RequestParams()
                        // Only a JSON-object success is handled here. The outer onFinish has
                        // already hidden the progress bar while this request runs.
                        client.get("user",params,object : JsonHttpResponseHandler(){
                            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                                super.onSuccess(statusCode, headers, response)

                                Delete()
                                        .from(Users::class.java)
                                        .execute()

                                val user = Users()

                                user.email = response?.getString("email")
                                user.phone_number = response?.getString("phone_number")
                                user.name = response?.getString("name")
                                // id is required; a null response throws here, after the Users
                                // table has already been emptied.
                                user.id = response!!.getInt("id")

                                // is_verified comes as an integer, and only exactly 1 counts as
                                // verified; 0 or any other value leaves the user unverified.
                                if(response.getInt("is_verified") == 1){
                                    user.is_verified = true
                                }else{
                                    user.is_verified = false
                                }

                                user.save()
                                // A page that has gone, as when the screen turns, leaves the
                                // stored rows to LoginActivity's landing check.
                                if (activity == null) return

                                if (user.is_verified == true){
                                    //this user is verified so we can move straight to the main app
                                    val intent = Intent(context,MainActivity::class.java)
                                    // CLEAR_TASK only works together with NEW_TASK; it drops the
                                    // login screen from the back stack so Back does not return to
                                    // it.
                                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(intent)
                                }else{
                                    //this user is unverified so we navigate to the confirmation fragment
                                    fragmentManager
                                            .beginTransaction()
                                            .replace(R.id.main_frame,ConfirmationFragment())
                                            .commitAllowingStateLoss()
                                }
                            }

                        })
                    }

                    // Only failures with a JSON-object body show this message; text or array
                    // failure bodies fall to the library defaults and show nothing.
                    override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                        super.onFailure(statusCode, headers, throwable, errorResponse)

                        Log.e("Error",throwable.toString())
                        error_bag?.visibility = View.VISIBLE
                        error_bag?.text = "Your credentials do not match our records"

                    }
                })
            }
        })

        //create a clickable span for the "Create" and "Here" text on the label, when clicked it
        //asks the host activity to change to page 2

        fun span() = object : ClickableSpan() {

            override fun onClick(view: View) {
                // What page 2 shows is up to the host activity.
                _loginInterface?.changePage(2)
            }
        }

        // Each word gets its own span, as one span marks one range; either calls changePage(2).
        // The layout must contain sign_up_label, or the !! throws.
        CoreUtils.makeLinks(sign_up_label!!, arrayOf("Create", "Here"), arrayOf(span(), span()))
    }

    /*
    Implemented by the activity hosting this fragment; changePage(2) is called when the
    sign up span on the label is clicked.
     */

    interface LoginInterface {
        fun changePage(page:Int)
    }
}
