/*
 * Builds a scrolling feedback form in code: a multi-line problem field, a contact field paired
 * with a contact-type spinner, and a submit button. Validated input goes to a StringPairCallback.
 * FeedbackCache entries keyed by negative ints carry the last contact type, contact text and sent
 * problem text from one instance to the next. The constructor restores the contact data, onShow
 * restores the problem text, onClick writes all three entries, and onSubmitSuccess clears the
 * problem entry. Separate watcher, spinner-listener and adapter classes receive this layout and
 * read or change its private fields through the static accessors.
 */
package com.garvotor.outsdk.support.cservice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.FeedbackCache;
import com.qihoo.obfuscate.FeedbackInputWatcher;
import com.qihoo.obfuscate.FeedbackSpinnerListener;
import com.qihoo.obfuscate.FeedbackTypeAdapter;
import com.qihoo.obfuscate.FeedbackContentWatcher;
import com.qihoo.obfuscate.FeedbackDelayedTask;
import com.qihoo.obfuscate.StringPairCallback;
import com.qihoo.obfuscate.ToastUtils;
import com.qihoo.obfuscate.CustomerServicePage;

public class FeedBackLayout extends FrameLayout implements View.OnClickListener, CustomerServicePage {
    private Activity activity;
    private Button submitButton;
    private LinearLayout outerLayout;
    private EditText problemInput;
    private EditText contactInput;
    private Spinner contactTypeSpinner;
    /**
     * Indexed by spinner position in onClick. contactHints lists one hint per type in the same
     * order, and its first hint is shown before any type is chosen, so the two arrays must keep
     * the same length and order.
     */
    private String[] contactTypes = { "QQ", "手机", "固话", "飞信", "邮箱" };
    private String[] contactHints = { "请输入QQ号", "请输入手机号，必须为11位数字", "请输入固定电话", "请输入飞信号或手机号", "请输入邮箱" };
    /**
     * Stays -1 until a contact is submitted or restored from the cache, and onShow passes it to
     * the spinner unchanged.
     */
    private int selectedTypeIndex = -1;
    private BackgroundDrawableHelper styler;
    private StringPairCallback feedbackListener;
    /**
     * Holds the last submitted or cached contact value. Listener classes also write it through
     * setContactText.
     */
    private String contactText;
    private String savedContact;

