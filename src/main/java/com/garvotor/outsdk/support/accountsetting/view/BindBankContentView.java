/*
 * Lists the user's bank cards in a scrolling column under an account-name header, with one
 * tappable row per card. The constructor builds the fixed frame, sizes padding and margins from
 * the "screen_orientation" extra and counts stats once per instance. showCards clears and refills
 * the list from PayStateManager.getPendingList; it must be called whenever the rows should reflect
 * current data, and AccountSettingMainContentView calls it on every switch to the bank tab. The
 * static getListener exposes the callback stored by setOnBtnClickListener, which stays null until
 * that call.
 */
package com.garvotor.outsdk.support.accountsetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.ViewActionCallback;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.BankCardInfo;
import com.qihoo.obfuscate.BankIconHelper;
import com.qihoo.obfuscate.BoundCardClickListener;
import com.qihoo.obfuscate.PayStateManager;
import com.qihoo.obfuscate.StatCollector;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;
import com.qihoo.stat.QHStatDo;

import java.util.ArrayList;
import java.util.Iterator;

public class BindBankContentView extends LinearLayout {
	private Activity activity;
    private LinearLayout listLayout;
    private ViewActionCallback listener;
    private BackgroundDrawableHelper skinHelper;
    private boolean screenOrientation;

    public BindBankContentView(Activity activity, Intent intent) {
        this(activity);
        this.activity = activity;
        this.skinHelper = BackgroundDrawableHelper.getInstance(getContext());
        this.screenOrientation = intent.getBooleanExtra("screen_orientation", true);

        int padding;
        int margin;

        // When true, the list gets 15 dp vertical padding and 80 dp side margins; otherwise it
        // gets 20 dp for both, putting the rows closer to the edges.
        if (screenOrientation) {
        	padding = AppInfo2.dpToPx(this.activity, 15.0f);
        	margin = AppInfo2.dpToPx(this.activity, 80.0f);
        } else {
        	padding = AppInfo2.dpToPx(this.activity, 20.0f);
        	margin = padding;
        }

        setOrientation(LinearLayout.VERTICAL);

        AccountNameView header = new AccountNameView(this.activity);
        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppInfo2.dpToPx(this.activity, 40.0f)));
        // The header's left padding equals the list's side margin, so the name lines up with the
        // card rows.
        header.setPadding(margin, 0, 0, 0);
        addView(header);

        ScrollView scrollView = new ScrollView(this.activity);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView);

        this.listLayout = new LinearLayout(this.activity);
        this.listLayout.setPadding(margin, padding, margin, padding);
        this.listLayout.setOrientation(LinearLayout.VERTICAL);
        // FrameLayout params are used because the parent is a ScrollView, which is a FrameLayout.
        this.listLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(this.listLayout);

        // Counted once per instance; the main view caches this view, so showCards does not repeat
        // these stats.
        StatCollector.getInstance(this.activity).countState("70", "1");
        QHStatDo.event("360PaySdk_Offline_account_manage_card_manage_click", null);
    }

    private BindBankContentView(Context context) {
        super(context);
    }

    public final void showCards() {
        // Cleared first so that repeated calls do not duplicate rows.
        this.listLayout.removeAllViews();

        TextView tipsView = new TextView(this.activity);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.sp(this.activity, 14.7f));
        tipsView.setTextColor(0xff4c4c4c);
        // The tips view is added before the emptiness check, so the no-card message still appears
        // when there are no cards.
        this.listLayout.addView(tipsView);

        ArrayList<BankCardInfo> pendingList = PayStateManager.getPendingList();
        // A null list and an empty list both show the no-card tip and add no rows.
        if (pendingList == null || pendingList.isEmpty()) {
            tipsView.setText(StringResolver.resolve(UiStringKey.bind_no_card_tips));
            return;
        }

        tipsView.setText(StringResolver.resolve(UiStringKey.bind_card_tips));

        // One params object is reused for every row and gives each row a 15 dp top margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = AppInfo2.dpToPx(this.activity, 15.0f);
        Iterator<BankCardInfo> iterator = pendingList.iterator();
        int padding = AppInfo2.dpToPx(this.activity, 15.0f);
        while (iterator.hasNext()) {
            BankCardInfo item = iterator.next();
            RelativeLayout itemLayout = new RelativeLayout(this.activity);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            BackgroundDrawableHelper.setBackgroundRes(itemLayout, -2080374669);
            itemLayout.setPadding(padding, padding, padding, padding);
            // Each row's listener holds its own card, so a tap reports the card that was tapped.
            itemLayout.setOnClickListener(new BoundCardClickListener(this, item));

            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 equals RelativeLayout.TRUE, which turns the alignment rule on.
            itemParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            itemParams.topMargin = AppInfo2.dpToPx(this.activity, 7.0f);
            LinearLayout childLayout = new LinearLayout(this.activity);
            childLayout.setLayoutParams(itemParams);
            childLayout.setGravity(Gravity.CENTER_VERTICAL);
            childLayout.setOrientation(LinearLayout.VERTICAL);
            BackgroundDrawableHelper.setStateBackground(childLayout, null,
            		new ColorDrawable(0x6d6d6d), null);
            itemLayout.addView(childLayout);

            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            childParams.bottomMargin = AppInfo2.dpToPx(this.activity, 10.0f);
            LinearLayout nameLayout = new LinearLayout(this.activity);
            nameLayout.setLayoutParams(childParams);
            nameLayout.setGravity(Gravity.CENTER_VERTICAL);
            nameLayout.setOrientation(LinearLayout.HORIZONTAL);
            childLayout.addView(nameLayout);

            ImageView bankView = new ImageView(this.activity);
            bankView.setLayoutParams(new LinearLayout.LayoutParams(AppInfo2.dpToPx(this.activity, 21.0f), AppInfo2.dpToPx(this.activity, 21.0f)));
            bankView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The card's bank code is mapped to an icon id, which the helper turns into a
            // drawable.
            bankView.setImageDrawable(BackgroundDrawableHelper.getDrawable2(BankIconHelper.getBankIconId(item.getBankCode())));
            nameLayout.addView(bankView);

            TextView bankName = new TextView(this.activity);
            bankName.setSingleLine();
            bankName.setPadding(AppInfo2.dpToPx(this.activity, 5.0f), 0, 0, 0);
            // The bank name and the card suffix are joined with a space; for example, "Example
            // Bank" and "Debit" give "Example Bank Debit".
            bankName.setText(new StringBuilder()
                .append(item.getBankName())
                .append(" ")
                .append(item.getCardSuffix())
                .toString());
            bankName.setTextColor(0xff4c4c4c);
            bankName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.sp(this.activity, 14.0f));
            nameLayout.addView(bankName);

            TextView cardNumber = new TextView(this.activity);
            cardNumber.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            String cardNumberText = StringResolver.resolve(UiStringKey.bind_card_label);
            // The resolved label is used as a format pattern, with the card number as its only
            // argument.
            cardNumber.setText(String.format(cardNumberText, item.getCardNumber()));
            cardNumber.setTextColor(0xff4c4c4c);
            cardNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.sp(this.activity, 14.0f));
            cardNumber.setSingleLine();
            childLayout.addView(cardNumber);

            this.listLayout.addView(itemLayout, layoutParams);
        }
    }

    /**
     * The main view passes itself here right after creating this view.
     */
    public void setOnBtnClickListener(ViewActionCallback listener) {
        this.listener = listener;
    }

	public static ViewActionCallback getListener(BindBankContentView view) {
		return view.listener;
	}
}
