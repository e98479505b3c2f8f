/*
 * Wraps an AsyncHttpClient so each call goes to a path relative to CoreUtils.base_url, carrying
 * the stored token and a JSON Accept header. Both headers and the base URL are fixed when the
 * instance is built, so create a new controller after the Authorisation row or base_url changes.
 */
package com.lorredex.carcheck.utils

import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

class AuthNetController {
    /**
     * Copied once at construction, so later changes to CoreUtils.base_url do not reach this
     * instance.
     */
    private val BASE_URL = CoreUtils.base_url
    /**
     * Plain HTTP on port 80 and HTTPS on port 443, with no-response-exception fixing turned off.
     */
    private val client = AsyncHttpClient(false, 80, 443)

    init {
        // Header value is token_type, a space, then access_token, both read from the first
        // Authorisation row.
        client.addHeader(
                "Authorization",
                CoreUtils.basicAuthorization()?.token_type.plus(" ").plus(
                        CoreUtils.basicAuthorization()?.access_token
                )
        )
        client.addHeader("Accept", "application/json")
    }

    operator fun get(url: String, params: RequestParams, responseHandler: AsyncHttpResponseHandler) {
        client.get(getAbsoluteUrl(url), params, responseHandler)
    }

    fun post(url: String, params: RequestParams, responseHandler: AsyncHttpResponseHandler) {
        client.post(getAbsoluteUrl(url), params, responseHandler)
    }

    private fun getAbsoluteUrl(relativeUrl: String): String {
        // Plain concatenation, so with base_url ending in "/" the relative path "reports" gives
        // ".../api/reports"; a leading slash would double it.
        return BASE_URL + relativeUrl
    }
}