    public FeedBackLayout(Activity paramActivity){
        super(paramActivity);
        activity = paramActivity;
        styler = BackgroundDrawableHelper.getInstance(activity);
        outerLayout = new LinearLayout(activity);
        outerLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        addView(outerLayout);
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -1);
        scrollView.setLayoutParams(textParams);
        outerLayout.addView(scrollView);
        LinearLayout innerLayout = new LinearLayout(activity);
        innerLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        // Insets the whole column inside the ScrollView by 25dp on each side, so every field lines
        // up.
        innerLayout.setPadding(AppInfo2.dpToPx(activity, 25.0F), 0, AppInfo2.dpToPx(activity, 25.0F), 0);
        scrollView.addView(innerLayout);
        LinearLayout.LayoutParams label1Params = new LinearLayout.LayoutParams(-2, -2);
        label1Params.topMargin = AppInfo2.dpToPx(activity, 4.0F);
        int padding = AppInfo2.dpToPx(activity, 8.0F);
        TextView problemLabel = new TextView(activity);
        problemLabel.setLayoutParams(label1Params);
        problemLabel.setText("您的问题描述:");
        problemLabel.setTextColor(Color.BLACK);
        // mContext is the View's own context field, which here is the same activity passed to
        // super.
        problemLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(mContext, 13.3F));
        innerLayout.addView(problemLabel);
        LinearLayout.LayoutParams input1Params = new LinearLayout.LayoutParams(-1, -2);
        input1Params.topMargin = AppInfo2.dpToPx(activity, 4.0F);
        problemInput = new EditText(activity);
        problemInput.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        problemInput.setBackgroundColor(Color.TRANSPARENT);
        problemInput.setHintTextColor(Color.LTGRAY);
        problemInput.setLines(6);
        problemInput.setHint("游戏中遇到什么困难，我们来帮您解决~");
        problemInput.setLineSpacing(3.4F, 1.0F);
        problemInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(mContext, 13.3F));
        problemInput.setPadding(padding, padding, padding, padding);
        problemInput.setGravity(Gravity.LEFT | Gravity.TOP);
        InputFilter[] arrayOfInputFilter1 = new InputFilter[1];
        // Caps input at 1000 characters, so onClick's ">= 1000" branch can only be reached when
        // the text is exactly 1000 long.
        arrayOfInputFilter1[0] = new InputFilter.LengthFilter(1000);
        problemInput.setFilters(arrayOfInputFilter1);
        BackgroundDrawableHelper.setBackgroundRes(problemInput, -2080374719);
        // This later call replaces the uniform 8dp padding set above with 5dp sides and 6dp top
        // and bottom, and it is the padding that takes effect.
        problemInput.setPadding(AppInfo2.dpToPx(activity, 5.0F), AppInfo2.dpToPx(activity, 6.0F), AppInfo2.dpToPx(activity, 5.0F), AppInfo2.dpToPx(activity, 6.0F));
        innerLayout.addView(problemInput);
        // The watcher is given this layout and reaches the problem field and submit button through
        // the static accessors below.
        problemInput.addTextChangedListener(new FeedbackInputWatcher(this));
        LinearLayout.LayoutParams label2Param = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout contactLayout = new LinearLayout(activity);
        contactLayout.setLayoutParams(label2Param);
        LinearLayout.LayoutParams label2Param2 = new LinearLayout.LayoutParams(-2, -2);
        label2Param2.gravity = (Gravity.BOTTOM | Gravity.LEFT);
        TextView contactLabel = new TextView(activity);
        contactLabel.setTextColor(Color.BLACK);
        contactLabel.setText("您的联系方式:");
        contactLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(mContext, 13.3F));
        contactLayout.addView(contactLabel, label2Param2);
        innerLayout.addView(contactLayout, label2Param2);
        LinearLayout.LayoutParams l4 = new LinearLayout.LayoutParams(-1, AppInfo2.dpToPx(activity, 36.0F));
        l4.topMargin = AppInfo2.dpToPx(activity, 4.0F);
        LinearLayout spinnerLayout = new LinearLayout(activity);
        spinnerLayout.setLayoutParams(l4);
        spinnerLayout.setOrientation(LinearLayout.HORIZONTAL);
        spinnerLayout.setBackgroundDrawable(BackgroundDrawableHelper.getDrawable2(-2080374682));
        int padding2 = AppInfo2.dpToPx(activity, 0.3F);
        spinnerLayout.setPadding(0, padding2, padding2, 0);
        innerLayout.addView(spinnerLayout);
        contactTypeSpinner = new Spinner(activity);
        contactTypeSpinner.setOnItemSelectedListener(new FeedbackSpinnerListener(this));
        BackgroundDrawableHelper.setStateBackgroundRes(contactTypeSpinner, -2080374725, -2080374724, 0);
        contactTypeSpinner.setAdapter(new FeedbackTypeAdapter(this));
        // Zero width with weight 1 makes the contact field fill whatever row width the fixed 96dp
        // spinner leaves.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
        contactInput = new EditText(activity);
        contactInput.setLayoutParams(params);
        contactInput.setBackgroundColor(Color.TRANSPARENT);
        contactInput.setHintTextColor(Color.LTGRAY);
        contactInput.setGravity(Gravity.CENTER_VERTICAL);
        contactInput.setSingleLine();
        InputFilter[] arrayOfInputFilter2 = new InputFilter[1];
        arrayOfInputFilter2[0] = new InputFilter.LengthFilter(50);
        contactInput.setFilters(arrayOfInputFilter2);
        contactInput.setHint(contactHints[0]);
        contactInput.setInputType(146);
        contactInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(mContext, 12.0F));
        contactInput.addTextChangedListener(new FeedbackContentWatcher(this));
        // The field is added before the spinner, so it sits on the left and the type spinner on
        // the right.
        spinnerLayout.addView(contactInput);
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(AppInfo2.dpToPx(activity, 96.0F), -1);
        spinnerLayout.addView(contactTypeSpinner, spinnerParams);
        // -258: cached contact type index, -259: cached contact text
        String cacheIndex = FeedbackCache.getCache(activity, -258);
        if (!TextUtils.isEmpty(cacheIndex)){
            // The cached index is parsed with Integer.valueOf, so a non-numeric cached value would
            // throw NumberFormatException here.
            contactTypeSpinner.setSelection(Integer.valueOf(cacheIndex).intValue());
            contactInput.setText(FeedbackCache.getCache(activity, -259));
        }
        LinearLayout.LayoutParams submitBtnParam = new LinearLayout.LayoutParams(-1,
                AppInfo2.dpToPx(activity, 47.0F));
        submitBtnParam.setMargins(0, AppInfo2.dpToPx(activity, 13.0F), 0, AppInfo2.dpToPx(activity, 10.0F));
        submitButton = new Button(activity);
        submitButton.setLayoutParams(submitBtnParam);
        submitButton.setTextColor(-1);
        submitButton.setText("提交");
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                AppInfo2.scaleTextSize(mContext, 14.7F));
        BackgroundDrawableHelper.setStateBackgroundRes((View) submitButton, -2080374676,
                -2080374675, -2080374677);
        innerLayout.addView(submitButton);
        // Starts disabled, and nothing in this class enables it. The watcher classes get the
        // button through getSubmitButton.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        // Reads the same cache entries again to fill the fields that onShow and onClick use. When
        // nothing is cached, selectedTypeIndex stays -1 and contactText stays null.
        String index = FeedbackCache.getCache(activity, -258);
        if (!TextUtils.isEmpty(index)){
            selectedTypeIndex = Integer.valueOf(index).intValue();
            contactText = FeedbackCache.getCache(activity, -259);
        }
    }

    // Accessors used by the listener classes

    public static EditText getProblemInput(FeedBackLayout layout) {
        return layout.problemInput;
    }

    /**
     * Stores the text and returns the same value, so a caller can assign and use it in one
     * expression.
     */
    public static String setContactText(FeedBackLayout layout, String text) {
        layout.contactText = text;
        return text;
    }

    public static Button getSubmitButton(FeedBackLayout layout) {
        return layout.submitButton;
    }

    public static String[] getContactHints(FeedBackLayout layout) {
        return layout.contactHints;
    }

    public static EditText getContactInput(FeedBackLayout layout) {
        return layout.contactInput;
    }

    public static int getSelectedTypeIndex(FeedBackLayout layout) {
        return layout.selectedTypeIndex;
    }

    public static String getContactText(FeedBackLayout layout) {
        return layout.contactText;
    }

    public static Activity getActivity(FeedBackLayout layout) {
        return layout.activity;
    }

    public static Context getLayoutContext(FeedBackLayout layout) {
        return layout.mContext;
    }

    public static String[] getContactTypes(FeedBackLayout layout) {
        return layout.contactTypes;
    }

    @Override
    public final void onHide(){}

    @Override
    public final void onShow(){
        if (problemInput == null) {
            return;
        }
        // -257: cached problem description
        String problem = FeedbackCache.getCache(activity, -257);
        String text = problemInput.getText().toString();
        // Restores the cached description only into an empty field, so text typed since then is
        // never overwritten.
        if (!TextUtils.isEmpty(problem) && TextUtils.isEmpty(text))
            problemInput.setText(problem);
        // Re-applies the contact type kept from the last submit or from the cache.
        contactTypeSpinner.setSelection(selectedTypeIndex);
        // Posts FeedbackDelayedTask on this view's message queue to run 200 ms later.
        postDelayed(new FeedbackDelayedTask(this), 200L);
    }

    @Override
    public final View getView(){
        // This layout itself serves as the page's view.
        return this;
    }

    public final void onSubmitSuccess(){
        if (problemInput != null)
            problemInput.setText("");
        // Removing the -257 entry means the next onShow will not refill the description that was
        // just sent.
        FeedbackCache.removeCache(activity, -257);
        ToastUtils.showToast(mContext,"提交成功，我们将尽快处理您的反馈!",Toast.LENGTH_SHORT);
    }

    public final void onSubmitFailure(){
        ToastUtils.showToast(mContext,"提交失败!",Toast.LENGTH_SHORT);
    }

    @Override
    public void onClick(View paramView){
        if (paramView != submitButton)
            return;
        String text1 = problemInput.getText().toString();
        // Accepts 3 to 999 characters: "ab" is rejected and "abc" passes. The length counts
        // untrimmed text, so spaces count toward it.
        if (!TextUtils.isEmpty(text1) && text1.length() > 2 && text1.length() < 1000) {
            String text2 = contactInput.getText().toString();
            // If the contact field is empty, the cache and selectedTypeIndex keep their old
            // values, and text2 is passed on as an empty string.
            if (!TextUtils.isEmpty(text2)) {
                selectedTypeIndex = contactTypeSpinner.getSelectedItemPosition();
                contactText = text2;
                FeedbackCache.putCache(activity, -258, String.valueOf(selectedTypeIndex));
                FeedbackCache.putCache(activity, -259, text2);
                // Prefixes the type label and a full-width colon. For example, index 0 with
                // "12345" becomes "QQ：12345".
                text2 = contactTypes[selectedTypeIndex] + "：" + text2;
            }
            // If no listener is set, the click goes no further and the description is not cached.
            if (feedbackListener != null) {
                feedbackListener.onResult(text2, text1.trim());
                // Caches the untrimmed description after handing it off, so it is kept until
                // onSubmitSuccess removes it.
                FeedbackCache.putCache(activity, -257, text1);
            }
            return;
        }
        // Only reached after the accept check failed, and with the 1000-character filter that
        // means exactly 1000 characters.
        if (!TextUtils.isEmpty(text1) && text1.length() >= 1000) {
            ToastUtils.showToast(mContext, "问题描述最多不超过 1000字符", Toast.LENGTH_SHORT);
            return;
        }
        // Covers an empty description or one of up to 2 characters.
        ToastUtils.showToast(mContext, "描述太简单了，再多说两句吧！",
                Toast.LENGTH_SHORT);
    }

    /**
     * Until this is called, onClick validates the input but never hands it on or caches the
     * description.
     */
    public void setOnFeedbackClickListener(
            StringPairCallback paramStringPairCallback){
        feedbackListener = paramStringPairCallback;
    }
}
