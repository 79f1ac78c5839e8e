/*
 * Builds a two-button prompt dialog as a full-screen view in the host Activity, with the title,
 * the message and both button labels taken from the launching Intent. A 320-wide vertical card
 * stacks a title row, a coloured divider, a scrolling message area and a button row, with cancel
 * on the left and OK on the right. Missing button labels fall back to fixed defaults. One listener
 * built with this view handles both buttons, and static accessors expose the OK button and the
 * Activity to outside code.
 */
package com.qihoo.gamecenter.sdk.login.plugin.promptdlg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.CheckBoxImageLoader;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.obfuscate.IntentHelper;
import com.qihoo.obfuscate.PromptDlgClickListener;

public class PromptDlgView extends LinearLayout
{
  private Activity activity;
  private LinearLayout dialogLayout;
  private TextView titleView;
  private TextView messageView;
  private Button okButton;
  private Button cancelButton;
  private String resPrefix;
  private CheckBoxImageLoader resLoader;
  private String message = null;
  private String title = null;
  private String okText = null;
  private String cancelText = null;
  /**
   * This is created during field initialisation, before either button exists; each button receives
   * it as that button is built.
   */
  private View.OnClickListener clickListener = new PromptDlgClickListener(this);

  public PromptDlgView(Activity paramActivity, Intent paramIntent)
  {
    super(paramActivity);

    this.activity = paramActivity;
    this.resPrefix = IntentHelper.getResPrefix(paramIntent);
    // A missing extra yields null. The title and both labels are checked for null below, while the
    // message goes straight to setText, which shows null as empty text.
    this.message = paramIntent.getStringExtra("dlg_text");
    this.title = paramIntent.getStringExtra("dlg_title");
    this.okText = paramIntent.getStringExtra("dlg_okbtn_txt");
    this.cancelText = paramIntent.getStringExtra("dlg_cancelbtn_txt");
    this.resLoader = CheckBoxImageLoader.getInstance(this.activity);

    setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
    setGravity(Gravity.CENTER);

    setOrientation(LinearLayout.VERTICAL);
    this.dialogLayout = new LinearLayout(this.activity);
    this.dialogLayout.setLayoutParams(
      new LinearLayout.LayoutParams(DisplayUtils.dipToPx(this.activity, 320.0F), -2));
    this.dialogLayout.setOrientation(LinearLayout.VERTICAL);
    // The wrap-content height lets the card grow with its content until the parent limits it.
    this.dialogLayout.setBackgroundDrawable(this.resLoader.loadDrawable("dialog_bg.9.png", this.resPrefix));

    int titleHeight = DisplayUtils.dipToPx(this.activity, 40.0F);
    int titleMargin = DisplayUtils.dipToPx(this.activity, 13.0F);
    // The title sits in a fixed row 40 high that centres its content vertically, so the text stays
    // centred whatever its size.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, titleHeight);

    LinearLayout localLinearLayout = new LinearLayout(this.activity);
    localLinearLayout.setLayoutParams(localLayoutParams);
    localLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

    // Reusing the variable is harmless because each view keeps the params object it was given, and
    // the old object is not touched again.
    localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams.leftMargin = titleMargin;

    this.titleView = new TextView(this.activity);
    this.titleView.setLayoutParams(localLayoutParams);
    this.titleView.setGravity(Gravity.CENTER_VERTICAL);
    // With no title, the text stays empty but the 40-high row still takes its space.
    if (this.title != null)
    {
      this.titleView.setText(this.title);
    }
    this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0F);
    this.titleView.setTextColor(Color.parseColor("#ff7f16"));
    localLinearLayout.addView(this.titleView);
    this.dialogLayout.addView(localLinearLayout);

    ImageView localImageView = new ImageView(this.activity);
    localLayoutParams = new LinearLayout.LayoutParams(-1, DisplayUtils.dipToPx(this.activity, 4.0F));
    localLayoutParams.leftMargin = DisplayUtils.dipToPx(this.activity, 6.0F);
    localLayoutParams.rightMargin = DisplayUtils.dipToPx(this.activity, 6.0F);
    localImageView.setLayoutParams(localLayoutParams);
    localImageView.setBackgroundColor(Color.parseColor("#ffb273"));
    this.dialogLayout.addView(localImageView);

