package com.garrilix.answer.mvvm.ui.dialog.base

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.garrilix.ad.msdk.bean.NativeFeedBean
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.common.bean.qcjb.BottomADParam
import com.lxj.xpopup.core.CenterPopupView

/** Base of the centred popups: a feed ad can fill the container along the popup's bottom. */
open class BaseCenterPopupView(context: Context) : CenterPopupView(context) {

    fun loadBottomAd(container: FrameLayout, param: BottomADParam) {
        if (param.isShow) ADHelper.loadNativeFeed(context as Activity, container, NativeFeedBean(true, param.module_type, param.did))
    }
}

typealias BaseCenterPopup = BaseCenterPopupView
