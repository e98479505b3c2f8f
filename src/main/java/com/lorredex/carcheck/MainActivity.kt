package com.lorredex.carcheck

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatEditText
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.lorredex.carcheck.utils.AuthNetController
import com.lorredex.carcheck.utils.LogoutDialog
import com.lorredex.carcheck.widgets.FontTextView
import com.onesignal.OneSignal
import com.raizlabs.android.dbflow.sql.language.Select
import cz.msebera.android.httpclient.Header
import ke.co.techshare.laptopcity.models.Users
import org.json.JSONObject

class MainActivity : AppCompatActivity() {

    private var search_param: AppCompatEditText? = null
    private var search_btn: AppCompatButton? = null
    private var pr: ProgressBar? = null
    private var car_data: LinearLayout? = null
    private var car_label: FontTextView? = null
    private var mileage: FontTextView? = null
    private var passenger: FontTextView? = null
    private var year: FontTextView? = null
    private var generate_button: AppCompatButton? = null
    private var chassis_no: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setSupportActionBar(findViewById(R.id.tool_bar))

        car_data?.visibility = View.GONE

        // If no user row exists or its email is null, the !! throws and is caught, so startup
        // continues without an email. The user_id tag is sent first, as the text "null" when there
        // is no user.
        try {
            val user = Select().from(Users::class.java).querySingle()
            OneSignal.sendTag("user_id", "${user?.id}")
            OneSignal.setEmail(user?.email!!)
        } catch (e: NullPointerException) {

        }

        search_btn = findViewById(R.id.search_btn)
        search_param = findViewById(R.id.search_param)
        pr = findViewById(R.id.pr)
        car_data = findViewById(R.id.car_data)
        car_label = findViewById(R.id.car_label)
        mileage = findViewById(R.id.mileage)
        passenger = findViewById(R.id.passengers)
        year = findViewById(R.id.year)
        generate_button = findViewById(R.id.generate_button)
        generate_button?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getReportsOnline()
            }
        })
        search_btn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val controller = AuthNetController()
                val params = RequestParams()
                val searched = "${search_param?.text}"
                params.put("chassis_no", searched)
                // Sends the typed text as chassis_no; while the request runs, the result panel is
                // hidden and the label cleared.
                controller.post("check_vin", params, object : JsonHttpResponseHandler() {
                    override fun onStart() {
                        super.onStart()
                        pr?.visibility = View.VISIBLE
                        car_data?.visibility = View.GONE
                        car_label?.text = ""
                    }

                    override fun onFinish() {
                        super.onFinish()
                        pr?.visibility = View.GONE
                    }

                    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                        super.onSuccess(statusCode, headers, response)
                        // The chassis number sent is stored only on a successful lookup, so report
                        // generation uses the last car found, not the current text in the field.
                        if (response!!.getBoolean("success")) {
                            chassis_no = searched
                            setUpCarData(response.getJSONObject("data"))
                        } else {
                            carMissingInformer()
                        }
                    }

                    // Failures are only logged; onFinish still hides the progress bar.
                    override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                        super.onFailure(statusCode, headers, throwable, errorResponse)
                        Log.e("Err", "$throwable")
                    }
                })
            }

        })
    }

    fun carMissingInformer() {
        car_data?.visibility = View.GONE
        car_label?.setText("Car not found in database")
    }

    /**
     * Also reveals the generate button for the car just shown.
     */
    fun setUpCarData(car: JSONObject?) {
        car_data?.visibility = View.VISIBLE
        generate_button?.visibility = View.VISIBLE
        car_label?.setText(car?.getString("reg_no"))
        // Each value sits on its own line above its unit, e.g. "45000\nmiles".
        mileage?.setText("${car?.getString("mileage")}\nmiles")
        passenger?.setText("${car?.getString("passengers_no")}\npass")
        year?.setText("${car?.getString("manufacture_year")}\nyear")
    }

    /**
     * Requests a report for the last found chassis number. Success only shows a toast pointing to
     * the reports screen, with no report data handled here.
     */
    fun getReportsOnline() {
        val controller = AuthNetController()
        val params = RequestParams()
        controller.get("generate/${chassis_no}", params, object : JsonHttpResponseHandler() {
            override fun onStart() {
                super.onStart()
                pr?.visibility = View.VISIBLE
            }

            override fun onFinish() {
                super.onFinish()
                pr?.visibility = View.GONE
            }

            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                super.onSuccess(statusCode, headers, response)
                Toast.makeText(applicationContext, "Report is being generated check your reports for more information", Toast.LENGTH_SHORT).show()

            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                super.onFailure(statusCode, headers, throwable, errorResponse)
                Log.e("Err", "$throwable")
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * The close item opens the logout dialog and the reports item opens ReportsActivity. Any other
     * item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_close) {
            val dialog = LogoutDialog()
            dialog.show(supportFragmentManager, "Logout Dialog")
            return true
        } else if (item.itemId == R.id.action_reports) {
            startActivity(Intent(applicationContext, ReportsActivity::class.java))
            return true
        }

        return super.onOptionsItemSelected(item)
    }

}
