/*
 * Plain data for the idiom quiz, its answer result and a withdrawal record; every field has a
 * default, so each can be built with no arguments.
 */
package com.garrilix.common.bean.qcjb

/** 成语题：question 中 __ 为要填的字 */
data class IdiomQuestion(val id: Int = 0, val question: String = "", val choices: List<String> = emptyList(), val lives: Int = 0)

data class IdiomAnswer(val right: Boolean = false, val answer: String = "", val lives: Int = 0)

data class WithdrawRecord(val money: String = "", val time: String = "", val status: String = "")
