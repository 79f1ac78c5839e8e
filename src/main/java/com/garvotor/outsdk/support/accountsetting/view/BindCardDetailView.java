/*
 * Builds and drives a settings panel for one bound bank card: the payment limits, the security
 * options, and a banner about compensation for card theft. onIndexChanged must run first. It
 * builds the whole view tree and stores the two limit labels and the PayPopupCreditInfo picker in
 * fields; the other methods only update those fields when they are non-null. setBindCard fills in
 * the card's limits and starts a CardDetailTask. queryCardLimit and unbindCard each start their
 * own background task, and each cancels the earlier task of its kind, so at most one task per
 * field is tracked at a time. Money values arrive in hundredths of a yuan and are divided by 100
 * for display.
 */
package com.garvotor.outsdk.support.accountsetting.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.AmountListCallback;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.AppState;
import com.qihoo.obfuscate.BankCardInfo;
import com.qihoo.obfuscate.CardDetailTask;
import com.qihoo.obfuscate.CardLimitTask;
import com.qihoo.obfuscate.PayPrefs;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.obfuscate.SafeAmountCallback;
import com.qihoo.obfuscate.UnbindCardCallback;
import com.qihoo.obfuscate.UnbindCardTask;
import com.garvotor.outsdk.pay.component.APayWidget;
import com.garvotor.outsdk.pay.component.PayImgTextView;
import com.garvotor.outsdk.pay.component.PayPopupCreditInfo;

public class BindCardDetailView extends APayWidget {

    /**
     * The id is taken from an enum ordinal, so it stays the same across instances; the scroll view
     * below uses it as its RelativeLayout BELOW anchor.
     */
    private static final int accountNameViewId = PayViewId.PAY_CARD_DETAIL_ACCOUNT_INFO.ordinal();
    private LinearLayout contentLayout;
    private TextView singleLimitView;
    private TextView monthlyLimitView;
    private PayPopupCreditInfo creditInfo;
    private CardLimitTask queryTask;
    private CardDetailTask detailTask;
    private UnbindCardTask unbindTask;
    /**
     * Holds the last limit sent to queryCardLimit, in whole yuan; a new query is sent only when
     * the selection differs from it. Because it starts at 200, picking 200 before any other value
     * sends no query.
     */
    private long lastAmount = 200;
    private Context context;

    public BindCardDetailView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * These static helpers read or write private fields for any code that holds a view reference.
     * The setter returns the value it stored.
     */
    public static long getLastAmount(BindCardDetailView view) {
        return view.lastAmount;
    }

    public static long setLastAmount(BindCardDetailView view, long amount) {
        view.lastAmount = amount;
        return amount;
    }

    public static Context getContext2(BindCardDetailView view) {
        return view.context;
    }

    public static PayPopupCreditInfo getCreditInfo(BindCardDetailView view) {
        return view.creditInfo;
    }

    /**
     * Each clear helper drops the stored task reference and always returns null; the task itself
     * is not cancelled here.
     */
    public static CardDetailTask clearDetailTask(BindCardDetailView view) {
        view.detailTask = null;
        return null;
    }

    public static UnbindCardTask clearUnbindTask(BindCardDetailView view) {
        view.unbindTask = null;
        return null;
    }

    public static CardLimitTask clearQueryTask(BindCardDetailView view) {
        view.queryTask = null;
        return null;
    }

    /**
     * Builds the thin separator drawn between rows. When the drawable from bgHelper is a bitmap,
     * it is tiled in both directions over white. Otherwise the separator is a flat light-gray
     * fill, the same gray the container backgrounds use.
     */
    private View createDividerView() {
        ImageView dividerView = new ImageView(this.mContext);
        final Drawable tileDrawable = this.bgHelper.getDrawable2(67108990);
        if (tileDrawable instanceof BitmapDrawable) {
            BitmapDrawable bird = (BitmapDrawable) tileDrawable;
            bird.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            dividerView.setBackgroundColor(Color.WHITE);
            dividerView.setScaleType(ImageView.ScaleType.FIT_XY);
            dividerView.setImageDrawable(tileDrawable);
        } else {
            dividerView.setBackgroundColor(0xffe5e5e5);
        }
        return dividerView;
    }


