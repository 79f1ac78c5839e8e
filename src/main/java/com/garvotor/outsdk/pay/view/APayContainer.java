/*
 * A LinearLayout base class that builds a payment screen and drives one payment from input to
 * result. The constructor lays out a scrolling content area (subclass header, explain row, card
 * container, tip area), a pay button and a small label. setGarvoTorType fills the card container
 * for the chosen PayType, keyed on its bankCode. A button click runs validatePay and then
 * sendPayRequest, which hands a method-specific parameter array to PayDispatcher; outcomes return
 * through handlePayResult, which keeps orderToken and runningAction for multi-step flows
 * (password, SMS code) and reports to btnClickCallback. notifyPayResult passes the result to the
 * hosting activity at most once, and static accessors let the helper listener and runnable classes
 * reach private state.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.obfuscate.PayDismissListener;
import com.qihoo.obfuscate.PayCancelListener;
import com.qihoo.obfuscate.PayCallback;
import com.qihoo.obfuscate.PayBackClickListener;
import com.qihoo.obfuscate.RunnableClickListener;
import com.qihoo.obfuscate.BankCardResultCallback;
import com.qihoo.obfuscate.PayVerifyRunnable;
import com.qihoo.obfuscate.PayContainerClickListener;
import com.qihoo.obfuscate.PayErrorRunnable;
import com.qihoo.obfuscate.PayToggleRunnable;
import com.qihoo.obfuscate.PayShowRunnable;
import com.qihoo.obfuscate.BankQuickpayRunnable;
import com.qihoo.obfuscate.PayTipViewRunnable;
import com.qihoo.obfuscate.PayNextClickListener;
import com.qihoo.obfuscate.BankCardSelectCallback;
import com.qihoo.obfuscate.PayEventCallback;
import com.qihoo.obfuscate.PayClickCallback;
import com.qihoo.obfuscate.PayListener;
import com.qihoo.obfuscate.PayEditorActionListener;
import com.qihoo.obfuscate.PayFinishClickListener;
import com.qihoo.obfuscate.BankCardTipView;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.DebugLog;
import com.qihoo.obfuscate.PrefsUtil;
import com.qihoo.obfuscate.PayChannelCode;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;
import com.qihoo.obfuscate.PayStartTracker;
import com.qihoo.obfuscate.StatCollector;
import com.qihoo.obfuscate.ToastUtils;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.PayTokenHelper;
import com.qihoo.obfuscate.PayDispatcher;
import com.qihoo.obfuscate.PayOrder;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.PayDialog;
import com.qihoo.obfuscate.AppState;
import com.qihoo.obfuscate.BankCardInfo;
import com.qihoo.obfuscate.BankPayChannel;
import com.qihoo.obfuscate.AccessTokenHelper;
import com.qihoo.obfuscate.PayStateManager;
import com.qihoo.obfuscate.PayGuideTask;
import com.qihoo.obfuscate.PayStatistics;
import com.qihoo.obfuscate.ViewActionCallback;
import com.qihoo.obfuscate.GuideResponseHandler;
import com.qihoo.obfuscate.PayExplainTask;
import com.qihoo.obfuscate.PayViewUtils;
import com.qihoo.obfuscate.ScrollVisibilityListener;
import com.qihoo.obfuscate.PayContainerInfoProvider;
import com.qihoo.obfuscate.PayDialogActionHandler;
import com.qihoo.obfuscate.PayConfirmClickListener;
import com.qihoo.stat.QHStatDo;
import com.garvotor.outsdk.Dispatcher;
import com.garvotor.outsdk.pay.component.PayBankGridView;
import com.garvotor.outsdk.pay.component.PayCardDetailInputor;
import com.garvotor.outsdk.pay.component.PayCardInfoInputor;
import com.garvotor.outsdk.pay.component.PayHeaderBalanceView;
import com.garvotor.outsdk.pay.component.PayPopupCreditInfo;
import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;
import com.garvotor.outsdk.pay.component.PayScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付控件基类
 */
public abstract class APayContainer extends LinearLayout implements View.OnClickListener {

    /**
     * Host activity; notifyPayResult casts it to ActivityInitInterface, so the host must implement
     * that interface or the final callback throws ClassCastException.
     */
    public Activity activity;

    /**
     * Source of the extras this class reads (amount, access_token, qihoo_user_id, rate,
     * product_name, screen_orientation); sendPayRequest also writes pay_amount and bank_code into
     * it before dispatching.
     */
    protected Intent intent;

    public String tag = "APayContainer";

    /**
     * 65282 when the screen_orientation extra is true or absent, otherwise 65281; child components
     * get it for their layouts and the dialog sizing branches on it.
     */
    public int orientation;
    public BackgroundDrawableHelper backgroundHelper;

    public Button payButton;

    /**
     * Stays null until setGarvoTorType; getPayType then returns "", but showBankList,
     * showPayExplain and validatePay dereference it directly, so they need a type set first.
     */
    public PayType payType;

    // 充值快钱
    private PayPopupCreditInfo creditInfo;
    private PayCardDetailInputor cardDetailInputor;
    private PayCardInfoInputor cardInfoInputor;
    private LayoutAnimationController layoutAnimation;
    protected long userInputAmount;
    /**
     * Server token for the second step of a multi-step payment: handlePayResult stores payUrl here
     * on PWD_AND_SMS_NEEDED, PAY_PWD_NEEDED and VERIFY_NEEDED, and sendPayRequest sends it back in
     * a do_pay_confirm request; it is reset to "" when the flow ends.
     */
    private String orderToken;
    /**
     * Set only on a CREDIT_MO9 VERIFY_NEEDED result; it goes into the CREDIT_MO9 confirm request
     * and into the SMS box parameters.
     */
    private String inner_trade_code;
    /**
     * Its layout is the view hideAnchoredTip detaches; it is built once in the private
     * constructor.
     */
    private BankCardTipView tipView;
    /**
     * At most three supported cards from PayStateManager's pending list, rebuilt in place by
     * loadBoundCards.
     */
    private ArrayList<BankCardInfo> cards;
    /**
     * First entry of cards after a reload, or whatever BankCardSelectCallback sets through
     * setUsingCard; it counts as a bound card only when its card id is non-empty.
     */
    private BankCardInfo usingCard;
    /**
     * true, 这次发起的绑卡支付
     */
    private boolean startBindCardPay = false;
    /**
     * 支付过程中需要重新执行的操作
     */
    private Runnable runningAction;
    /**
     * 记录支付发起的时间
     */
    private long beginPayTime = 0;
    private PayScrollView scrollView;
    private FrameLayout contentFrame;
    private LinearLayout contentLayout;
    private LinearLayout explainLayout;
    private TextView explainTitle;
    private TextView explainSubText;
    private LinearLayout cardContainer;
    private LinearLayout tipLayout;
    private TextView tipText;
    private TextView tipLink;
    private PayHeaderBalanceView headerBalance;
    private EditText phoneInput;
    private PaySMSVerifyBox smsVerifyBox;
    private ViewActionCallback btnClickCallback;
    private PayBankGridView bankGrid;
    /**
     * Starts at -1; handlePayResult maps ONGOING to -2, SUCCESS to 0, and FAILURE or TOKEN_INVALID
     * to 1, and leaves it unchanged for every other status, so intermediate steps keep the
     * previous value.
     */
    private int payResult;
    /**
     * Once-only guard for notifyPayResult; it is never reset, so a container reports one result in
     * its lifetime.
     */
    private boolean finished = false;

    /**
     * Shared setup, called only through the public constructor's this(act) before any child views
     * exist.
     */
    private APayContainer(Context context) {
        super(context);
        backgroundHelper = BackgroundDrawableHelper.getInstance(context);
        tipView = new BankCardTipView(this, context, (byte) 0);
        setOrientation(VERTICAL);
    }

