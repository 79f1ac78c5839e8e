/*
 * Log tag and Android log priority read by RequestLogInterceptor.
 */
package com.qihoo.obfuscate;

final class LogConfig
{
  int level;
  String tag;
}
