/*
 * Stand-in for ShapeView (com.hjq.shape), which no registry here serves: a plain text view; the
 * shape comes from the layout's background.
 */
package com.hjq.shape.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ShapeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