    /**
     * Builds the whole view tree; the order of the addView calls sets the vertical order: scroll
     * area, pay button, then the small label.
     */
    public APayContainer(Activity act, Intent intent, Handler handler) {
        this(act);
        this.intent = intent;
        this.activity = act;
        // The extra defaults to true, so an intent without it gets 65282.
        orientation = this.intent.getBooleanExtra("screen_orientation", true) ? 65282 : 65281;
        payResult = -1;

        // A 100 ms fade-in that setGarvoTorType attaches to cardContainer, so the views added for
        // each pay type fade in.
        AnimationSet set = new AnimationSet(true);
        set.setDuration(100);
        set.addAnimation(new AlphaAnimation(0, 1));
        layoutAnimation = new LayoutAnimationController(set);

        final int padding = AppInfo2.dip2px(this.activity, 10);

        // scroll view
        LayoutParams scrollParams = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the scroll area take all the height left over, which keeps the pay button
        // and label pinned below it.
        scrollParams.weight = 1;
        scrollView = new PayScrollView(this.activity);
        scrollView.setOnSizeChangedListener(new ScrollVisibilityListener(this));
        addView(scrollView, scrollParams);
        contentFrame = new FrameLayout(this.activity);
        scrollView.addView(contentFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // content layout
        contentLayout = new LinearLayout(this.activity);
        contentLayout.setOrientation(VERTICAL);
        contentLayout.setPadding(padding, padding, padding, padding);
        // createHeaderView runs during this constructor, before a subclass's own field
        // initializers, so an override must not depend on its fields; the header is
        // contentLayout's first child until addHeaderBalance inserts above it.
        contentLayout.addView(createHeaderView(padding));

        // explain layout
        LayoutParams explainParams = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
        explainLayout = new LinearLayout(this.activity);
        explainLayout.setLayoutParams(explainParams);
        // Hidden until setExplainText is given at least one string.
        explainLayout.setVisibility(GONE);
        explainLayout.setOrientation(LinearLayout.HORIZONTAL);
        explainLayout.setPadding(0, 0, 0, padding);
        contentLayout.addView(explainLayout);

        // title
        LayoutParams titleParams = createLayoutParams();
        explainTitle = new TextView(this.activity);
        explainTitle.setLayoutParams(titleParams);
        explainTitle.setSingleLine();
        explainTitle.setLineSpacing(AppInfo2.dip2px(this.activity, 4), 1);
        explainTitle.setTextColor(0xFF4C4C4C);
        explainTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.dipTextSize(this.activity, 12));
        explainLayout.addView(explainTitle);

        // button
        LayoutParams btnParams = createLayoutParams();
        explainSubText = new TextView(this.activity);
        explainSubText.setMinEms(4);
        explainSubText.setLayoutParams(btnParams);
        // Enabled and not pressed shows the blue colour, enabled and pressed shows grey.
        explainSubText.setTextColor(new ColorStateList(//
                new int[][]{new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}},//
                new int[]{0xFF5580C8, 0xFF666666}));
        explainSubText.setGravity(Gravity.LEFT);
        explainSubText.setLineSpacing(AppInfo2.dip2px(this.activity, 4), 1);
        explainSubText.setOnClickListener(new PayContainerClickListener(this));
        explainSubText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.dipTextSize(this.activity, 12));
        explainLayout.addView(explainSubText);

        // card container
        cardContainer = new LinearLayout(this.activity);
        cardContainer.setOrientation(LinearLayout.VERTICAL);
        cardContainer.setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(cardContainer);

        // tip
        LayoutParams tipParams = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
        tipParams.topMargin = padding;
        tipLayout = new LinearLayout(this.activity);
        tipLayout.setLayoutParams(tipParams);
        // Hidden until setTipText receives text; the same goes for tipText below it.
        tipLayout.setVisibility(GONE);
        tipLayout.setOrientation(LinearLayout.VERTICAL);
        tipLayout.setGravity(Gravity.RIGHT);
        contentLayout.addView(tipLayout);

        // tip text
        LayoutParams tipTextParams = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
        tipText = new TextView(this.activity);
        tipText.setLayoutParams(tipTextParams);
        tipText.setTextColor(0xFF4C4C4C);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.dipTextSize(this.activity, 12));
        tipText.setVisibility(GONE);
        tipText.setLineSpacing(AppInfo2.dip2px(this.activity, 4), 1);
        tipLayout.addView(tipText);

        // tip link
        LayoutParams tipLinkParams = createLayoutParams();
        tipLinkParams.topMargin = AppInfo2.dip2px(this.activity, 4);
        tipLink = new TextView(this.activity);
        tipLink.getPaint().setUnderlineText(true);
        tipLink.setLayoutParams(tipLinkParams);
        tipLink.setTextColor(new ColorStateList(//
                new int[][]{new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}},//
                new int[]{0xFF0066CC, 0xFF666666}));
        tipLink.setGravity(Gravity.RIGHT);
        // The underlined link below the tip text hands clicks to PayNextClickListener.
        tipLink.setOnClickListener(new PayNextClickListener(this));
        tipLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.dipTextSize(this.activity, 12));
        tipLayout.addView(tipLink);

        // add
        contentFrame.addView(contentLayout);

        // payButton
        LinearLayout.LayoutParams gopayParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppInfo2.dip2px(this.activity, 46));
        gopayParams.topMargin = padding;
        gopayParams.leftMargin = padding;
        gopayParams.rightMargin = padding;
        gopayParams.bottomMargin = padding / 2;
        payButton = new Button(this.activity);
        payButton.setLayoutParams(gopayParams);
        // This id is the only click source wired to onClick here; onClick itself does not check
        // the id.
        payButton.setId(PayViewId.GO_PAY_ID.ordinal());
        payButton.setTextColor(0xFFFFFFFF);
        payButton.setOnClickListener(this);
        payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.dipTextSize(this.activity, 13.3f));
        BackgroundDrawableHelper.setStateBackgroundRes(payButton, -2080374676, -2080374675, -2080374677);
        addView(payButton);

        // version
        LayoutParams verParams = createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        verParams.topMargin = padding / 8;
        verParams.bottomMargin = padding / 8;
        verParams.rightMargin = padding;
        verParams.leftMargin = padding;
        TextView version = new TextView(this.activity);
        version.setText("DJ0.1.2");
        version.setLayoutParams(verParams);
        version.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        version.setTextColor(0xFFA9ABAC);
        version.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.dipTextSize(this.activity, 10));
        addView(version);

        /**************************************** Bank Card *******************/
        // 可用银行卡选择对话框
        final int margin = AppInfo2.dip2px(this.activity, 10);
        LayoutParams wrapParams = createLayoutParams(LayoutParams.MATCH_PARENT);
        creditInfo = new PayPopupCreditInfo(this.activity);
        creditInfo.setLayoutParams(wrapParams);
        creditInfo.setPadding(0, 0, 0, margin);
        creditInfo.buildLayout(orientation);
        creditInfo.setTipsLabel("");
        creditInfo.setListener(new BankCardSelectCallback(this));

        // 银行卡信息输入框
        LayoutParams input2WrapHeight = createLayoutParams(LayoutParams.MATCH_PARENT);
        // Starts GONE; setVisibility and setGarvoTorType clear its verify code field without a
        // null check, which works because it is always built here.
        cardDetailInputor = new PayCardDetailInputor(this.activity);
        cardDetailInputor.onIndexChanged(orientation);
        cardDetailInputor.setVisibility(GONE);
        cardDetailInputor.setLayoutParams(input2WrapHeight);
        cardDetailInputor.setPadding(0, 0, 0, margin);
        cardDetailInputor.setActionCallback(new PayEventCallback(this));
        // Registers the quick-pay channel with the shared dispatcher each time a container is
        // built, so a later registration under the same key follows the latest construction.
        PayDispatcher.INSTANCE.setChannel("BANK_QUICKPAY", new BankPayChannel());

        // 查询用户的银行卡列表
        loadBoundCards();
    }

    /**
     * 确认退出支付对话框
     *
     * @param view
     * @param result 继续支付时执行的操作
     */
    public static void showExitConfirm(APayContainer view, Runnable result) {
        // Confirm quits through PayBackClickListener and continue runs the given runnable; the
        // dialog cannot be cancelled by back or an outside touch, and if it fails to show, exitPay
        // ends the flow so the screen is not left waiting on a dialog that never appeared.
        PayDialog d = new PayDialog(view.activity);
        d.createButtonBar();
        d.setTitle("确认退出支付");
        d.setPositiveButton("确认退出", new PayBackClickListener(view));
        d.setNegativeButton("继续支付", new RunnableClickListener(view, result));
        d.setMessage("支付尚未完成，您确认退出此次支付吗？", Gravity.CENTER, new LayoutParams(AppInfo2.dip2px(view.activity, 310), ViewGroup.LayoutParams.WRAP_CONTENT));//
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        d.show();
        if (d.isShowFailed()) {
            view.exitPay();
        }
    }

    /**
     * No arguments gives WRAP_CONTENT for both sizes, one gives that width with WRAP_CONTENT
     * height, and two or more use the first two and ignore the rest; for example
     * createLayoutParams(MATCH_PARENT) gives MATCH_PARENT by WRAP_CONTENT.
     */
    protected static LinearLayout.LayoutParams createLayoutParams(int... size) {
        if (size != null && size.length > 0) { // 第一个为宽度
            if (size.length == 1) { // 只有宽度
                return new LinearLayout.LayoutParams(size[0], LayoutParams.WRAP_CONTENT);
            } else { // 有宽度和高度
                return new LinearLayout.LayoutParams(size[0], size[1]);
            }
        } else { // 默认
            return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The static accessors from here down give the listener, callback and runnable classes access
     * to private state; each setter returns the value it stored.
     */
    public static BankCardInfo setUsingCard(APayContainer container, BankCardInfo card) {
        container.usingCard = card;
        return card;
    }

    public static void showFailureDialog(APayContainer container, CharSequence message) {
        container.showError(message);
    }

    public static void startPayRequest(APayContainer container, String[] param) {
        container.sendPayRequest(param);
    }

    public static Runnable setRunningAction(APayContainer container, Runnable action) {
        container.runningAction = action;
        return action;
    }

    public static ArrayList<BankCardInfo> getCards(APayContainer container) {
        return container.cards;
    }

    public static PayPopupCreditInfo getCreditInfo(APayContainer container) {
        return container.creditInfo;
    }

    public static PayCardDetailInputor getCardDetailInputor(APayContainer container) {
        return container.cardDetailInputor;
    }

    /**
     * Reloads cards and usingCard only; unlike refreshBoundCards, it does not update the
     * creditInfo list.
     */
    public static void reloadCards(APayContainer container) {
        container.loadBoundCards();
    }

    /**
     * Goes through the finished guard, so a second call does nothing.
     */
    public static void deliverResult(APayContainer container) {
        container.notifyPayResult();
    }

    public static String getOrderToken(APayContainer container) {
        return container.orderToken;
    }

    public static boolean isBoundCardSelected(APayContainer container) {
        return container.hasBoundCard();
    }

    public static BankCardInfo getUsingCard(APayContainer container) {
        return container.usingCard;
    }

    public static PaySMSVerifyBox getSmsVerifyBox(APayContainer container) {
        return container.smsVerifyBox;
    }

    public static Runnable getRunningAction(APayContainer container) {
        return container.runningAction;
    }

    /** A looked-up new card joined the list: the tip on the number field it replaces goes. */
    public static void onCardAdded(APayContainer container) {
        container.hideAnchoredTip();
    }

    public static FrameLayout getContentFrame(APayContainer container) {
        return container.contentFrame;
    }

    public static BankCardTipView getTipView(APayContainer container) {
        return container.tipView;
    }

    // 只回调一次支付结果
    private final void notifyPayResult() {
        if (!finished) {
            finished = true;
            StatCollector.getInstance(activity).sendStatParams(getUserId());
            ((ActivityInitInterface) activity).execCallback(PayViewUtils.getPayResultMessage(payResult));
        }
    }

    private boolean hasBoundCard() {
        // False for a null card or an empty card id, which sends sendPayRequest down the new-card
        // path.
        return usingCard != null && !TextUtils.isEmpty(usingCard.getCardId());
    }

    /**
     * smsVerifyBox is created lazily in showSmsDialog, so both helpers do nothing before the first
     * SMS dialog.
     */
    private void resetSmsVerify() {
        if (smsVerifyBox != null) {
            smsVerifyBox.resetVerify();
        }
    }

    private void dismissSmsVerify() {
        if (smsVerifyBox != null) {
            smsVerifyBox.dismissVerify();
        }
    }

    private final void refreshBoundCards() {
        // Reloads when there are no cards yet or PayStateManager reports a pending check, clearing
        // the flag first; a reload also resets usingCard to the first card, dropping any earlier
        // selection.
        if (cards == null || cards.isEmpty() || PayStateManager.isChecking()) {
            PayStateManager.setChecking(false);
            loadBoundCards();
        }
        // For quick pay the card list is shown only when there is at least one card, and it always
        // gets the current list plus the add-new-card label.
        if ("BANK_QUICKPAY".equalsIgnoreCase(getPayType())) {
            if (cards != null && !cards.isEmpty()) {
                creditInfo.setVisibility(VISIBLE);
            } else {
                creditInfo.setVisibility(GONE);
            }
            creditInfo.setBounCardList(cards, "添加新的银行卡");
        }
    }

    /**
     * 显示银行列表
     *
     * @param container
     */
    public static void showBankList(APayContainer container) {
        // Nothing is shown when the pay type lists no banks, because view stays null.
        String[] banks = container.payType.banks;
        PayBankGridView view = null;
        if (banks != null && banks.length > 0) {
            // The grid is created once; on reuse it is detached from its previous parent first,
            // since a view with a parent cannot be added to a dialog again.
            if (container.bankGrid == null) {
                container.bankGrid = new PayBankGridView(container.activity);
                container.bankGrid.setupViews(container.orientation);
            } else {
                container.bankGrid.setPadding(0, 0, 0, 0);
                container.bankGrid.refresh();
                ViewParent parent = container.bankGrid.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(container.bankGrid);
                }
            }
            // 设置容器的类型
            String payMethod = container.getPayType();
            // The restyling runs only when the selected method differs from the one the grid last
            // showed, so reopening for the same method keeps its state.
            if (container.bankGrid.isDifferentBank(payMethod)) {
                // 类型改变了
                container.bankGrid.setSelectedBank(payMethod);

                // 处理不同类型的样式
                float explainSize;
                String text;
                int color;
                if ("BANK_QUICKPAY".equalsIgnoreCase(payMethod)) {
                    explainSize = 14.7f;
                    container.bankGrid.setSeparatorLineSize(AppInfo2.dip2px(container.activity, 6));
                    container.bankGrid.setPITLeftMargin(AppInfo2.dip2px(container.activity, 5));
                    container.bankGrid.setBankClickable(false);
                    text = "支持招行、工行、建行等主流银行银行卡";
                    color = 0xFF83573B;
                } else {
                    explainSize = 13.3f;
                    container.bankGrid.setSeparatorLineSize(AppInfo2.dip2px(container.activity, 4));
                    container.bankGrid.setPITLeftMargin(AppInfo2.dip2px(container.activity, 0));
                    container.bankGrid.setBankClickable(true);
                    text = StringResolver.getString(UiStringKey.pay_support_bank_tips);
                    color = 0xFF4B4B47;
                }
                container.bankGrid.setExplain(text);
                container.bankGrid.setBankList(banks);
                container.bankGrid.setExplainTextColor(color);
                container.bankGrid.setExplainTextSize(AppInfo2.dipTextSize(container.activity, explainSize));
            }
            view = container.bankGrid;
        }
        if (view != null) {
            PayDialog d = new PayDialog(container.activity);
            d.createButtonBar();
            d.setTitle("银行卡支持");
            // The dialog width starts from the smaller screen side: 65281 subtracts 10 dp, the
            // other orientation adds 80 dp; with a 720 px side at density 2 that gives 700 px or
            // 880 px.
            int size = Math.min(container.activity.getWindowManager().getDefaultDisplay().getWidth(), container.activity.getWindowManager().getDefaultDisplay().getHeight());
            d.setContentViewWithSize(view, container.orientation == 65281 ? size - AppInfo2.dip2px(container.activity, 10) : size + AppInfo2.dip2px(container.activity, 80),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            d.show();
        }
    }

    /**
     * 显示支付说明
     */
    public static void showPayExplain(APayContainer container) {
        PayDialog dialog = new PayDialog(container.activity);
        dialog.createButtonBar();
        dialog.setTitle(container.payType.payTypeName + "充值说明");
        // In 65281 the dialog is a square of the smaller side minus 60 dp; otherwise it is that
        // side wide and wraps its height.
        final int size = Math.min(container.activity.getWindowManager().getDefaultDisplay().getWidth(), container.activity.getWindowManager().getDefaultDisplay().getHeight());
        final int width;
        final int height;
        if (container.orientation == 65281) {
            width = size - AppInfo2.dip2px(container.activity, 60);
            height = width;

        } else {
            width = size;
            height = LayoutParams.WRAP_CONTENT;
        }
        Activity activity = container.activity;
        Intent intent = container.intent;
        PayType payType = container.payType;
        // A cached text is looked up under the prefix plus the bank code, for example the prefix
        // followed by zfb for the zfb method.
        String mapKey = "com.garvotor.sdk.pay.explain.".concat(payType.bankCode);
        String message = PrefsUtil.getPref(activity, mapKey);
        // With no cached text, built-in texts for every known method are put into a map; the entry
        // for the current method supplies the message, and the whole map goes to PayExplainTask on
        // a new thread.
        if (TextUtils.isEmpty(message)) {
            Map<String, PayType> payTypeMap = new HashMap<String, PayType>();
            PayType zfb = new PayType("zfb", "支付宝",
                    "如检测您本地未安装支付宝，则自动为您安装");
            payTypeMap.put("com.garvotor.sdk.pay.explain.".concat(zfb.bankCode), zfb);

            PayType qib = new PayType("360bi", "示例币", "•1元人民币兑换1个币；\n•若示例币余额不足，请到https://pay.example/ 为您的账户进行充值");
            payTypeMap.put("com.garvotor.sdk.pay.explain.".concat(qib.bankCode), qib);

            PayType SZX_CARD = new PayType("SZX_CARD", "移动充值卡",//
                    "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n•支持全国卡 \n•支持如下地方卡：\n广州地方卡（卡号17位，卡密18位）\n江苏地方卡（卡号16位，卡密17位）\n浙江地方卡（卡号10位，卡密8位）\n辽宁地方卡（卡号16位，卡密21位） \n福建地方卡（卡号16位，卡密17位）\n除此之外，其他地方卡均不支持 \n•不支持其他运营商发行的增值业务卡，例如彩铃卡等");
            payTypeMap.put("com.garvotor.sdk.pay.explain.".concat(SZX_CARD.bankCode), SZX_CARD);

            PayType LT_CARD = new PayType("LT_CARD", "联通一卡付",
                    "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n•支持全国卡（卡号15位，卡密19位）\n•不支持其他运营商发行的增值业务卡，例如彩铃卡等");
            payTypeMap.put("com.garvotor.sdk.pay.explain.".concat(LT_CARD.bankCode), LT_CARD);

            PayType DX_CARD = new PayType("DX_CARD", "电信充值卡",
                    "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n•仅支持全国通用的中国电信充值付费卡（卡号19位，卡密18位）\n•不支持地方卡 •不支持其他运营商发行的增值业务卡，例如彩铃卡等");
            payTypeMap.put("com.garvotor.sdk.pay.explain.".concat(DX_CARD.bankCode), DX_CARD);

            PayType JCARD = new PayType("JCARD", "骏网卡", //
                    "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！");
            payTypeMap.put("com.garvotor.sdk.pay.explain.".concat(JCARD.bankCode), JCARD);

            PayType QIHUCARD = new PayType("QIHUCARD", "示例币卡", //
                    "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n•请确保您的示例币卡面值足以支付订单总额，否则将付款失败。\n•使用示例币卡付款后产生的余额会直接存入您的示例币账户。");
            payTypeMap.put("com.garvotor.sdk.pay.explain.".concat(QIHUCARD.bankCode), QIHUCARD);

            PayType MOBILE_CARD = new PayType("MOBILE_CARD", "手机充值卡", //
                    "1.移动充值卡说明\n•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！ \n•支持全国卡 \n•支持如下地方卡：\n广州地方卡（卡号17位，卡密18位）\n江苏地方卡（卡号16位，卡密17位）\n浙江地方卡（卡号10位，卡密8位）\n辽宁地方卡（卡号16位，卡密21位）\n福建地方卡（卡号16位，卡密17位）\n除此之外，其他地方卡均不支持\n•不支持其他运营商发行的增值业务卡，例如彩铃卡等\n" + //
                            "\n2.联通充值卡说明 \n•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n•支持全国卡（卡号15位，卡密19位）\n•不支持其他运营商发行的增值业务卡，例如彩铃卡等\n" + //
                            "\n3.电信充值卡说明 \n•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n•仅支持全国通用的中国电信充值付费卡（卡号19位，卡密18位）\n•不支持地方卡\n•不支持其他运营商发行"
                            + "的增值业务卡，例如彩铃卡等\n");
            payTypeMap.put("com.garvotor.sdk.pay.explain.".concat(MOBILE_CARD.bankCode), MOBILE_CARD);

            // 增加储蓄卡的支付方式
            PayType MOBILE_PAYPALM = new PayType("MOBILE_PAYPALM", "储蓄卡", "•第一次使用储蓄卡支付需要输入您的：银行卡号、身份证号、姓名、手机号码，仅需设置一次，下次可直接支付。\n•当订单金额大于1000元时，建议您使用其它支付方式。");
            payTypeMap.put("com.garvotor.sdk.pay.explain.".concat(MOBILE_PAYPALM.bankCode), MOBILE_PAYPALM);

            // 增加银行卡的支付方式
            PayType MOBILE_UNPAY = new PayType("MOBILE_UNPAY", "银行卡支付",
                    "•使用银联支付需要输入您的银行卡号（信用卡、借记卡、储值卡）、银行预留手机号、短信校验码、银行卡密码等必要信息。\n•当订单金额大于2000元时，建议您使用其它支付方式。\n•每月最高支付限额为5000元，若超过该限额请您更换其它支付方式。");
            payTypeMap.put("com.garvotor.sdk.pay.explain.".concat(MOBILE_UNPAY.bankCode), MOBILE_UNPAY);

            // 增加信用卡的支付方式
            PayType MOBILE_CREDIT = new PayType("MOBILE_CREDIT", "信用卡支付",
                    "•使用信用卡支付需要输入您的银行卡号（信用卡、借记卡、储值卡）、银行预留手机号、短信校验码、银行卡密码等必要信息。\n•当订单金额大于2000元时，建议您使用其它支付方式。\n•每月最高支付限额为5000元，若超过该限额请您更换其它支付方式。");
            payTypeMap.put("com.garvotor.sdk.pay.explain.".concat(MOBILE_CREDIT.bankCode), MOBILE_CREDIT);

            // 增加mo9 支付方式
            PayType CREDIT_MO9 = new PayType("CREDIT_MO9", "先玩后付",
                    "1、手机号+校验码完成支付<br/>" +
                            "2、七日内到{repayment_url}还款");
            payTypeMap.put("com.garvotor.sdk.pay.explain.".concat(CREDIT_MO9.bankCode), CREDIT_MO9);

            message = payTypeMap.get(mapKey).payTypeTag;
            new Thread(new PayExplainTask(payTypeMap, activity)).start();
        }

        // Runs for every call, whether or not a cached text was found, with the response going to
        // GuideResponseHandler for this pay type.
        new PayGuideTask(activity, intent, payType.bankCode).executeWithCallback(new GuideResponseHandler(payType));

        dialog.setMessage(message, new LayoutParams(width, height));
        dialog.show();
    }

    // 查询用户的银行卡列表
    private final void loadBoundCards() {

        // 取出绑卡列表中支持的卡，最多三张
        final ArrayList<BankCardInfo> pendingList = PayStateManager.getPendingList();

        if (cards == null) {
            cards = new ArrayList<BankCardInfo>();
        } else {
            cards.clear();
        }
        usingCard = null;

        for (final BankCardInfo card : pendingList) {
            // 取出支持的卡
            if (!card.isSupported()) {
                continue;
            }
            cards.add(card);
            if (cards.size() >= 3) {
                break;
            }
        }

        if (!cards.isEmpty()) {
            usingCard = cards.get(0);
        }
    }

    /**
     * Called once from the constructor with the shared 10 dp padding in pixels; the returned view
     * becomes contentLayout's first child.
     */
    protected abstract View createHeaderView(int padding);

    /**
     * Scrolls the content area back to its top.
     */
    public final void scrollToTop() {
        scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Only request code 1048577 is handled, and any other code is ignored; result code 1 becomes
     * SUCCESS with an empty message, and anything else becomes FAILURE with the retry text.
     * AppState is reset before the result is handled.
     */
    public final void handleActivityResult(int requestCode, int resultCode) {
        switch (requestCode) {
            case 1048577: {
                PayOrder status;
                String message;
                if (resultCode == 1) {
                    status = PayOrder.SUCCESS;
                    message = "";
                } else {
                    status = PayOrder.FAILURE;
                    message = StringResolver.getString(UiStringKey.retry_for_recharge_order);
                }
                AppState.INSTANCE.reset();
                handlePayResult(status, "", message);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onClick(View v) {

        // Uses the clicked view's window token, or this container's when called with null, to
        // close the soft keyboard before validating.
        InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder windowToken;
        if (null == v) {
            windowToken = getWindowToken();
        } else {
            windowToken = v.getWindowToken();
        }
        inputmanger.hideSoftInputFromWindow(windowToken, 0);
        payButton.setVisibility(VISIBLE);
        if (validatePay()) {
            String payMethod = getPayType();
            // These two methods send "do_pay_order" as the first parameter to mark the first step
            // of a two-step flow; the others send none.
            if ("CREDIT_MO9".equalsIgnoreCase(payMethod) //
                    || "BANK_QUICKPAY".equalsIgnoreCase(payMethod)) {
                sendPayRequest("do_pay_order");
            } else {
                sendPayRequest();
            }
        }
    }

    // 这里会检测一次所有的输入
    protected boolean validatePay() {
        String type = getPayType();

        Pair<View, String> tip = null;
        if ("BANK_QUICKPAY"
                .equalsIgnoreCase(type)) {
            // 金额超过上限
            if (payType.maxMoney < getAmount()) {
                ToastUtils.showToast(activity, "支付金额过大，请更改金额或使用其他支付", 0);
                return false;
            }
            // When new-card fields are showing and all are valid in mode 0, the card is sent for
            // verification and false is returned, so this click does not start a payment.
            if (cardDetailInputor.hasVisibleField()) {
                // 测试银行卡是否存在
                tip = cardDetailInputor.findInvalidField();
                if (tip == null && cardDetailInputor.getMode() == 0) {
                    cardDetailInputor.verifyBankCard(cardDetailInputor.buildCardInfo(), getUserId(), intent.getStringExtra("access_token"));
                    // 添加新的银行卡通信
                    QHStatDo.event("360PaySdk_Offline_bank_card_add_new_card", null);
                    return false;
                }
            }
        } else if ("JCARD"
                .equalsIgnoreCase(type)
                || "MOBILE_CARD"
                .equalsIgnoreCase(type)) {
            // 点卡
            tip = cardInfoInputor.validate();
        } else if ("CREDIT_MO9"
                .equalsIgnoreCase(type)) {
            String phone = getPhoneNumber();
            if (TextUtils.isEmpty(phone)) {
                tip = new Pair<View, String>(phoneInput, "手机号不能为空");
            } else if (!PayCardDetailInputor.PHONE_PATTERN.matcher(phone).matches()) {
                tip = new Pair<View, String>(phoneInput, "请输入正确的手机号");
            }
        }
        // The first invalid field takes focus and the tip is posted on it.
        if (tip != null) {
            tip.first.requestFocus();
            showAnchoredTip(tip.second, tip.first);
            return false;
        }
        if (headerBalance != null) {
            long balance = headerBalance.getBalance();
            // The balance blocks payment only when the header actually has a balance and it is
            // below the order amount.
            if (headerBalance.hasBalance() && balance < getAmount()) {
                // 币余额不足
                if ("360bi".equalsIgnoreCase(type)) {
                    ToastUtils.showToast(activity, "示例币余额不足，请更改金额或使用其他支付", 0);
                    return false;
                } else if ("CREDIT_MO9".equalsIgnoreCase(type)) {
                    ToastUtils.showToast(activity, "账户余额不足，请更改金额或使用其他支付", 0);
                    return false;
                }
            }
        }
        if (payType.maxMoney < getAmount()) {
            ToastUtils.showToast(activity, "支付金额过大，请更改金额或使用其他支付", 0);
            return false;
        }
        return true;
    }

    /**
     * 充值访问,发送一次充值消息给服务器
     *
     * @param param
     */
    private void sendPayRequest(String... param) {
        payButton.setEnabled(false);
        String requestParams[] = null;
        String payMethod = getPayType();
        if ("BANK_QUICKPAY".equalsIgnoreCase(payMethod)) {
            // The first entry of param decides between the confirm step and the first step; the
            // confirm array is [order token, SMS code or null if no SMS box yet, password field
            // value].
            String tradeType = AppInfo2.getItem(0, param);
            if ("do_pay_confirm".equalsIgnoreCase(tradeType)) {
                // 处理第二次的快钱充值
                requestParams = new String[3];
                requestParams[0] = orderToken;
                if (smsVerifyBox != null) {
                    requestParams[1] = smsVerifyBox.getVerifyText();
                }
                String fakePassword = cardDetailInputor.getFieldValue(PayCardDetailInputor.fakePwdId);
                requestParams[2] = fakePassword;
            } else {
                // 第一次发送充值，判断银行卡的类型
                requestParams = new String[12];
                if (hasBoundCard()) {
                    // 直接发送绑定银行卡的充值
                    requestParams[0] = usingCard.getCardId();// 银行卡id
                    requestParams[1] = usingCard.getSerialNo();// 银行卡的序列号
                    requestParams[4] = usingCard.getBankName();// 银行的名称
                    requestParams[9] = usingCard.getPayMode();// 支付的类型
                    requestParams[10] = usingCard.getCardType();// 信用卡还是借记卡
                    // 选中的是绑卡支付
                    startBindCardPay = true;
                } else {
                    cardDetailInputor.fillParams(requestParams);
                    // 选中的是新卡充值
                    startBindCardPay = false;
                }
                requestParams[5] = String.valueOf(getAmount());// 支付总额
                requestParams[11] = "1";
            }
            // 记录绑卡支付和新卡支付
            if (startBindCardPay) {
                //绑卡支付
                QHStatDo.event("360PaySdk_Offline_bank_card_binded_card_pay_click", null);
            } else {
                //新卡支付
                QHStatDo.event("360PaySdk_Offline_bank_card_new_card_pay_click", null);
            }
            StatCollector.getInstance(this.activity).countState(startBindCardPay ? "21" : "27", "1");
        } else if ("zfb"
                .equalsIgnoreCase(payMethod)) {
            // 支付宝充值 直接吊起支付宝,这里不用初始化
            requestParams = null;
            intent.putExtra("pay_amount", String.valueOf(getAmount()));
            intent.putExtra("bank_code", "MOBILE_ZFB");

            QHStatDo.event("360PaySdk_Offline_alipay_pay_click", null);
        } else if ("JCARD"
                .equalsIgnoreCase(payMethod)
                || "MOBILE_CARD"
                .equalsIgnoreCase(payMethod)) {
            // 充值卡，直接提交给服务器
            requestParams = new String[3];
            // Spaces are removed from the card number and password before sending.
            requestParams[0] = cardInfoInputor.getText2(PayCardInfoInputor.cardNumberId).replace(" ", "");
            requestParams[1] = cardInfoInputor.getText2(PayCardInfoInputor.passwordId).replace(" ", "");
            long extraPay = getExtraAmount();
            // A non-positive extra amount from getExtraAmount is sent as null rather than "0".
            requestParams[2] = extraPay <= 0 ? null : String.valueOf(extraPay);
            intent.putExtra("pay_amount", String.valueOf(getAmount()));
            intent.putExtra("bank_code", payMethod);
        } else if ("360bi".equalsIgnoreCase(payMethod)) {
            // 充值币, 这里不用初始化

            requestParams = null;
            intent.putExtra("pay_amount", String.valueOf(getAmount()));
            intent.putExtra("bank_code", payMethod);

        } else if ("CREDIT_MO9".equalsIgnoreCase(payMethod)) {
            String tradeType = AppInfo2.getItem(0, param);
            if ("do_pay_confirm".equalsIgnoreCase(tradeType)) {
                // 处理第二次的充值
                requestParams = new String[5];

                requestParams[0] = getUserId();
                requestParams[1] = intent.getStringExtra("access_token");
                requestParams[2] = orderToken;
                requestParams[3] = inner_trade_code;
                if (smsVerifyBox != null) {
                    requestParams[4] = smsVerifyBox.getVerifyText();
                    // The SMS box is cleared right after its code is read, so a failed confirm
                    // needs a fresh code.
                    smsVerifyBox.setVerify("");
                }
            } else {
                // 第一次发送充值
                requestParams = new String[3];
                requestParams[0] = String.valueOf(getAmount());// 支付总额

                String phone = getPhoneNumber();
                requestParams[1] = phone;// 手机号
                requestParams[2] = "1";

            }
        } else {
            requestParams = null;
        }
        // The original param is passed as well as the built array; for zfb, coin and unknown
        // methods the array is null and the method relies on the pay_amount and bank_code extras
        // set above.
        PayDispatcher.INSTANCE.startPay(activity, intent, payType, requestParams, new PayCallback(this), param);
        StatCollector.getInstance(activity).countState(PayChannelCode.getSecondaryChannelCode(getPayType()), "1");
    }

    /**
     * 设置支付结果处理回调
     *
     * @param callback
     */
    public void setOnBtnClickListener(ViewActionCallback callback) {
        // handlePayResult calls this callback on SUCCESS and ONGOING without a null check, so it
        // must be set before a result can arrive.
        btnClickCallback = callback;
    }

    public void setGarvoTorType(PayType type) {
        // Resets the screen first: it removes the tip, explain text, balance header and card
        // views, re-enables the button, clears the SMS code and the tip area.
        hideAnchoredTip();
        setExplainText(new String[0]);
        contentLayout.removeView(headerBalance);
        cardContainer.removeAllViews();
        // payButton
        cardContainer.setLayoutAnimation(layoutAnimation);
        payButton.setEnabled(true);
        // sms
        if (cardDetailInputor != null) {
            cardDetailInputor.setValue(PayCardDetailInputor.verifyCodeId, ""); // 清空验证码
        }
        setTipText(new String[0]);
        // payType must be set before the branch below, because refreshBoundCards,
        // addCardInfoInputor and addHeaderBalance all read it through getPayType.
        payType = type;
        payButton.setText(type.actionText);
        String bankCode = type.bankCode;
        if ("BANK_QUICKPAY".equalsIgnoreCase(bankCode)) {
            // The card list is refreshed before it is attached so creditInfo shows the current
            // cards; the stat event differs only by whether any card exists.
            refreshBoundCards();
            cardContainer.addView(creditInfo);
            cardContainer.addView(cardDetailInputor);
            cardDetailInputor.requestFocus();
            if (cards != null && !cards.isEmpty()) {
                //用于统计加载银行卡
                QHStatDo.event("360PaySdk_Offline_bank_card_binded_show", null);
                PayStartTracker.savePayStart(activity, AppInfo2.parseLong(intent.getStringExtra("amount")));
            } else {
                //用于统计加载银行卡
                QHStatDo.event("360PaySdk_Offline_bank_card_show", null);
                PayStartTracker.savePayStart(activity, AppInfo2.parseLong(intent.getStringExtra("amount")));
            }
        } else if ("zfb".equalsIgnoreCase(bankCode)) {
            //用于统计展示支付宝
            QHStatDo.event("360PaySdk_Offline_alipay_show", null);
            PayStartTracker.savePayStart(activity, AppInfo2.parseLong(intent.getStringExtra("amount")));
            setTipText(type.tip);
        } else if ("MOBILE_CARD".equalsIgnoreCase(bankCode)) {
            setExplainText(StringResolver.getString(UiStringKey.pay_mobile_card_tips));
            setTipText(type.tip, StringResolver.getString(UiStringKey.pay_learn_more));
            addCardInfoInputor();
        } else if ("JCARD".equalsIgnoreCase(bankCode)) {
            addCardInfoInputor();
        } else if ("360bi".equalsIgnoreCase(bankCode)) {
            addHeaderBalance();
            setTipText(type.tip);
        } else if ("CREDIT_MO9".equalsIgnoreCase(bankCode)) {
            // The balance header is added before the phone field, and the phone field's prefill
            // below reads headerBalance, which addHeaderBalance guarantees exists.
            setExplainText(type.tip);
            addHeaderBalance();
            // The phone field is built once: numeric input, at most 12 characters, with an
            // editor-action listener; on reuse it is detached from its previous parent.
            if (phoneInput == null) {
                phoneInput = new EditText(activity);
                phoneInput.setHint("请输入手机号");
                phoneInput.setHintTextColor(0xFFB7B7B7);
                phoneInput.setTextColor(new ColorStateList(new int[][]{
                        new int[]{android.R.attr.state_enabled},
                        new int[]{-android.R.attr.state_enabled}
                }, new int[]{0xFF4C4C4C, 0xFFB7B7B7}));
                phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.dipTextSize(activity, 12));
                BackgroundDrawableHelper.setStateBackgroundRes(phoneInput, -2080374715, -2080374715, -2080374716);
                int padding = AppInfo2.dip2px(activity, 5);
                phoneInput.setPadding(padding, padding, padding, padding);
                phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                phoneInput.setOnEditorActionListener(new PayEditorActionListener(this));
            } else {
                ViewParent parent = phoneInput.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(phoneInput);
                }
            }

            // A non-empty currency value from the balance header is put into the phone field and
            // locks it; otherwise the field is cleared and editable, and focusability follows the
            // enabled state.
            if (TextUtils.isEmpty(headerBalance.getCurrency())) {
                phoneInput.setText("");
                phoneInput.setEnabled(true);
            } else {
                phoneInput.setText(headerBalance.getCurrency());
                phoneInput.setEnabled(false);
            }
            phoneInput.setFocusable(phoneInput.isEnabled());
            LayoutParams params = createLayoutParams(LayoutParams.MATCH_PARENT, AppInfo2.dip2px(getContext(), 40));
            cardContainer.addView(phoneInput, params);
        }
    }

    /**
     * 隐藏提示框
     */
    public final void hideAnchoredTip() {
        // Clears the tip layout's padding and detaches it; a tip that is not attached is left as
        // is, so calling this repeatedly is harmless.
        BankCardTipView tip = tipView;
        tip.layout.setPadding(0, 0, 0, 0);
        ViewParent parent = tip.layout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(tip.layout);
        }
    }

    /**
     * 第一项为提示信息，第二项为附加标签
     *
     * @param textArray
     */
    public final void setExplainText(String... textArray) {
        // No strings hides and clears the row; one string shows it as a multi-line title with the
        // tag hidden; two or more use the first as a single-line title and the second, after a
        // leading space, as the tag. For example ("A", "B") shows "A" and " B".
        if (textArray != null && textArray.length > 0) {
            explainLayout.setVisibility(VISIBLE);
            if (textArray.length > 0) {
                explainTitle.setText(textArray[0]);
                if (textArray.length > 1) { // has tag
                    explainSubText.setVisibility(VISIBLE);
                    explainSubText.setText(" " + textArray[1]);
                    explainTitle.setSingleLine();
                } else { // no tag
                    explainSubText.setVisibility(GONE);
                    explainSubText.setText("");
                    explainTitle.setSingleLine(false);
                }
            }
        } else {
            explainLayout.setVisibility(GONE);
            explainTitle.setText("");
            explainSubText.setText("");
        }
    }

    /**
     * 在指定控件上显示提示
     *
     * @param pair 提示内容
     * @param tips 提示所指的控件
     */
    public final void showAnchoredTip(String pair, View tips) {
        // Despite the names, pair is the tip text and tips is the anchor view; posting to the
        // anchor runs the tip after pending layout, and a null anchor shows nothing.
        if (tips != null) {
            tips.post(new PayTipViewRunnable(this, tips, pair));
        }
    }

    public final void handlePayResult(PayOrder orderStatus, String payUrl, String pendingAction) {
        String message = "handlePayResponse --> Result=> " + orderStatus + " | " + payUrl + " | " + pendingAction;
        DebugLog.log();

        // Re-enables the button disabled by sendPayRequest before any branch runs.
        payButton.setEnabled(true);

        if (PayOrder.ONGOING == orderStatus) {
            payResult = -2;
        } else if (PayOrder.FAILURE == orderStatus) {
            payResult = 1;
        } else if (PayOrder.SUCCESS == orderStatus) {
            payResult = 0;
        } else if (PayOrder.TOKEN_INVALID == orderStatus) {
            payResult = 1;
        }

        // LOCERROR resets the SMS box and re-posts whatever step runningAction holds, repeating
        // it.
        if (PayOrder.LOCERROR == orderStatus) {
            resetSmsVerify();
            if (runningAction != null) {
                post(runningAction);
            }
        } else if (PayOrder.PWD_AND_SMS_NEEDED == orderStatus) {
            /*******************************
             * 需要输入密码和短信验证码
             *******************************/
            orderToken = payUrl;
            // These fields arrive as strings; Boolean.valueOf reads a missing value as false,
            // while Integer.valueOf throws NumberFormatException on a missing or non-numeric
            // value.
            boolean hasSendSms = Boolean.valueOf((String) orderStatus.params.get("has_send_sms"));
            int pleaseSmssize = Integer.valueOf((String) orderStatus.params.get("smscodelen"));
            int x = Integer.valueOf((String) orderStatus.params.get("interval"));

            /**** 处理密码验证的提示 *****************/
            cardDetailInputor.showPwdKeyboard(new BankCardResultCallback(this, orderStatus, payUrl, pendingAction, x, hasSendSms, pleaseSmssize));

        } else if (PayOrder.PAY_PWD_NEEDED == orderStatus) {
            /************************************
             * 需要支付密码
             ************************************/
            orderToken = payUrl; // 保存订单token
            // runningAction is stored before it is posted so a later LOCERROR can run this same
            // step again.
            runningAction = new PayVerifyRunnable(this, orderStatus, payUrl, pendingAction);
            post(runningAction);

        } else if (PayOrder.VERIFY_NEEDED == orderStatus) {
            /******************************************
             * 需要短信验证码，首先保存第二次请求的token
             *****************************************/
            orderToken = payUrl; // 保存订单token

            if ("CREDIT_MO9".equalsIgnoreCase(getPayType())) {
                // CREDIT_MO9 keeps the inner trade code for its confirm request and records the
                // SMS interval under a hash of the user id plus phone number; quick pay records it
                // under the order token instead.
                inner_trade_code = (String) orderStatus.params.get("innertradecode");
                // 统计
                PayStatistics.recordSmsInterval(PayTokenHelper.hash(getUserId() + getPhoneNumber()), AppInfo2.parseLong((String) orderStatus.params.get("interval")), pendingAction);
                runningAction = new PayErrorRunnable(this, pendingAction);
                post(runningAction);
            } else if ("BANK_QUICKPAY"
                    .equalsIgnoreCase(getPayType())) {
                int pleaseSmssize = Integer.valueOf((String) orderStatus.params.get("smscodelen"));
                boolean hasSendSms = Boolean.valueOf((String) orderStatus.params.get("has_send_sms"));

                PayStatistics.recordSmsInterval(payUrl, Integer.valueOf((String) orderStatus.params.get("interval")), pendingAction);

                runningAction = new PayToggleRunnable(this, pendingAction, hasSendSms, pleaseSmssize);
                post(runningAction);
            } else {
                runningAction = new PayShowRunnable(this, pendingAction);
                post(runningAction);
            }

        } else if (PayOrder.VERIFY_DEATH == orderStatus //
                || PayOrder.VERIFY_INCORRECT == orderStatus) {
            // Both statuses re-prompt through the same runnable; only VERIFY_DEATH first dismisses
            // and resets the SMS box, while VERIFY_INCORRECT leaves it as it is.
            runningAction = new BankQuickpayRunnable(this, pendingAction);
            if (PayOrder.VERIFY_DEATH == orderStatus) {
                dismissSmsVerify();
                resetSmsVerify();
            }
            post(runningAction);
        } else if (PayOrder.VERIFY_NO_RETRY == orderStatus) {
            ToastUtils.showToast(activity, pendingAction, 0);
            runningAction = null;
            orderToken = "";
            inner_trade_code = "";
            dismissSmsVerify();
        } else {
            if (PayOrder.SUCCESS == orderStatus //
                    || PayOrder.ONGOING == orderStatus) {
                runningAction = null;
                orderToken = "";
                inner_trade_code = "";
                dismissSmsVerify();
                if ("BANK_QUICKPAY"
                        .equalsIgnoreCase(getPayType())) {
                    refreshBoundCards();
                }
                // ONGOING and the point-card methods report callback code 0x0000ff0c with payUrl;
                // all other successes report 0x0000ff0d with an empty URL, and only those count
                // quick-pay success stats.
                if (PayOrder.ONGOING == orderStatus //
                        || "MOBILE_CARD"
                        .equalsIgnoreCase(getPayType())
                        || "JCARD"
                        .equalsIgnoreCase(getPayType())) {
                    btnClickCallback.onAction(0x0000ff0c, null, String.valueOf(getAmount()), payUrl);
                } else {
                    btnClickCallback.onAction(0x0000ff0d, null, String.valueOf(getAmount()), "");

                    //用于统计支付成功
                    if ("BANK_QUICKPAY"
                            .equalsIgnoreCase(getPayType())) {
                        StatCollector.getInstance(this.activity).countState(startBindCardPay ? "31" : "37", "1");
                        if (startBindCardPay) {
                            QHStatDo.event("360PaySdk_Offline_bank_card_binded_card_pay_success", PayStartTracker.getPayStats(activity));
                        } else {
                            QHStatDo.event("360PaySdk_Offline_bank_card_new_card_pay_success", PayStartTracker.getPayStats(activity));
                        }
                    }

                }

                cardDetailInputor.clearValues();
                // Stores the paid amount on the pay type after each success or ongoing result.
                payType.lastUpdate = getAmount();
                StatCollector.getInstance(activity).countState(PayChannelCode.getTertiaryChannelCode(getPayType()), "1");
            } else if (PayOrder.ORDER_FAILURE == orderStatus) {
                // ORDER_FAILURE shows a toast, falling back to a default text when the message is
                // empty, and keeps orderToken and runningAction.
                if (TextUtils.isEmpty(pendingAction)) {
                    pendingAction = "下单失败，请稍后重试~";
                }
                ToastUtils.showToast(activity, pendingAction, 0);
                if ("BANK_QUICKPAY"
                        .equalsIgnoreCase(getPayType())) {
                    //用于统计支付失败
                    if (startBindCardPay) {
                        QHStatDo.event("360PaySdk_Offline_bank_card_binded_card_pay_fail", PayStartTracker.buildReasonParams(pendingAction));
                    } else {
                        QHStatDo.event("360PaySdk_Offline_bank_card_new_card_pay_fail", PayStartTracker.buildReasonParams(pendingAction));
                    }
                }
            } else if (PayOrder.TOKEN_INVALID == orderStatus) {
                // The saved access token is cleared before the error dialog, whose OK button goes
                // to PayFinishClickListener.
                AccessTokenHelper.clearToken(activity);
                showError(pendingAction);
            } else {
                // Any other status, FAILURE among them, clears the flow state and shows the
                // failure dialog; for example FAILURE sets payResult to 1 and ends here.
                runningAction = null;
                orderToken = "";
                inner_trade_code = "";
                showError(pendingAction);
                if ("BANK_QUICKPAY"
                        .equalsIgnoreCase(getPayType())) {
                    //用于统计支付失败
                    if (startBindCardPay) {
                        QHStatDo.event("360PaySdk_Offline_bank_card_binded_card_pay_fail", PayStartTracker.buildReasonParams(pendingAction));
                    } else {
                        QHStatDo.event("360PaySdk_Offline_bank_card_new_card_pay_fail", PayStartTracker.buildReasonParams(pendingAction));
                    }
                }
            }
        }
    }

    /**
     * 支付失败对话框
     */
    private final void showError(CharSequence message) {
        // The dialog cannot be dismissed by back or an outside touch; if it fails to show, exitPay
        // runs so the result is still delivered.
        PayDialog dialog = new PayDialog(activity);
        dialog.createButtonBar();
        dialog.setTitle("支付失败");
        dialog.setPositiveButton("确定", new PayFinishClickListener(this));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(message, Gravity.CENTER, new LayoutParams(AppInfo2.dip2px(activity, 310), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        if (dialog.isShowFailed()) {
            exitPay();
        }
    }

    public final void showSmsDialog(String hint, boolean hasSendSms, int smssize) {
        DebugLog.log();

        final PayDialog dialog = new PayDialog(activity);
        // One SMS box is reused across dialogs: on reuse it is detached from the old dialog and
        // its code is cleared before new parameters are set.
        if (smsVerifyBox == null) {
            smsVerifyBox = new PaySMSVerifyBox(activity);
            smsVerifyBox.onIndexChanged(65281);
            smsVerifyBox.setGravity(Gravity.CENTER);
            smsVerifyBox.setVerifyDataGetter(new PayContainerInfoProvider(this));
        } else {
            ViewParent parent = smsVerifyBox.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(smsVerifyBox);
            }
            smsVerifyBox.setVerify("");
        }
        smsVerifyBox.setPayType(getPayType());
        // CREDIT_MO9 passes its trade code, order token and phone number; other methods pass only
        // the intent.
        if ("CREDIT_MO9".equalsIgnoreCase(getPayType())) {
            smsVerifyBox.setParams(intent, inner_trade_code, orderToken, getPhoneNumber());
        } else {
            smsVerifyBox.setParams(intent);
        }
        PaySMSVerifyBox.resetState(smsVerifyBox);
        smsVerifyBox.setVerifyTips(hint);
        smsVerifyBox.setVerifyListener(new PayDialogActionHandler(this, dialog));
        // When the server reports an SMS as already sent, the box is told to request the code;
        // otherwise it only refreshes its send state.
        if (hasSendSms) { // hasSendSms
            smsVerifyBox.requestVerifyCode(activity);
        } else {
            smsVerifyBox.refreshSendStateSilently();
        }
        smsVerifyBox.setSMSVerifyLength(smssize);
        dialog.createButtonBar();
        dialog.setTitleBar("输入验证码", true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentViewWithSize(smsVerifyBox, AppInfo2.dip2px(activity, 310), LayoutParams.WRAP_CONTENT);
        // The pay action is attached to the negative button slot with PayConfirmClickListener;
        // dismiss and cancel go to separate listeners, and the cancel listener gets the hint and
        // code length back.
        dialog.setNegativeButton("立即支付", new PayConfirmClickListener(this), -2080374676, -2080374675, -2080374677);
        dialog.setOnDismissListener(new PayDismissListener(this));
        dialog.setOnCancelListener(new PayCancelListener(this, hint, smssize));
        dialog.setFocusTarget(PaySMSVerifyBox.getInputView(smsVerifyBox));
        dialog.show();
    }

    /**
     * 刷新绑定银行卡列表
     */
    public final void refreshOnShow() {
        // Refreshes the card list and creditInfo, for example when the screen is shown again.
        refreshBoundCards();
    }

    /**
     * 回调支付结果
     */
    public final void finishPay() {
        // Delivers the result through the once-only guard.
        notifyPayResult();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch that starts inside the container removes an anchored tip, then dispatch goes
        // on as usual, so the tip never blocks input.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideAnchoredTip();
        }
        return super.dispatchTouchEvent(event);
    }

    public final int getPayResult() {
        return payResult;
    }

    /**
     * Reports the result (once), finishes the activity unless it is already finishing, and resets
     * Dispatcher even when the activity is null.
     */
    public final void exitPay() {
        DebugLog.log();
        notifyPayResult();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        Dispatcher.reset();
    }

    public final boolean isFullscreenInputMode() {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return manager.isFullscreenMode();
    }

    /**
     * 获取手机号的信息
     *
     * @return
     */
    public final String getPhoneNumber() {
        // Returns "" before the CREDIT_MO9 phone field has been built.
        return phoneInput == null ? "" : phoneInput.getText().toString();
    }

    public final String getProductName() {
        return intent.getStringExtra("product_name");
    }

    public final float getRate() {
        // A non-blank rate extra, trimmed, overrides the pay type's rate; for example " 0.5 "
        // gives 0.5f, while a non-numeric value throws NumberFormatException.
        String customizeRate = intent.getStringExtra("rate");
        return customizeRate != null && customizeRate.trim().length() > 0 ? Float.valueOf(customizeRate.trim()) : payType.rate;
    }

    /**
     * 点卡
     *
     * @return
     */
    protected final boolean isMobileCard() {
        return "MOBILE_CARD".equalsIgnoreCase(getPayType());
    }

    /**
     * 币支付
     *
     * @return
     */
    protected final boolean isCoinPay() {
        return "360bi".equalsIgnoreCase(getPayType());
    }

    public final String getUserId() {
        return intent.getStringExtra("qihoo_user_id");
    }

    /**
     * 返回当前的BankCode
     *
     * @return
     */
    public final String getPayType() {
        // Returns "" with no pay type, so every equalsIgnoreCase check on a method name is false
        // before setGarvoTorType.
        return payType == null ? "" : payType.bankCode;
    }

    /**
     * 订单金额
     *
     * @return
     */
    public long getAmount() {
        return AppInfo2.parseLong(intent.getStringExtra("amount"));
    }

    public final void setUserInputAmount(long amount) {
        userInputAmount = amount;
    }

    @Override
    public void setVisibility(int visibility) {
        // Any hiding value, INVISIBLE or GONE, clears the card inputor's verify code field.
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            cardDetailInputor.setValue(PayCardDetailInputor.verifyCodeId, "");
        }
    }

    /******************* 移动的点卡的输入，联通的输入，电信的输入 start ***************/
    private final void addCardInfoInputor() {
        // The point-card inputor is built once and reused; addView is called on it again after
        // setGarvoTorType has cleared cardContainer.
        if (cardInfoInputor == null) {
            cardInfoInputor = new PayCardInfoInputor(activity);
            cardInfoInputor.buildLayout(orientation);
            cardInfoInputor.setCallback(new PayClickCallback(this));
        }
        // Only MOBILE_CARD asks for the extra button, placed above the inputor: 300 dp wide in
        // 65282, full width otherwise, 40 dp high with a 10 dp bottom margin.
        if (isMobileCard()) {
            LayoutParams btnParams;
            if (orientation == 65282) {
                btnParams = createLayoutParams(AppInfo2.dip2px(activity, 300), AppInfo2.dip2px(activity, 40));
            } else {
                btnParams = createLayoutParams(LayoutParams.MATCH_PARENT, AppInfo2.dip2px(activity, 40));
            }
            btnParams.bottomMargin = AppInfo2.dip2px(activity, 10);
            View btn = createExtraButton();
            if (btn != null) {
                btn.setLayoutParams(btnParams);
                cardContainer.addView(btn);
            }
        }
        cardContainer.addView(cardInfoInputor, createLayoutParams(LayoutParams.MATCH_PARENT));
        cardInfoInputor.requestFocus();
    }

    /**
     * Hook for subclasses; returning null adds no button.
     */
    protected View createExtraButton() {
        return null;
    }

    /** Point cards choose their amount from the pay type's denominations. */
    protected final boolean hasAmountOptions() {
        // True only for MOBILE_CARD with more than one option; a single option counts as no
        // choice.
        return isMobileCard() && payType.options != null && payType.options.length > 1;
    }

    /**
     * Hook for subclasses; sendPayRequest sends null for any value of 0 or less.
     */
    protected long getExtraAmount() {
        return 0;
    }

    /**
     * No strings hides and clears the tip area; the first string is shown as HTML through
     * Html.fromHtml, and a second becomes the plain link text, otherwise the link is hidden.
     */
    private void setTipText(String... param) {
        if (param == null || param.length <= 0) {
            tipLayout.setVisibility(GONE);
            tipText.setText("");
            tipLink.setText("");
        } else {
            tipLayout.setVisibility(VISIBLE);
            if (param.length > 0) {
                tipText.setText(Html.fromHtml(param[0]));
                tipText.setVisibility(VISIBLE);
                if (param.length > 1) {
                    tipLink.setVisibility(VISIBLE);
                    tipLink.setText(param[1]);
                } else {
                    tipLink.setVisibility(GONE);
                    tipLink.setText("");
                }
            }
        }
    }

    /**
     * 余额头部视图
     */
    private final void addHeaderBalance() {
        // Disables the pay button while the balance header is in use.
        payButton.setEnabled(false);
        // The header is built and its query started only once; later calls reuse it with the
        // earlier query result and detach it from its previous parent.
        if (headerBalance == null) {
            headerBalance = new PayHeaderBalanceView(activity, intent, PayViewUtils.hasAmount(intent));
            headerBalance.setOnQueryListener(new PayListener(this));
            headerBalance.query();
        } else {
            ViewParent parent = headerBalance.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(headerBalance);
            }
        }

        headerBalance.setPayType(getPayType());
        if ("360bi".equalsIgnoreCase(getPayType())) {
            headerBalance.setBalanceLable(StringResolver.getString(UiStringKey.qib_balance_label));
        } else if ("CREDIT_MO9".equalsIgnoreCase(getPayType())) {
            headerBalance.setBalanceLable("可用余额：");
        }
        LayoutParams headerParams = createLayoutParams(LayoutParams.MATCH_PARENT);
        headerParams.bottomMargin = AppInfo2.dip2px(activity, 10);
        // Index 0 puts the balance above the subclass header in contentLayout.
        contentLayout.addView(headerBalance, 0, headerParams);
    }

    public final long getBeginPayTime() {
        return beginPayTime;
    }
}
