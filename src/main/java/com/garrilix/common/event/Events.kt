/*
 * Event payloads posted between pages, and the position codes that say where an event started.
 */
package com.garrilix.common.event

/** 事件来源的页面位置 */
object EventPosition {
    const val USER_WALLET = 1001
    const val USER_WALLET_REWARD = 1002
}

/** 激励视频播放完成，type 为发起的位置 */
data class RewardVideoEvent(val type: Int)

/** 从提现页返回 */
data class WithdrawBackEvent(val show: Boolean)

/** 测速得到的延迟（毫秒） */
data class DelayEvent(val delay: Int)
