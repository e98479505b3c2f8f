package com.lorredex.carcheck.widgets

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * The app's text view; no font is named for it, so it keeps the theme's.
 */
class FontTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
