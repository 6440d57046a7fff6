package com.calroren.diana4

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** One of the main screen's three slides (left, middle, right): shows a rendered filter frame. */
class MaskedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
