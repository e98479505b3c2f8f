package com.lorredex.carcheck.fragment.auth

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorredex.carcheck.R

/*
The landing page, shown while LoginActivity decides where to go.
 */

class LandingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.auth_landing_fragment, container, false)
    }
}
