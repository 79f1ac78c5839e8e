package com.qihoo.obfuscate;

/**
 * Constants come in declaration order, so ordinal() shifts if an entry is inserted, removed or
 * reordered. Any code that maps ordinals to view ids needs updating after such a change.
 * NERVER_USE splits the result-screen ids from the main pay-screen ids. Entries after
 * MY_PAY_RECORD_ID belong to a second set of views.
 */
public enum PayViewId
{

    /** 无用 */
    NULL_VIEW_ID,
    /** 支付成功界面 提示信息TextView */
    PAY_SUCCESS_CONTENT_VIEW_ID,
    /** 支付成功界面 确定按钮 */
    PAY_SUCCESS_BUTTON_VIEW_ID,
    /** 支付成功界面 绑定手机按钮 */
    PAY_SUCCESS_BINDPHONE_VIEW_ID,
    /** 购卡成功界面 提示信息TextView */
    PAY_SUCCESS_CARD_CONTENT_VIEW_ID,
    /** 购卡成功界面 确定按钮 */
    PAY_SUCCESS_CARD_BUTTON_VIEW_ID,
    /** 购卡成功界面 绑定手机按钮 */
    PAY_SUCCESS_CARD_BINDPHONE_VIEW_ID,
    /** 华丽的分割线 */
    NERVER_USE,
    /** 支付主界面标题栏 */
    PAY_NAVIGATION_ID,
    /** 支付主界面中的竖分隔线 */
    PAY_LINE_V_ID,
    /** 支付主界面中容纳 订单号/订单状态/金额/点币/风险提示用的容器 */
    PAY_CONTENT_ID,
    /** 支付主界面中订单号提示容器 */
    ORDER_TIP_ID,
    /** 支付主界面中的订单号 */
    ORDER_ID,
    /** 支付主界面中订单状态 */
    PAY_STATUS_ID,
    /** 支付主界面中金额信息 */
    MONEY_TIP_ID,
    /** 支付主界面中金额 */
    MONEY_ID,
    /** 支付主界面中金额单位 */
    RMB_ID,
    /** 支付主界面中充值手段 */
    PAY_FUN_ID,
    /** 支付主界面中充值到账时间 */
    PAY_TIME_ID,
    /** 我的充值记录 */
    MY_PAY_RECORD_ID,
    
    /*以下为另外的试图*/
    /** 标题名称 */
    TITLENAME_ID,
    /** 支付内容 */
    PAY_BODY_ID,
    /** 去支付 */
    GO_PAY_ID,
    /** 支付类型列表项 */
    PAY_TYPE_ITEM_VIEW_GB_ID,
    /** 支付类型列表项上的描述信息  */
    PAY_TYPE_ITEM_TIP_TEXT_ID,
    /** 点币信息 */
    QIB_LABEL_ID,
    /** 点币余额 */
    QIB_BALANCE_ID,
    /** 反馈 */
    FEED_BACK_ID,
    /** 文字提示 */
    PAY_TIPS_ID,
    /** 支付按钮（立即支付） */
    PAY_PAY_BTN_ID,
    /** 非固定额度标题 */
    PAY_UNFIX_HEADER_TIPS,
    /** 非固定额度标题中的赔付额度信息 */
    PAY_UNFIX_HEADER_PEIFU,
    /** 非固定额度标题中的提示文字 */
    PAY_UNFIX_HEADER_EXCHANGE,
    /** 固定额度赔付 */
    PAY_FIX_HEADER_AMOUNT,
    /** 固定额度中赔付跳转入口信息*/
    PAY_FIX_HEADER_PEIF,
    /** 固定额度中赔付跳转入口的箭头 */
    PAY_FIX_HEADER_ARROW,
    /** 固定额度充值中显示充值用户名 */
    PAY_FIX_HEADER_USERNAME,
    /** 信用卡信息的容器 */
    PAY_CREDIT_CARD_BOX,
    /** 信用卡的卡号 */
    PAY_CREDIT_CARD,
    /** 信用卡的手机号 */
    PAY_CREDIT_PHONE,
    /** 信用卡安全码和过期日期的容器 */
    PAY_CREDIT_VERIFY_BOX,
    /** 信用卡的过期日期 */
    PAY_CREDIT_DATE,
    /**信用卡安全码 */
    PAY_CREDIT_VERIFY,
    /** 图形验证码的容器 */
    PAY_CREDIT_IMG_BOX,
    /** 银行卡支付界面，银行卡密码框的界面id **/
    PAY_CARD_DETAIL_FAKE_PWD,
    /** 银行卡支付界面，*号显示的身份证号的界面id **/
    PAY_CARD_DETAIL_IDCARD,
    /** 银行卡支付界面，*号显示的银行卡姓名的界面id **/
    PAY_CARD_DETAIL_NAME,
    /** 手机验证码提示信息 */
    PAY_SMS_VERIFY_TIPS,
    /** 手机验证码输入栏 */
    PAY_SMS_VERIFY_INPUTOR,
    /** 手机验证码输入栏中的清除按钮 */
    PAY_SMS_VERIFY_CLEAR,
    /** 发送手机验证码 */
    PAY_SMS_VERIFY_SENDER,
    /** 非固定额度中充值界面  客服 */
    PAY_FLOAT_UNFIX_CSERVICE,
    /** 非固定额度中充值界面  金额输入*/
    PAY_FLOAT_UNFIX_EDITOR,
    /** 非固定额度中充值界面  金额 单位 */
    PAY_FLOAT_UNFIX_SUBFIX,
    /** 非固定额度 充值界面 额度限制 提示 */
    PAY_FLOAT_UNFIX_TIPS,
    /** 非固定额度 充值界面 清除按钮 */
    PAY_FLOAT_UNFIX_CLEAN,
    /** 银行卡支付界面，银行卡号输入框的界面id **/
    PAY_CARD_INFO_NUMBER,
    /** 银行卡支付界面，银行卡密码输入框的界面id **/
    PAY_CARD_INFO_PASSWORD, 
    /** 银行卡支付界面，用户信息输入框集合的界面id **/
    PAY_CARD_DETAIL_ACCOUNT_INFO
}
