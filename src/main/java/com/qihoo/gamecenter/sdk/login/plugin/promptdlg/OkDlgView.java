/*
 * Builds a one-button notice dialog as a full-screen view inside the host Activity, with title,
 * message and button text read from the launching Intent's extras. A fixed-width card stacks
 * title, divider, message and button, chained with RelativeLayout BELOW rules through view ids 1
 * to 3. A close icon is pinned to the card's top-right corner. One listener serves both the OK
 * button and the close icon. Static helpers expose the two controls, and finishWithResult runs the
 * Activity's callback with a string and then closes it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.obfuscate.CheckBoxImageLoader;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.obfuscate.IntentHelper;
import com.qihoo.obfuscate.OkDlgClickListener;

public class OkDlgView extends RelativeLayout
{
  private Activity activity;
  private Button okButton;
  private ImageView closeButton;
  private String resPrefix;
  private CheckBoxImageLoader resLoader;
  private String message = null;
  private String title = null;
  private String okText = null;
  /**
   * This runs during field initialisation, before the constructor body, so both controls are still
   * null at that point. The listener is attached to them only at the end of the constructor.
   */
  private View.OnClickListener clickListener = new OkDlgClickListener(this);

  /**
   * The Intent supplies the resource prefix and the extras dlg_text, dlg_title and dlg_okbtn_txt.
   * A missing extra leaves its field null, and TextView shows null as empty text.
   */
  public OkDlgView(Activity paramActivity, Intent paramIntent)
  {
    super(paramActivity);

    this.activity = paramActivity;
    this.resPrefix = IntentHelper.getResPrefix(paramIntent);
    this.message = paramIntent.getStringExtra("dlg_text");
    this.title = paramIntent.getStringExtra("dlg_title");
    this.okText = paramIntent.getStringExtra("dlg_okbtn_txt");
    this.resLoader = CheckBoxImageLoader.getInstance(this.activity);

    setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    setGravity(Gravity.CENTER);

    RelativeLayout localRelativeLayout1 = new RelativeLayout(this.activity);
    // The card is 320 wide and wraps its height; the outer layout's CENTER gravity places it in
    // the middle of the screen.
    localRelativeLayout1.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(this.activity, 320.0F), -2));
    localRelativeLayout1.setBackgroundDrawable(this.resLoader.loadDrawable("dialog_bg.9.png", this.resPrefix));

    // title row (id 1)
    TextView localTitleView = new TextView(this.activity);
    // Ids 1 to 3 serve only as anchors for the BELOW rules that follow, so they need only be
    // distinct within this card.
    localTitleView.setId(1);
    RelativeLayout.LayoutParams localTitleParams = new RelativeLayout.LayoutParams(-2, DisplayUtils.dipToPx(this.activity, 41.0F));
    localTitleParams.leftMargin = DisplayUtils.dipToPx(this.activity, 14.0F);
    localTitleView.setLayoutParams(localTitleParams);
    localTitleView.setTextColor(Color.parseColor("#ff7f16"));
    localTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
    localTitleView.setGravity(Gravity.CENTER_VERTICAL);
    localTitleView.setText(this.title);
    localRelativeLayout1.addView(localTitleView);

    // divider below the title (id 2)
    ImageView localDividerView = new ImageView(this.activity);
    localDividerView.setId(2);
    RelativeLayout.LayoutParams localDividerParams = new RelativeLayout.LayoutParams(-1, DisplayUtils.dipToPx(this.activity, 4.0F));
    // Rule 3 is RelativeLayout.BELOW, which places the divider under id 1, the title.
    localDividerParams.addRule(3, 1);
    localDividerParams.leftMargin = DisplayUtils.dipToPx(this.activity, 6.0F);
    localDividerParams.rightMargin = DisplayUtils.dipToPx(this.activity, 6.0F);
    localDividerView.setLayoutParams(localDividerParams);
    localDividerView.setBackgroundColor(Color.parseColor("#ffb273"));
    localRelativeLayout1.addView(localDividerView);

    // message text (id 3)
    TextView localMessageView = new TextView(this.activity);
    localMessageView.setId(3);
    RelativeLayout.LayoutParams localMessageParams = new RelativeLayout.LayoutParams(-1, -2);
    // This places the message under id 2, the divider.
    localMessageParams.addRule(3, 2);
    localMessageParams.topMargin = DisplayUtils.dipToPx(this.activity, 14.0F);
    localMessageParams.leftMargin = DisplayUtils.dipToPx(this.activity, 14.0F);
    localMessageParams.rightMargin = DisplayUtils.dipToPx(this.activity, 14.0F);
    localMessageView.setIncludeFontPadding(false);
    localMessageView.setLayoutParams(localMessageParams);
    localMessageView.setTextColor(Color.parseColor("#000000"));
    localMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7F);
    localMessageView.setText(this.message);
    localRelativeLayout1.addView(localMessageView);

    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    // The button row sits under the message (id 3), so the card's height grows with the length of
    // the message.
    localLayoutParams.addRule(3, 3);
    localLayoutParams.topMargin = DisplayUtils.dipToPx(this.activity, 14.0F);
    LinearLayout localLinearLayout = new LinearLayout(this.activity);
    localLinearLayout.setLayoutParams(localLayoutParams);
    localLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

    LinearLayout.LayoutParams localButtonParams = new LinearLayout.LayoutParams(DisplayUtils.dipToPx(this.activity, 214.0F), DisplayUtils.dipToPx(this.activity, 30.0F));
    localButtonParams.bottomMargin = DisplayUtils.dipToPx(this.activity, 14.0F);
    this.okButton = new Button(this.activity);
    this.okButton.setId(4);
    this.okButton.setLayoutParams(localButtonParams);
    this.okButton.setPadding(0, DisplayUtils.dipToPx(this.activity, 10.0F), 0, DisplayUtils.dipToPx(this.activity, 10.0F));
    this.okButton.setTextColor(Color.parseColor("#ffffff"));
    this.okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
    this.okButton.setGravity(Gravity.CENTER);
    this.okButton.setText(this.okText);

    // Medium-density screens take the button images from the Mdpi folder, while other densities
    // use the top-level files. The pressed image fills both remaining selector slots.
    if (DisplayUtils.isMdpi(this.activity))
      this.resLoader.setBackgroundSelector(this.okButton, "Mdpi/zc_btn_normal.9.png", "Mdpi/zc_btn_press.9.png", "Mdpi/zc_btn_press.9.png", this.resPrefix);
    else
      this.resLoader.setBackgroundSelector(this.okButton, "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png", this.resPrefix);

    localLinearLayout.addView(this.okButton);
    localRelativeLayout1.addView(localLinearLayout);

    this.closeButton = new ImageView(this.activity);
    int paddingLeft = DisplayUtils.dipToPx(this.activity, 16.0F);
    int paddingRight = DisplayUtils.dipToPx(this.activity, 16.0F);
    int paddingTop = DisplayUtils.dipToPx(this.activity, 13.0F);
    int paddingBottom = DisplayUtils.dipToPx(this.activity, 12.0F);
    // FIT_XY stretches the icon into the area left inside the padding: 42-16-16 = 10 wide and
    // 37-13-12 = 12 tall, before the values pass through dipToPx.
    this.closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
    this.closeButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(this.activity, 42.0F), DisplayUtils.dipToPx(this.activity, 37.0F));
    this.closeButton.setLayoutParams(localLayoutParams1);
    // These params were already handed to the view above, but it holds the same object, so the
    // rules still take effect. Rules 11 and 10 with -1 (true) are ALIGN_PARENT_RIGHT and
    // ALIGN_PARENT_TOP, which pin the icon to the card's top-right corner over the title row.
    localLayoutParams1.addRule(11, -1);
    localLayoutParams1.addRule(10, -1);
    localLayoutParams1.topMargin = 0;
    localLayoutParams1.rightMargin = 0;
    // Only normal and pressed images are given; the third state slot is null.
    this.resLoader.setImageSelector(this.closeButton, "close_btn_normal.png", "close_btn_press.png", null, this.resPrefix);
    // Because it is added after the title, it is drawn on top where the two overlap.
    localRelativeLayout1.addView(this.closeButton);
    addView(localRelativeLayout1);

    // Both controls share one listener; getOkButton and getCloseButton let code outside the class
    // compare a clicked view against each of them.
    this.okButton.setOnClickListener(this.clickListener);
    this.closeButton.setOnClickListener(this.clickListener);
  }

  public static Button getOkButton(OkDlgView paramOkDlgView)
  {
    return paramOkDlgView.okButton;
  }

  /**
   * The activity must implement ActivityInitInterface, or the cast throws ClassCastException
   * before finish is reached. The callback runs first with the given string, so the result is
   * delivered while the activity is still alive, and only then is the activity finished.
   */
  public static void finishWithResult(OkDlgView paramOkDlgView, String paramString)
  {
    ((ActivityInitInterface)paramOkDlgView.activity).execCallback(paramString);
    paramOkDlgView.activity.finish();
  }

  public static ImageView getCloseButton(OkDlgView paramOkDlgView)
  {
    return paramOkDlgView.closeButton;
  }

}
