/*
 * Runs the registration screen. It checks the form locally, then posts the fields to the server's
 * register endpoint and stores the returned tokens as a local Authorisation record. After that it
 * fetches the user's details through AuthNetController and saves them as a local Users row. Last,
 * it asks the host activity to change page. The calls are chained: saveUserLocally starts only
 * from the register success callback, so the token is already saved when the details request
 * begins. The host activity must implement RegisterInterface, which is checked once the view
 * exists.
 */
package com.lorredex.carcheck.fragments.auth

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
import android.widget.Toast

import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.lorredex.carcheck.R
import com.lorredex.carcheck.models.Authorisation
import com.lorredex.carcheck.utils.AuthNetController
import com.lorredex.carcheck.utils.CoreUtils
import com.lorredex.carcheck.widgets.FontTextView
import com.raizlabs.android.dbflow.sql.language.SQLite

import cz.msebera.android.httpclient.Header

import ke.co.techshare.laptopcity.models.Users

import org.json.JSONArray
import org.json.JSONObject

class RegisterFragment : Fragment() {

    /**
     * Set from the host activity in onViewCreated; every page change goes through it, and each
     * call is skipped while it is null.
     */
    private var _registerinterface:RegisterInterface? = null

    private var username:AppCompatEditText? = null
    private var email:AppCompatEditText? = null
    private var phone_number:AppCompatEditText? = null
    private var password:AppCompatEditText? = null
    private var password_confirmation:AppCompatEditText? = null
    private var register_button:AppCompatButton? = null
    private var sign_btn:AppCompatButton? = null
    private var sign_up_label: FontTextView? = null
    private var error_bag: FontTextView? = null
    private var pr: ProgressBar? = null
    /**
     * Shown in place of the register button while the register request runs.
     */
    private var register_pr: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false for attachToRoot leaves attaching the view to the fragment manager; a null
        // inflater throws here.
        return inflater!!.inflate(R.layout.auth_register_fragment, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Rethrown with a message naming the activity, so a host that lacks the interface
            // fails as soon as the view is created.
            _registerinterface = activity as RegisterInterface
        } catch (c: ClassCastException) {
            throw ClassCastException("Activity ${activity.toString()} must implement RegisterInterface")
        }

        username = view?.findViewById(R.id.register_username)
        email = view?.findViewById(R.id.register_email)
        phone_number = view?.findViewById(R.id.register_phone_number)
        password = view?.findViewById(R.id.register_password)
        password_confirmation = view?.findViewById(R.id.register_password_confirmation)
        register_button = view?.findViewById(R.id.register_btn)

        //sign up
        sign_up_label = view?.findViewById(R.id.sign_up_label)

        error_bag = view?.findViewById(R.id.error_bag)

        pr = view?.findViewById(R.id.pr)
        register_pr = view?.findViewById(R.id.pr)

        val signClickableSpan = object : ClickableSpan(){
            override fun onClick(view: View) {
                // switch to the login page
                _registerinterface?.changePage(1)
            }

        }

        // The link texts and their spans are passed as parallel arrays of one entry each, so "Log
        // In" goes with signClickableSpan.
        CoreUtils.makeLinks(sign_up_label!!, arrayOf("Log In"), arrayOf(signClickableSpan))


