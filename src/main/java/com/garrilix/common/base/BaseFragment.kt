package com.garrilix.common.base

import androidx.fragment.app.Fragment

/**
 * Base of the tab pages: onVisible and the status bar setup run each time the page resumes.
 */
abstract class BaseFragment : Fragment() {

    override fun onResume() {
        super.onResume()
        initImmersionBar()
        onVisible()
    }

    open fun onVisible() {}

    open fun initImmersionBar() {}

    fun isAttached() = isAdded && activity != null

    /** The page's view is gone or its activity is finishing. */
    fun isRecycled() = view == null || activity?.isFinishing != false
}
