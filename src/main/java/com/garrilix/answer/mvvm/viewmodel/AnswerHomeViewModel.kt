package com.garrilix.answer.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.qcjb.IdiomAnswer
import com.garrilix.common.bean.qcjb.IdiomQuestion
import com.garrilix.common.network.NetworkRequest
import com.garrilix.common.network.post
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * 答题页：题目、作答
 */
class AnswerHomeViewModel : BaseViewModel() {

    val question = MutableLiveData<IdiomQuestion>()

    val answerResult = MutableLiveData<IdiomAnswer>()

    private val api get() = NetworkRequest.request(this)

    fun loadQuestion() = api.post<IdiomQuestion>("answer/question") { result -> result.data?.let { question.value = it } }

    /** 作答消耗一点体力，由服务器判对错 */
    fun answer(id: Int, choice: String) =
        api.post<IdiomAnswer>("answer/answer", "id" to "$id", "choice" to choice) { result -> result.data?.let { answerResult.value = it } }
}
