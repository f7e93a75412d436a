/*
 * Shows a bottom popup that lists game tasks under two tabs, type 1 and type 2, loaded through
 * AnswerHomeViewModel. Each fetch result arrives through taskListResult. The observer stores the
 * list in the view model's taskMap under the current tab and shows it. Switching tabs replays that
 * cached list unless the tab was flagged or has nothing cached. Tapping a task's button either
 * dismisses the dialog and calls one of the constructor callbacks, or claims a reward, whose
 * result comes back through rewardResult. On dismiss the dialog decides what to refetch now and
 * which tab to refetch when it is next selected.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrilix.answer.R
import com.garrilix.answer.databinding.DialogGameTaskBinding
import com.garrilix.answer.mvvm.ui.adapter.GameTaskAdapter
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.common.app.App
import com.garrilix.common.bean.qcjb.GameTaskBean
import com.garrilix.common.decoration.LinearSpacingItemDecoration
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.NetworkResult
import com.garrilix.common.network.Refreshable
import com.garrilix.common.network.Status
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.DensityUtils
import com.lxj.xpopup.core.BottomPopupView
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import unnamed.StatisticsHelper

/**
 * The function parameters are how the dialog hands control outward; takeSuccessListener gets true
 * only when no status-1 task is left and the dialog has dismissed itself.
 */
