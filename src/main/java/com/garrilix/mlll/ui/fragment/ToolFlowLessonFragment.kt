/*
 * Lists four lesson images in a vertical RecyclerView and opens a web page for the tapped lesson.
 * The adapter is created lazily, so view setup, data loading and the click listener all share one
 * instance.
 */
package com.garrilix.mlll.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.web.activity.ToolWebActivity
import com.garrilix.mlll.R
import com.garrilix.mlll.databinding.FragmentLessonBinding
import com.garrilix.mlll.ui.adapter.FlowLessonAdapter
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.setupRecyclerView
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class ToolFlowLessonFragment : BaseDbFragment<BaseViewModel, FragmentLessonBinding>() {

    private val lessonAdapter by lazy { FlowLessonAdapter() }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.rvData.setupRecyclerView(LinearLayoutManager(requireContext()), lessonAdapter)
    }

    override fun initData() {
        super.initData()
        // List order matters, because each image's position selects the page parameter in the
        // click handler.
        val data = listOf(
            R.mipmap.pic_kp,
            R.mipmap.pic_js,
            R.mipmap.pic_cx,
            R.mipmap.pic_gl
        )
        lessonAdapter.setList(data)
    }

    override fun createObserver() {
        super.createObserver()
        // The page's type parameter is the position plus one, so the first image opens type=1 and
        // the fourth opens type=4.
        lessonAdapter.setOnItemClickListener { adapter, view, position ->
            ToolWebActivity.startActivity(mActivity, "https://cdn.example/app_danye/h5_tishi/#/pages/index/wtll?type=${position + 1}", false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