    /**
     * Turns zero, one or two sizes into LinearLayout params. With none (or null) both sides wrap
     * content; with one, that is the width and the height wraps; with two, they are width and
     * height; any extra values are ignored. For example, createLayoutParams(MATCH_PARENT, 2) gives
     * a full-width row 2 px tall.
     */
    private static LinearLayout.LayoutParams createLayoutParams(final int... params) {
        if (params != null && params.length > 0) {
            if (params.length == 1) {
                return new LinearLayout.LayoutParams(params[0], ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                return new LinearLayout.LayoutParams(params[0], params[1]);
            }
        } else {
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Makes a single-line text label in the given ARGB color; every label in this panel shares
     * this 14.7dip size.
     */
    private TextView createLabel(final CharSequence text, final int color) {
        final TextView view = new TextView(this.context);
        view.setText(text);
        view.setSingleLine();
        view.setTextColor(color);
        // The size is given in DIP units.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        return view;
    }

    /**
     * Builds the entire panel from scratch, and the type value picks between two arrangements.
     * Each call adds new children to this widget and points the fields at the newest views.
     */
    @Override
    public final void onIndexChanged(int type) {
        // 65282 selects the wide layout with the limit boxes side by side
        int paddingBottom;
        int paddingHorizontal;
        // For 65282 the padding is 15dip at the bottom and 80dip at the sides. For any other type
        // both are 20dip.
        if (65282 == type) {
            paddingBottom = AppInfo2.dipToPx(context, 15);
            paddingHorizontal = AppInfo2.dipToPx(context, 80);
        } else {
            paddingBottom = AppInfo2.dipToPx(context, 20);
            paddingHorizontal = paddingBottom;
        }

        // The account name strip is pinned to the top at a fixed 40dip height. Only its left edge
        // gets the side padding.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, AppInfo2.dipToPx(context, 40) );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        AccountNameView accountInfo = new AccountNameView(context);
        accountInfo.setId(accountNameViewId);
        accountInfo.setLayoutParams(layoutParams);
        accountInfo.setPadding(paddingHorizontal, 0, 0, 0);
        addView(accountInfo);



        //内容
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT );
        // Placing the scroll view below the account strip by id relies on that strip having been
        // added with accountNameViewId first.
        contentLayoutParams.addRule(RelativeLayout.BELOW,accountNameViewId);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams( contentLayoutParams );
        addView(scrollView);

        contentLayout = new LinearLayout(context);
        contentLayout.setPadding(paddingHorizontal, paddingBottom, paddingHorizontal, paddingBottom );
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT ) );
        scrollView.addView(contentLayout);

        int margin = AppInfo2.dipToPx(context, 10);
        int padding = AppInfo2.dipToPx(context, 10);
        final int unit = AppInfo2.dipToPx(context, 14);



        LinearLayout.LayoutParams layoutParamsTitle = createLayoutParams();
        layoutParamsTitle.bottomMargin = margin;
        contentLayout.addView(createLabel("支付限额", 0xff686868), layoutParamsTitle);

        //控件
        LinearLayout.LayoutParams layoutParamsV = createLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT);
        // margin * 3 / 2 is integer math: at a 10dip margin of 30 px, this gives 45 px of space
        // below the block.
        layoutParamsV.bottomMargin = margin * 3 / 2;
        LinearLayout tipLayout = new LinearLayout(context);
        // The container is gray with a 2 px inset and its boxes are white, so the gray showing
        // around them reads as a border.
        tipLayout.setPadding(2, 2, 2, 2);
        tipLayout.setLayoutParams(layoutParamsV);
        tipLayout.setBackgroundColor(0xffe5e5e5);
        tipLayout.setOrientation(type == 65282 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        contentLayout.addView(tipLayout);

        LinearLayout.LayoutParams param = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
        // In the horizontal arrangement each box takes half the row. The 1 px right margin here
        // and the 1 px left margin on the next box leave a 2 px gray seam between them.
        if(65282 == type){
            param.weight = 0.5f;
            param.rightMargin = 1;
        }


        LinearLayout singleBox = new LinearLayout(context);
        singleBox.setOrientation(LinearLayout.HORIZONTAL);
        singleBox.setBackgroundColor(Color.WHITE);
        singleBox.setPadding(padding, padding, padding, padding);
        tipLayout.addView(singleBox, param);
        LinearLayout.LayoutParams p = createLayoutParams();
        p.weight = 0.5F;
        singleBox.addView(createLabel("单笔限额", 0xff333333), p);
        p = createLayoutParams();
        p.weight = 0.5F;
        // The initial limit texts are replaced by setBindCard once the card's real limits are
        // known.
        this.singleLimitView = createLabel("3000元", 0xff999999);
        this.singleLimitView.setGravity(Gravity.RIGHT);
        singleBox.addView(this.singleLimitView, p);

        // In the vertical arrangement, a 2 px divider is added between the two stacked boxes
        // instead of the margin seam.
        if(65282 != type){
            tipLayout.addView(this.createDividerView(), createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        }

        param = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
        if(65282 == type){
            param.weight = 0.5f;
            param.leftMargin= 1;
        }

        LinearLayout monthlyBox = new LinearLayout(context);
        monthlyBox.setOrientation(LinearLayout.HORIZONTAL);
        monthlyBox.setBackgroundColor(Color.WHITE);
        monthlyBox.setPadding(padding, padding, padding, padding);
        tipLayout.addView(monthlyBox, param);
        p = createLayoutParams();
        p .weight = 0.5F;
        monthlyBox.addView(createLabel("每月限额", 0xff333333), p);
        p = createLayoutParams();
        p.weight = 0.5F;
        this.monthlyLimitView = createLabel("5000元", 0xff999999);
        this.monthlyLimitView.setGravity(Gravity.RIGHT);
        monthlyBox.addView(this.monthlyLimitView, p);

        //安全保障
        LinearLayout.LayoutParams layoutParamsSecurityTitle = createLayoutParams();
        layoutParamsSecurityTitle.bottomMargin = margin;
        contentLayout.addView(createLabel("安全保障", 0xff686868), layoutParamsSecurityTitle);

        LinearLayout.LayoutParams layoutParamsSecurity = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsSecurity.bottomMargin = margin * 3 / 2;

        LinearLayout securityView = new LinearLayout(context);
        // Like the limits block, the gray 2 px inset shows as a border around the white rows
        // inside.
        securityView.setPadding(2, 2, 2, 2);
        securityView.setLayoutParams(layoutParamsSecurity);
        securityView.setBackgroundColor(0xffe5e5e5);
        securityView.setOrientation(LinearLayout.VERTICAL);

        new PayImgTextView(this.context);

        PayImgTextView tipLabel = new PayImgTextView(context);
        tipLabel.setArrangement(-65282);
        tipLabel.setText("下发“短信校验码”，已开启");
        tipLabel.setTextColor(0xff999999);
        tipLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        tipLabel.setImageDrawable(bgHelper.getDrawable2(67108915), unit, unit);
        tipLabel.setBackgroundColor(0xffffffff);

        contentLayout.addView(securityView);

        LinearLayout overLimitLayout = new LinearLayout(context);
        overLimitLayout.setOrientation(LinearLayout.HORIZONTAL);
        overLimitLayout.setBackgroundColor(Color.WHITE);
        overLimitLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The bottom padding is dropped in the vertical arrangement because tipLabel is then added
        // as a separate padded row directly below.
        overLimitLayout.setPadding(padding, padding, padding, type == 65282 ? padding : 0);
        securityView.addView(overLimitLayout, createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT));

        overLimitLayout.addView(createLabel("超过", 0xff999999));

        // The picker is fixed at 90dip wide with margins on both sides. It is built for the same
        // type value, so its own layout matches this panel.
        creditInfo = new PayPopupCreditInfo(context);
        LinearLayout.LayoutParams creditInfoParam = createLayoutParams(AppInfo2.dipToPx(context, 90));
        creditInfoParam.leftMargin = margin;
        creditInfoParam.rightMargin = margin;
        creditInfo.setLayoutParams(creditInfoParam);
        creditInfo.buildLayout(type);
        creditInfo.setTipsLabel("");
        // The stored limit is in hundredths of a yuan and is shown in whole yuan with integer
        // division; a stored 50000 shows as "500". It is displayed at index 0 and disabled, so it
        // cannot be edited here.
        long limit = PayPrefs.getResetVerifyLimit(context) / 100;
        creditInfo.setCurrentInfo(new Pair<Integer, String>(0, limit+""));
        creditInfo.setEnabled(false);
        overLimitLayout.addView(creditInfo);

        param = createLayoutParams();
        // In the vertical arrangement the trailing label takes the leftover width (weight 1), so
        // the row stays filled.
        if(65282 != type){
            param.weight = 1;
        }
        overLimitLayout.addView(createLabel("元时，", 0xff999999), param);

        // In the horizontal arrangement, the SMS-code notice shares the row and takes the
        // remaining width. In the vertical arrangement it moves to its own padded row.
        if(65282 == type){
            param = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
            param.weight = 1F;
            overLimitLayout.addView(tipLabel, param);
        }

        if(65282 != type) {
            param = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
            tipLabel.setPadding(padding, padding, padding, padding);
            securityView.addView(tipLabel, param);
        }

        // Dividers separate the security rows. Each one is a full-width 2 px view built by
        // createDividerView.
        securityView.addView(this.createDividerView(), createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

        PayImgTextView deviceLabel = new PayImgTextView(this.context);
        deviceLabel.setArrangement(-65282);
        deviceLabel.setText("仅限在本设备使用绑卡支付，已开启");
        deviceLabel.setTextColor(0xff999999);
        deviceLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        deviceLabel.setImageDrawable(bgHelper.getDrawable2(67108915), unit, unit);
        deviceLabel.setPadding(padding, padding, padding, padding);
        deviceLabel.setBackgroundColor(0xffffffff);
        securityView.addView(deviceLabel, createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT));

        securityView.addView(this.createDividerView(), createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

        PayImgTextView accountLabel = new PayImgTextView(this.context);
        accountLabel.setArrangement(-65282);
        accountLabel.setText("仅限在本帐号使用绑卡支付，已开启");
        accountLabel.setTextColor(0xff999999);
        accountLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        accountLabel.setImageDrawable(bgHelper.getDrawable2(67108915), unit, unit);
        accountLabel.setPadding(padding, padding, padding, padding);
        accountLabel.setBackgroundColor(0xffffffff);
        securityView.addView(accountLabel, createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT));

        createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT).bottomMargin = margin;

