/*
 * Builds the phone-binding page of the account settings: a fixed 40dp account-name bar above a
 * scroll view whose content is rebuilt by updateContent. When UserSession.phone is empty, the
 * content hosts a binding flow assembled around a BindPhoneManager. Its phone and SMS dialogs
 * report back through a SmsBindResultHandler that holds this view. Otherwise the content shows the
 * bound number with an UnbindPhoneView below it. The static refreshContent and getActivity let
 * code that holds only a reference to the view rebuild it or reach its activity.
 */
package com.garvotor.outsdk.support.accountsetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.UnbindPhoneView;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyProgress;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.SmsBindResultHandler;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;
import com.qihoo.obfuscate.StatCollector;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BindPhoneManager;
import com.qihoo.obfuscate.PhoneBindViewId;
import com.qihoo.obfuscate.UserSession;

public class BindPhoneContentView extends FrameLayout {

    /** The root layout */
    private LinearLayout rootLayout;

    /** The content Layout */
    private LinearLayout contentLayout;

    /**
     * Added once in the constructor and never touched by updateContent, so the name bar survives
     * every rebuild.
     */
    private AccountNameView accountNameView;

    private Intent intent;

    /**
     * Read from the screen_orientation extra; it picks the paddings in the constructor and the
     * margins in updateContent.
     */
    private boolean screenOrientation;

    private Activity activity;
    
    private BackgroundDrawableHelper drawableLoader;

    /**
     * Constructor
     * 
     * @param context The context for activity
     * @param intent The intent that started activity
     */
    public BindPhoneContentView(Activity context, Intent intent) {
        this(context);
        this.intent = intent;
        this.activity = context;
        // mContext was set from the same activity by the private constructor, so the helper is
        // obtained for this activity.
        drawableLoader = BackgroundDrawableHelper.getInstance(mContext);

        // A missing extra counts as true.
        screenOrientation = intent.getBooleanExtra("screen_orientation", true);

        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(-1, -1);
        rootLayout.setLayoutParams(mainLayoutParams);
        addView(rootLayout);

        int allPadding = 0;
        int allPaddingSide = 0;
        // Example: with the extra true, the content gets 15dp at the top and 80dp on each side;
        // with it false, it gets 20dp on those three edges.
        if (screenOrientation) {
            allPadding = AppInfo2.dip2px(activity, 15);
            allPaddingSide = AppInfo2.dip2px(activity, 80);
        } else {
            allPadding = AppInfo2.dip2px(activity, 20);
            allPaddingSide = allPadding;
        }
        
        // show account name
        accountNameView = new AccountNameView(activity);
        LinearLayout.LayoutParams accountNameViewParams = new LinearLayout.LayoutParams(-1, AppInfo2.dip2px(activity,40));
        accountNameView.setLayoutParams(accountNameViewParams);
        // Only left padding, equal to the content's side padding, so the name lines up with the
        // content below it.
        accountNameView.setPadding(allPaddingSide, 0, 0, 0);
        rootLayout.addView(accountNameView);

        // Fills the rest of the root below the 40dp name bar and lets tall content scroll.
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(-1, -1);
        scrollView.setLayoutParams(scrollViewParams);
        rootLayout.addView(scrollView);

        contentLayout = new LinearLayout(activity);
        // Bottom padding stays 0.
        contentLayout.setPadding(allPaddingSide, allPadding, allPaddingSide, 0);
        LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout);

