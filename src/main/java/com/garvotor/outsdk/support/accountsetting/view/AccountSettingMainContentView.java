/*
 * Hosts the account-settings screen. A FrameLayout stacks three layers: a column with a header bar
 * and a swappable content area, then a popup menu, then a progress overlay. The first tab comes
 * from the intent's "checked_menu" extra. showTab resets the header buttons and title on every
 * switch and creates each tab view lazily. onAction swaps in a card-detail view, repoints the
 * header buttons and sets bindCardShown, so handleBack returns to the bank list instead of letting
 * the caller close the screen. The static accessors and openTab give the listener classes access
 * to the private state.
 */
package com.garvotor.outsdk.support.accountsetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.obfuscate.ViewActionCallback;
import com.qihoo.obfuscate.AccountActionClickListener;
import com.qihoo.obfuscate.AccountSettingInputListener;
import com.qihoo.obfuscate.AccountSettingRefreshCallback;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BankChangeClickListener;
import com.qihoo.obfuscate.BankCardInfo;
import com.qihoo.obfuscate.CloseAccountClickListener;
import com.qihoo.obfuscate.PayDialog;
import com.qihoo.obfuscate.StatCollector;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;
import com.qihoo.obfuscate.UnbindBankClickListener;
import com.qihoo.obfuscate.UnbindCancelClickListener;
import com.qihoo.obfuscate.UnbindConfirmClickListener;
import com.qihoo.obfuscate.UserSession;
import com.qihoo.stat.QHStatDo;
import com.garvotor.outsdk.component.PopupMenuView;
import com.garvotor.outsdk.component.ProgressView;
import com.garvotor.outsdk.pay.view.PayHeaderView;
import com.garvotor.outsdk.pay.view.PayRecordView;
import com.garvotor.outsdk.support.cservice.CServiceMailView;

public class AccountSettingMainContentView extends FrameLayout implements ViewActionCallback {
    private Activity activity;
    private LinearLayout contentLayout;
    private Handler handler;
    private Intent intent;
    private PayHeaderView headerView;
    private PopupMenuView menuView;
    private RechargeContentView rechargeView;
    private ProgressView progressView;
    /**
     * Read from the "screen_orientation" extra, which defaults to true when absent; it picks the
     * index given to the card detail view.
     */
    private boolean screenOrientation;
    private PayRecordView payRecordView;
    private BindCardDetailView bindCardDetailView;
    private BindBankContentView bindBankView;
    private BindPhoneContentView bindPhoneView;
    private CServiceMailView mailView;
    /**
     * Shared fade-in animation, alpha 0 to 1 over 250 ms. It is applied to contentLayout each time
     * that layout is repopulated.
     */
    private LayoutAnimationController layoutAnimation;

    public AccountSettingMainContentView(Activity activity, Intent intent) {
        // Runs the private constructor first, so the layout animation exists before showTab runs
        // at the end of this constructor.
        this(activity);
        this.handler = new Handler();
        this.activity = activity;
        this.intent = intent;
        // The intent must be non-null, because it is dereferenced here and again in showTab and
        // onAction.
        this.screenOrientation = this.intent.getBooleanExtra("screen_orientation", true);

        LinearLayout centerLayout = new LinearLayout(this.activity);
        centerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        centerLayout.setBackgroundColor(0xffffffff);
        addView(centerLayout);

        this.headerView = new PayHeaderView(this.activity, this.intent);
        centerLayout.addView(this.headerView);

        this.contentLayout = new LinearLayout(this.activity);
        this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With MATCH_PARENT height, the content area fills whatever height the header leaves below
        // it.
        centerLayout.addView(this.contentLayout);

        this.menuView = new PopupMenuView(this.activity, this.intent);
        this.menuView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.menuView.setOnItemClickListener(new AccountSettingInputListener(this));
        this.menuView.setOnCloseListener(new AccountSettingRefreshCallback(this));
        // The menu is added after the column, so a FrameLayout draws it above the content.
        addView(this.menuView);

        this.progressView = new ProgressView(this.activity);
        this.progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        this.progressView.setMessage(StringResolver.resolve(UiStringKey.waiting_for_recharge));
        // Added last, so the overlay sits on top; its background is dark grey at alpha 80 of 255,
        // leaving the content partly visible.
        addView(this.progressView);

        // A null or unknown tag matches no branch in showTab. The header still gets its buttons,
        // but the content area stays empty.
        showTab(this.intent.getStringExtra("checked_menu"));
    }

