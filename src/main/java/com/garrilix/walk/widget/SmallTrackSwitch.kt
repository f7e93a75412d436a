package com.garrilix.walk.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/** A small switch, as the sign-in dialog's reminder toggle. */
class SmallTrackSwitch(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs)
