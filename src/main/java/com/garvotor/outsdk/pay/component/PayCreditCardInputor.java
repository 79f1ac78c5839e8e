/*
 * Lays out a credit-card entry form of four fields (card number, linked phone number, expiry and
 * verification code) with two images underneath, and lets callers fill fields by id.
 * onIndexChanged rebuilds everything each time it runs. It creates a top box holding card and
 * phone, a second box below it holding expiry and verification code, and an image row below that.
 * Each box is positioned relative to the one above through its enum-ordinal id. Every EditText is
 * also stored in inputs under its id, which setValue and the editor listener use, and requestFocus
 * adds a delayed focus runnable after the normal focus request.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.obfuscate.ViewActionCallback;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.BankCardInputFormatter;
import com.qihoo.obfuscate.CreditCardEditorListener;
import com.qihoo.obfuscate.CreditCardFocusRunnable;
import com.qihoo.obfuscate.PayViewId;

import java.util.regex.Pattern;

public final class PayCreditCardInputor extends APayWidget {
	/**
	 * Each id below is the ordinal of a PayViewId constant. Box ids anchor the relative layout
	 * rules, and field ids double as keys in inputs and as focus targets.
	 */
	public static final int cardBoxId;
	public static final int cardId;
	public static final int dateId;
	public static final int imgBoxId;
	public static final int phoneId;
	/**
	 * Matches a 1, then one character from the bracket class, then any digit, then eight more
	 * digits, eleven characters in all. For example, 13812345678 matches, and the ^ anchors the
	 * match to the start of the input.
	 */
	public static final Pattern PHONE_PATTERN;
	public static final int verifyBoxId;
	public static final int verifyId;
	private ViewActionCallback callback;
	/**
	 * Filled by onIndexChanged with the four EditText views; empty until then.
	 */
	private SparseArray inputs;

	static {
		cardBoxId = PayViewId.PAY_CREDIT_CARD_BOX.ordinal();
		cardId = PayViewId.PAY_CREDIT_CARD.ordinal();
		phoneId = PayViewId.PAY_CREDIT_PHONE.ordinal();
		verifyBoxId = PayViewId.PAY_CREDIT_VERIFY_BOX.ordinal();
		dateId = PayViewId.PAY_CREDIT_DATE.ordinal();
		verifyId = PayViewId.PAY_CREDIT_VERIFY.ordinal();
		imgBoxId = PayViewId.PAY_CREDIT_IMG_BOX.ordinal();
		PHONE_PATTERN = Pattern.compile("^1[3|4|5|8][0-9]\\d{8}");
	}

	public PayCreditCardInputor(Context paramContext) {
		super(paramContext);
		this.inputs = new SparseArray();
	}

	// Accessors for the editor listener and the focus runnable.
	public static ViewActionCallback getCallback(PayCreditCardInputor inputor) {
		return inputor.callback;
	}

	public static SparseArray getInputs(PayCreditCardInputor inputor) {
		return inputor.inputs;
	}

	/**
	 * The index only changes orientation and sizing. 65281 stacks card and phone vertically at
	 * full width, and any other value places them side by side, sharing the width equally.
	 */
	@Override
	public final void onIndexChanged(int index) {
		// Clears the previous build so repeated calls do not stack duplicate rows; re-appended
		// inputs replace the entries under the same keys.
		removeAllViews();
		int what = AppInfo2.dpToPx(getContext(), 5.0F);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				-1, -2);
		// Rules 9 and 10 pin the top box to the parent's left and top edges.
		params2.addRule(9);
		params2.addRule(10);
		params2.bottomMargin = AppInfo2.dpToPx(getContext(), 10.0F);
		LinearLayout box1 = new LinearLayout(getContext());
		// The id lets the verification box below refer to this box in its BELOW rule.
		box1.setId(cardBoxId);
		box1.setLayoutParams(params2);
		if (index == 65281) {
			box1.setOrientation(LinearLayout.VERTICAL);
		} else {
			box1.setOrientation(LinearLayout.HORIZONTAL);
		}
		addView(box1);
		LinearLayout.LayoutParams params3 = null;
		// In the vertical case (65281) the card field fills the width and has a 10dp gap beneath
		// it. Otherwise width 0 with weight 1 splits the row with the phone field, and the 10dp
		// gap goes on the right instead.
		if (index == 65281) {
			params3 = new LinearLayout.LayoutParams(-1, AppInfo2.dpToPx(
					getContext(), 40.0F));
			params3.bottomMargin = AppInfo2.dpToPx(getContext(), 10.0F);
		} else {
			params3 = new LinearLayout.LayoutParams(0, AppInfo2.dpToPx(
					getContext(), 40.0F), 1.0F);
			params3.rightMargin = AppInfo2.dpToPx(getContext(), 10.0F);
		}
		
		EditText cardEdit = new EditText(getContext());
		cardEdit.setId(cardId);
		cardEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AppInfo2.scaleTextSize(getContext(), 13.3F));
		cardEdit.setLayoutParams(params3);
		cardEdit.setHint("信用卡卡号");
		cardEdit.setSingleLine();
		cardEdit.setFocusable(true);
		cardEdit.setFocusableInTouchMode(true);
		// Focus order runs card, phone, expiry, verification code, then the verification box.
		cardEdit.setNextFocusDownId(phoneId);
		cardEdit.setHintTextColor(Color.LTGRAY);
		cardEdit.setBackgroundColor(Color.WHITE);
		BackgroundDrawableHelper.setBackgroundRes(cardEdit, -2080374663);
		cardEdit.setPadding(what, what, what, what);
		// The card field is handed to the shared formatter with 19. Unlike the three fields below,
		// it gets no numeric input type and no LengthFilter here.
		BankCardInputFormatter.getInstance().limitAndFormat(cardEdit, 19);
		box1.addView(cardEdit);
		this.inputs.append(cardId, cardEdit);
		LinearLayout.LayoutParams params4 = null;
		if (index == 65281) {
			params4 = new LinearLayout.LayoutParams(-1, AppInfo2.dpToPx(
					getContext(), 40.0F));
		} else {
			params4 = new LinearLayout.LayoutParams(0, AppInfo2.dpToPx(
					getContext(), 40.0F), 1.0F);
		}
		
		EditText phoneEdit = new EditText(getContext());
		phoneEdit.setId(phoneId);
		phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AppInfo2.scaleTextSize(getContext(), 13.3F));
		phoneEdit.setLayoutParams(params4);
		phoneEdit.setHint("信用卡关联手机号");
		phoneEdit.setSingleLine();
		phoneEdit.setFocusable(true);
		phoneEdit.setFocusableInTouchMode(true);
		phoneEdit.setNextFocusDownId(dateId);
		phoneEdit.setHintTextColor(Color.LTGRAY);
		phoneEdit.setBackgroundColor(Color.WHITE);
		// Numeric keyboard input; the filter below caps the text at 12 characters.
		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		BackgroundDrawableHelper.setBackgroundRes(phoneEdit, -2080374663);
		phoneEdit.setPadding(what, what, what, what);

		InputFilter[] arrayOfInputFilter = new InputFilter[1];
		arrayOfInputFilter[0] = new InputFilter.LengthFilter(12);
		phoneEdit.setFilters(arrayOfInputFilter);

		box1.addView(phoneEdit);
		this.inputs.append(phoneId, phoneEdit);
		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(
				-1, AppInfo2.dpToPx(getContext(), 40.0F));
		params7.addRule(9);
		// Rule 3 places the verification box below the top box, whose id was set above; without
		// that id the rule would have no anchor.
		params7.addRule(3, PayCreditCardInputor.cardBoxId);
		params7.bottomMargin = AppInfo2.dpToPx(getContext(), 10.0F);
		LinearLayout verifyBox = new LinearLayout(getContext());
		verifyBox.setId(verifyBoxId);
		verifyBox.setLayoutParams(params7);
		verifyBox.setOrientation(LinearLayout.HORIZONTAL);
		addView(verifyBox);
		// Width 0 and weight 1 on both fields split the row in half, with a 10dp gap after the
		// expiry field.
		LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(0,
				AppInfo2.dpToPx(getContext(), 40.0F));
		params8.weight = 1.0F;
		params8.rightMargin = AppInfo2.dpToPx(getContext(), 10.0F);
		EditText dateEdit = new EditText(getContext());
		dateEdit.setId(dateId);
		dateEdit.setLayoutParams(params8);
		dateEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AppInfo2.scaleTextSize(getContext(), 13.3F));
		dateEdit.setHint("卡有效期(0218)");
		dateEdit.setSingleLine();
		dateEdit.setFocusable(true);
		dateEdit.setFocusableInTouchMode(true);
		dateEdit.setNextFocusDownId(PayCreditCardInputor.verifyId);
		dateEdit.setHintTextColor(Color.LTGRAY);
		dateEdit.setBackgroundColor(Color.WHITE);
		dateEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		BackgroundDrawableHelper.setBackgroundRes(dateEdit, -2080374663);
		dateEdit.setPadding(what, what, what, what);

		InputFilter[] arrayOfInputFilter2 = new InputFilter[1];
		// Caps the expiry at four characters, the length of the hint example 0218.
		arrayOfInputFilter2[0] = new InputFilter.LengthFilter(4);
		dateEdit.setFilters(arrayOfInputFilter2);

		verifyBox.addView(dateEdit);

		this.inputs.append(dateId, dateEdit);
		LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(0,
				AppInfo2.dpToPx(getContext(), 40.0F));
		params11.weight = 1.0F;
		EditText verifyEdit = new EditText(getContext());
		verifyEdit.setId(verifyId);
		verifyEdit.setLayoutParams(params11);
		verifyEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AppInfo2.scaleTextSize(getContext(), 13.3F));
		verifyEdit.setHint("卡校验码(124)");
		verifyEdit.setSingleLine();
		verifyEdit.setFocusable(true);
		verifyEdit.setFocusableInTouchMode(true);
		// Focus moves from the code field to its containing box, which holds the id verifyBoxId.
		verifyEdit.setNextFocusDownId(PayCreditCardInputor.verifyBoxId);
		verifyEdit.setHintTextColor(Color.LTGRAY);
		verifyEdit.setBackgroundColor(Color.WHITE);
		// Action 6 is the keyboard "done" action, delivered to the CreditCardEditorListener built
		// with this form.
		verifyEdit.setImeOptions(6);
		verifyEdit.setOnEditorActionListener(new CreditCardEditorListener(this));
		verifyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		BackgroundDrawableHelper.setBackgroundRes(verifyEdit, -2080374663);
		verifyEdit.setPadding(what, what, what, what);

		InputFilter[] arrayOfInputFilter3 = new InputFilter[1];
		// The verification code is also capped at four characters.
		arrayOfInputFilter3[0] = new InputFilter.LengthFilter(4);
		verifyEdit.setFilters(arrayOfInputFilter3);

		verifyBox.addView(verifyEdit);
		this.inputs.append(verifyId, verifyEdit);
		RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(
				-1, -2);
		params14.addRule(9);
		// The image row sits below the verification box, again anchored through its id.
		params14.addRule(3, PayCreditCardInputor.verifyBoxId);
		LinearLayout layoutLinear = new LinearLayout(getContext());
		layoutLinear.setId(PayCreditCardInputor.imgBoxId);
		layoutLinear.setLayoutParams(params14);
		layoutLinear.setOrientation(LinearLayout.HORIZONTAL);
		addView(layoutLinear);
		LinearLayout.LayoutParams params15 = new LinearLayout.LayoutParams(-2,
				-2);
		// Both images wrap their content with weight 1 each, so spare width is shared between
		// them, and FIT_START aligns each drawable to the start of its view.
		params15.weight = 1.0F;
		params15.rightMargin = AppInfo2.dpToPx(getContext(), 10.0F);
		ImageView leftImage = new ImageView(getContext());
		leftImage.setLayoutParams(params15);
		leftImage.setScaleType(ImageView.ScaleType.FIT_START);
		leftImage.setImageDrawable(BackgroundDrawableHelper
				.getDrawable2(67108916));
		layoutLinear.addView(leftImage);
		LinearLayout.LayoutParams params16 = new LinearLayout.LayoutParams(-2,
				-2);
		params16.weight = 1.0F;
		ImageView rightImage = new ImageView(getContext());
		rightImage.setLayoutParams(params16);
		rightImage.setScaleType(ImageView.ScaleType.FIT_START);
		rightImage.setImageDrawable(BackgroundDrawableHelper
				.getDrawable2(67108917));
		layoutLinear.addView(rightImage);
	}

	/**
	 * Returns the normal focus result unchanged and posts the runnable 200 ms later regardless.
	 */
	@Override
	public final boolean requestFocus(int i, Rect rect) {
		boolean bool = super.requestFocus(i, rect);
		postDelayed(new CreditCardFocusRunnable(this), 200L);
		return bool;
	}

	/**
	 * After onIndexChanged, id must be cardId, phoneId, dateId or verifyId. Box ids are never
	 * stored in inputs, so they find no view.
	 */
	public final void setValue(int id, String value) {
		((EditText) inputs.get(id)).setText(value);
	}

}