        LinearLayout tipLayout2;
        // The banner has two arrangements. In the horizontal one, a short slogan on the left and a
        // detail text with a contact line on the right are split by a 1dip vertical rule. In the
        // vertical one, these lines are stacked and centered, with a 1dip horizontal rule between
        // them.
        if(65282 == type){
            tipLayout2 = new LinearLayout(context);
            tipLayout2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tipLayout2.setBackground(new ColorDrawable(Color.parseColor("#eab955")));
            tipLayout2.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout leftLinearLayout = new LinearLayout(context);
            // A width of 0 with weights makes the left and right columns split the full banner
            // width 40/60, whatever their content.
            LinearLayout.LayoutParams leftParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            leftParam.weight = 0.4f;
            leftLinearLayout.setLayoutParams(leftParam);
            leftLinearLayout.setGravity(Gravity.CENTER);

            TextView ratioTipView = new TextView(context);
            LinearLayout.LayoutParams ratioParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ratioParam.topMargin = AppInfo2.dipToPx(context, 17.3f);
            ratioParam.bottomMargin = AppInfo2.dipToPx(context, 17.3f);
            ratioTipView.setLayoutParams(ratioParam);
            ratioTipView.setIncludeFontPadding(false);
            ratioTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            ratioTipView.setTextColor(Color.WHITE);
            ratioTipView.setText("100%理赔：您敢付，我敢赔！");
            leftLinearLayout.addView(ratioTipView);
            tipLayout2.addView(leftLinearLayout);

            ImageView line = new ImageView(context);
            // The vertical rule is 1dip wide and spans the banner height, minus 3dip at the top
            // and bottom.
            LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(AppInfo2.dipToPx(context, 1), ViewGroup.LayoutParams.MATCH_PARENT);
            lineParam.topMargin = lineParam.bottomMargin = AppInfo2.dipToPx(context, 3);
            line.setLayoutParams(lineParam);
            line.setBackground(new ColorDrawable(Color.parseColor("#deab4e")));
            tipLayout2.addView(line);

            LinearLayout rightLinearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams rightParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightParam.weight = 0.6f;
            rightLinearLayout.setLayoutParams(rightParam);
            rightLinearLayout.setOrientation(LinearLayout.VERTICAL);

            TextView ratioTipView1 = new TextView(context);
            LinearLayout.LayoutParams ratioParam1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ratioParam1.topMargin = AppInfo2.dipToPx(context, 17.3f);
            ratioParam1.bottomMargin = AppInfo2.dipToPx(context, 6);
            ratioParam1.rightMargin = AppInfo2.dipToPx(context, 8);
            ratioParam1.gravity = Gravity.RIGHT;
            ratioTipView1.setLayoutParams(ratioParam1);
            ratioTipView1.setIncludeFontPadding(false);
            ratioTipView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            ratioTipView1.setTextColor(Color.parseColor("#ad6925"));
            ratioTipView1.setText("在Acme绑定的银行卡，若被盗卡支付，将获得100%赔付！");
            rightLinearLayout.addView(ratioTipView1);

            TextView tvMail1 = new TextView(context);
            LinearLayout.LayoutParams mailParam1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mailParam1.rightMargin = AppInfo2.dipToPx(context, 8);
            mailParam1.gravity = Gravity.RIGHT;
            tvMail1.setLayoutParams(mailParam1);
            tvMail1.setIncludeFontPadding(false);
            tvMail1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            tvMail1.setTextColor(Color.parseColor("#ad6925"));
            tvMail1.setText("服邮箱：support@pay.example");
            rightLinearLayout.addView(tvMail1);
            tipLayout2.addView(rightLinearLayout);
        }else{
            tipLayout2 = new LinearLayout(context);
            tipLayout2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tipLayout2.setBackground(new ColorDrawable(Color.parseColor("#eab955")));
            tipLayout2.setOrientation(LinearLayout.VERTICAL);

            TextView ratioLabelView = new TextView(context);
            LinearLayout.LayoutParams param2  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param2.gravity = Gravity.CENTER_HORIZONTAL;
            param2.topMargin = AppInfo2.dipToPx(context, 12);
            param2.bottomMargin = AppInfo2.dipToPx(context, 9);
            ratioLabelView.setLayoutParams(param2);
            ratioLabelView.setIncludeFontPadding(false);
            ratioLabelView.setTextColor(Color.WHITE);
            ratioLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            ratioLabelView.setText("100%理赔：您敢付，我敢赔！");
            tipLayout2.addView(ratioLabelView);

            ImageView imageView = new ImageView(context);
            // The horizontal rule spans the banner width, inset 10dip on each side.
            LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppInfo2.dipToPx(context, 1));
            param3.leftMargin = AppInfo2.dipToPx(context, 10);
            param3.rightMargin = AppInfo2.dipToPx(context, 10);
            imageView.setLayoutParams(param3);
            imageView.setBackground(new ColorDrawable(Color.parseColor("#deab4e")));
            tipLayout2.addView(imageView);

