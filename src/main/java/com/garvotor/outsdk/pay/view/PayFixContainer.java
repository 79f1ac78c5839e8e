/*
 * Fixed-amount pay container. Its header shows the order amount, account, product and currency
 * unit. For the MOBILE_CARD type, a tip row offers a dialog listing the type's denominations.
 * createExtraButton builds the tip view and a one-column PaySelectorGrid that uses this class as
 * its SelectorFactory. showAmountDialog fills that grid from payType.options inside a scroll view.
 * The grid's selection callbacks move selectedIndex and swap row drawables, and getExtraAmount
 * reads the option at selectedIndex.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.ViewActionCallback;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.FixAmountTipTask;
import com.qihoo.obfuscate.FixContainerClickListener;
import com.qihoo.obfuscate.FixContainerScrollTask;
import com.qihoo.obfuscate.PayDialog;
import com.qihoo.obfuscate.SelectorFactory;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;
import com.qihoo.obfuscate.UserSession;
import com.garvotor.outsdk.pay.component.PayFixHeader;
import com.garvotor.outsdk.pay.component.PaySelectorGrid;

public class PayFixContainer extends APayContainer implements SelectorFactory {
    private TextView tipView = null;
    private PayFixHeader fixHeader;
    private ScrollView scrollView;
    private PaySelectorGrid selectorGrid;
    private PayDialog dialog;
    /**
     * Index into payType.options. It starts at 1; setGarvoTorType sets it to the option matching
     * status or to 3, and onItemSelected sets it to the tapped row.
     */
    private int selectedIndex = 1;

    public PayFixContainer(Activity activity, Intent intent, Handler handler) {
        super(activity, intent, handler);
    }

    @Override
    protected final View createHeaderView(int margin) {
        int[] param = new int[]{-1};
        LinearLayout.LayoutParams layoutParams = createLayoutParams(param);
        layoutParams.bottomMargin = margin;
        this.fixHeader = new PayFixHeader(this.activity);
        this.fixHeader.buildLayout(this.orientation);
        this.fixHeader.setLayoutParams(layoutParams);
        // setGarvoTorType repeats this call, so the header follows the chosen pay type.
        this.fixHeader.setOrderInfo(getAmount(), UserSession.getAccount(), getProductName(), getCurrencyUnit());
        return this.fixHeader;
    }

    @Override
    public final View createSelectorView(View view, String item, int pos) {
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(-1, AppInfo2.toPixels(this.activity, 40.0F));
        layout.gravity = Gravity.CENTER_VERTICAL;
        TextView textView = new TextView(this.activity);
        textView.setLayoutParams(layout);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.toScaledSize(this.activity, 17.0F));
        textView.setTextColor(-8887766);
        // The option is parsed as an int and divided by 100 using integer division, so "5000"
        // shows as 50 and "5050" also shows as 50. A non-numeric option throws
        // NumberFormatException.
        textView.setText((Integer.valueOf(item).intValue() / 100) + "元");
        textView.setGravity(Gravity.CENTER_VERTICAL);

        BackgroundDrawableHelper drawableHelper = this.backgroundHelper;
        BackgroundDrawableHelper.setStateBackground(textView, new ColorDrawable(-1039), new ColorDrawable(2147482609), null);
        drawableHelper = this.backgroundHelper;
        // onItemUnselected restores this same drawable code and onItemSelected sets its neighbour,
        // so the row marker follows the selection.
        BackgroundDrawableHelper.setCompoundDrawables(textView, 0, 0, 67108992);
        return textView;
    }

    @Override
    public final boolean onItemSelected(View view, String obj, int i) {
        BackgroundDrawableHelper drawableHelper = this.backgroundHelper;
        BackgroundDrawableHelper.setCompoundDrawables((TextView) view, 0, 0, 67108991);
        this.selectedIndex = i;
        if (this.dialog != null) {
            this.dialog.hide();
            this.dialog = null;
        }
        post(new FixAmountTipTask(this, obj));
        return false;
    }

    @Override
    public final boolean onItemUnselected(View view) {
        BackgroundDrawableHelper drawableHelper = this.backgroundHelper;
        BackgroundDrawableHelper.setCompoundDrawables((TextView) view, 0, 0, 67108992);
        return false;
    }

    @Override
    protected final View createExtraButton() {
        // The tip view and grid are built once. On later calls the tip view is detached from its
        // old parent so that the caller can add it again.
        if (this.tipView == null) {
            this.tipView = new TextView(this.activity);
            this.tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.toScaledSize(this.activity, 13.3f));
            this.tipView.setTextColor(-11842745);
            this.tipView.setGravity(Gravity.CENTER_VERTICAL);
            BackgroundDrawableHelper.setStateBackgroundRes(this.tipView, -2080374725, -2080374724, -2080374725);
            this.tipView.setPadding(AppInfo2.toPixels(this.activity, 5.0f), 0, 0, 0);
            this.tipView.setGravity(Gravity.CENTER_VERTICAL);
            this.tipView.setOnClickListener(new FixContainerClickListener(this));
        } else {
            ViewParent container = this.tipView.getParent();
            if (container instanceof ViewGroup) {
                ((ViewGroup) container).removeView(this.tipView);
            }
        }
        if (this.selectorGrid == null) {
            this.selectorGrid = new PaySelectorGrid(this.activity);
            this.selectorGrid.setColumns(1);
            this.selectorGrid.setSelectorFactory(this);
            this.selectorGrid.setSeparatorBorderEnable(false);
        }
        return this.tipView;
    }

    @Override
    protected final long getExtraAmount() {
        // The option at selectedIndex is parsed as a long, and the index must lie inside options.
        // Example: {"1000","2000","5000"} with index 2 gives 5000.
        if (hasAmountOptions()) {
            return Long.valueOf(this.payType.options[this.selectedIndex]).longValue();
        }
        return super.getExtraAmount();
    }

    @Override
    public void setOnBtnClickListener(ViewActionCallback l) {
        super.setOnBtnClickListener(l);
        // fixHeader exists only after createHeaderView, so this needs the header to have been
        // built first.
        this.fixHeader.setCallback(l);
    }

    @Override
    public void setGarvoTorType(PayType payType) {
        super.setGarvoTorType(payType);
        // Integer division: a status of 3000 gives "30". The tip text below uses tipView, which
        // must already exist from createExtraButton.
        String label = String.valueOf(this.payType.status / 100);
        if ("MOBILE_CARD".equalsIgnoreCase(getPayType())) {
            String[] items = this.payType.options;
            this.tipView.setText(StringResolver.resolve(UiStringKey.denomination_tip) + label + "元");

            // 3 is the fallback when no option equals status. The loop keeps the last match, so
            // with duplicate options the later index wins. Example: {"1000","3000","5000"} with
            // status 3000 gives index 1.
            this.selectedIndex = 3;
            label = String.valueOf(this.payType.status);
            int j = 0;
            while (j < items.length) {
                if (items[j].equals(label)) {
                    this.selectedIndex = j;
                }
                j++;
            }
        }
        this.fixHeader.setOrderInfo(getAmount(), UserSession.getAccount(), getProductName(), getCurrencyUnit());
    }

    public static void showAmountDialog(PayFixContainer record) {
        // The scroll view is reused: on later calls it is emptied and detached from the previous
        // dialog before the grid is put back. Each call creates a new PayDialog, which
        // onItemSelected later hides.
        if (record.scrollView == null) {
            record.scrollView = new ScrollView(record.activity);
            record.scrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        } else {
            record.scrollView.removeAllViews();
            // The task is queued on the scroll view, so it runs on a later loop pass, after the
            // grid has been re-added below.
            record.scrollView.post(new FixContainerScrollTask(record));
            ViewParent parent = record.scrollView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(record.scrollView);
            }
        }
        record.selectorGrid.bindData2(record.payType.options);
        record.selectorGrid.selectItem(record.selectedIndex);
        record.scrollView.addView(record.selectorGrid, new LinearLayout.LayoutParams(-1, -1));
        record.dialog = new PayDialog(record.activity);
        PayDialog payDialog = record.dialog;
        payDialog.createButtonBar();
        record.dialog.setTitle(StringResolver.resolve(UiStringKey.card_money_choice));
        record.dialog.setTitleMutedColor();
        record.dialog.setTitleTextSize(AppInfo2.toScaledSize(record.activity, 16.0f));
        // The dialog is 280 dp wide. It is 320 dp tall unless orientation is 65282, in which case
        // it wraps its content.
        int height = record.orientation != 65282 ? AppInfo2.toPixels(record.activity, 320.0f) : -2;
        record.dialog.setContentViewWithSize(record.scrollView, AppInfo2.toPixels(record.activity, 280.0f), height);
        record.dialog.show();
    }

    private String getCurrencyUnit() {
        return isCoinPay() ? "个币" : "元";
    }

    public static ScrollView getScrollView(PayFixContainer record) {
        return record.scrollView;
    }

    public static TextView getTipView(PayFixContainer record) {
        return record.tipView;
    }
}
