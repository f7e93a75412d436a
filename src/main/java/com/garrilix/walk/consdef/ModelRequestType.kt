package com.garrilix.walk.consdef

/**
 * 模块请求类型的枚举类
 */
enum class ModelRequestType {

    // 保存新的头部任务数据
    NEW_HEADER_TASK_MODEL_DATA,

    // 保存新的首页计步数据
    NEW_HOME_STEP_MODEL_DATA,

    // 首页保存新的时间
    NEW_HOME_STEP_MODEL_TIME,

    //可换流量
    NEW_NET_FLOW_MODEL_CAN_EXCHANGE_FLOW,
    //可兑换金币
    NEW_NET_FLOW_MODEL_EXCHANGE_GOLD,
    //流量签到
    NEW_NET_FLOW_MODEL_SIGN,
    //流量奖励
    NEW_NET_FLOW_MODEL_FLOW_REWARD,

    //随机tx
    NEW_RANDOM_TX_MODEL,

    /**
     * Adding or reordering constants above shifts the ordinal and compareTo order of this and
     * later entries.
     */
    NEW_WITHDRAW_MONEY_MODEL,

    //易盾验证
    NEW_YI_DUN_VERIFY_MODEL,
    //易盾验证错误
    NEW_YI_DUN_VERIFY_ERROR_MODEL,
    //用户认证
    NEW_USER_AUTH_MODEL,

    //提现
    NEW_TI_XIAN_MODEL,

    NEW_MONEY_TI_XIAN_MODEL,

    //签到补贴
    SIGN_REMIND_SUBSIDY_MODEL,

    //百元活动
    BAI_YUAN_HUO_DONG_MODEL,

}
