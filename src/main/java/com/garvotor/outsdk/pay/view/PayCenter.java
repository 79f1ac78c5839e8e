/*
 * Assembles the recharge screen and routes its back, activity-result and outcome events. The
 * constructor stacks a header over a content area. That area holds a pay-type column and, to its
 * right, a fixed- or free-amount container chosen from the intent, with a full-size popup menu
 * laid over everything. setPayType forwards each chosen type to the container and counts a stat.
 * The success and submitted-order views, and the PeiFu web page, are added over the content. Back
 * handling pops the web page first. Static accessors let the listener classes reach private state.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.PayCenterAccountListener;
import com.qihoo.obfuscate.PayCenterBackClickListener;
import com.qihoo.obfuscate.PayCenterBackListener;
import com.qihoo.obfuscate.PayCenterCancelListener;
import com.qihoo.obfuscate.PayCenterClickListener;
import com.qihoo.obfuscate.PayCenterCloser;
import com.qihoo.obfuscate.PayCenterEventCallback;
import com.qihoo.obfuscate.PayCenterListener;
import com.qihoo.obfuscate.PayCenterMenuCallback;
import com.qihoo.obfuscate.PayCenterResultCallback;
import com.qihoo.obfuscate.PayCenterViewsInitRunnable;
import com.qihoo.obfuscate.PayChannelCode;
import com.qihoo.obfuscate.PayDialog;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.PayTypeManager;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.obfuscate.PayViewUtils;
import com.qihoo.obfuscate.StatCollector;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;
import com.qihoo.obfuscate.UserSession;
import com.garvotor.outsdk.component.PopupMenuView;
import com.garvotor.outsdk.pay.peifu.WebPeiFu;

public class PayCenter extends FrameLayout {
    private Activity activity;
    private APayContainer payContainer;
    private Intent intent;
    private PayHeaderView headerView;
    private PayTypeView payTypeView;
    private PopupMenuView popupMenu;
    private RelativeLayout contentLayout;
    /**
     * This is non-null only while the PeiFu page is open, and both back handlers test it before
     * anything else.
     */
    private WebPeiFu peifuView;
    private SubmitedOrderView submitedOrderView;
    private PaySuccessView paySuccessView;
    /**
     * Holds the last type given to setPayType. It is null before the first call, which
     * showSubmitedOrder turns into an empty bank code.
     */
    private PayType garvoTorType;

    public PayCenter(Activity activity, Intent intent) {
        super(activity);
        
        this.intent = intent;
        this.activity = activity;
        
        LinearLayout layout = new LinearLayout(this.activity);
        layout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        layout.setOrientation(LinearLayout.VERTICAL);
        // -1 is the ARGB int 0xFFFFFFFF, an opaque white background.
        layout.setBackgroundColor(-1);
        addView(layout);
        this.headerView = new PayHeaderView(this.activity, intent);

        this.headerView.setTitleTxt(StringResolver.resolve(UiStringKey.recharge_center));
        this.headerView.setBackBtn(new PayCenterBackListener(this));
        this.headerView.setMenuBtn(new PayCenterAccountListener(this));
        layout.addView(this.headerView);
        this.contentLayout = new RelativeLayout(this.activity);
        this.contentLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        layout.addView(this.contentLayout);
        // Both branches replace the width: 100 dp in landscape and 80 dp otherwise, converted to
        // pixels. The match-parent height fills the content area.
        RelativeLayout.LayoutParams navParams = new RelativeLayout.LayoutParams(-2, -1);
        if (isLandscape()) {
            navParams.width = AppInfo2.toPixels(this.activity, 100.0F);
        } else {
            navParams.width = AppInfo2.toPixels(this.activity, 80.0F);
        }
        this.payTypeView = new PayTypeView(intent, this.activity);
        this.payTypeView.setLayoutParams(navParams);
        // The id is the enum ordinal, and containerParams uses the same ordinal below to place the
        // container beside this column.
        this.payTypeView.setId(PayViewId.PAY_NAVIGATION_ID.ordinal());
        this.payTypeView.setBackgroundColor(-527379);
        this.payTypeView.loadPayTypes(PayTypeManager.loadPayTypes(this.activity));
        this.payTypeView.setPayTypeItemChangesCallBack(new PayCenterResultCallback(this));
        this.contentLayout.addView(this.payTypeView);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, -1);
        // Verb 1 is RelativeLayout.RIGHT_OF, so the container takes the width left over after the
        // column.
        containerParams.addRule(1, PayViewId.PAY_NAVIGATION_ID.ordinal());
        // An intent that carries an amount gets the fixed-amount container; any other intent gets
        // the free-amount one.
        if (PayViewUtils.hasAmount(intent)) {
            this.payContainer = new PayFixContainer(this.activity, intent, null);
        } else {
            this.payContainer = new PayUnFixContainer(this.activity, intent, null);
        }
        this.payContainer.setLayoutParams(containerParams);
        this.payContainer.setOnBtnClickListener(new PayCenterEventCallback(this));
        this.contentLayout.addView(this.payContainer);
        // the stored pre-selection becomes the container's pay type
        this.payTypeView.reselectCurrent();
        this.popupMenu = new PopupMenuView(this.activity, intent);
        this.popupMenu.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.popupMenu.setOnItemClickListener(new PayCenterMenuCallback(this));
        this.popupMenu.setOnCloseListener(new PayCenterCloser(this));
        // The popup menu is added last, so it lies over both the header and the content.
        addView(this.popupMenu);
        // PayCenterViewsInitRunnable runs with this view one second after construction.
        postDelayed(new PayCenterViewsInitRunnable(this), 1000);
    }

    private boolean isLandscape() {
        // The default is true, so a missing screen_orientation extra counts as landscape.
        return this.intent.getBooleanExtra("screen_orientation", true);
    }

    /**
     * Called when an outcome view is about to show: it relabels the back button and hides the
     * pay-type column, leaving the content area to that view.
     */
    private final void showBackToGame() {
        this.headerView.setBackBtnLabel("返回游戏");
        if (this.payTypeView != null) {
            this.payTypeView.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes an externally entered amount into the container, then reselects the current pay type
     * just as the constructor does once the container exists.
     */
    public void setUserInputAmount(long amount) {
        if (this.payContainer != null) {
            this.payContainer.setUserInputAmount(amount);
        }
        this.payTypeView.reselectCurrent();
    }

    /**
     * Code 1 is ignored, and code 108 opens the header's feedback popup. Code 4 with RESULT_OK
     * (-1) hides the tip layout of each outcome view that exists. Any other code goes to the
     * container. Example: requestCode 4 with resultCode 0 returns without touching either view.
     */
    public final void handleActivityResult(int requestCode, int resultCode) {
        switch (requestCode) {
            case 1:
                return;
            case 4:
                if (resultCode == -1) {
                    if (this.paySuccessView != null) {
                        this.paySuccessView.hideTipLayout();
                    }
                    if (this.submitedOrderView != null) {
                        this.submitedOrderView.hideTipLayout();
                    }
                    return;
                }
                return;
            case 108:
                this.headerView.showPopupWindow();
                return;
            default:
                this.payContainer.handleActivityResult(requestCode, resultCode);
                return;
        }
    }

    /**
     * Stores the type for later outcome views and hands it to the container, which takes focus. It
     * then counts "1" under the channel code derived from the type's bankCode.
     */
    public final void setPayType(PayType payType) {
        this.garvoTorType = payType;
        this.payContainer.setGarvoTorType(payType);
        this.payContainer.requestFocus();
        StatCollector.getInstance(this.mContext).countState(PayChannelCode.getChannelCode(payType.bankCode), "1");
    }

    /**
     * Returns true only when an open PeiFu page was closed here and the recharge title restored.
     * Otherwise it may report an unfinished payment, then returns false.
     */
    public final boolean handleBackPressed() {
        boolean result = false;
        if (this.peifuView != null) {
            this.peifuView.destroyWebView();
            this.contentLayout.removeView(this.peifuView);
            this.peifuView = null;
            this.headerView.setTitleTxt(StringResolver.resolve(UiStringKey.recharge_center));
            result = true;
        } else {
            reportUnfinishedPay();
        }
        return result;
    }

    private void reportUnfinishedPay() {
        // Stat "67" is counted only when at least one outcome view exists and is still a child of
        // contentLayout, and UserSession reports no login. Example: an attached success view with
        // no login counts; with neither view attached nothing is counted.
        if (!((this.paySuccessView == null || this.contentLayout.indexOfChild(this.paySuccessView) == -1) && (this.submitedOrderView == null || this.contentLayout.indexOfChild(this.submitedOrderView) == -1)) && !UserSession.isLoggedIn()) {
            StatCollector.getInstance(this.mContext).countState("67", "1");
        }
    }

    /**
     * With the PeiFu page open, back first walks its history and only closes the page when there
     * is none; this returns false. A pay result of -1 shows the exit dialog, also returning false.
     * Any other result reports, finishes the payment and returns true.
     */
    public final boolean onBackKey() {
        boolean isIntercept = false;
        if (this.peifuView != null) {
            if (!this.peifuView.goBack()) {
                this.peifuView.destroyWebView();
                this.contentLayout.removeView(this.peifuView);
                this.peifuView = null;
                this.headerView.setTitleTxt(StringResolver.resolve(UiStringKey.recharge_center));
            }
        } else if (this.payContainer.getPayResult() == -1) {
            showExitDialog();
        } else {
            isIntercept = true;
            reportUnfinishedPay();
            this.payContainer.finishPay();
        }
        return isIntercept;
    }

    public final void resumePayPage() {
        this.payContainer.finishPay();
    }

    public final void pausePayPage() {
        this.payContainer.hideAnchoredTip();
    }

    public final void openPeifuPage() {
        // Each call builds a new WebPeiFu, which starts its own page load, and adds it to
        // contentLayout last so it covers the column and the container.
        this.peifuView = new WebPeiFu(this.activity, new PayCenterListener(this));
        this.contentLayout.addView(this.peifuView, new RelativeLayout.LayoutParams(-1, -1));
        this.headerView.setTitleTxt(StringResolver.resolve(UiStringKey.qihoo_peifu_page));
    }

    public static APayContainer getPayContainer(PayCenter record) {
        return record.payContainer;
    }

    public static Context getPayContext(PayCenter record) {
        return record.mContext;
    }

    public static PopupMenuView getPopupMenu(PayCenter record) {
        return record.popupMenu;
    }

    public static Context getHostContext(PayCenter record) {
        return record.mContext;
    }

    public static Activity getActivity(PayCenter record) {
        return record.activity;
    }

    public static Intent getIntent(PayCenter record) {
        return record.intent;
    }

    public static Context getViewContext(PayCenter payCenter) {
        return payCenter.mContext;
    }

    public static boolean isLandscapeMode(PayCenter record) {
        return record.isLandscape();
    }

    public static SubmitedOrderView getSubmitedOrderView(PayCenter record) {
        return record.submitedOrderView;
    }

    /**
     * One SubmitedOrderView is reused across calls. It is created on first use; on later calls it
     * is detached from its old parent first, because addView throws IllegalStateException for a
     * view that already has a parent.
     */
    public static void showSubmitedOrder(PayCenter record, String number, String orderInfo) {
        record.showBackToGame();
        if (record.submitedOrderView == null) {
            record.submitedOrderView = new SubmitedOrderView(record.activity, record.intent);
            // The value is picked by isLandscape and is the same pair that showPaySuccess passes.
            record.submitedOrderView.onIndexChanged(record.isLandscape() ? 65282 : 65281);
            record.submitedOrderView.setBackgroundColor(-1);
            record.submitedOrderView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        } else {
            ViewParent parent = record.submitedOrderView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(record.submitedOrderView);
            }
        }
        // When no pay type has been chosen, an empty bank code is passed.
        record.submitedOrderView.setChangeUi(record.garvoTorType == null ? "" : record.garvoTorType.bankCode, number, orderInfo);
        record.submitedOrderView.show();
        record.submitedOrderView.requestFocus();
        // The view is added last, so it covers the content area's earlier children.
        record.contentLayout.addView(record.submitedOrderView);
    }

    public static SubmitedOrderView setSubmitedOrderView(PayCenter record, SubmitedOrderView submitedOrderView) {
        record.submitedOrderView = submitedOrderView;
        return submitedOrderView;
    }

    public static PaySuccessView setPaySuccessView(PayCenter record, PaySuccessView paySuccessView) {
        record.paySuccessView = paySuccessView;
        return paySuccessView;
    }

    public static PaySuccessView getPaySuccessView(PayCenter record) {
        return record.paySuccessView;
    }

    public static void showPaySuccess(PayCenter record, String number, String orderInfo) {
        record.showBackToGame();
        if (record.paySuccessView == null) {
            record.paySuccessView = new PaySuccessView(record.activity, record.intent);
            record.paySuccessView.setBackgroundColor(-1);
            record.paySuccessView.onIndexChanged(record.isLandscape() ? 65282 : 65281);
            record.paySuccessView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        } else {
            ViewParent parent = record.paySuccessView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(record.paySuccessView);
            }
        }
        // hasAmount is the same test that picked the fixed-amount container in the constructor.
        record.paySuccessView.setChangeUi(record.intent, number, orderInfo, PayViewUtils.hasAmount(record.intent), record.garvoTorType);
        record.paySuccessView.showSuccess();
        record.paySuccessView.requestFocus();
        record.contentLayout.addView(record.paySuccessView);
        // isShown is false when this view or any ancestor is hidden or detached; in that case the
        // container finishes the payment here.
        if (!record.paySuccessView.isShown()) {
            record.payContainer.finishPay();
        }
    }

    /**
     * Each call builds a new cancelable dialog. The positive button runs
     * PayCenterBackClickListener and the negative one PayCenterClickListener. Cancelling by back
     * key or by an outside touch runs PayCenterCancelListener. The message uses gravity 17
     * (Gravity.CENTER) in a box 310 dp wide.
     */
    private void showExitDialog() {
        PayDialog payDialog = new PayDialog(this.activity);
        this.intent.getBooleanExtra("screen_orientation", true);
        payDialog.createButtonBar();
        payDialog.setTitle("确认退出支付");
        payDialog.setPositiveButton("确认退出", new PayCenterBackClickListener(this));
        payDialog.setNegativeButton("继续支付", new PayCenterClickListener(this));
        payDialog.setOnCancelListener(new PayCenterCancelListener(this));
        payDialog.setMessage("交易未完成，是否结束支付？", 17, new FrameLayout.LayoutParams(AppInfo2.toPixels(this.activity, 310.0F), -2));
        payDialog.setCancelable(true);
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.show();
    }

    public static PayHeaderView getHeaderView(PayCenter record) {
        return record.headerView;
    }

    /**
     * Gives listener classes a way to open the private exit dialog.
     */
    public static void promptExit(PayCenter record) {
        record.showExitDialog();
    }
}
