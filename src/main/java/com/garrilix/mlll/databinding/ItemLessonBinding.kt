/*
 * Holds the image view of one lesson item; it has no inflate method, so it is built around a view
 * that has already been inflated.
 */
package com.garrilix.mlll.databinding

import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import com.garrilix.mlll.R
import com.garrilix.mvvm.base.PlainBinding

class ItemLessonBinding(component: DataBindingComponent?, root: View) : PlainBinding(root) {

    val image: ImageView = root.findViewById(R.id.image)
}
