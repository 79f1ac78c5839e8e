/*
 * Maps a bank code to a drawable resource id found by reflection on GSR's fields, then loads it,
 * falling back to a default id.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.garvotor.outsdk.res.drawable.GSR;

import java.lang.reflect.Field;

public final class BankIconHelper
{
  /**
   * The field name is "bank_icon_" plus the trimmed, lowercased code, so " Xy " looks up
   * bank_icon_xy. Any failure, such as no such field or a null code, keeps the default 67108879.
   */
  public static int getBankIconId(String paramString)
  {
    int i = 67108879;
    try
    {
      Field localField = GSR.class.getField("bank_icon" + "_" + paramString.trim().toLowerCase());
      i = localField.getInt(localField);
    }
    catch (Exception localException)
    {
    }
    return i;
  }

  public static Drawable getBankIcon(Context paramContext, String paramString)
  {
    Drawable localDrawable = null;
    // Returns null when no helper instance exists; a null lookup is retried with the default id.
    if (BackgroundDrawableHelper.getInstance(paramContext) != null)
    {
      localDrawable = BackgroundDrawableHelper.getDrawable2(getBankIconId(paramString));
      if (localDrawable == null)
        localDrawable = BackgroundDrawableHelper.getDrawable2(67108879);
    }
    return localDrawable;
  }
}
