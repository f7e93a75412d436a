/*
 * Stand-in for ShapeView (com.hjq.shape), which no registry here serves: a plain view; the shape
 * comes from the layout's background.
 */
package com.hjq.shape.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class ShapeView(context: Context, attrs: AttributeSet?) : View(context, attrs)
