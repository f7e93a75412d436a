package com.garrilix.common.bean.walk

/** A withdrawal that went through: the money, pay type 2 for Alipay, and whether to offer the sign-in reminder. */
class WithdrawResult(private val money: String, private val payType: Int, val isShowCalendarRemind: Boolean) {
    fun getMoney() = money

    fun getPayType() = payType
}