@SuppressLint("ViewConstructor")
class GameTaskDialog(
    mContext: Context,
    private val mVm: AnswerHomeViewModel,
    private val goAnswerListener: () -> Unit,
    private val goAnswerWithdraw: () -> Unit,
    private val takeSuccessListener: (complete: Boolean) -> Unit,
    private val goSignInListener: () -> Unit
) : BottomPopupView(mContext), Refreshable {

    /**
     * Null until onCreate binds popupImplView; the binding's type variable holds the selected tab
     * and is the key used for taskMap and for each fetch.
     */
    private var mBinding: DialogGameTaskBinding? = null

    /**
     * Set together with selectedPosition just before takeReward, so the reward observer knows
     * which row and cached entry to mark as status 2.
     */
    private var selectedTask: GameTaskBean.Result.TaskItemBean? = null

    /**
     * 弹框关闭时另一个页签仍有未完成任务，切换到该页签时重新请求数据
     */
    private var type1Refresh = false
    private var type2Refresh = false

    /**
     * Starts true, so the first dismiss always refetches the shown tab; it is also set when the
     * sign-in task is opened or the shown tab still has a status-0 task.
     */
    private var hasConversion = true
    private var selectedPosition: Int = -1

    private val mAdapter: GameTaskAdapter by lazy { GameTaskAdapter() }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_game_task
    }

    override fun onRefresh() {
        getData()
    }

    private fun getData() {
        // The tab number is sent as its string form, so tab 2 requests "2".
        val type = mBinding?.type.toString()
        mVm.loadTaskList(type)
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = DataBindingUtil.bind(popupImplView)
        mBinding?.apply {
            lifecycleOwner = this@GameTaskDialog
            type = 1
            viewModel = mVm
            click = TabSelector()
            refreshLayout.setOnRefreshListener {
                getData()
                // The observer normally stops the spinner when a result arrives; this delayed call
                // stops it after 4000 ms even if none comes back.
                root.postDelayed({
                    finishRefresh(this)
                }, 4000)
            }
        }

        initRecyclerView()

        initViewObservable()

        getData()
    }

    override fun onDismiss() {
        super.onDismiss()

        // While a task on the current tab still has status 0, the list is fetched again on dismiss.
        val allFinished = mAdapter.data.none { it.status == 0 }
        if (!allFinished) {
            hasConversion = true
        }
        if (hasConversion) {
            hasConversion = false
            getData()
        }

        // Picks the tab not shown: 1 becomes 2, anything else becomes 1.
        val type = if (mBinding?.type == 1) 2 else 1

        if (mVm.taskMap.isNotEmpty()) {
            val list = mVm.taskMap[type]
            // A null here means that tab has no cached list, which is not equal to false and
            // leaves its flag unset.
            val otherTabAllFinished = list?.none { it.status == 0 }
            if (otherTabAllFinished == false) {
                if (type == 1) {
                    type1Refresh = true
                } else {
                    type2Refresh = true
                }
            }
        }
    }

    private fun initViewObservable() {
        mVm.taskListResult.observe(this) {
            mBinding?.apply {
                // Every status ends the spinner, including those handled by the empty else branch.
                refreshLayout.isRefreshing = false
                result = it
            }
            when (it.status) {
                Status.SUCCESS -> {
                    mBinding?.recyclerView?.visible()
                    val data = it.data
                    // Stored under whichever tab is selected when the result arrives.
                    mVm.taskMap[mBinding?.type] = data?.taskList
                    mAdapter.setList(data?.taskList)
                }
                Status.EMPTY -> {
                    // An empty response keeps the cached list on screen instead of clearing it;
                    // with nothing cached the adapter is left as it was.
                    if (mVm.taskMap[mBinding?.type].isNullOrEmpty().not()) {
                        mAdapter.setList(mVm.taskMap[mBinding?.type])
                        mBinding?.recyclerView?.visible()
                    }
                }
                else -> {
                }
            }
        }

        mVm.rewardResult.observe(this) {
            // The value is reset to null after handling, so this skips that reset emission.
            if (it == null) return@observe
            selectedTask?.status = 2
            mVm.taskMap[mBinding?.type]?.get(selectedPosition)?.status = 2
            mAdapter.setData(selectedPosition, selectedTask!!)
            mVm.rewardResult.value = null

            ToastHelper.showToast("恭喜您领了${it.red}元")

            //没有可领取的任务了，关闭弹框
            val allComplete = mAdapter.data.none { it.status == 1 }
            if (allComplete) {
                dismiss()
                takeSuccessListener(true)
            } else {
                takeSuccessListener(false)
            }
        }
    }

    private fun initRecyclerView() {
        mBinding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(LinearSpacingItemDecoration(DensityUtils.dp2px(8), 0, false))
            adapter = mAdapter
        }

        mAdapter.addChildClickViewIds(R.id.stv_btn)
        mAdapter.setOnItemChildClickListener { _, view, position ->

            if (ClickUtils.isValidClick().not()) return@setOnItemChildClickListener

            when (view.id) {
                R.id.stv_btn -> {
                    val item = mAdapter.getItem(position)
                    // Status 0 leaves the dialog according to item.type, and unlisted types do
                    // nothing; status 1 claims the reward; any other status ignores the tap.
                    when (item.status) {
                        0 -> {
                            when (item.type) {
                                2, 4, 7 -> {
                                    dismiss()
                                    goAnswerListener()
                                }

                                8 -> {
                                    dismiss()
                                    goAnswerWithdraw()
                                }

                                1 -> {
                                    dismiss()
                                    // Makes the dismiss handling refetch the current tab.
                                    hasConversion = true
                                    goSignInListener()
                                }
                            }
                        }

                        1 -> {
                            selectedTask = mAdapter.getItem(position)
                            selectedPosition = position
                            StatisticsHelper.getInstance().trackEvent(App.PAGE_TASK_LIST,"cgtasklist_dlqbutton_click")
                            mVm.takeReward(selectedTask?.id.toString())
                        }
                    }
                }
            }
        }
    }

    /**
     * Bound to the layout as the click variable; each method switches to its tab through
     * reloadData.
     */
    inner class TabSelector {

        fun selectFirstTab() {
            reloadData(1)
        }

        fun selectSecondTab() {
            reloadData(2)
        }

    }

    private fun reloadData(type: Int) {
        // Selecting the tab already shown does nothing and triggers no fetch.
        if (mBinding?.type == type) return
        mBinding?.type = type

        //该页签被标记为需要刷新时重新请求数据
        if ((type == 1 && type1Refresh) || (type == 2 && type2Refresh)) {
            type1Refresh = false
            type2Refresh = false
            getData()
        } else {
            val list = mVm.taskMap[type]
            if (list.isNullOrEmpty()) {
                // With nothing cached, the list stays hidden until a successful fetch makes it
                // visible again.
                mBinding?.recyclerView?.gone()
                getData()
            } else {
                // Posting a synthetic success sends the cached list through the same observer as a
                // network result, which stores it again and fills the adapter.
                mVm.taskListResult.value =
                    NetworkResult.success(data = GameTaskBean.Result(list))
            }
        }
    }

    private fun finishRefresh(binding: DialogGameTaskBinding) {
        binding.refreshLayout.isRefreshing = false
    }
}
