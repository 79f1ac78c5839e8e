/*
 * Builds the quick-pay screen for a bound bank card and runs its dialogs. The constructor picks up
 * to three available cards, and createContentView lays out the amount entry, card selector and pay
 * button. Listener classes turn user actions into numbered events for the host listener. The SMS,
 * password keyboard and quit dialogs write into shared package-visible fields (orderId, pwdInput,
 * selectedBank, smsVerifyBox), which buildParams reads to assemble request parameters. Amounts are
 * kept in fen: a fixed amount comes from the intent's "amount" extra, and a free amount is the
 * typed whole yuan times 100.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pp.custom.PwdKeyboardException;
import cn.pp.pwdkeyboard.PPKeyboard;

import com.qihoo.stat.QHStatDo;
import com.garvotor.outsdk.pay.component.PayFloatFixAmount;
import com.garvotor.outsdk.pay.component.PayFloatUnfixAmount;
import com.garvotor.outsdk.pay.component.PayPopupCreditInfo;
import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

import java.util.ArrayList;

public final class BindCardPayView extends FloatDialogBase {

	public BindCardPayView(Activity activity, Intent intent, PayType paytype) {
		super(activity, intent);

		// This flag decides, for the life of the view, which amount widget createContentView
		// builds and where getAmountFen reads from.
		this.isFixedAmount = PayViewUtils.hasAmount(intent);
		this.payConfig = paytype;

		final ArrayList pendingList = PayStateManager.getPendingList();
		// An existing list is cleared rather than replaced, so the filling loop always starts from
		// an empty list.
		if (bankCardList == null) {
			bankCardList = new ArrayList();
		} else {
			bankCardList.clear();
		}

		selectedBank = null;
		// Keeps only cards whose isAvailable is true, in pending-list order, and stops at three.
		// For example, pending [A unavailable, B, C, D, E] yields [B, C, D]. Each element is cast
		// to BankCardInfo, so any other type in the pending list throws ClassCastException.
		for (Object candidate : pendingList) {
			final BankCardInfo info = (BankCardInfo) candidate;
			if (info.isAvailable()) {
				bankCardList.add(info);
				final int size = bankCardList.size();
				if (size >= 3)
					break;
			}
		}

		// The first kept card is preselected; with no available card, selectedBank stays null.
		if (!bankCardList.isEmpty())
			selectedBank = (BankCardInfo) bankCardList.get(0);
	}

	/**
	 * Shows the SMS code dialog and reuses one PaySMSVerifyBox across calls. requestCode true asks
	 * for a new code; false only refreshes the send state, which is what the retry after the quit
	 * dialog uses. The last flag is only handed to VerifyCancelListener, so a retry passes it back
	 * unchanged.
	 */
	void showSmsDialog(String s, boolean requestCode, final boolean b) {
		final PayDialog payDialog = new PayDialog(activity);
		if (smsVerifyBox == null) {
			smsVerifyBox = new PaySMSVerifyBox(activity);
			smsVerifyBox.onIndexChanged(65281);
			smsVerifyBox.setVerifyDataGetter(new VerifyDataProvider(this));
		} else {
			// Android refuses to add a view that already has a parent, so the reused box is
			// detached from the previous dialog's layout before it is placed again.
			final ViewParent parent = this.smsVerifyBox.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(this.smsVerifyBox);
			}
			this.smsVerifyBox.setVerify("");
		}
		this.smsVerifyBox.setPayType("BANK_QUICKPAY");
		this.smsVerifyBox.setParams(this.intent);
		this.smsVerifyBox.focusInput();
		this.smsVerifyBox.setVerifyTips(s);
		// A new listener is made for each dialog, so the box's events enable or dismiss this
		// dialog and not an earlier one.
		this.smsVerifyBox.setVerifyListener(new PwdVerifyEventListener(this,
				payDialog));
		if (requestCode) {
			this.smsVerifyBox.requestVerifyCode(this.activity);
		} else {
			this.smsVerifyBox.refreshSendStateSilently();
		}
		final int dialogMode = this.dialogMode;
		payDialog.createButtonBar();
		payDialog.setTitleBar("输入验证码", true);
		payDialog.setCancelable(false);
		payDialog.setCanceledOnTouchOutside(false);
		payDialog.setContentBackground(BackgroundDrawableHelper
				.getDrawable2(-2080374706));
		payDialog.setContentViewWithSize(this.smsVerifyBox,
				AppInfo2.dpToPx(this.activity, 310.0f),
				AppInfo2.dpToPx(this.activity, 190.0f));
		// The pay button starts enabled only if the box already holds a complete code;
		// PwdVerifyEventListener updates it on event 65287.
		payDialog.setNegativeButton("立即支付", new PayConfirmClickListener(this),
				-2080374687, -2080374685, -2080374686);
		payDialog.setOnDismissListener(new VerifyDismissListener(this));
		// Cancelling opens the quit dialog, whose continue action reopens this dialog through
		// VerifyCancelRetryTask with requestCode false.
		payDialog.setOnCancelListener(new VerifyCancelListener(this, s, b));
		payDialog.setNegativeButtonEnabled(this.smsVerifyBox
				.isVerifyComplete());
		payDialog.show();
	}

	/**
	 * Full-width LinearLayout params; -1 is MATCH_PARENT, and the given height may be a pixel size
	 * or -2 for WRAP_CONTENT.
	 */
	private static LinearLayout.LayoutParams createLayoutParams(
			final int paramInt) {
		return new LinearLayout.LayoutParams(-1, paramInt);
	}

	/**
	 * 快捷支付短信验证对话框(短信验证码流程)
	 *
	 * @param s
	 *            提示
	 * @param b
	 *            是否需要请求验证码
	 * @param n
	 *            应该填入多少位的验证码
	 */
	public final void showSmsVerify(final String s, final boolean b, final int n) {

		DebugLog2.log();
		// The length is set after showSmsDialog so it applies to the box the dialog just created
		// or reused.
		showSmsDialog(s, b, true);
		this.smsVerifyBox.setSMSVerifyLength(n);
	}

	/**
	 * 显示支付密码键盘
	 */
	public final void showPwdKeyboard(final ViewActionCallback payVerificationCallback) {
		// The callback is stored before showing, so PwdKeyboardCallback.onDismiss reports to this
		// caller. The keyboard is built once; a reused one is dismissed before being shown again.
		this.pwdCallback = payVerificationCallback;
		if (this.pwdKeyboard == null) {
			this.pwdKeyboard = new PPKeyboard(this.activity);
			this.pwdKeyboard.setOnPwdKeyboardListener(new PwdKeyboardCallback(
					this));
		} else {
			this.pwdKeyboard.pwdKeyboardDismiss();
		}

		try {
			this.pwdKeyboard.pwdKeyboardShow();
		} catch (PwdKeyboardException pwdKeyboardException) {
		}
	}

	/**
	 * 退出确认对话框
	 *
	 * @param allowContinue
	 *            是否允许继续支付
	 * @param runnable
	 *            继续支付回调
	 */
	public final void showQuitDialog(final boolean allowContinue,
			final Runnable runnable) {
		// When continuing is allowed but no runnable is given, the listener gets event 65285
		// before the dialog is built; this is the same event the quit button sends.
		if (allowContinue && runnable == null && this.listener != null) {
			this.listener.onAction(65285, null);
		}
		final PayDialog payDialog = new PayDialog(this.activity);
		payDialog.createButtonBar();
		payDialog.setCancelable(true);
		payDialog.setCanceledOnTouchOutside(true);
		payDialog.setFixedSize(false);
		payDialog.setContentBackgroundId(-2080374706);
		final LinearLayout linearLayout = new LinearLayout(this.activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(0, 2, 0, 0);
		final int dpToPx = AppInfo2.dpToPx(this.activity, 10.0f);
		// Horizontal padding is one and a half times the 10 dp unit, using integer division; for
		// example, 15 px gives 22.
		final int horizontalPadding = 3 * dpToPx / 2;
		final LinearLayout linearLayout2 = new LinearLayout(this.activity);
		linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		linearLayout2.setPadding(horizontalPadding, dpToPx, horizontalPadding,
				dpToPx);
		linearLayout2.setBackgroundColor(-394759);
		final ImageView imageView = new ImageView(this.activity);
		BackgroundDrawableHelper.getInstance(this.activity);
		imageView.setImageDrawable(BackgroundDrawableHelper
				.getDrawable2(67108953));
		imageView.setLayoutParams(new LinearLayout.LayoutParams(AppInfo2
				.dpToPx(this.activity, 119.0f), AppInfo2.dpToPx(
				this.activity, 20.0f)));
		linearLayout2.addView(imageView);
		final View view = new View(this.activity);
		view.setBackgroundColor(-1447447);
		linearLayout.addView(view, -1, 1);
		linearLayout.addView(payDialog.createMessageView("支付尚未完成，您确认退出此次支付吗？",
				17));
		payDialog.setContentViewWithSize(linearLayout, AppInfo2.dpToPx(
				this.activity, 300.0f), -2);
		payDialog.setPositiveButton("确认退出", new QuitDialogClickListener(this),
				-2080374700, -2080374699);
		// The second button either runs the caller's runnable or switches to another payment
		// method.
		if (allowContinue) {
			payDialog.setNegativeButton("继续支付", new ConfirmRunnableClickListener(
					this, runnable), -2080374687, -2080374685);
		} else {
			payDialog.setNegativeButton("其他支付方式", new OtherPayClickListener(this),
					-2080374687, -2080374685);
		}
		// Cancelling runs the runnable when continuing is allowed; otherwise it shows the pay view
		// again.
		payDialog.setOnCancelListener(new QuitDialogCancelListener(this,
				allowContinue, runnable));
		payDialog.show();
		QHStatDo.event("360PaySdk_Offline_bindcard_pay_dialog_quit_dialog_show",
				null);
	}

	/**
	 * "do_pay_confirm" (any case) gives order id, SMS code and password. Any other action gives a
	 * 12-slot array of the selected card's details and the amount in fen, with unfilled slots left
	 * null. That branch needs selectedBank to be non-null.
	 */
	protected final String[] buildParams(String PayAction) {
		DebugLog2.log();
		if ("do_pay_confirm".equalsIgnoreCase(PayAction)) {
			String[] capi = new String[3];
			capi[0] = this.orderId;
			if (this.smsVerifyBox != null)
				capi[1] = this.smsVerifyBox.getVerifyText();
			capi[2] = this.pwdInput;
			return capi;
		} else {
			String[] capi = new String[12];
			capi[0] = this.selectedBank.getCardNo();
			capi[1] = this.selectedBank.getCardType();
			capi[4] = this.selectedBank.getBankCode();
			// For example, a free amount of 50 yuan gives "5000".
			capi[5] = String.valueOf(this.getAmountFen());
			capi[9] = this.selectedBank.getMobile();
			capi[10] = this.selectedBank.getBankName();
			capi[11] = "2";
			return capi;
		}

	}

	@Override
	protected final View createContentView(int index) {
		final LinearLayout linearLayout = new LinearLayout(this.activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		final int dpToPx = AppInfo2.dpToPx(this.activity, 12.0f);
		final LinearLayout.LayoutParams createLayoutParams = createLayoutParams(-2);
		createLayoutParams.bottomMargin = dpToPx;
		// Only one of the two amount widgets is created; refreshAmount relies on this through its
		// null checks.
		if (this.isFixedAmount) {
			this.fixAmountView = new PayFloatFixAmount(this.activity);
			this.fixAmountView.setLayoutParams(createLayoutParams);
			this.fixAmountView.buildLayout();
			this.fixAmountView.setAmount(getAmountFen());
			this.fixAmountView.setCallback(new FixAmountEventForwarder(this));
			linearLayout.addView(this.fixAmountView);
		} else {
			this.unfixAmountView = new PayFloatUnfixAmount(this.activity);
			this.unfixAmountView.setLayoutParams(createLayoutParams);
			this.unfixAmountView.setListener(new UnfixAmountEventListener(this));
			linearLayout.addView(this.unfixAmountView);
		}

		final LinearLayout.LayoutParams createLayoutParams2 = createLayoutParams(AppInfo2
				.dpToPx(this.activity, 50.0f));
		// The pay button is 50 dp tall with half the 12 dp margin below it.
		createLayoutParams2.bottomMargin = dpToPx / 2;
		this.confirmButton = new Button(this.activity);
		this.confirmButton.setLayoutParams(createLayoutParams2);
		this.confirmButton.setText("立即支付");
		this.confirmButton.setTextColor(new ColorStateList(new int[][] {
				new int[] { 16842910 }, new int[] { -16842910 } }, new int[] {
				-1, -789517 }));
		BackgroundDrawableHelper.setStateBackgroundRes(this.confirmButton,
				-2080374687, -2080374685, -2080374686);
		this.confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInfo2.spToPx(this.activity, 16.0f));
		// The pay button sends "do_pay_order"; UnfixAmountEventListener enables and disables it as
		// the amount is validated.
		this.confirmButton.setOnClickListener(new PayOrderClickListener(this));
		final LinearLayout.LayoutParams createLayoutParams3 = createLayoutParams(-2);
		createLayoutParams3.bottomMargin = dpToPx;
		this.creditInfoView = new PayPopupCreditInfo(this.activity);
		this.creditInfoView.buildLayout(index);
		// This may be null when no card is available.
		this.creditInfoView.setBankInfo(this.selectedBank);
		this.creditInfoView.setLayoutParams(createLayoutParams3);
		this.creditInfoView.setListener(new BankSelectEventListener(this));
		// The list is followed by an extra "other payment" label; picking past the list's end goes
		// to BankSelectEventListener's other-pay branch.
		this.creditInfoView.setBounCardList(this.bankCardList, "其他支付方式");
		linearLayout.addView(this.creditInfoView);
		linearLayout.addView(this.confirmButton);

		final LinearLayout.LayoutParams createLayoutParams4 = createLayoutParams(-2);
		final TextView textView = new TextView(this.activity);
		textView.setText("版本：DJ0.1.2");
		textView.setLayoutParams(createLayoutParams4);
		textView.setGravity(85);
		textView.setTextColor(-1446932);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInfo2.spToPx(this.activity, 13.3f));
		linearLayout.addView(textView);
		// The default free amount is the saved paid amount only when the saved bank code matches
		// payConfig.bankCode. Below 100 fen it falls back to payConfig.status. It is shown in
		// whole yuan: saved 12345 fen gives "123", while saved 50 fen gives 0, so status is used.
		if (!this.isFixedAmount) {
			long oldmoney = 0;
			final String bankCode = PrefsUtil.getPaySuccessStatus(this.activity);
			if (this.payConfig.bankCode.equalsIgnoreCase(bankCode)) {
				oldmoney = PrefsUtil.getPayMoney(activity);
			}
			if (oldmoney / 100 <= 0) {
				oldmoney = payConfig.status;
			}
			this.unfixAmountView.setDefaultAmount(String
					.valueOf(oldmoney / 100));
		}
		return linearLayout;
	}

	protected final String getProductName() {
		return this.intent.getStringExtra("product_name");
	}

	protected final float getRate() {
		final String stringExtra = this.intent.getStringExtra("rate");
		// A non-blank, trimmed "rate" extra wins over payConfig.rate; a non-numeric extra throws
		// NumberFormatException.
		if (stringExtra != null && stringExtra.trim().length() > 0) {
			return Float.valueOf(stringExtra.trim()).floatValue();
		}
		return this.payConfig.rate;
	}

	/**
	 * 获取支付金额(单位: 分)
	 *
	 * @return 支付金额(分)
	 */
	protected final long getAmountFen() {
		// A fixed amount is parsed from the intent's "amount" extra. A free amount is the typed
		// yuan times 100, so "25" gives 2500; empty or non-numeric text throws
		// NumberFormatException.
		if (this.isFixedAmount) {
			final String stringExtra = this.intent.getStringExtra("amount");
			return AppInfo2.parseAmount(stringExtra);
		}
		return Long.valueOf(this.unfixAmountView.getAmount()).longValue() * 100L;
	}

	public final void onConfirmPay() {
		// Sends the same confirm request as PwdVerifyEventListener, with the SMS box as source.
		if (this.listener != null) {
			this.listener.onAction(65291, this.smsVerifyBox,
					"do_pay_confirm");
		}
	}

	public final void refreshAmount() {
		// Only the widget createContentView built is non-null, and before createContentView runs
		// nothing happens.
		if (this.fixAmountView != null) {
			this.fixAmountView.handleIntent(this.activity, this.intent);
		} else if (this.unfixAmountView != null) {
			this.unfixAmountView.handleActivityResult(this.activity,
					this.intent);
		}
	}

	public final long getAmount() {
		return getAmountFen();
	}

	/**
	 * Order id read by buildParams and by VerifyDataProvider.getToken.
	 */
	String orderId;
	private boolean isFixedAmount;
	PaySMSVerifyBox smsVerifyBox;
	BankCardInfo selectedBank;
	PayPopupCreditInfo creditInfoView;
	/**
	 * Holds the password from PwdKeyboardCallback; it is empty unless exactly six characters were
	 * entered.
	 */
	String pwdInput = "";
	PayFloatUnfixAmount unfixAmountView;
	Button confirmButton;
	PayType payConfig;
	/**
	 * Caller notified with event 65301 when the password keyboard closes.
	 */
	ViewActionCallback pwdCallback;
	/**
	 * Up to three available cards; the card selector's indexes point into this list.
	 */
	ArrayList bankCardList;
	private PayFloatFixAmount fixAmountView;
	private PPKeyboard pwdKeyboard;
}
