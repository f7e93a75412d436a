/*
 * Backs the quiz page: each method posts one request and feeds the answer either into a LiveData
 * the fragment observes or into a callback. Question and reward loads emit only when data arrives,
 * so a failed request emits nothing. The task list is emitted whole, error included, so the dialog
 * can show the message.
 */
package com.garrilix.answer.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.qcjb.GameTaskBean
import com.garrilix.common.bean.qcjb.IdiomAnswer
import com.garrilix.common.bean.qcjb.IdiomQuestion
import com.garrilix.common.bean.qcjb.TaskRewardBean
import com.garrilix.common.bean.walk.SignInDataHomeBean
import com.garrilix.common.network.NetworkRequest
import com.garrilix.common.network.NetworkResult
import com.garrilix.common.network.Status
import com.garrilix.common.network.post
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * 答题页：题目、作答、任务与签到
 */
class AnswerHomeViewModel : BaseViewModel() {

    val question = MutableLiveData<IdiomQuestion>()

    val answerResult = MutableLiveData<IdiomAnswer>()

    /** 作答被服务器拒绝时的提示 */
    val answerError = MutableLiveData<String?>()

    /**
     * A getter, so it is evaluated again on every use and builds a fresh request each time.
     */
    private val api get() = NetworkRequest.request(this)

    fun loadQuestion() = api.post<IdiomQuestion>("answer/question") { result -> result.data?.let { question.value = it } }

    val taskListResult = MutableLiveData<NetworkResult<GameTaskBean.Result>>()

    /** Each tab's last task list, by tab type. */
    val taskMap = HashMap<Int?, List<GameTaskBean.Result.TaskItemBean>?>()

    val rewardResult = MutableLiveData<TaskRewardBean?>()

    fun loadTaskList(type: String) = api.post<GameTaskBean.Result>("answer/task_list", "type" to type) { taskListResult.value = it }

    fun takeReward(id: String) = api.post<TaskRewardBean>("answer/take_task", "id" to id) { result -> result.data?.let { rewardResult.value = it } }

    fun loadSignIn(onData: (SignInDataHomeBean) -> Unit) = api.post<SignInDataHomeBean>("answer/sign_in_data") { result -> result.data?.let(onData) }

    fun signIn(onDone: () -> Unit) = api.post<Any>("answer/sign_in") { if (it.status != Status.ERROR) onDone() }

    /** 作答消耗一点体力，由服务器判对错 */
    fun answer(id: Int, choice: String) =
        api.post<IdiomAnswer>("answer/answer", "id" to "$id", "choice" to choice) { result ->
            if (result.data != null) answerResult.value = result.data else answerError.value = result.errMsg
        }
}
