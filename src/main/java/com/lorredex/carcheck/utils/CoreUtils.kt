/*
 * Groups stateless helpers in a companion object: linking text spans, reading the stored token,
 * decoding error JSON, parsing dates, formatting durations and styling views. The only mutable
 * state is base_url, which AuthNetController copies when it is built. The token is queried from
 * the first Authorisation row on every call, so each check reads the database.
 */
package com.lorredex.carcheck.utils

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView

import com.lorredex.carcheck.models.Authorisation
import com.raizlabs.android.dbflow.sql.language.SQLite

import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONException
import org.json.JSONObject

class CoreUtils {
    companion object {

        /**
         * Pairs links[i] with clickableSpans[i] by index, so clickableSpans needs at least as many
         * entries as links. Only the first occurrence of each link is spanned; a link missing from
         * the text gives index -1, and setSpan then throws.
         */
        fun makeLinks(
                textView: TextView,
                links: Array<String>,
                clickableSpans: Array<ClickableSpan>
        ) {
            val spannableString = SpannableString(textView.text)
            for (i in links.indices) {
                val clickableSpan = clickableSpans[i]
                val link = links[i]

                val startIndexOfLink = textView.text.toString().indexOf(link)
                spannableString.setSpan(
                        clickableSpan, startIndexOfLink, startIndexOfLink + link.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Without LinkMovementMethod the spans show but taps on them do nothing.
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.setText(spannableString, TextView.BufferType.SPANNABLE)
        }

        // Whether a stored access token exists
        fun hasAuthorization(): Boolean {
            return basicAuthorization()?.access_token != null
        }

        /**
         * Returns the first Authorisation row, or null when the table is empty; hasAuthorization
         * and AuthNetController both build on this.
         */
        fun basicAuthorization(): Authorisation? {
            return SQLite.select()
                    .from(Authorisation::class.java).querySingle()
        }


        /**
         * Builds a new array of seven parsed colours on each call; some colours appear twice.
         */
        fun cols(): IntArray {
            return intArrayOf(
                    Color.parseColor("#336600"),
                    Color.parseColor("#CC0033"),
                    Color.parseColor("#CC0033"),
                    Color.parseColor("#9900CC"),
                    Color.parseColor("#3399Ff"),
                    Color.parseColor("#258152"),
                    Color.parseColor("#9900CC")
            )
        }

        // Laravel Error Decoder
        fun LaravelErrorDecoder(errorResponse: JSONObject?, defaultError: String): StringBuilder {
            // When the body has an "errors" object, its values replace the top-level ones. Each
            // value is read as a string with brackets turned into spaces and appended with no
            // separator, e.g. {"errors":{"email":["Taken"]}} gives ' "Taken" ' with the quotes
            // kept.
            var jsonObject = errorResponse
            val message = StringBuilder()
            try {
                if (jsonObject == null) {
                    message.append(defaultError)
                } else {
                    if (jsonObject.has("errors")) {
                        jsonObject = jsonObject.getJSONObject("errors")
                    }
                    val iterator = jsonObject?.keys()

                    while (iterator!!.hasNext()) {
                        val key = iterator.next()
                        message.append(
                                jsonObject?.getString(key)?.replace('[', ' ')?.replace(']', ' ')
                        )
                    }
                }
            } catch (e: JSONException) {
                // Appended after any messages already added, for instance when "errors" is not an
                // object or a value cannot be read.
                message.append(defaultError)
                Log.e("Json", e.message)
            }

            return message
        }

        fun images(): List<String> {
            return listOf(
                    "http://ssl-product-images.www8-hp.com/digmedialib/prodimg/lowres/c05116045.png",
                    "http://ssl-product-images.www8-hp.com/digmedialib/prodimg/lowres/c05118484.png",
                    "https://static.bhphoto.com/images/images500x500/dell_u2417h_24_16_9_ips_1499278840000_1222870.jpg",
                    "http://images.samsung.com/is/image/samsung/p5/ae/smartphones/galaxy_s_gold.png",
                    "http://images.samsung.com/is/image/samsung/p5/ae/new.png",
                    "https://b2bbusinessnews.files.wordpress.com/2012/07/motherboard.jpg?w=300&h=253"
            )
        }

        fun avatars(): List<String> {
            return listOf(
                    "https://avatars.example/avatar1.jpg",
                    "https://avatars.example/avatar2.jpg",
                    "https://avatars.example/avatar3.jpg",
                    "https://avatars.example/avatar4.jpg",
                    "https://avatars.example/avatar5.jpg"
            )
        }

        //get realpath from uri
        fun getRealPathFromURI(context: Context, contentUri: Uri): String {
            // Asks only for the DATA column, the file path; a null cursor throws
            // NullPointerException, and use closes the cursor even when a read throws.
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = context.contentResolver.query(contentUri, proj, null, null, null)
                    ?: throw NullPointerException()
            cursor.use {
                val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                cursor.moveToFirst()
                return cursor.getString(column_index)
            }
        }


        fun dateFromString(in_date: String): Date {
            var dateFormat = "yyyy-MM-dd HH:mm:ss"
            var date: Date = Date()

            try {
                // Parsed in the device's default locale and time zone; any failure leaves date as
                // the moment the call was made.
                date = SimpleDateFormat(dateFormat).parse(in_date)
            } catch (parseException: Exception) {
                // unparsable input falls back to the current date
            }

            return date
        }

        //link to url
        fun openPortal(context: Context) {
            val browserIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://developer.example")
            )
            // NEW_TASK lets this start from a non-activity context, such as the application.
            browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(browserIntent)
        }


        /**
         * Splits seconds into days, hours and minutes, then recurses on the remainder, ending with
         * seconds. For example, 3725 gives "1h " and then 125 gives "2m 5s ", for "1h 2m 5s ".
         * Because every path ends in seconds, 3600 gives "1h 0s ". The result keeps a trailing
         * space.
         */
        fun getAppropriateHuman(time: Int): String {
            val message = StringBuilder()

            if (time < 60) {
                message.append(time).append("s ")
            } else if (time >= 86400) {
                message.append(time / 86400).append("d ")
                message.append(getAppropriateHuman(time % 86400))
            } else if (time < 86400 && time >= 3600) {
                message.append(time / 3600).append("h ")
                message.append(getAppropriateHuman(time % 3600))
            } else {
                message.append(time / 60).append("m ")
                message.append(getAppropriateHuman(time % 60))
            }

            return message.toString()
        }

        @Deprecated("")
        fun customView(v: View, backgroundColor: Int, borderColor: Int) {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            // Eight values give each of the four corners an x and y radius of 8 pixels.
            gradientDrawable.cornerRadii = floatArrayOf(8f, 8f, 8f, 8f, 8f, 8f, 8f, 8f)
            gradientDrawable.setColor(backgroundColor)
            // Stroke width is 3 pixels.
            gradientDrawable.setStroke(3, borderColor)
            // setBackground only exists from API 16 (JELLY_BEAN), so older devices use
            // setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                v.setBackgroundDrawable(gradientDrawable)
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                v.setBackground(gradientDrawable)
            }
        }
        /**
         * Paths are appended to this with no separator, so it needs to keep its trailing slash.
         */
        var base_url = "http://carcheck.example/api/"
    }
}
