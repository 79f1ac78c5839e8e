/*
 * Pay form for one pay type whose amount is either typed by the user or picked from a fixed list
 * of denominations. createHeaderView and createExtraButton build the header, the amount input, the
 * tip view and the selector grid. These must exist before setGarvoTorType and
 * setOnBtnClickListener, which use them without null checks. setGarvoTorType picks the starting
 * amount and switches between input mode and denomination mode based on hasAmountOptions. In
 * denomination mode, showSelector opens a dialog over a one-column PaySelectorGrid that uses this
 * class as its item factory. onItemSelected stores the chosen index that getExtraAmount reads, and
 * getAmount returns cents in both modes.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.ViewActionCallback;
import com.qihoo.obfuscate.AmountEditorActionListener;
import com.qihoo.obfuscate.AmountLongClickListener;
import com.qihoo.obfuscate.AmountTextWatcher;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.ExchangeTipRunnable;
import com.qihoo.obfuscate.MaxAmountRunnable;
import com.qihoo.obfuscate.PayDialog;
import com.qihoo.obfuscate.PrefsUtil;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.PayUnFixContainerClickListener;
import com.qihoo.obfuscate.ScrollToTopRunnable;
import com.qihoo.obfuscate.SelectorFactory;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;
import com.garvotor.outsdk.pay.component.PaySelectorGrid;
import com.garvotor.outsdk.pay.component.PayUnfixHeader;

/**
 * Pay container where the user types an amount or, in denomination mode, picks one from
 * payType.options through a selector dialog.
 */
public class PayUnFixContainer extends APayContainer implements SelectorFactory {
    private EditText amountInput;
    private PayUnfixHeader header;
    private PaySelectorGrid selectorGrid;
    /**
     * Dialog opened by showSelector; onItemSelected hides it and clears this reference.
     */
    private PayDialog selectorDialog;
    private LinearLayout inputLayout;
    private TextView unitText;
    /**
     * Starts at 1 to match the second-option fallback in setGarvoTorType, so options needs at
     * least two entries.
     */
    private int selectedIndex = 1;

    /**
     * Created on the first showSelector and reused after that; it carries selectorGrid into each
     * new dialog.
     */
    private ScrollView gridScrollView;
    private TextView tipView = null;

    public PayUnFixContainer(Activity activity, Intent intent, Handler handler) {
        super(activity, intent, handler);
    }

    /**
     * Static accessors expose private fields to other classes. Each returns the current value,
     * which is null until the code that builds that view has run.
     */
    public static EditText getAmountInput(PayUnFixContainer payUnFixContainer) {
        return payUnFixContainer.amountInput;
    }

    /**
     * Null or empty gives "". "0050" gives "50", and "000" gives "" because every character is a
     * zero. Only leading zeros are removed.
     */
    public static String stripLeadingZeros(String value) {
        char[] chars = null;

        if (TextUtils.isEmpty(value))
            value = "";
        else {
            chars = value.toCharArray();
            int zeroPos = 0;

            while ((zeroPos < chars.length) &&
                    (chars[zeroPos] == '0')) {
                zeroPos++;
            }

            value = value.substring(zeroPos);
        }

        return value;
    }

    public static PayUnfixHeader getHeader(PayUnFixContainer payUnFixContainer) {
        return payUnFixContainer.header;
    }

    public static TextView getTipView(PayUnFixContainer payUnFixContainer) {
        return payUnFixContainer.tipView;
    }

