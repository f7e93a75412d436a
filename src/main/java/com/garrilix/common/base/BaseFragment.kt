package com.garrilix.common.base

import androidx.fragment.app.Fragment

/**
 * Base of the tab pages: the status bar setup runs each time the page resumes; onVisible runs
 * when the page is shown: on resume when not hidden, and when a hidden tab is shown again while
 * resumed (shown while paused, it gets onVisible from its resume).
 */
abstract class BaseFragment : Fragment() {

    override fun onResume() {
        super.onResume()
        initImmersionBar()
        if (!isHidden) onVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) onVisible()
    }

    open fun onVisible() {}

    open fun initImmersionBar() {}

    fun isAttached() = isAdded && activity != null

    /** The page's view is gone or its activity is finishing. */
    fun isRecycled() = view == null || activity?.isFinishing != false
}
