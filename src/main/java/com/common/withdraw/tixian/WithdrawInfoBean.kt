package com.common.withdraw.tixian

import com.google.gson.annotations.SerializedName

/**
 * 提现的信息
 */
data class WithdrawInfoBean(
    @SerializedName("withdraw_id") var withdrawId: String = "",
    @SerializedName("captcha_id") var captchaId: String = "",


    var flag: String = "",
    /**
     * 是否需要验证
     */
    @SerializedName("is_verify_captcha") var isVerifyCaptcha: Boolean = false,
    /**
     * 手机号是否已经验证
     */
    @SerializedName("is_verify_phone") var isVerifyPhone: Boolean = false,

    @SerializedName("bind_zfb") var isBindZfb: Boolean = false,
    @SerializedName("bind_wx") var isBindWx: Boolean = false,

    /**
     * 提现的金额
     */
    var money: Float = 0F,
    var user_money: Float = 0F,
    var type: String = "",
    @SerializedName("verify_mode") var verifyMode: String = "",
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
