/*
 * Holds the shapes of the wallet and withdrawal responses: the wallet data with its level and
 * withdrawal tiers, the withdraw result, and the captcha check and error. Every field has a
 * default, so an instance built with no arguments has each field null or at its default.
 */
package com.garrilix.common.bean.qcjb

/**
 * 钱包数据与提现结果
 */
class AnswerWithdrawBean {

    data class Result(
        var money: String? = null,
        var bind_wx: Boolean? = null,
        var bind_zfb: Boolean? = null,
        var lives: Int? = null,
        var video_day_num: Int? = null,
        var video_num: Int? = null,
        var is_need_live_video: Int? = null,
        //限时活动：1 未报名，2 已报名
        var bmCgStatus: Int? = null,
        var ctivity_rules_link: String? = null,
        var level_withdraw: LevelWithdraw? = null
    ) {
        /**
         * rule_list holds the withdrawal tiers, each of which WithdrawTaskAdapter renders as one
         * row.
         */
        data class LevelWithdraw(var title: String? = null, var desc: String? = null, var rule_list: List<Rule_list>? = null)

        /**
         * withdraw_status: 1 任务未完成，2 可提现
         */
        data class Rule_list(
            var withdraw_id: Int = 0,
            var money: String? = null,
            var withdraw_status: Int = 1,
            var jlsp_num: Int? = null,
            var is_verify_captcha: Boolean? = null,
            var captcha_id: String? = null,
            var verify_mode: String? = null,
            var is_verify_phone: Int? = null
        )
    }

    /** 提现接口的结果；第一步只有 msg */
    data class Withdraw(
        var money: String? = null,
        var withdraw_tips_title: String? = null,
        var withdraw_tips: String? = null,
        var msg: String? = null
    )

    /**
     * UserWalletViewModel stores CaptchaResult(false) when the check returns no data.
     */
    data class CaptchaResult(var result: Boolean? = null)

    data class CaptchaError(var captcha_verify_out: Boolean? = null, var captcha_verify_out_text: String? = null)
}