    /**
     * Needs selectorGrid from createExtraButton and a payType with options. On later calls the old
     * content is cleared, a scroll to the top is posted, and the scroll view is detached from its
     * previous parent, because addView throws IllegalStateException for a child that still has a
     * parent.
     */
    public static void showSelector(PayUnFixContainer payUnFixContainer) {
        if (payUnFixContainer.gridScrollView == null) {
            payUnFixContainer.gridScrollView = new ScrollView(payUnFixContainer.activity);
            // 0x2000000 is View.SCROLLBARS_OUTSIDE_OVERLAY.
            payUnFixContainer.gridScrollView.setScrollBarStyle(0x2000000);
        } else {
            payUnFixContainer.gridScrollView.removeAllViews();
            payUnFixContainer.gridScrollView.post(new ScrollToTopRunnable(payUnFixContainer));
            ViewParent parent = payUnFixContainer.gridScrollView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(payUnFixContainer.gridScrollView);
            }
        }
        // The grid is rebuilt from options and the current selectedIndex is marked, so reopening
        // the dialog shows the last choice.
        payUnFixContainer.selectorGrid.bindData2(payUnFixContainer.payType.options);
        payUnFixContainer.selectorGrid.selectItem(payUnFixContainer.selectedIndex);
        payUnFixContainer.gridScrollView.addView(payUnFixContainer.selectorGrid,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Each call creates a new PayDialog.
        payUnFixContainer.selectorDialog = new PayDialog(payUnFixContainer.activity);

        payUnFixContainer.selectorDialog.createButtonBar();
        payUnFixContainer.selectorDialog
                .setTitle(StringResolver.getString(UiStringKey.card_money_choice));
        payUnFixContainer.selectorDialog.setTitleMutedColor();
        payUnFixContainer.selectorDialog.setTitleTextSize(AppInfo2.sp(payUnFixContainer.activity, 16.0F));

        // Height is 320dp unless orientation is 65282, in which case the dialog wraps its content;
        // width is 280dp either way.
        int gridHeight =
                !(payUnFixContainer.orientation == 65282) ? AppInfo2.dpToPx(payUnFixContainer.activity,
                        320.0F) : LinearLayout.LayoutParams.WRAP_CONTENT;

        payUnFixContainer.selectorDialog.setContentViewWithSize(payUnFixContainer.gridScrollView,
                AppInfo2.dpToPx(payUnFixContainer.activity, 280.0F), gridHeight);
        payUnFixContainer.selectorDialog.show();
    }

    public static ScrollView getGridScrollView(PayUnFixContainer payUnFixContainer) {
        return payUnFixContainer.gridScrollView;
    }

    /**
     * Reads the typed amount as whole units and returns cents, so "25" gives 2500. A missing input
     * or empty text gives 0. The numeric input type and the six-character limit keep the value at
     * most 999999, which becomes 99999900.
     */
    private long getInputAmount() {
        long value = 0L;
        if ((this.amountInput != null) && (!TextUtils.isEmpty(this.amountInput.getText())))
            value = Long.valueOf(this.amountInput.getText().toString()).longValue() * 100L;
        return value;
    }

    /**
     * The EditText, its text watcher and its editor-action listener are created once and reused,
     * so repeated calls do not stack listeners. inputLayout and unitText are new on every call,
     * and the long-click listener is replaced each time.
     */
    private void initInputView() {
        this.inputLayout = new LinearLayout(this.activity);
        this.inputLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams inputParam = new LinearLayout.LayoutParams(
                AppInfo2.dpToPx(this.activity, 100.0F), AppInfo2.dpToPx(this.activity, 36.0F));

        inputParam.rightMargin = AppInfo2.dpToPx(this.activity, 2.0F);

        if (this.amountInput == null) {
            this.amountInput = new EditText(this.activity);
            this.amountInput.setLongClickable(false);

            this.backgroundHelper.setBackgroundRes(
                    this.amountInput,
                    -2080374663);

            this.amountInput.setSingleLine();
            this.amountInput.setTextColor(-39167);
            this.amountInput
                    .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

            this.amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);

            this.amountInput.setPadding(0, 0, AppInfo2.dpToPx(this.activity,
                    20.0F), 0);

            this.amountInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    AppInfo2.sp(this.activity, 16.0F));

            // Limits the field to six characters, which bounds the value getInputAmount multiplies
            // by 100.
            this.amountInput
                    .setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

            this.amountInput
                    .addTextChangedListener(new AmountTextWatcher(this));

