/*
 * Stand-in for ShapeView (com.hjq.shape), which no registry here serves: a plain constraint layout;
 * the shape comes from the layout's background.
 */
package com.hjq.shape.layout

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class ShapeConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)
