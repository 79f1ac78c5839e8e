/*
 * Keys for the user-facing texts that HttpMessages maps.
 */
package com.qihoo.obfuscate;

public enum HttpMessageKey
{
  http_time_out, http_illegal_args, http_io_exception, http_req_success, http_req_fail, http_ssl_exception, http_apn_wap_tips;
}
