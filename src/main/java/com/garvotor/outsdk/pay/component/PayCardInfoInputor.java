/*
 * Builds a vertical form with two labelled text fields, a card number and a card password, and
 * checks what the user typed. buildLayout creates both rows and records each field in the inputs
 * map under its enum-ordinal id. getText2, setValue and validate later look fields up by those
 * same ids, so buildLayout must run before any of them. Collaborators reach the callback and the
 * field map through the static accessors, and requestFocus schedules a delayed runnable after the
 * normal focus request. Detaching from the window empties every recorded field.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ViewActionCallback;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.BankCardInputFormatter;
import com.qihoo.obfuscate.CardInfoEditorListener;
import com.qihoo.obfuscate.CardInfoFocusRunnable;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;

public class PayCardInfoInputor extends LinearLayout {
	/**
	 * Accepts only ASCII digits and letters. "ab12CD34" passes, while "ab_12345" fails at the
	 * underscore. An empty array passes because the loop never runs.
	 */
	private static boolean isAlphanumeric(char[] arrayOfChar) {
		for (char c : arrayOfChar) {
			if (((c < '0') || (c > '9'))
					&& ((c < 'A') || (c > 'Z'))
					&& ((c < 'a') || (c > 'z'))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Enum ordinals serve both as the view ids of the two fields and as their keys in inputs, so a
	 * lookup by id returns the matching EditText.
	 */
	public static final int cardNumberId;
	public static final int passwordId;
	private BackgroundDrawableHelper skin;
	private ViewActionCallback callback;
	/**
	 * Keyed by cardNumberId and passwordId, this holds the EditText views built by buildLayout and
	 * is empty before then.
	 */
	private SparseArray inputs;

	static {
		cardNumberId = PayViewId.PAY_CARD_INFO_NUMBER.ordinal();
		passwordId = PayViewId.PAY_CARD_INFO_PASSWORD.ordinal();
	}

	public PayCardInfoInputor(Context context) {
		super(context);
		this.skin = BackgroundDrawableHelper.getInstance(context);
		this.inputs = new SparseArray();
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	// Accessors for the editor listener and the focus runnable.
	public static ViewActionCallback getCallback(PayCardInfoInputor inputor) {
		return inputor.callback;
	}

	public static SparseArray getInputs(PayCardInfoInputor inputor) {
		return inputor.inputs;
	}

	/**
	 * Returns the field to highlight, paired with a message, for the first check that fails, or
	 * null when every check passes. The checks run in this order: card empty, card shorter than 8,
	 * password empty, password shorter than 8, password not alphanumeric. A single call therefore
	 * reports at most one problem.
	 */
	public final Pair validate() {
		Pair pair = null;
		// Spaces are removed before measuring, so "1234 5678" counts as 8 characters and passes
		// the length check.
		String str1 = getText2(cardNumberId).replace(" ", "");

		if (TextUtils.isEmpty(str1)) {
			pair = new Pair(inputs.get(cardNumberId),
					StringResolver.getString(UiStringKey.reinput_card_num));
			return pair;
		}

		if (str1.length() < 8) {
			pair = new Pair(inputs.get(cardNumberId),
					StringResolver.getString(UiStringKey.error_card_num));
			return pair;
		}

		String str2 = getText2(passwordId).replace(" ", "");
		if (TextUtils.isEmpty(str2)) {
			pair = new Pair(inputs.get(passwordId),
					StringResolver.getString(UiStringKey.reinput_card_password));
			return pair;
		}

		if (str2.length() < 8) {
			pair = new Pair(inputs.get(passwordId),
					StringResolver.getString(UiStringKey.error_card_password));
			return pair;
		}

		if (!isAlphanumeric(str2.toCharArray())) {
			pair = new Pair(inputs.get(passwordId), "密码只能为数字和字母");
			return pair;
		}

		// Reached only when all five checks pass, so pair is still null here.
		return pair;
	}

	/**
	 * Rebuilds the form from scratch. removeAllViews drops earlier rows, and appending under an
	 * existing key replaces the old entry in inputs instead of adding a second one.
	 */
	public final void buildLayout(int type) {
		removeAllViews();
		LinearLayout.LayoutParams params2 = null;
		// A type of 65282 gives each row a fixed 300dp width; any other value lets the row fill
		// the parent width (-1). Both cases use a 40dp height.
		if (type == 65282) {
			params2 = new LinearLayout.LayoutParams(
					AppInfo2.dpToPx(getContext(), 300.0F),
					AppInfo2.dpToPx(getContext(), 40.0F));
		} else {
			params2 = new LinearLayout.LayoutParams(-1,
					AppInfo2.dpToPx(getContext(), 40.0F));
		}
		// Only the card row gets this 10dp gap below it; the password row built later uses
		// params6, which has no margin.
		params2.bottomMargin = AppInfo2.dpToPx(getContext(), 10.0F);
		int i1 = AppInfo2.dpToPx(getContext(), 5.0F);

		LinearLayout linearlayout1 = new LinearLayout(getContext());
		linearlayout1.setOrientation(LinearLayout.HORIZONTAL);
		BackgroundDrawableHelper.setBackgroundRes(linearlayout1, -2080374663);
		linearlayout1.setPadding(i1, 0, i1, 0);
		linearlayout1.setGravity(Gravity.CENTER_VERTICAL);
		addView(linearlayout1, params2);

		// The label wraps its text width (-2) and fills the row height (-1).
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(-2,
				-1);
		TextView textView1 = new TextView(getContext());
		textView1.setText(StringResolver.getString(UiStringKey.card_num));
		textView1
				.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(getContext(), 13.3F));
		textView1.setLayoutParams(params3);
		textView1.setGravity(Gravity.CENTER);
		textView1.setTextColor(-11842745);
		linearlayout1.addView(textView1);

		// Width 0 with weight 1 lets the field take whatever row width the label leaves.
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0, -1,
				1.0F);
		EditText ediText1 = new EditText(getContext());
		ediText1.setId(cardNumberId);
		ediText1.setHint(StringResolver.getString(UiStringKey.reinput_card_num));
		ediText1.setHintTextColor(Color.LTGRAY);
		ediText1.setSingleLine();
		ediText1.setFocusable(true);
		ediText1.setFocusableInTouchMode(true);
		ediText1.setGravity(Gravity.CENTER_VERTICAL);
		// A zero colour is fully transparent, so the row's own background shows behind the field.
		ediText1.setBackgroundColor(0);
		ediText1
				.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(getContext(), 13.3F));
		// Moving focus down from the card field goes to the password field, which is found by the
		// same id set on it below.
		ediText1.setNextFocusDownId(passwordId);
		ediText1.setPadding(i1, 0, 0, 0);
		ediText1.setLayoutParams(params4);
		// This must happen before validate or getText2 is called, since they read the field only
		// through this map.
		inputs.append(cardNumberId, ediText1);

		BankCardInputFormatter.getInstance().limitAndFormat(ediText1, 20);
		linearlayout1.addView(ediText1);

		LinearLayout.LayoutParams params6 = null;
		if (type == 65282) {
			params6 = new LinearLayout.LayoutParams(
					AppInfo2.dpToPx(getContext(), 300.0F),
					AppInfo2.dpToPx(getContext(), 40.0F));
		} else {
			params6 = new LinearLayout.LayoutParams(-1,
					AppInfo2.dpToPx(getContext(), 40.0F));
		}
		
		LinearLayout linearlayout2 = new LinearLayout(getContext());
		linearlayout2.setOrientation(LinearLayout.HORIZONTAL);
		BackgroundDrawableHelper.setBackgroundRes(linearlayout2, -2080374663);
		linearlayout2.setPadding(i1, 0, i1, 0);
		linearlayout2.setGravity(Gravity.CENTER_VERTICAL);
		addView(linearlayout2, params6);

		LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(-2,
				-1);
		TextView textView2 = new TextView(getContext());
		textView2.setText(StringResolver.getString(UiStringKey.password));
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(getContext(),
				13.3F));
		textView2.setTextColor(-11842745);
		textView2.setGravity(Gravity.CENTER);
		textView2.setLayoutParams(params7);
		linearlayout2.addView(textView2);

		LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(0, -1,
				1.0F);
		EditText editText2 = new EditText(getContext());
		editText2.setId(passwordId);
		editText2.setLayoutParams(params8);
		editText2.setBackgroundColor(0);
		editText2.setSingleLine();
		editText2.setFocusable(true);
		editText2.setFocusableInTouchMode(true);
		editText2.setGravity(Gravity.CENTER_VERTICAL);
		editText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(getContext(),
				13.3F));
		editText2.setHint(StringResolver
				.getString(UiStringKey.reinput_card_password));
		editText2.setHintTextColor(Color.LTGRAY);
		editText2.setPadding(i1, 0, 0, 0);
		// Action 6 is the keyboard "done" action; the listener attached next receives it when the
		// user finishes the password.
		editText2.setImeOptions(6);
		editText2.setOnEditorActionListener(new CardInfoEditorListener(this));

		inputs.append(passwordId, editText2);
		BankCardInputFormatter.getInstance().limitAndFormat(editText2, 20);
		linearlayout2.addView(editText2);
	}

	/**
	 * Clears the typed card number and password whenever the view leaves the window, so a
	 * re-attached form starts blank. Every value in inputs is cast to EditText, so only EditText
	 * views may be stored there.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (this.inputs == null)
			return;
		// Loops until the index reaches the map size, then returns.
		for (int i = 0;; i++) {
			if (i >= this.inputs.size())
				return;
			((EditText) this.inputs.valueAt(i)).setText("");
		}
	}

	/**
	 * Returns the result of the normal focus request unchanged; the runnable is posted 200 ms
	 * later whether or not that request succeeded.
	 */
	@Override
	public boolean requestFocus(int i, Rect rect) {
		boolean bool = super.requestFocus(i, rect);
		postDelayed(new CardInfoFocusRunnable(this), 200L);
		return bool;
	}

	public final void setCallback(ViewActionCallback callback2) {
		this.callback = callback2;
	}

	/**
	 * After buildLayout, id must be cardNumberId or passwordId; any other key finds no view.
	 */
	public void setValue(int id, String value) {
		((EditText) this.inputs.get(id)).setText(value);
	}

	/**
	 * Returns the raw text with spaces included; validate strips them itself.
	 */
	public final String getText2(int value) {
		return ((EditText) inputs.get(value)).getText().toString();
	}
}
