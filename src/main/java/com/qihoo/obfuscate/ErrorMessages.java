/*
 * Maps each HttpMessageKey to a fixed user-facing Chinese message, filled once in the static
 * initializer. getMessage returns the message for a key, or null for any key that was never put,
 * including null.
 */
package com.qihoo.obfuscate;

import java.util.HashMap;

public final class ErrorMessages {
    private static final HashMap msgSet;

    static {
        msgSet = new HashMap();
        msgSet.put(HttpMessageKey.http_time_out, "请求超时，请稍后再试～");
        msgSet.put(HttpMessageKey.http_illegal_args, "错误的请求参数～");
        msgSet.put(HttpMessageKey.http_io_exception, "网络请求异常，请稍后再试～");
        msgSet.put(HttpMessageKey.http_req_success, "请求成功");
        msgSet.put(HttpMessageKey.http_req_fail, "不可预料的请求结果");
        msgSet.put(HttpMessageKey.http_ssl_exception, "连接服务器失败，请正确设置手机日期后重试");
        msgSet.put(HttpMessageKey.http_apn_wap_tips, "wap接入点异常，请切换网络至net接入点");
    }

    public static String getMessage(HttpMessageKey code) {
        return (String) msgSet.get(code);
    }
}