            this.amountInput
                    .setOnEditorActionListener(new AmountEditorActionListener(this));
        }

        this.amountInput.setOnLongClickListener(new AmountLongClickListener(this));

        LinearLayout.LayoutParams unitParam = createLayoutParams(new int[]{
                -2});

        this.unitText = new TextView(this.activity);
        this.unitText.setText("元");
        this.unitText.setSingleLine();
        this.unitText.setGravity(Gravity.CENTER);
        this.unitText.setTextColor(-11842745);
        this.unitText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                AppInfo2.sp(this.activity, 16.0F));
        this.inputLayout.addView(this.amountInput, inputParam);
        this.inputLayout.addView(this.unitText, unitParam);
    }

    /**
     * An orientation of 65281 stacks the header above the input. Any other value puts the input to
     * the left of the header in one row, with twice the spacing between them. Both branches set
     * header and inputLayout.
     */
    @Override
    protected final View createHeaderView(int horizontalSpace) {
        LinearLayout container = new LinearLayout(this.activity);
        this.backgroundHelper.setBackgroundRes(container,
                -2080374690);

        int pad = AppInfo2.dpToPx(this.getContext(), 7.0F);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = horizontalSpace;
        container.setLayoutParams(params);
        container.setPadding(pad, pad, pad, pad);

        if (this.orientation == 65281) {
            container.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams p2 = createLayoutParams(
                    new int[]{-1});
            // Half the spacing separates the header from the input below it.
            p2.bottomMargin = (horizontalSpace / 2);
            this.header = new PayUnfixHeader(this.activity);
            this.header.onIndexChanged(this.orientation);
            this.header.setLayoutParams(p2);
            container.addView(this.header);

            LinearLayout.LayoutParams p1 = createLayoutParams(
                    new int[]{-1});
            initInputView();
            container.addView(this.inputLayout, p1);
        } else {
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams p1 = createLayoutParams(
                    new int[]{
                            -2});
            p1.rightMargin = (horizontalSpace * 2);
            initInputView();
            container.addView(this.inputLayout, p1);

            LinearLayout.LayoutParams p2 = createLayoutParams(
                    new int[]{-2});
            this.header = new PayUnfixHeader(this.activity);
            this.header.onIndexChanged(this.orientation);
            this.header.setLayoutParams(p2);
            container.addView(this.header);
        }
        return container;
    }

    /**
     * Builds one grid row. data is an option in cents, shown as whole units by integer division,
     * so "5000" and "5050" both show 50. A non-numeric option makes Integer.valueOf throw
     * NumberFormatException.
     */
    @Override
    public final View createSelectorView(View contentView, String data, int position) {
        LinearLayout.LayoutParams unfixItemParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, AppInfo2.dpToPx(this.activity, 40.0F));

        unfixItemParams.gravity = Gravity.CENTER_VERTICAL;

        TextView itemView = new TextView(this.activity);
        itemView.setLayoutParams(unfixItemParams);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                AppInfo2.sp(this.activity, 17.0F));
        itemView.setTextColor(-8887766);

        int money = Integer.valueOf(data).intValue() / 100;

        itemView.setText(money + "元");
        itemView.setGravity(Gravity.CENTER_VERTICAL);

        this.backgroundHelper.setStateBackground(itemView,
                new ColorDrawable(-1039),
                new ColorDrawable(2147482609), null);

        // Background 67108992 marks an unselected row; onItemSelected switches to 67108991 and
        // onItemUnselected restores 67108992.
        this.backgroundHelper.setStateBackgroundRes(itemView, 0, 0,
                67108992);

        return itemView;
    }

    /**
     * Puts back the unselected background on a row the grid deselects.
     */
    @Override
    public final boolean onItemUnselected(View itemView) {
        this.backgroundHelper.setStateBackgroundRes((TextView) itemView, 0, 0,
                67108992);
        return false;
    }

    /**
     * Typed amounts must be positive and no greater than payType.maxMoney, which is compared in
     * cents. Denomination mode skips both checks.
     */
    @Override
    protected final boolean validatePay() {
        if (!hasAmountOptions()) {
            // The amount is in cents, so an empty field or a typed 0 fails here.
            if (getInputAmount() <= 0L) {
                showAnchoredTip(
                        "请输入支付金额", this.amountInput);
                return false;
            }

            // MaxAmountRunnable is posted to the view's queue rather than run inline. Either
            // failure returns false before the base validation is reached.
            if ((getInputAmount() > this.payType.maxMoney) && (!hasAmountOptions())) {
                post(new MaxAmountRunnable(this));
                return false;
            }
        }

        // Only input that passes the checks above, or denomination mode, reaches the base
        // validation.
        return super.validatePay();
    }

    @Override
    public final boolean onItemSelected(View itemView, String data, int position) {
        this.backgroundHelper.setStateBackgroundRes((TextView) itemView, 0, 0,
                67108991);
        // position becomes selectedIndex, which getExtraAmount and the next showSelector read.
        this.selectedIndex = position;

        // Hiding and dropping the dialog means the next showSelector builds a new one.
        if (this.selectorDialog != null) {
            this.selectorDialog.hide();
            this.selectorDialog = null;
        }

        // data stays in cents for both the posted tip and the header, the same unit
        // setGarvoTorType passes.
        post(new ExchangeTipRunnable(this, data));

        this.header.setExchangeTips(this.payType, Integer
                .valueOf(data).intValue(), getProductName(), getRate());

        return false;
    }

    /**
     * Cents in both modes: the selected option, or the typed amount times 100.
     */
    @Override
    public final long getAmount() {
        return hasAmountOptions() ? getExtraAmount() : getInputAmount();
    }

    @Override
    protected final View createExtraButton() {
        // tipView is built once. On later calls it is detached from its old parent so it can be
        // added again. Clicks on it go to PayUnFixContainerClickListener.
        if (this.tipView == null) {
            this.tipView = new TextView(this.activity);

            this.tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    AppInfo2.sp(this.activity, 13.3F));

            this.tipView.setTextColor(-11842745);
            this.tipView.setGravity(Gravity.CENTER_VERTICAL);

            this.backgroundHelper.setStateBackgroundRes(this.tipView,
                    -2080374725,
                    -2080374724, -2080374725);

            this.tipView.setPadding(AppInfo2.dpToPx(this.activity, 5.0F), 0, 0, 0);

            this.tipView.setGravity(Gravity.CENTER_VERTICAL);

            this.tipView.setOnClickListener(new PayUnFixContainerClickListener(this));
        } else {
            android.view.ViewParent parent = this.tipView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.tipView);
            }
        }

        // The grid also lives across calls, with one column and this class as the factory for its
        // rows.
        if (this.selectorGrid == null) {
            this.selectorGrid = new PaySelectorGrid(this.activity);
            this.selectorGrid.setColumns(1);
            this.selectorGrid.setSelectorFactory(this);
            this.selectorGrid.setSeparatorBorderEnable(false);
        }
        return this.tipView;
    }

    /**
     * In denomination mode this parses payType.options[selectedIndex], so selectedIndex must stay
     * within options or the lookup throws.
     */
    @Override
    protected final long getExtraAmount() {
        return hasAmountOptions() ? Long.valueOf(this.payType.options[this.selectedIndex]).longValue() : super.getExtraAmount();
    }

    /**
     * header must already exist, so createHeaderView has to run first. The same listener goes to
     * both the base class and the header.
     */
    @Override
    public void setOnBtnClickListener(ViewActionCallback onBtnClickListener) {
        super.setOnBtnClickListener(onBtnClickListener);

        this.header.setActionListener(onBtnClickListener);
    }

    /**
     * Chooses the starting amount in this order: the preset amount, then the last successful
     * amount if it was paid with this same bank code, then payType.status. Values are cents and
     * are cut to whole yuan.
     */
    @Override
    public void setGarvoTorType(PayType t) {
        super.setGarvoTorType(t);
        long money = 0L;

        // A positive userInputAmount wins outright. Otherwise the saved amount is used only when
        // the saved bank code equals this type's code, ignoring case.
        if (this.userInputAmount > 0L) {
            money = this.userInputAmount;
        } else {
            String status = PrefsUtil.getPaySuccessStatus(this.mContext);
            if (getPayType().equalsIgnoreCase(status)) {
                money = PrefsUtil.getPayMoney(this.activity);
            }
        }
        // Amounts under 100 cents count as unset, e.g. 50 falls back to payType.status, and 250
        // becomes 2 yuan.
        money = money / 100L <= 0L ? this.payType.status : money;
        money /= 100L;

        // Denomination mode works on cents rounded down to whole units: a status of 1050 gives 10,
        // then 1000, and "1000" is matched against options. When several options match, the last
        // match wins.
        if (hasAmountOptions()) {
            money *= 100L;
            String defaultAmount = String.valueOf(money);

            String[] arrayOfString = this.payType.options;

            this.selectedIndex = -1;

            for (int i = 0; i < arrayOfString.length; i++) {
                String option = arrayOfString[i];
                if (option.equals(defaultAmount)) {
                    this.selectedIndex = i;
                }
            }

            // Fall back to the second denomination when the amount is not offered
            if (this.selectedIndex == -1) {
                // Here money is the option value in cents, the same unit a matched amount has, so
                // the tip and header treat both cases alike.
                money = Long.valueOf(arrayOfString[1]).longValue();
                this.selectedIndex = 1;
            }

            // Denomination mode hides the typed input and shows the amount on tipView instead.
            this.inputLayout.setVisibility(View.GONE);
            this.tipView.setText(StringResolver.getString(UiStringKey.denomination_tip) + " " + money / 100L + "元");
            this.header.setExchangeTips(this.payType, money, getProductName(), getRate());
        } else {
            // Input mode shows whole units and moves the cursor to the end of the text.
            this.inputLayout.setVisibility(View.VISIBLE);

            this.amountInput.setText(String.valueOf(money));
            String value = this.amountInput.getText().toString();
            if (!TextUtils.isEmpty(value)) {
                this.amountInput.setSelection(value.length());
            }
        }

        // The unit label depends on isCoinPay() and is reset on every call.
        this.unitText.setText(isCoinPay() ? "个币" : "元");

        // The input is disabled for the CREDIT_MO9 type and enabled for every other type, so
        // switching to another type restores editing.
        if ("CREDIT_MO9".equalsIgnoreCase(getPayType())) {
            this.amountInput.setEnabled(false);
        } else {
            this.amountInput.setEnabled(true);
        }
    }
}