    int messagePadding = DisplayUtils.dipToPx(this.activity, 13.0F);
    ScrollView scrollView = new ScrollView(this.activity);
    localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
    // In a wrap-content column, weight 1 only matters when the content is taller than the room
    // available. LinearLayout then shrinks the weighted scroll area, which keeps the divider and
    // button row on screen and lets a long message scroll.
    localLayoutParams.weight = 1.0F;
    scrollView.setLayoutParams(localLayoutParams);
    this.dialogLayout.addView(scrollView);
    this.messageView = new TextView(this.activity);
    // The text wraps over several lines and has 13 of padding on every side inside the ScrollView.
    this.messageView.setSingleLine(false);
    this.messageView.setPadding(messagePadding, messagePadding, messagePadding, messagePadding);
    this.messageView.setText(this.message);
    this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
    // Opaque dark grey as an ARGB int.
    this.messageView.setTextColor(-12105913);
    scrollView.addView(this.messageView);

    int buttonRowMargin = DisplayUtils.dipToPx(this.activity, 13.0F);
    int buttonRowBottomMargin = DisplayUtils.dipToPx(this.activity, 10.0F);
    // The row keeps LinearLayout's default horizontal orientation, so the two buttons sit side by
    // side.
    LinearLayout localLinearLayout1 = new LinearLayout(this.activity);
    localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams.leftMargin = buttonRowMargin;
    localLayoutParams.rightMargin = buttonRowMargin;
    localLayoutParams.bottomMargin = buttonRowBottomMargin;
    localLinearLayout1.setLayoutParams(localLayoutParams);

    int buttonHeight = DisplayUtils.dipToPx(this.activity, 40.0F);
    int cancelMargin = DisplayUtils.dipToPx(this.activity, 6.0F);
    // Width -1 with weight 1 on both buttons splits the row evenly. The 6 margins sit only on the
    // outer sides, so each outer edge is 13 + 6 = 19 from the card edge, with no gap set between
    // the buttons.
    localLayoutParams = new LinearLayout.LayoutParams(-1, buttonHeight);
    localLayoutParams.weight = 1.0F;
    localLayoutParams.leftMargin = cancelMargin;
    this.cancelButton = new Button(this.activity);
    this.cancelButton.setLayoutParams(localLayoutParams);
    // Only a null label falls back to the fixed default; an empty string is kept as it is.
    if (this.cancelText == null) {
      this.cancelText = "取消";
    }
    this.cancelButton.setText(this.cancelText);
    this.cancelButton.setOnClickListener(this.clickListener);
    this.cancelButton.setTextColor(-16777216);
    // As with the OK button below, the density check picks the Mdpi assets, and the pressed image
    // fills both remaining selector slots.
    if (DisplayUtils.isMdpi(this.activity))
      this.resLoader.setBackgroundSelector(this.cancelButton, "Mdpi/known_btn_normal.9.png", "Mdpi/known_btn_press.9.png", "Mdpi/known_btn_press.9.png", this.resPrefix);
    else {
      this.resLoader.setBackgroundSelector(this.cancelButton, "known_btn_normal.9.png", "known_btn_press.9.png", "known_btn_press.9.png", this.resPrefix);
    }
    localLinearLayout1.addView(this.cancelButton);

    int okMargin = DisplayUtils.dipToPx(this.activity, 6.0F);
    localLayoutParams = new LinearLayout.LayoutParams(-1, buttonHeight);
    localLayoutParams.weight = 1.0F;
    localLayoutParams.rightMargin = okMargin;
    this.okButton = new Button(this.activity);
    this.okButton.setLayoutParams(localLayoutParams);
    if (this.okText == null) {
      this.okText = "确定";
    }
    this.okButton.setText(this.okText);
    this.okButton.setOnClickListener(this.clickListener);
    // -1 is opaque white, set against the black cancel label above.
    this.okButton.setTextColor(-1);
    if (DisplayUtils.isMdpi(this.activity))
      this.resLoader.setBackgroundSelector(this.okButton, "Mdpi/zc_btn_normal.9.png", "Mdpi/zc_btn_press.9.png", "Mdpi/zc_btn_press.9.png", this.resPrefix);
    else {
      this.resLoader.setBackgroundSelector(this.okButton, "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png", this.resPrefix);
    }
    localLinearLayout1.addView(this.okButton);
    this.dialogLayout.addView(localLinearLayout1);

    addView(this.dialogLayout);
  }
  
  /**
   * This exposes the private OK button, so code outside the class can compare a clicked view
   * against it.
   */
  public static Button getOkButton(PromptDlgView paramPromptDlgView)
  {
    return paramPromptDlgView.okButton;
  }

  /**
   * This gives code outside the class the host Activity this dialog was built in.
   */
  public static Activity getActivity(PromptDlgView paramPromptDlgView)
  {
    return paramPromptDlgView.activity;
  }

}