        // Needs contentLayout, screenOrientation, activity, intent and drawableLoader to be set,
        // so it must stay the last step.
        updateContent();
    }

    /**
     * Update view
     */
    @SuppressWarnings("deprecation")
    private void updateContent() {
        // verify phone number
        if (TextUtils.isEmpty(UserSession.phone)) {

            // Each branch clears the content first, so refreshContent replaces the old content
            // instead of appending to it.
            contentLayout.removeAllViews();
            LinearLayout.LayoutParams containImageParams = new LinearLayout.LayoutParams(-1, -2);
            // The extra 15dp top and 10dp bottom margins around the image apply only when
            // screenOrientation is false.
            if (!screenOrientation) {
                containImageParams.topMargin = AppInfo2.dip2px(activity, 15);
                containImageParams.bottomMargin = AppInfo2.dip2px(activity, 10);
            }
            LinearLayout containImage = new LinearLayout(activity);
            containImage.setLayoutParams(containImageParams);
            containImage.setGravity(Gravity.CENTER_HORIZONTAL);
            containImage.setOrientation(android.widget.LinearLayout.VERTICAL);
            contentLayout.addView(containImage);

            LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(AppInfo2.dip2px(activity, 90),
                    AppInfo2.dip2px(activity, 75));
            if (!screenOrientation) {
                imageViewParams.bottomMargin = AppInfo2.dip2px(activity, 5);
            }
            ImageView titleImage = new ImageView(activity);
            titleImage.setLayoutParams(imageViewParams);
            titleImage.setScaleType(ImageView.ScaleType.FIT_XY);
            titleImage.setImageDrawable(drawableLoader.getDrawable2(67108896));
            containImage.addView(titleImage);
            
            // A fresh manager is made on every rebuild, and its root layout, phone container and
            // progress view are set before showPhoneDialog and showSmsDialog are called.
            BindPhoneManager bindPhoneManager = new com.qihoo.obfuscate.BindPhoneManager(activity,
                    intent);
            
            bindPhoneManager.dialogStyle = 3;
            bindPhoneManager.rootLayout = new ResizeRelativeLayout(bindPhoneManager.activity);
            // The id is the enum constant's ordinal, so reordering PhoneBindViewId changes it.
            bindPhoneManager.rootLayout.setId(PhoneBindViewId.MAIN_LAYOUT_ID.ordinal());
            bindPhoneManager.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

            RelativeLayout.LayoutParams phoneLp = new RelativeLayout.LayoutParams(
                    -2, -2);
            // Centres the phone container in the root.
            phoneLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            bindPhoneManager.phoneContainer = new LinearLayout(bindPhoneManager.activity);
            bindPhoneManager.phoneContainer.setLayoutParams(phoneLp);
            bindPhoneManager.rootLayout.addView(bindPhoneManager.phoneContainer);

            bindPhoneManager.progressView = new VerifyProgress(bindPhoneManager.activity, bindPhoneManager.insdkVersion);
            
            // This deprecated setter is why updateContent suppresses deprecation warnings; the
            // progress view then starts hidden.
            bindPhoneManager.progressView.setBackgroundDrawable(null);
            bindPhoneManager.progressView.hide();
            bindPhoneManager.rootLayout.addView(bindPhoneManager.progressView);

            bindPhoneManager.showPhoneDialog();
            bindPhoneManager.showSmsDialog();

            // Keeps the keyboard hidden on entry and makes the window resize when it opens, so the
            // input area is not covered.
            bindPhoneManager.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            bindPhoneManager.onStatus(1, null);

            ResizeRelativeLayout bindLayout = bindPhoneManager.rootLayout;

            // both dialogs report their result to this view
            SmsBindResultHandler resultHandler = new SmsBindResultHandler(this);
            // Only dialogs that were created get the handler; a null dialog is skipped.
            if (bindPhoneManager.phoneDialog != null) {
                bindPhoneManager.phoneDialog.setResultHandler(resultHandler);
            }
            if (bindPhoneManager.smsDialog != null) {
                bindPhoneManager.smsDialog.setResultHandler(resultHandler);
            }
            
            LinearLayout.LayoutParams _bindLayout = new LinearLayout.LayoutParams(
                    -1,LinearLayout.LayoutParams.WRAP_CONTENT);
            // Full width with wrapped height, so the scroll view can scroll the bind layout when
            // it is taller than the screen.
            contentLayout.addView(bindLayout,_bindLayout);
            // Counted once for each rebuild that shows the binding flow.
            StatCollector.getInstance(activity).countState("60", "1");
        } else {
            contentLayout.removeAllViews();

            // tip line
            TextView tipLine = new TextView(activity);
            float textSize = AppInfo2.adjustTextSize(activity ,(float)14.7);
            tipLine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            tipLine.setTextColor(0xff4c4c4c);
            String text = StringResolver.getString(UiStringKey.bind_phone_tips);
            tipLine.setText(text);
            contentLayout.addView(tipLine);

            // Example: with screenOrientation true, the box gets 15dp side padding, 10dp top and
            // bottom padding and a 10dp top margin; with it false, all of these are 15dp.
            int padding = AppInfo2.dip2px(activity, 15);
            int margin = padding;
            if (screenOrientation) {
                margin = AppInfo2.dip2px(activity, 10);
            }
            // content
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = margin;

            RelativeLayout containerLayout = new RelativeLayout(activity);
            containerLayout.setLayoutParams(layoutParams);
            containerLayout.setGravity(Gravity.CENTER_VERTICAL);
            drawableLoader.setBackgroundRes(containerLayout, -2080374669);
            containerLayout.setPadding(padding, margin, padding, margin);
            contentLayout.addView(containerLayout);

            RelativeLayout.LayoutParams commentLpa = new RelativeLayout.LayoutParams(-1, -2);
            // -1 is RelativeLayout.TRUE, which turns the rule on.
            commentLpa.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            commentLpa.topMargin = AppInfo2.dip2px(activity, 7);

            LinearLayout comment = new LinearLayout(activity);
            comment.setLayoutParams(commentLpa);
            comment.setGravity(Gravity.CENTER_VERTICAL);
            comment.setOrientation(android.widget.LinearLayout.VERTICAL);
            containerLayout.addView(comment);

            LinearLayout.LayoutParams acountNameLpa = new LinearLayout.LayoutParams(-2, -2);
            acountNameLpa.bottomMargin = AppInfo2.dip2px(activity, 10);

            // account
            TextView accountText = new TextView(activity);
            accountText.setLayoutParams(acountNameLpa);
            String accountName = UserSession.phone;
            if (!TextUtils.isEmpty(accountName)) {
                accountText.setText(accountName);
            }
            accountText.setTextColor(0xff4c4c4c);
            textSize = AppInfo2.adjustTextSize(activity ,(float) 14.0);
            accountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            comment.addView(accountText);

            
            // comment
            TextView commentText = new TextView(activity);
            LinearLayout.LayoutParams commentTextLpa = new LinearLayout.LayoutParams(-2, -2);
            commentText.setLayoutParams(commentTextLpa);
            commentText.setText(StringResolver.getString(UiStringKey.bind_phone_comment1));
            commentText.setTextColor(0xff4c4c4c);
            textSize = AppInfo2.adjustTextSize(activity,(float) 13.3);
            commentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            comment.addView(commentText);

            // unbinding the phone, under the bound phone
            contentLayout.addView(new UnbindPhoneView(activity));

        }
    }

    /**
     * Only reached through this(context) in the public constructor, so every instance has its
     * fields set.
     */
    private BindPhoneContentView(Context context) {
        super(context);
    }

    /**
     * Rebuild the content of the given view
     * 
     * @param view The view to update
     */
    public static void refreshContent(BindPhoneContentView view) {
        // Rebuilds only the scroll content; the name bar stays as it is.
        view.updateContent();
    }

    /**
     * Get the activity of the given view
     * 
     * @param view The view
     * @return The activity
     */
    public static Activity getActivity(BindPhoneContentView view) {
        return view.activity;
    }

}