    private AccountSettingMainContentView(Context context) {
        super(context);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(250L);
        animationSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
        this.layoutAnimation = new LayoutAnimationController(animationSet);
    }

    /**
     * Static accessors let listener objects that hold this view reach its private fields.
     */
    public static PayHeaderView getHeaderView(AccountSettingMainContentView view) {
        return view.headerView;
    }
    
    public static Activity getActivity(AccountSettingMainContentView view) {
        return view.activity;
    }

    public static PopupMenuView getMenuView(AccountSettingMainContentView view) {
        return view.menuView;
    }

    public static LinearLayout getContentLayout(AccountSettingMainContentView view) {
        return view.contentLayout;
    }

    public static BindCardDetailView getBindCardDetailView(AccountSettingMainContentView view) {
        return view.bindCardDetailView;
    }

    public static BindPhoneContentView getBindPhoneView(AccountSettingMainContentView view) {
        return view.bindPhoneView;
    }

    public static void openTab(AccountSettingMainContentView view, String tab) {
        view.showTab(tab);
    }

    /**
     * Builds the confirmation shown before unbinding a card. The positive button cancels and the
     * negative button confirms, passing the user id, token, channel id and card id on to
     * UnbindConfirmClickListener. The message area is fixed at 310 dp wide.
     */
    public static void showUnbindDialog(AccountSettingMainContentView view, String qihooUserId, String accessToken, String channelId, String cardId) {
        PayDialog dialog = new PayDialog(view.activity);
        dialog.createButtonBar();
        dialog.setTitle("友情提醒");
        dialog.setMessage("将解除银行卡与360账号的绑定关系，是否继续?", Gravity.CENTER,
                new FrameLayout.LayoutParams(AppInfo2.dpToPx(view.activity, 310.0f), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setPositiveButton("取消", new UnbindCancelClickListener(view), new int[0]);
        dialog.setNegativeButton("确定解绑", new UnbindConfirmClickListener(view, qihooUserId, accessToken, channelId, cardId));
        dialog.show();
    }

    private void showTab(String tag) {
        View view = null;
        // Any tab switch leaves card-detail mode, so a later back press is not redirected to the
        // bank list.
        this.bindCardShown = false;
        AppInfo2.applyOrientation(this.activity);
        // The header buttons are restored on every switch because onAction replaces them with
        // card-specific listeners.
        this.headerView.setMenuBtn(new AccountActionClickListener(this), 67108965, 67108965, 67108965);
        this.headerView.setBackBtn(new CloseAccountClickListener(this));

        // Tags match case-insensitively. Each branch builds its view on first use and reuses it
        // after that.
        if ("recharge".equalsIgnoreCase(tag)) {
            if (this.rechargeView == null) {
                this.rechargeView = new RechargeContentView(this.activity, this.intent);
            }
            view = this.rechargeView;
            this.headerView.setTitleTxt(StringResolver.resolve(UiStringKey.account_recharge));
        } else if ("bank".equalsIgnoreCase(tag)) {
            if (this.bindBankView == null) {
                this.bindBankView = new BindBankContentView(this.activity, this.intent);
                this.bindBankView.setOnBtnClickListener(this);
            }
            // The card list is rebuilt on every visit, so cards bound or unbound since the last
            // visit show up.
            this.bindBankView.showCards();
            view = this.bindBankView;
            this.headerView.setTitleTxt(StringResolver.resolve(UiStringKey.manage_bind_bank_card));
        } else if ("phone".equalsIgnoreCase(tag)) {
            if (this.bindPhoneView == null) {
                this.bindPhoneView = new BindPhoneContentView(this.activity, this.intent);
            }
            view = this.bindPhoneView;
            this.headerView.setTitleTxt(StringResolver.resolve(UiStringKey.manage_bind_phone_num));
        } else if ("record".equalsIgnoreCase(tag)) {
            QHStatDo.event("360PaySdk_Offline_account_manage_pay_record", null);
            if (this.payRecordView == null) {
                this.payRecordView = new PayRecordView(this.activity, this.intent, this.handler);
            }
            view = this.payRecordView;
            this.headerView.setTitleTxt(StringResolver.resolve(UiStringKey.account_recharge_record));
            // The record view is refreshed on every visit, not only when it is created.
            this.payRecordView.refresh();
        } else if ("service".equalsIgnoreCase(tag)) {
            QHStatDo.event("360PaySdk_Offline_account_manage_customer_service", null);
            if (this.mailView == null) {
                this.mailView = new CServiceMailView(this.activity, this.intent);
            }
            view = this.mailView;
            this.headerView.setTitleTxt(StringResolver.resolve(UiStringKey.customer_service_mail));
        }

        // The content is replaced only when a tab matched; otherwise the previous content stays.
        if (view != null) {
            this.contentLayout.removeAllViews();
            // The animation is set before addView, so the fade runs for the newly added child.
            this.contentLayout.setLayoutAnimation(this.layoutAnimation);
            this.contentLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * True only between onAction showing a card's details and the next showTab call; handleBack
     * checks it.
     */
    private boolean bindCardShown = false;

    @Override
    public final void onAction(int action, View v, Object... args) {
        switch (action) {
            case 65302:
                // The first BankCardInfo found in the arguments is used; if there is none, nothing
                // changes.
                BankCardInfo cardInfo = (BankCardInfo) AppInfo2.findArg(args, BankCardInfo.class);
                if (cardInfo != null) {
                	bindCardShown = true;

                    // The detail view is built once. On reuse it is detached from its old parent,
                    // because addView throws IllegalStateException for a view that already has a
                    // parent.
                    if (this.bindCardDetailView == null) {
                        this.bindCardDetailView = new BindCardDetailView(this.activity);
                        this.bindCardDetailView.onIndexChanged(this.screenOrientation ? 65282 : 65281);
                    } else {
                        ViewParent parent = this.bindCardDetailView.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(this.bindCardDetailView);
                        }
                    }

                    // Both values come from intent extras and are null if the extras are missing.
                    String qihooUserId = this.intent.getStringExtra("qihoo_user_id");
                    String accessToken = this.intent.getStringExtra("access_token");
                    this.bindCardDetailView.setBindCard(cardInfo, qihooUserId, accessToken);
                    this.headerView.hideTitleView();
                    this.headerView.setTitleTxt("银行卡信息");
                    // While a card is shown, the menu button triggers unbinding of that card and
                    // the back button goes through BankChangeClickListener.
                    this.headerView.setMenuBtn(new UnbindBankClickListener(
                    		this, qihooUserId, accessToken, cardInfo), 67108903, 67108904, 67108903);
                    this.headerView.setBackBtn(new BankChangeClickListener(
                    		this, qihooUserId, accessToken));
                    this.contentLayout.removeAllViews();
                    this.contentLayout.setLayoutAnimation(this.layoutAnimation);
                    this.contentLayout.addView(this.bindCardDetailView);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the back press was consumed here, and false when the caller should handle
     * it.
     */
    public final boolean handleBack() {
        if (this.bindCardShown) {
            String qihooUserId = intent.getStringExtra("qihoo_user_id");
            String accessToken = intent.getStringExtra("access_token");
            // Queries the card limit, then rebuilds the bank list through showTab, which also
            // clears bindCardShown.
            bindCardDetailView.queryCardLimit(qihooUserId, accessToken);
            showTab("bank");
            return true;
        } else {
            // Counts a stat when leaving the phone tab while no phone is bound.
            if (this.contentLayout.indexOfChild(bindPhoneView) != -1 && !UserSession.hasPhone()) {
                StatCollector.getInstance(activity).countState("67", "1");
            }
            return false;
        }
    }

}
