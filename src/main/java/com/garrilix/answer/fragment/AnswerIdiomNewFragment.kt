/*
 * Runs the idiom quiz one question at a time. The view model loads a question, the four choice
 * buttons send the picked text for the server to judge, and a 15-second countdown moves on by
 * itself. One main-thread handler carries both the countdown and the short pause after each
 * answer, so each path that starts a timer first removes the old one, and onDestroyView clears
 * them all. Lives, the result line and the button colours are refreshed from the question, answer
 * and error streams.
 */
package com.garrilix.answer.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.dialog.GameTaskDialog
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.answer.widget.AnswerPartProgressView
import com.garrilix.b_withdraw.helper.WithdrawHelper
import com.garrilix.walk.dialogk.KNewSignInTaskDialog
import com.lxj.xpopup.XPopup

/**
 * 成语答题：一次一题，四选一，限时作答
 */
class AnswerIdiomNewFragment : Fragment(R.layout.fragment_answer_idiom) {

    private val viewModel by lazy { ViewModelProvider(this)[AnswerHomeViewModel::class.java] }
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var progress: AnswerPartProgressView
    private lateinit var choices: List<TextView>
    private var questionId = 0
    private var picked: TextView? = null

    /**
     * Ticks once a second, one unit of progress per tick. Starting from SECONDS = 15, the 15th
     * tick brings progress to 0, shows the time-out text and asks for the next question without
     * submitting an answer.
     */
    private val countDown = object : Runnable {
        override fun run() {
            progress.progress -= 1
            if (progress.progress > 0) {
                handler.postDelayed(this, 1000)
            } else {
                view?.findViewById<TextView>(R.id.tv_result)?.text = "时间到"
                viewModel.loadQuestion()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progress = view.findViewById(R.id.progress)
        val lives = view.findViewById<TextView>(R.id.tv_lives)
        val result = view.findViewById<TextView>(R.id.tv_result)
        choices = listOf(R.id.tv_choice_1, R.id.tv_choice_2, R.id.tv_choice_3, R.id.tv_choice_4).map { view.findViewById(it) }
        choices.forEach { choice ->
            choice.setOnClickListener {
                // Stopping the countdown and disabling all four buttons keeps a second tap or a
                // time-out from racing the pending answer.
                handler.removeCallbacks(countDown)
                choices.forEach { it.isEnabled = false }
                picked = choice
                viewModel.answer(questionId, choice.text.toString())
            }
        }
        viewModel.question.observe(viewLifecycleOwner) { question ->
            questionId = question.id
            view.findViewById<TextView>(R.id.tv_question).text = question.question
            lives.text = "体力 ${question.lives}"
            result.text = ""
            choices.forEachIndexed { index, choice ->
                choice.text = question.choices.getOrNull(index)
                choice.isEnabled = true
                choice.setBackgroundColor(Color.WHITE)
            }
            progress.max = SECONDS
            progress.progress = SECONDS
            // Removing any pending tick first keeps a single countdown running, even if a new
            // question arrives before the old one timed out.
            handler.removeCallbacks(countDown)
            handler.postDelayed(countDown, 1000)
        }
        viewModel.answerResult.observe(viewLifecycleOwner) { answer ->
            lives.text = "体力 ${answer.lives}"
            result.text = if (answer.right) "回答正确" else "回答错误，正确答案：${answer.answer}"
            // The picked button is painted red first; if it was the right one, the next line
            // repaints that same button green.
            picked?.setBackgroundColor(WRONG)
            choices.firstOrNull { it.text == answer.answer }?.setBackgroundColor(RIGHT)
            // After 1.5 seconds the next question is requested; its arrival resets the buttons,
            // colours and timer.
            handler.postDelayed({ viewModel.loadQuestion() }, 1500)
        }
        viewModel.answerError.observe(viewLifecycleOwner) { message ->
            result.text = message
            choices.forEach { it.isEnabled = true }
            // The countdown resumes from where the tap stopped it, since progress is not reset,
            // and the choices can be tapped again.
            handler.postDelayed(countDown, 1000)
        }
        view.findViewById<View>(R.id.tv_task).setOnClickListener { showTasks() }
        viewModel.loadQuestion()
    }

    /** 任务弹框：去答题回到题目，去提现打开钱包，去签到打开签到弹框；领取后刷新本页 */
    private fun showTasks() {
        val activity = requireActivity()
        val dialog = GameTaskDialog(activity, viewModel, {}, {
            WithdrawHelper.getInstance().startWithdraw(activity, fromAnswer = true)
        }, { viewModel.loadQuestion() }, {
            // The sign-in popup opens only if the sign-in data request returns data.
            viewModel.loadSignIn { data ->
                XPopup.Builder(activity).asCustom(KNewSignInTaskDialog(activity, data, { viewModel.signIn {} }, {})).show()
            }
        })
        XPopup.Builder(activity).asCustom(dialog).show()
    }

    override fun onDestroyView() {
        // Dropping every pending callback stops a tick or a delayed question load from touching
        // the destroyed views.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    companion object {
        private const val SECONDS = 15
        val RIGHT = Color.parseColor("#66BB6A")
        val WRONG = Color.parseColor("#EF5350")
    }
}
