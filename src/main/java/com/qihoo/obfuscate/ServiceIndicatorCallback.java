/*
 * Parses a JSON reply and updates the indicator badge with content.reply_num, but only when
 * error_code is 0 and a content object exists. A missing error_code counts as -1 and is ignored,
 * and a missing reply_num gives 0. For example, {"error_code":0,"content":{"reply_num":3}} sets
 * the badge to 3.
 */
package com.qihoo.obfuscate;

import android.content.Context;

import com.garvotor.outsdk.pay.component.PayCServiceIndicator;

import org.json.JSONObject;

public final class ServiceIndicatorCallback extends ReplyCallback
{
  final PayCServiceIndicator indicator;

  public ServiceIndicatorCallback(PayCServiceIndicator payCServiceIndicator)
  {
    this.indicator = payCServiceIndicator;
  }

  @Override
  public final void onResult(String paramString, Context paramContext)
  {
    JSONObject localJSONObject = JsonUtils.parseJson(paramString);
    if (localJSONObject != null)
    {
      int i = localJSONObject.optInt("error_code", -1);
      if (i == 0)
      {
        JSONObject localJSONObject2 = localJSONObject.optJSONObject("content");
        if (localJSONObject2 != null)
        {
          int j = localJSONObject2.optInt("reply_num");
          PayCServiceIndicator.updateBadge(this.indicator, j);
        }
      }
    }
  }
}