        // Only the first failing check is reported per click: the password match comes first, then
        // each field's emptiness in form order. With username, password and confirmation all
        // empty, the two passwords match as "" and only the username error appears.
        register_button?.setOnClickListener {
            // Hides any server error left over from an earlier attempt before checking again.
            error_bag?.visibility = View.GONE
            if ((password?.text.toString() != password_confirmation?.text.toString())) {
                password?.error = "Password do not match"
                password_confirmation?.error = "Password do not match"
                Toast.makeText(activity,"Password and password confirmation do not match", Toast.LENGTH_SHORT).show()
            } else if (username?.text.toString().isEmpty()){
                username?.error = "Username cannot be empty"
            }else if (email?.text.toString().isEmpty()) {
                email?.error = "Email cannot be empty"
            }else if (phone_number?.text.toString().isEmpty()){
                phone_number?.error = "Phone Number cannot be empty"
            }else if (password?.text.toString().isEmpty()) {
                password?.error = "Password cannot be empty"
            } else if (password_confirmation?.text.toString().isEmpty()) {
                password_confirmation?.error = "Password Confirmation cannot be emoty"
            } else {
                // Reached only when the passwords match and no field is empty.
                registerUserOnline()

            }
        }
    }


    fun registerUserOnline() {
        // The arguments are the library's fix-no-response flag (off), the HTTP port 80 and the
        // HTTPS port 443.
        val client: AsyncHttpClient = AsyncHttpClient(false, 80, 443)
        val params: RequestParams = RequestParams()
        params.add("name", username?.text.toString())
        params.add("email", email?.text.toString())
        params.add("password", password?.text.toString())
        params.add("password_confirmation", password_confirmation?.text.toString())
        params.add("phone_number", phone_number?.text.toString())
        // Asks for JSON so that the server's replies reach the JSONObject callbacks below.
        client.addHeader("Accept", "application/json")
        client.post(CoreUtils.base_url + "register", params, object : JsonHttpResponseHandler(){
            // Swaps the button for the spinner, so the form cannot be sent again while this
            // request is in flight.
            override fun onStart() {
                super.onStart()
                register_pr?.visibility = View.VISIBLE
                register_button?.visibility = View.INVISIBLE
            }
            // Runs after success or failure alike, so the button always comes back.
            override fun onFinish() {
                super.onFinish()
                register_pr?.visibility = View.GONE
                register_button?.visibility = View.VISIBLE
            }
            // Array and plain-string bodies are only passed to the parent handler, so the flow
            // goes on only for a JSON object.
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONArray?) {
                super.onSuccess(statusCode, headers, response)
            }
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                super.onSuccess(statusCode, headers, responseString)
            }

            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                super.onSuccess(statusCode, headers, response)


                val authorisation: Authorisation = Authorisation()
                // getString throws JSONException when a key is absent; a null response leaves
                // every field null.
                authorisation.access_token = response?.getString("access_token")
                authorisation.expires_in = response?.getString("expires_in")
                authorisation.refresh_token = response?.getString("refresh_token")
                authorisation.token_type = response?.getString("token_type")
                // The token row is written before the details request that follows.
                authorisation.save()
                Log.e("response", "token_type: ${response?.optString("token_type")}")
                saveUserLocally()
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                super.onFailure(statusCode, headers, throwable, errorResponse)
                // The same decoded error text goes to the toast and to error_bag; the toast is
                // skipped if the fragment has no activity.
                activity?.let { Toast.makeText(it, CoreUtils.LaravelErrorDecoder(errorResponse, throwable.toString()).toString(), Toast.LENGTH_LONG).show() }
                error_bag?.visibility = View.VISIBLE
                error_bag?.text = CoreUtils.LaravelErrorDecoder(errorResponse, throwable.toString())

            }
        })
    }

    /**
     * Second step of registration. It fetches user_details, stores the result as the local user
     * and then moves the host to page 3.
     */
    fun saveUserLocally(){
        val client: AuthNetController = AuthNetController()
        client.get("user_details", RequestParams(), object : JsonHttpResponseHandler(){
            override fun onStart() {
                super.onStart()
                // querySingle returns the first Authorisation row, or null when none is stored, so
                // the log reports false in that case.
                val authorisation:Authorisation? = SQLite.select()
                        .from(Authorisation::class.java)
                        .querySingle()
                Log.e("registeed_token", "token present: ${authorisation?.access_token != null}")
            }

            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                super.onSuccess(statusCode, headers, response)
                val current_user: Users = Users()
                // The stored user's id is always 0, whatever the server returns.
                current_user.id = 0
                current_user.name = response?.getString("name")
                current_user.email = response?.getString("email")
                current_user.phone_number = response?.getString("phone_number")
                current_user.save()
                // The page changes only after the user row has been saved.
                _registerinterface?.changePage(3)

            }

            // The failure overloads are picked by the body type (JSON object, JSON array or
            // string); each guards on activity, because the fragment may be detached when the
            // reply arrives.
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                super.onFailure(statusCode, headers, throwable, errorResponse)
                Log.e("Failure", errorResponse.toString())
                activity?.let { Toast.makeText(it, "An error occured", Toast.LENGTH_SHORT).show() }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONArray?) {
                super.onFailure(statusCode, headers, throwable, errorResponse)
                activity?.let { Toast.makeText(it, "Error Array", Toast.LENGTH_SHORT).show() }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                super.onFailure(statusCode, headers, responseString, throwable)
                activity?.let { Toast.makeText(it, responseString, Toast.LENGTH_SHORT).show() }
                Log.e("error_string", responseString)
            }
        })
    }

    /**
     * Implemented by the host activity; the page number picks the screen, and 1 is the login page.
     */
    interface RegisterInterface {
        fun changePage(to_page:Int)
    }

}