            TextView ratioTipView = new TextView(context);
            LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param4.gravity = Gravity.CENTER_HORIZONTAL;
            param4.topMargin = AppInfo2.dipToPx(context, 9);
            param4.bottomMargin = AppInfo2.dipToPx(context, 16);
            ratioTipView.setLayoutParams(param4);
            ratioTipView.setIncludeFontPadding(false);
            ratioTipView.setTextColor(Color.parseColor("#ad6925"));
            ratioTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            ratioTipView.setText("在Acme绑定的银行卡，若被盗卡支付，将获得100%赔付！");
            tipLayout2.addView(ratioTipView);

            TextView tvMail = new TextView(context);
            LinearLayout.LayoutParams param5=  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param5.gravity = Gravity.CENTER_HORIZONTAL;
            param5.bottomMargin = AppInfo2.dipToPx(context, 6);
            tvMail.setLayoutParams(param5);
            tvMail.setIncludeFontPadding(false);
            tvMail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tvMail.setTextColor(Color.parseColor("#ad6925"));
            tvMail.setText("服邮箱：support@pay.example");
            tipLayout2.addView(tvMail);
        }
        // The banner is added last, so it sits at the bottom of the scrolling content.
        contentLayout.addView(tipLayout2, createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * Sends a limit query for the amount currently selected in the picker. It does nothing before
     * onIndexChanged has built the picker, when nothing is selected, or when the selection equals
     * lastAmount.
     */
    public final void queryCardLimit(String account, String bankCode) {
        if (null == this.creditInfo) return;

        String sLimit = this.creditInfo.getSelectedKey();
        if (TextUtils.isEmpty(sLimit)) return;

        // The selected key is read as whole yuan, and lastAmount is kept in the same unit.
        long limit = AppInfo2.toLong(sLimit);

        // lastAmount is updated before the task starts, so selecting the same value again is
        // ignored even if the query has not finished yet.
        if (limit == this.lastAmount) return;
        this.lastAmount = limit;

        // Any earlier query is cancelled, so that only the newest selection keeps a running task.
        if (this.queryTask != null) this.queryTask.cancel(true);

        this.queryTask = new CardLimitTask(this.context, new SafeAmountCallback(this));
        // The task receives the account, the bank code and the amount in hundredths of a yuan; a
        // selection of 500 is sent as "50000".
        this.queryTask.execute(new String[]{account, bankCode, String.valueOf(limit * 100)});
    }

    /**
     * Starts an unbind request for the card. The account, bank code and completion Runnable go to
     * an UnbindCardCallback created with this view, and the account, bank code and both
     * certificate values go to the task.
     */
    public final void unbindCard(final String account, final String bankCode, final String certId, final String certCode, final Runnable cb) {

        // A pending unbind is cancelled before the progress message is shown and the new task
        // starts.
        if (this.unbindTask != null) this.unbindTask.cancel(true);
        AppState.INSTANCE.showProgress(this.context, "正在解绑您的银行卡...");
        this.unbindTask = new UnbindCardTask(this.context, new UnbindCardCallback(this, account, bankCode, cb));
        this.unbindTask.execute(new String[]{account, bankCode, certId, certCode});

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each time the view is attached, the picker's items are cleared.
        if (null != this.creditInfo) this.creditInfo.clearItems();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the detail task is cancelled and released on detach. The field is nulled so that
        // the next setBindCard can start a new task.
        if (detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }
    }

    /**
     * Shows the card's single and monthly limits and starts loading data for the picker. The card
     * must be non-null, because its getters are called whenever the limit labels exist. Before
     * onIndexChanged has run, nothing is updated or started.
     */
    public void setBindCard(BankCardInfo card, String account, String bankCode) {
        if (null != singleLimitView) {
            // Limits come in hundredths of a yuan and are cut down to whole yuan by integer
            // division; 300050 shows as "3000元".
            this.singleLimitView.setText((card.getSingleLimit() / 100) + "元");
        }
        if (null != this.monthlyLimitView) {
            this.monthlyLimitView.setText((card.getMonthlyLimit() / 100) + "元");
        }

        if (null != creditInfo) {
            // The same stored limit is shown again, this time with index -1, and the picker stays
            // disabled until the loaded data arrives.
            long limit = PayPrefs.getResetVerifyLimit(context) / 100;
            creditInfo.setCurrentInfo(new Pair<Integer, String>(-1, limit+""));
            creditInfo.setEnabled(false);
            // A detail task starts only when none is recorded. A second call made while one is
            // running, or before the reference has been cleared, starts nothing.
            if (null == this.detailTask) {
                this.detailTask = new CardDetailTask(this.context, new AmountListCallback(this));
                this.detailTask.execute(new String[]{account, bankCode});
            }
        }
    }
}
