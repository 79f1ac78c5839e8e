/*
 * Shows the user's coin balance in a header: a 28dp row with a label, a hidden icon, the balance
 * text and a refresh button, optionally followed by a 1dp divider. The balance text and refresh
 * button stay hidden until query succeeds. query sends the user id and access token from the
 * launching intent, parses the JSON reply on the main thread, stores balance and currency, and
 * reports to the query listener. hasBalance compares the stored balance with the unset marker, so
 * callers can tell whether any query has produced a value.
 */
package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.BalanceRefreshClickListener;
import com.qihoo.obfuscate.JsonUtils;
import com.qihoo.obfuscate.PayDispatcher;
import com.qihoo.obfuscate.PayContainerCallback;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;

import org.json.JSONObject;

public class PayHeaderBalanceView
  extends LinearLayout
{
  // -999999999L marks that no balance is known yet
  private long balance = -999999999L;
  private Activity activity;
  private Button refreshButton;
  private TextView label;
  private TextView balanceView;
  private PayContainerCallback queryListener;
  private BackgroundDrawableHelper styler;
  private boolean loaded = false;
  private String currency;
  private String payType;
  private Intent intent;
  private ImageView icon;
  
  public PayHeaderBalanceView(Activity paramActivity, Intent paramIntent, boolean paramBoolean)
  {
    this(paramActivity);
    this.intent = paramIntent;
    this.activity = paramActivity;
    this.styler = BackgroundDrawableHelper.getInstance(this.activity);
    
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams1.setMargins(0, AppInfo2.dpToPx(this.activity, 5.0F), 0, 0);
    setLayoutParams(localLayoutParams1);
    setOrientation(LinearLayout.VERTICAL);
    
    RelativeLayout localRelativeLayout = new RelativeLayout(this.activity);
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, AppInfo2.dpToPx(this.activity, 28.0F));
    localRelativeLayout.setLayoutParams(localLayoutParams2);
    addView(localRelativeLayout);
    
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
    // Rules 9 and 15 (ALIGN_PARENT_LEFT, CENTER_VERTICAL), with -1 as RelativeLayout.TRUE, place
    // the label at the left and center it vertically.
    localLayoutParams3.addRule(9, -1);
    localLayoutParams3.addRule(15, -1);
    this.label = new TextView(this.activity);
    this.label.setLayoutParams(localLayoutParams3);
    this.label.setId(PayViewId.QIB_LABEL_ID.ordinal());
    this.label.setText(StringResolver.resolve(UiStringKey.qib_balance_label));
    this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInfo2.spToPx(this.activity, 13.3F));
    this.label.setTextColor(-11842741);
    localRelativeLayout.addView(this.label);
    
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(AppInfo2.dpToPx(this.activity, 25.0F), AppInfo2.dpToPx(this.activity, 25.0F));
    localLayoutParams4.rightMargin = AppInfo2.dpToPx(this.activity, 8.0F);
    // The icon and the balance text are both placed right of the label; the icon starts GONE, so
    // the balance text is what appears there after a successful query.
    localLayoutParams4.addRule(1, PayViewId.QIB_LABEL_ID.ordinal());
    localLayoutParams4.addRule(15, -1);
    this.icon = new ImageView(this.activity);
    this.icon.setLayoutParams(localLayoutParams4);
    this.icon.setVisibility(View.GONE);
    localRelativeLayout.addView(this.icon);
    
    RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams5.setMargins(AppInfo2.dpToPx(this.activity, 5.0F), 0, AppInfo2.dpToPx(this.activity, 5.0F), 0);
    localLayoutParams5.addRule(1, PayViewId.QIB_LABEL_ID.ordinal());
    localLayoutParams5.addRule(15, -1);
    this.balanceView = new TextView(this.activity);
    this.balanceView.setLayoutParams(localLayoutParams5);
    this.balanceView.setVisibility(View.GONE);
    this.balanceView.setId(PayViewId.QIB_BALANCE_ID.ordinal());
    // Placeholder of zero coins until a successful query replaces it.
    this.balanceView.setText("0" + StringResolver.resolve(UiStringKey.coin));
    this.balanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInfo2.spToPx(this.activity, 13.3F));
    this.balanceView.setTextColor(-1150450);
    localRelativeLayout.addView(this.balanceView);
    
    RelativeLayout.LayoutParams localLayoutParams6 = new RelativeLayout.LayoutParams(AppInfo2.dpToPx(this.activity, 48.0F), AppInfo2.dpToPx(this.activity, 28.0F));
    // Rule 11 (ALIGN_PARENT_RIGHT) keeps the button at the right edge of the row.
    localLayoutParams6.addRule(11, -1);
    localLayoutParams6.addRule(15, -1);
    this.refreshButton = new Button(this.activity);
    this.refreshButton.setLayoutParams(localLayoutParams6);
    this.refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInfo2.spToPx(this.activity, 13.3F));
    this.refreshButton.setTextColor(-8884656);
    this.refreshButton.setText(StringResolver.resolve(UiStringKey.refresh));
    this.refreshButton.setVisibility(View.GONE);
    this.refreshButton.setGravity(Gravity.CENTER);
    this.refreshButton.setOnClickListener(new BalanceRefreshClickListener(this));
    BackgroundDrawableHelper.setStateBackgroundRes(this.refreshButton, -2080374679, -2080374678, -2080374680);
    localRelativeLayout.addView(this.refreshButton);
    if (!paramBoolean)
    {
      LinearLayout.LayoutParams localLayoutParams7 = new LinearLayout.LayoutParams(-1, AppInfo2.dpToPx(this.activity, 1.0F));
      localLayoutParams7.topMargin = AppInfo2.dpToPx(this.activity, 10.0F);
      View localView = new View(this.activity);
      localView.setLayoutParams(localLayoutParams7);
      BackgroundDrawableHelper.setTiledBackground(localView, new int[0]);
      addView(localView);
    }
  }
  
  private PayHeaderBalanceView(Context paramContext)
  {
    super(paramContext);
  }
  
  public final long getBalance()
  {
    return this.balance;
  }
  
  public final String getCurrency()
  {
    return this.currency;
  }
  
  public final boolean hasBalance()
  {
    // True once a reply has stored a value other than the -999999999 marker; before the first
    // successful query, or after only failed ones, it is false.
    return this.balance != -999999999L;
  }
  
  /**
   * Makes the whole header visible and sets the loaded flag.
   */
  public final void show()
  {
    setVisibility(View.VISIBLE);
    boolean bool = this.loaded;
    this.loaded = true;
  }
  
  public void setBalanceLable(CharSequence paramCharSequence)
  {
    this.label.setText(paramCharSequence);
  }
  
  public void setOnQueryListener(PayContainerCallback paramPayContainerCallback)
  {
    this.queryListener = paramPayContainerCallback;
  }
  
  public void setPayType(String paramString)
  {
    this.payType = paramString;
  }

  /**
   * Asks the billing server for the account's coin balance (fen). The code names no URL for it: a
   * path on the pay host of the order calls. The answer shows the balance and the refresh button
   * and tells the query listener.
   */
  public void query()
  {
    // The button stays disabled for the whole request and is enabled again in onPostExecute
    // whether or not the reply parsed, so repeated taps cannot start overlapping requests.
    this.refreshButton.setEnabled(false);
    // Both values come from the launching intent's extras and are percent-encoded with Uri.encode,
    // so characters such as '&' or '=' cannot break the form body.
    final String form = "user_id=" + Uri.encode(this.intent.getStringExtra("qihoo_user_id")) + "&access_token="
        + Uri.encode(this.intent.getStringExtra("access_token"));
    new AsyncTask<Object, Object, String>()
    {
      @Override
      protected String doInBackground(Object... unused)
      {
        // Runs on the AsyncTask worker thread; the raw reply goes to onPostExecute on the main
        // thread, where the view updates are allowed.
        return PayDispatcher.post("https://game.paysvc.example/internal/mobile_balance.json", form);
      }

      @Override
      protected void onPostExecute(String reply)
      {
        JSONObject json = JsonUtils.parseJson(reply);
        JSONObject content = json == null ? null : json.optJSONObject("content");
        // Success needs a parseable reply, an error_code of 0 (a missing code reads as -1 and
        // fails) and a content object; otherwise balance, currency and the views keep their
        // earlier state.
        if (json != null && json.optInt("error_code", -1) == 0 && content != null)
        {
          balance = content.optLong("balance");
          currency = content.optString("currency");
          // The balance is in fen and is shown in whole coins by integer division: 12345 shows as
          // 123, and any remainder below 100 is dropped.
          balanceView.setText(balance / 100L + StringResolver.resolve(UiStringKey.coin));
          balanceView.setVisibility(View.VISIBLE);
          refreshButton.setVisibility(View.VISIBLE);
          show();
        }
        refreshButton.setEnabled(true);
        if (queryListener != null)
        {
          // The listener hears about every finished request but is told only whether some balance
          // is known, so a failed refresh after an earlier success still reports true.
          queryListener.onBalanceLoaded(hasBalance());
        }
      }
    }.execute();
  }
}
