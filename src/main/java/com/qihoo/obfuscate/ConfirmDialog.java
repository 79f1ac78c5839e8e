/*
 * Builds an alert dialog in code: a padded vertical panel with a weighted message area on top and
 * a row below holding a cancel and a confirm button. The constructor creates every view and
 * background but shows nothing. Callers then fill the dialog through setMessage, setCancelButton
 * and setConfirmButton, and onCreate applies a minimum size and installs the panel as content. The
 * cancel button starts hidden, so a dialog that never gets cancel text shows only the confirm
 * button. Clicks go through DialogCancelListener or DialogConfirmListener, which dismiss the
 * dialog before running the caller's DialogCallback.
 */
package com.qihoo.obfuscate;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ConfirmDialog extends AlertDialog {
  /**
   * The constructor builds this root panel, and only onCreate attaches it as the dialog content.
   */
  private LinearLayout rootLayout;
  /**
   * Holds whatever setMessage adds. With height 0 and weight 1, it takes the vertical space left
   * above the button row.
   */
  private LinearLayout messageLayout;
  private Button cancelButton;
  private Button confirmButton;

  private Context context;
  /**
   * Passed through to every background call on the image loader.
   */
  private String skinName;

  public ConfirmDialog(Context context, String skinName) {
    super(context);
    this.context = context;
    this.skinName = skinName;

    CheckBoxImageLoader imageLoader = CheckBoxImageLoader.getInstance(this.context);
    rootLayout = new LinearLayout(this.context);
    final int sidePadding = DisplayUtils.dipToPx(this.context, 20F);
    final int verticalPadding = DisplayUtils.dipToPx(this.context, 5F);
    rootLayout.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
    imageLoader.setBackgroundFromPath(rootLayout, "qihoo_pup_bg.9.png", this.skinName);
    rootLayout.setOrientation(LinearLayout.VERTICAL);

    {
      // Added before the button row, so the message sits above the buttons.
      messageLayout = new LinearLayout(this.context);
      LinearLayout.LayoutParams params =
              new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
      params.leftMargin = DisplayUtils.dipToPx(this.context, 20F);
      params.rightMargin = DisplayUtils.dipToPx(this.context, 20F);
      params.weight = 1F;
      rootLayout.addView(messageLayout, params);
    }

    {
      LinearLayout buttonLayout = new LinearLayout(this.context);
      buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
      rootLayout.addView(buttonLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
              LayoutParams.WRAP_CONTENT));

      // Both buttons share one LayoutParams. Zero width with equal weights makes two visible
      // buttons split the row evenly, and a GONE cancel button leaves the whole row to confirm.
      // The margins are raw pixels, not dip.
      LinearLayout.LayoutParams params =
              new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
      params.weight = 0.5F;
      params.setMargins(7, 5, 7, 5);
      final int verticalPadding2 = DisplayUtils.dipToPx(this.context, 10F);
      cancelButton = new Button(this.context);
      // Mdpi screens take the assets under the Mdpi/ prefix, and all other screens use the
      // unprefixed names.
      if (DisplayUtils.isMdpi(this.context)) {
        imageLoader.setBackgroundSelector(cancelButton, "Mdpi/known_btn_normal.9.png", "Mdpi/known_btn_press.9.png",
                null, this.skinName);
      }
      else {
        imageLoader.setBackgroundSelector(cancelButton, "known_btn_normal.9.png", "known_btn_press.9.png",
                null, this.skinName);
      }
      cancelButton.setText(StringResolver.getString(UiTextKey.cancel));
      // Hidden until setCancelButton receives non-empty text.
      cancelButton.setVisibility(View.GONE);
      cancelButton.setTextColor(Color.BLACK);
      cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
      cancelButton.setPadding(0, verticalPadding2, 0, verticalPadding2);
      cancelButton.setTag(1);
      buttonLayout.addView(cancelButton, params);

      confirmButton = new Button(this.context);
      if (DisplayUtils.isMdpi(this.context)) {
        imageLoader.setBackgroundSelector(confirmButton, "Mdpi/dr_btn_normal.9.png", "Mdpi/dr_btn_press.9.png",
                null, this.skinName);
      }
      else {
        imageLoader.setBackgroundSelector(confirmButton, "dr_btn_normal.9.png", "dr_btn_press.9.png",
                null, this.skinName);
      }
      confirmButton.setText(StringResolver.getString(UiTextKey.confirm));
      confirmButton.setTextColor(Color.WHITE);
      confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
      confirmButton.setTag(2);
      confirmButton.setPadding(0, verticalPadding2, 0, verticalPadding2);
      buttonLayout.addView(confirmButton, params);
    }
  }

  public final void setMessage(String message) {
    TextView textView = new TextView(context);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
    textView.setTextColor(Color.BLACK);
    // An empty or null message falls back to the confirm_tips string.
    if (TextUtils.isEmpty(message)) {
      message = StringResolver.getString(UiTextKey.confirm_tips);
    }
    // The text is parsed as HTML, so tags in the message are rendered rather than shown literally.
    textView.setText(Html.fromHtml(message));
    textView.setLineSpacing(10.0F, 1.0F);
    textView.setGravity(Gravity.CENTER);
    // Each call appends another TextView, so calling twice stacks two messages.
    messageLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.FILL_PARENT));
  }

  public final void setCancelButton(String aButtonText,
                                    DialogCallback cancelCallback) {
    // Empty text hides the button and leaves any listener from an earlier call in place.
    if (TextUtils.isEmpty(aButtonText)) {
      cancelButton.setVisibility(View.GONE);
    }
    else {
      cancelButton.setText(aButtonText);
      cancelButton.setVisibility(View.VISIBLE);
      DialogCancelListener listener = new DialogCancelListener(this, cancelCallback);
      cancelButton.setOnClickListener(listener);
    }
  }

  public final void setConfirmButton(String aButtonText, DialogCallback confirmCallback) {
    // Empty text keeps the default confirm label. Either way the button is shown and its listener
    // is replaced.
    if (!TextUtils.isEmpty(aButtonText)) {
      confirmButton.setText(aButtonText);
    }
    confirmButton.setVisibility(View.VISIBLE);
    DialogConfirmListener listener = new DialogConfirmListener(this, confirmCallback);
    confirmButton.setOnClickListener(listener);
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A minimum of 133 by 295 dip keeps the panel from shrinking to its content.
    rootLayout.setMinimumHeight(DisplayUtils.dipToPx(context, 133F));
    rootLayout.setMinimumWidth(DisplayUtils.dipToPx(context, 295F));
    setContentView(rootLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
  }
}
