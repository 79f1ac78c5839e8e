/*
 * Lays out an image and a text side by side or stacked, in an order chosen by setArrangement. The
 * two child views exist only after setArrangement runs, and each call replaces them with new empty
 * views, so the image and text setters must follow it; before that call each setter does nothing
 * because of its null check.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;

public class PayImgTextView
  extends LinearLayout
{
  private int arrangement;
  private ImageView imageView;
  
  protected BackgroundDrawableHelper styler;
  private TextView textView;
  
  public PayImgTextView(Context paramContext)
  {
    super(paramContext);
    this.styler = BackgroundDrawableHelper.getInstance(paramContext);
    setOrientation(LinearLayout.HORIZONTAL);
    setGravity(Gravity.CENTER);
  }
  
  /**
   * Rebuilds both children on every call, discarding any text or image set earlier, and keeps the
   * value for the margin check in setImageDrawable. For example, -65281 gives a vertical stack
   * with the text above the image, and 5 gives a row with the image first.
   */
  public final void setArrangement(int paramInt)
  {
    removeAllViews();
    this.arrangement = paramInt;
    // 65281 in either sign stacks image and text vertically
    setOrientation(Math.abs(paramInt) == 65281 ? 1 : 0);
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
    this.imageView = new ImageView(getContext());
    this.imageView.setLayoutParams(localLayoutParams1);
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
    // Weight 1 lets the text take the space the image leaves.
    localLayoutParams2.weight = 1.0F;
    this.textView = new TextView(getContext());
    this.textView.setGravity(Gravity.CENTER_VERTICAL);
    this.textView.setLayoutParams(localLayoutParams2);
    // a negative arrangement places the text before the image
    if (paramInt >= 0)
    {
      addView(this.imageView);
      addView(this.textView);
    }
    else
    {
      addView(this.textView);
      addView(this.imageView);
    }
  }
  
  public void setEllipsize(TextUtils.TruncateAt paramTruncateAt)
  {
    if (this.textView != null) {
      this.textView.setEllipsize(paramTruncateAt);
    }
  }
  
  public void setImageDrawable(Drawable paramDrawable)
  {
    setImageDrawable(paramDrawable, -2, -2);
  }
  
  /**
   * The two ints become the image's width and height layout values; the one-argument form passes
   * -2 (WRAP_CONTENT) for both. A null drawable hides the image instead. Only arrangement 65282
   * adds a 5dp right margin, and the new params object replaces any margin set earlier through
   * setImageMargin.
   */
  public void setImageDrawable(Drawable paramDrawable, int paramInt1, int paramInt2)
  {
    if ((this.imageView != null) && (paramDrawable != null))
    {
      this.imageView.setVisibility(View.VISIBLE);
      this.imageView.setImageDrawable(paramDrawable);
      LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(paramInt1, paramInt2);
      if (this.arrangement == 65282) {
        localLayoutParams.rightMargin = AppInfo2.dpToPx(getContext(), 5.0F);
      }
      updateViewLayout(this.imageView, localLayoutParams);
      return;
    }
    if (this.imageView != null) {
      this.imageView.setVisibility(View.GONE);
    }
  }
  
  /**
   * Only the first argument is used, as the image's right margin in pixels; it edits the current
   * params, so a later setImageDrawable call replaces it.
   */
  public void setImageMargin(int paramInt1, int... paramVarArgs)
  {
    if (this.imageView != null)
    {
      LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.imageView.getLayoutParams();
      localLayoutParams.rightMargin = paramInt1;
      updateViewLayout(this.imageView, localLayoutParams);
    }
  }
  
  /**
   * Goes through setImageDrawable, so a lookup that yields null hides the image.
   */
  public void setImageRes(int paramInt)
  {
    setImageDrawable(BackgroundDrawableHelper.getDrawable2(paramInt));
  }
  
  public void setImgScaleType(ImageView.ScaleType paramScaleType)
  {
    if (this.imageView != null) {
      this.imageView.setScaleType(paramScaleType);
    }
  }
  
  public void setSingleLine()
  {
    if (this.textView != null) {
      this.textView.setSingleLine();
    }
  }
  
  public void setSingleLine(boolean paramBoolean)
  {
    if (this.textView != null) {
      this.textView.setSingleLine(paramBoolean);
    }
  }
  
  public void setText(CharSequence paramCharSequence)
  {
    if (this.textView != null) {
      this.textView.setText(paramCharSequence);
    }
  }
  
  public void setTextColor(int paramInt)
  {
    if (this.textView != null) {
      this.textView.setTextColor(paramInt);
    }
  }
  
  public void setTextColor(ColorStateList paramColorStateList)
  {
    if (this.textView != null) {
      this.textView.setTextColor(paramColorStateList);
    }
  }
  
  /**
   * This form uses TextView's default unit, scaled pixels; the two-argument form below names the
   * unit explicitly.
   */
  public void setTextSize(float paramFloat)
  {
    if (this.textView != null) {
      this.textView.setTextSize(paramFloat);
    }
  }
  
  public void setTextSize(int paramInt, float paramFloat)
  {
    if (this.textView != null) {
      this.textView.setTextSize(paramInt, paramFloat);
    }
  }
}
