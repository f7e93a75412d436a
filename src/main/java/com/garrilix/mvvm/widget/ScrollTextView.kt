package com.garrilix.mvvm.widget

import androidx.appcompat.widget.AppCompatTextView

class ScrollTextView protected constructor() : AppCompatTextView(null) {

    /**
     * Always reporting focus lets marquee text scroll even when the view is not focused.
     */
    override fun isFocused(): Boolean {
        return true
    }
}
