/*
 * Builds a payment-amount form row: a full-width tips line on top, and under it a numeric editor,
 * a currency suffix label and a customer-service indicator side by side. The editor holds at most
 * six typed digits and passes its edits and long presses to helper objects built with this widget.
 * getAmount turns the editor text into the amount string that setExchangeTips multiplies by a rate
 * to fill the tips line, while setTips writes any text and color. The static getters expose the
 * editor and the stored callback for a given instance, and activity results are handed on to the
 * indicator.
 */
package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ViewActionCallback;
import com.qihoo.obfuscate.AmountLongClickListener;
import com.qihoo.obfuscate.AmountTextWatcher;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;

public class PayFloatUnfixAmount
  extends APayWidget
{
  private static final int cServiceId = PayViewId.PAY_FLOAT_UNFIX_CSERVICE.ordinal();
  private static final int editorId = PayViewId.PAY_FLOAT_UNFIX_EDITOR.ordinal();
  private static final int suffixId = PayViewId.PAY_FLOAT_UNFIX_SUBFIX.ordinal();
  private static final int tipsId = PayViewId.PAY_FLOAT_UNFIX_TIPS.ordinal();
  private PayCServiceIndicator cServiceIndicator;
  private EditText editor;
  private ViewActionCallback listener;
  private TextView tips;
  
  public PayFloatUnfixAmount(Context paramContext)
  {
    super(paramContext);
    // Starts from an empty container before adding the four children; n is the 36dp row height
    // shared by every child, i the 10dp margin and j the 8dp editor padding.
    removeAllViews();
    int n = AppInfo2.dpToPx(getContext(), 36.0F);
    int i = AppInfo2.dpToPx(getContext(), 10.0F);
    int j = AppInfo2.dpToPx(getContext(), 8.0F);
    
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, n);
    // Rule 10 (ALIGN_PARENT_TOP) pins the tips line to the top, and width -1 (MATCH_PARENT) makes
    // it span the parent.
    localLayoutParams1.addRule(10);
    this.tips = new TextView(getContext());
    this.tips.setId(tipsId);
    this.tips.setLayoutParams(localLayoutParams1);
    this.tips.setTextColor(-16777216);
    this.tips.setGravity(Gravity.CENTER_VERTICAL);
    this.tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInfo2.spToPx(getContext(), 13.3F));
    addView(this.tips);
    
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(AppInfo2.dpToPx(getContext(), 112.0F), n);
    // Rule 3 (BELOW) and rule 9 (ALIGN_PARENT_LEFT) put the 112dp editor under the tips at the
    // left edge.
    localLayoutParams2.addRule(3, tipsId);
    localLayoutParams2.addRule(9);
    localLayoutParams2.bottomMargin = i;
    localLayoutParams2.rightMargin = i;
    
    this.editor = new EditText(getContext());
    this.editor.setId(editorId);
    this.editor.setLayoutParams(localLayoutParams2);
    this.editor.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInfo2.spToPx(getContext(), 13.3F));
    // The first color applies when the view is enabled (16842910 is android.R.attr.state_enabled)
    // and the second when it is not, so setEditorEnable(false) also changes the digit color.
    this.editor.setTextColor(new ColorStateList(new int[][] { { 16842910 }, { -16842910 } }, new int[] { -16777216, -3355444 }));
    this.editor.setHintTextColor(-3355444);
    this.editor.setHint("请输入支付金额");
    this.editor.setGravity(Gravity.CENTER);
    // LengthFilter(6) and the number input type keep typed input to at most six digits, which
    // keeps the Long.valueOf call in setExchangeTips within range.
    this.editor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
    this.editor.setInputType(InputType.TYPE_CLASS_NUMBER);
    BackgroundDrawableHelper.setBackgroundRes(this.editor, -2080374663);
    this.editor.setPadding(j, j, j, j);
    this.editor.addTextChangedListener(new AmountTextWatcher(this));
    this.editor.setOnLongClickListener(new AmountLongClickListener(this));
    addView(this.editor);
    
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-2, n);
    // The suffix sits below the tips and right of the editor; together with the left-of rule it
    // fills the gap between editor and indicator.
    localLayoutParams3.addRule(3, tipsId);
    localLayoutParams3.addRule(1, editorId);
    // Rule 0 ties the suffix to the left of the cService view, added after it at the right.
    localLayoutParams3.addRule(0, cServiceId);
    localLayoutParams3.bottomMargin = i;
    
    TextView localTextView = new TextView(this.mContext);
    localTextView.setId(suffixId);
    localTextView.setLayoutParams(localLayoutParams3);
    // Gravity 19 is CENTER_VERTICAL combined with LEFT.
    localTextView.setGravity(19);
    localTextView.setTextColor(-10066330);
    localTextView.setText("元");
    localTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInfo2.spToPx(getContext(), 16.7F));
    addView(localTextView);

    RelativeLayout.LayoutParams serviceParams = new RelativeLayout.LayoutParams(-2, n);
    serviceParams.addRule(3, tipsId);
    // Rule 11 (ALIGN_PARENT_RIGHT) anchors the indicator to the right edge, the view that the
    // suffix's left-of rule refers to.
    serviceParams.addRule(11);
    this.cServiceIndicator = new PayCServiceIndicator(getContext());
    this.cServiceIndicator.setId(cServiceId);
    this.cServiceIndicator.setLayoutParams(serviceParams);
    addView(this.cServiceIndicator);
  }
  
  public static EditText getEditor(PayFloatUnfixAmount paramAmount)
  {
    return paramAmount.editor;
  }
  
  /**
   * Strips leading '0' characters: "0120" gives "120", "000" runs the index to the end and gives
   * "", and null or empty input also gives "". Characters after the first non-zero one are kept as
   * they are.
   */
  public static String trimLeadingZeros(String paramString)
  {
    String str = "";
    if (!TextUtils.isEmpty(paramString))
    {
      char[] arrayOfChar = paramString.toCharArray();
      for (int i = 0;; i = 1 + i)
      {
        if ((i >= arrayOfChar.length) || (arrayOfChar[i] != '0')) {
          return paramString.substring(i);
        }
      }
    }
    return str;
  }
  
  public static ViewActionCallback getListener(PayFloatUnfixAmount paramAmount)
  {
    return paramAmount.listener;
  }
  
  /**
   * Returns the editor text unchanged, or "0" when it is empty, so callers that parse it get zero
   * rather than an empty string; leading zeros are not removed here.
   */
  public final String getAmount()
  {
    String str = this.editor.getText().toString();
    if (TextUtils.isEmpty(str)) {
      str = "0";
    }
    return str;
  }
  
  public final void handleActivityResult(Activity paramActivity, Intent paramIntent)
  {
    if (this.cServiceIndicator != null) {
      this.cServiceIndicator.launchService(paramActivity, paramIntent);
    }
  }
  
  public final void setListener(ViewActionCallback paramListener)
  {
    this.listener = paramListener;
  }
  
  /**
   * Reads the text back after setText because the length filter can shorten it: "1234567" is
   * stored as "123456", and placing the cursor with the stored length (6) keeps setSelection
   * within bounds.
   */
  public void setDefaultAmount(String paramString)
  {
    this.editor.setText(paramString);
    String str = this.editor.getText().toString();
    if (!TextUtils.isEmpty(str)) {
      this.editor.setSelection(str.length());
    }
  }
  
  /**
   * Focus is cleared after the state change, so the editor no longer holds focus whether it was
   * enabled or disabled.
   */
  public void setEditorEnable(boolean paramBoolean)
  {
    this.editor.setEnabled(paramBoolean);
    this.editor.clearFocus();
  }
  
  /**
   * The editor text must parse as a long, or Long.valueOf throws NumberFormatException; empty text
   * counts as 0. A rate of zero or less falls back to the pay type's own rate, and the product is
   * truncated toward zero: amount 50 at rate 0.5 gives 25, amount 3 at rate 0.5 gives 1.
   */
  public void setExchangeTips(PayType paramPayType, String paramString, float paramFloat)
  {
    long l1 = Long.valueOf(getAmount()).longValue();
    float f = paramFloat;
    if (f <= 0.0F) {
      f = paramPayType.rate;
    }
    long l2 = (long)(f * (float)l1);
    this.tips.setTextColor(-16777216);
    // The bank code "360bi", compared ignoring case, picks one exchange wording and every other
    // pay type gets the other; each line reads amount, wording, converted value, then the caller's
    // suffix text.
    if ("360bi".equalsIgnoreCase(paramPayType.bankCode)) {
      this.tips.setText(l1 + StringResolver.resolve(UiStringKey.exchange_from_360_coin) + l2 + paramString);
    } else {
      this.tips.setText(l1 + StringResolver.resolve(UiStringKey.exchange_from_renminbi) + l2 + paramString);
    }
  }
  
  /**
   * Unlike setExchangeTips, which always uses the same color, the caller here chooses both the
   * text and its color.
   */
  public void setTips(CharSequence paramCharSequence, int paramInt)
  {
    this.tips.setText(paramCharSequence);
    this.tips.setTextColor(paramInt);
  }
}
