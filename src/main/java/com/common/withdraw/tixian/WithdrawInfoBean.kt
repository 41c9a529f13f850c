package com.common.withdraw.tixian

/**
 * 提现的信息
 */
data class WithdrawInfoBean(
    var withdraw_id: String = "",
    var captcha_id: String = "",


    var flag: String = "",
    /**
     * 是否需要验证
     */
    var is_verify_captcha: Boolean = false,
    /**
     * 手机号是否已经验证
     */
    var is_verify_phone: Boolean = false,

    var bind_zfb: Boolean = false,
    var bind_wx: Boolean = false,

    /**
     * 提现的金额
     */
    var money: Float = 0F,
    var user_money: Float = 0F,
    var type: String = "",
    var verify_mode: String = "",
    /**
     * 提现成功的概率
     */
    var winning_probability_ad: String = "",
    var x_time: Int = 0,
    var txType: Int = 0,
    var tips: String = "",
    /**
     * 验证的答案
     */
    var answerTips: String = "",

    var isNeedWithdrawVideo: Boolean = false,
    var prepay: Int = 1,

    /*大额验证*/
    var isBig: Boolean = false,  //是否大额交易
    var bigVerifyContent: String = "", //大额验证的内容
    var waiter_url: String = "", //客服url

    var big_success_desc: String = "", //成功描述
    var big_success_btn: String = ""  //按钮描述
) {

}
