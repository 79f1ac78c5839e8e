/*
 * Base for a floating payment dialog whose subclass supplies the content view. buildContent must
 * run first: it creates rootLayout and wraps the content in a padded, scrollable vertical panel,
 * and show throws while rootLayout is null. show detaches rootLayout from any earlier parent,
 * creates a new PayDialog and applies the stored cancel, touch and listener settings. The Cancel,
 * Dismiss and Key listener objects read windowFlags, rootLayout, result and notifyOnDismiss from
 * this instance to tell the ViewActionCallback how the dialog closed.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class FloatDialogBase
{
  protected int dialogMode;
  protected ViewActionCallback listener;
   private PayDialog dialog;
  private boolean cancelable;
  private boolean canceledOnTouchOutside;
  /**
   * When false the next dismissal is not reported; dismiss() clears it and DismissListener sets it
   * back.
   */
  boolean notifyOnDismiss;
  private DialogInterface.OnCancelListener cancelListener;
  private DialogInterface.OnDismissListener dismissListener;
  private DialogInterface.OnKeyListener keyListener;
  private ImageView v7CloseButton;
  private LinearLayout bottomBar;
  protected BackgroundDrawableHelper resources;
   private View maskView;
   protected Intent intent;
   protected Activity activity;
   FrameLayout rootLayout;
   /**
    * Code passed to the listener on cancel or dismiss; every dismissDialog call overwrites it,
    * including the one at the start of show.
    */
   int windowFlags;
  /**
   * Passed to the listener by DismissListener when the dialog is dismissed.
   */
  public boolean result;

  /**
   * The dialog starts cancelable and closable by an outside touch; settings made before show are
   * kept in fields and applied when the dialog is created.
   */
  public FloatDialogBase(Activity paramActivity, Intent paramIntent)
  {
    this.notifyOnDismiss = true;
    this.cancelListener = new CancelListener(this);
    this.dismissListener = new DismissListener(this);
    this.keyListener = new KeyListener(this);
    this.resources = BackgroundDrawableHelper.getInstance(paramActivity);
    this.intent = paramIntent;
    this.activity = paramActivity;
    this.windowFlags = 65285;

    this.result = false;
    this.cancelable = true;
    this.canceledOnTouchOutside = true;
  }

  public final void hideContent()
  {
      if(this.bottomBar!=null)
          this.bottomBar.setVisibility(View.GONE);

      if (this.maskView!=null)
          this.maskView.setVisibility(View.GONE);
  }

  /**
   * Must return a non-null view for the given argument, or buildContent throws
   * IllegalArgumentException.
   */
  protected abstract View createContentView(int paramInt);

  /**
   * Builds a new rootLayout on each call; the argument is only passed to createContentView.
   */
  public final void buildContent(int paramInt)
  {
      this.rootLayout = new FrameLayout(this.activity);
      FrameLayout localFrameLayout = new FrameLayout(this.activity);
      // -1, -1 means MATCH_PARENT for width and height.
      this.rootLayout.addView(localFrameLayout, -1, -1);
      View localView = createContentView(paramInt);
      // i is 10 dp in pixels. It pads the outer frame, and the scroll view gets 3*i/2 horizontally
      // and i/2 vertically: i = 25 gives 37 and 12 after integer division.
      int i = AppInfo2.dipToPx(this.activity, 10.0F);
      localFrameLayout.setPadding(i, i, i, i);
      if (localView == null)
         throw new IllegalArgumentException("@APayFloat: Float's content can't be null.");

      FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams(-1, -2);
      localLayoutParams1.gravity = Gravity.CENTER;
      LinearLayout localLinearLayout = new LinearLayout(this.activity);
      localLinearLayout.setOrientation(LinearLayout.VERTICAL);
      BackgroundDrawableHelper localBackgroundDrawableHelper = this.resources;
      localBackgroundDrawableHelper.setBackgroundRes(localLinearLayout, -2080374706);
      // Adds 2 px to whatever top padding the panel has after its background is set.
      localLinearLayout.setPadding(localLinearLayout.getPaddingLeft(), 2 + localLinearLayout.getPaddingTop(), localLinearLayout.getPaddingRight(), localLinearLayout.getPaddingBottom());
      localFrameLayout.addView(localLinearLayout, localLayoutParams1);
      int j = 3 * i / 2;
      this.maskView = new View(this.activity);
      this.maskView.setBackgroundColor(-1447447);
      ScrollView localScrollView = new ScrollView(this.activity);
      localScrollView.setPadding(j, i / 2, j, i / 2);
      localScrollView.setScrollBarStyle(33554432);
      localScrollView.addView(localView);
      // Full width, with a height that wraps the content.
      localLinearLayout.addView(localScrollView, -1, -2);
      FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(AppInfo2.dipToPx(this.activity, 32.0F), AppInfo2.dipToPx(this.activity, 32.0F));
      localLayoutParams2.gravity = 0x35;
  }

  public void setListener(ViewActionCallback paramActionCallback2)
  {
    this.listener = paramActionCallback2;
  }

  /**
   * Applied at once when a dialog exists, and stored for the next show.
   */
  public final void setCancelable(boolean paramBoolean)
  {
    this.cancelable = paramBoolean;
    if (this.dialog != null)
      this.dialog.setCancelable(this.cancelable);
  }

  public final void hideCloseButton()
  {
      if (this.v7CloseButton!=null)
        this.v7CloseButton.setVisibility(View.GONE);
  }

  /**
   * Requires rootLayout from buildContent. After 2000 ms it calls dismissDialog(65285), which does
   * nothing if no dialog is showing.
   */
  public final void scheduleDismiss()
  {
    this.rootLayout.postDelayed(new DelayedDismissTask(this), 2000L);
  }

  /**
   * paramInt is the content width given to setContentViewWithSize; the height is -2, wrapping the
   * content.
   */
  public final void show(int paramInt)
  {
    // Closes a dialog still showing from an earlier call; that dismissal is reported with flag
    // 65285 unless notifyOnDismiss is false.
    dismissDialog(65285);

    if (this.rootLayout == null)
      throw new IllegalArgumentException("@APayFloat: initialize must be called before!");

    // A view can have only one parent, so rootLayout is removed from the previous dialog's
    // hierarchy before the new dialog adds it.
    ViewParent localViewParent = this.rootLayout.getParent();
    if ((localViewParent != null) && ((localViewParent instanceof ViewGroup)))
    {
      ViewGroup localViewGroup = (ViewGroup)localViewParent;
      localViewGroup.removeView(this.rootLayout);
    }
    this.dialog = new PayDialog(this.activity);
    PayDialog localPayDialog1 = this.dialog;
    int i = this.dialogMode;
    localPayDialog1.createButtonBar();
    PayDialog localPayDialog2 = this.dialog;
    localPayDialog2.setFixedSize(false);
    PayDialog localPayDialog3 = this.dialog;
        localPayDialog3.clearContentBackground();
        PayDialog localPayDialog4 = this.dialog;
        FrameLayout localFrameLayout1 = this.rootLayout;
        localPayDialog4.setContentViewWithSize(localFrameLayout1, paramInt, -2);
        PayDialog localPayDialog5 = this.dialog;
        DialogInterface.OnCancelListener localOnCancelListener = this.cancelListener;
        localPayDialog5.setOnCancelListener(localOnCancelListener);
        PayDialog localPayDialog6 = this.dialog;
        DialogInterface.OnDismissListener localOnDismissListener = this.dismissListener;
        localPayDialog6.setOnDismissListener(localOnDismissListener);
        PayDialog localPayDialog7 = this.dialog;
        DialogInterface.OnKeyListener localOnKeyListener = this.keyListener;
        localPayDialog7.setOnKeyListener(localOnKeyListener);
        PayDialog localPayDialog8 = this.dialog;
        boolean bool = this.cancelable;
        localPayDialog8.setCancelable(bool);
        this.dialog.clearContentPadding();
        PayDialog localPayDialog9 = this.dialog;
        boolean bool1 = this.canceledOnTouchOutside;
        localPayDialog9.setCanceledOnTouchOutside(bool1);
        this.dialog.show();
  }

  /**
   * Closes without telling the listener: notifyOnDismiss is cleared first, so DismissListener
   * skips the callback. If no dialog is showing, the flag stays false and silences the next
   * dismissal.
   */
  public final void dismiss()
  {
    this.notifyOnDismiss = false;
    if ((this.dialog != null) && (this.dialog.isShowing()))
    {
      this.dialog.dismiss();
    }
  }

  /**
   * Records paramInt as windowFlags before dismissing, so DismissListener reports it. Returns true
   * only if a showing dialog was dismissed.
   */
  public final boolean dismissDialog(int paramInt)
  {
    this.windowFlags = paramInt;
    boolean bool;
    if ((this.dialog != null) && (this.dialog.isShowing()))
    {
      this.dialog.dismiss();
      bool = true;
    }
    else
    {
        bool = false;
    }
    return bool;
  }

  /**
   * Applied to the current dialog now and to dialogs created by later show calls.
   */
  public final void disableOutsideTouch()
  {
    this.canceledOnTouchOutside = false;
    if (this.dialog != null)
      this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
  }
}
