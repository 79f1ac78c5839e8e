/*
 * Builds and drives an SMS verification-code row for a payment form: a tips line, a numeric input
 * capped at smsVerifyLength digits, a clear icon and a send button, all created by onIndexChanged.
 * requestVerifyCode reads the remaining countdown that PayStatistics keeps under a session key;
 * when none remains it disables the button and starts an SmsCodeTask, otherwise it reshows the
 * stored tips and posts a countdown refresh. The session key comes from resolveSessionKey, so
 * countdown time and tips are looked up per key rather than per view. The public static accessors
 * read or set private state of a given box. onIndexChanged must run before any method that touches
 * the child views, since they stay null until then.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ViewActionCallback;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.ClearClickListener;
import com.qihoo.obfuscate.CountdownResetTask;
import com.qihoo.obfuscate.CountdownUpdateTask;
import com.qihoo.obfuscate.DefaultVerifyDataGetter;
import com.qihoo.obfuscate.PayDialog;
import com.qihoo.obfuscate.PayInfoProvider;
import com.qihoo.obfuscate.PayStatistics;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.obfuscate.Signer;
import com.qihoo.obfuscate.SmsCodeCallback;
import com.qihoo.obfuscate.SmsCodeTask;
import com.qihoo.obfuscate.VerifyEditorActionListener;
import com.qihoo.obfuscate.VerifySendClickListener;
import com.qihoo.obfuscate.VerifyTextWatcher;

public class PaySMSVerifyBox
    extends APayWidget
{

    private static final int tipsViewId = PayViewId.PAY_SMS_VERIFY_TIPS.ordinal();
    private static final int inputViewId = PayViewId.PAY_SMS_VERIFY_INPUTOR.ordinal();
    private static final int clearViewId = PayViewId.PAY_SMS_VERIFY_CLEAR.ordinal();
    private static final int senderViewId = PayViewId.PAY_SMS_VERIFY_SENDER.ordinal();
    private String paramOne;
    private String paramThree;
    private String paramTwo;
    private Intent payIntent;
    /**
     * When this equals "CREDIT_MO9" (ignoring case), requestVerifyCode changes the button but
     * starts no SmsCodeTask.
     */
    private String payType = "BANK_QUICKPAY";
    /**
     * Expected digit count: it caps the input through a LengthFilter and is the threshold in
     * isVerifyComplete.
     */
    private int smsVerifyLength = 6;
    /**
     * Set only through setCountdownTask; it is removed from this view's queue before a new
     * countdown or update, on detach and when the box is disabled.
     */
    private Runnable countdownTask;
    private EditText inputView;
    private ImageView clearButton;
    private TextView sendButton;
    /**
     * Kept so a running request can be cancelled before a new one starts and when the view is
     * detached.
     */
    private AsyncTask sendTask;
    private TextView tipsView;
    private ViewActionCallback verifyListener;
    /**
     * Supplies the token, key seed and request data; setVerifyDataGetter ignores null, so after
     * construction this is never null.
     */
    private PayInfoProvider verifyDataGetter;
    /**
     * Overwritten on every resolveSessionKey call rather than reused.
     */
    private String sessionKey;

    public PaySMSVerifyBox(Context context)
    {
        super(context);
        verifyDataGetter = new DefaultVerifyDataGetter(this);
    }

    public static int getSmsVerifyLength(PaySMSVerifyBox px)
    {
        return px.smsVerifyLength;
    }

    public static Runnable setCountdownTask(PaySMSVerifyBox px, Runnable runnable)
    {
        px.countdownTask = runnable;
        return runnable;
    }

    public static void postRefresh(PaySMSVerifyBox px, boolean flag)
    {
        px.postUpdate(flag);
    }

    /**
     * The first flag is handed to the posted CountdownUpdateTask; the second decides whether the
     * stored tips are reshown in the red-orange colour. In both branches the send button is
     * disabled and the input enabled.
     */
    private void updateSendState(boolean flag, boolean flag1)
    {
        boolean flag2;
        // A remaining time of zero or less means no countdown is stored for this key, so a fresh
        // countdown is started instead of a refresh.
        if(PayStatistics.getRemainingTime(resolveSessionKey()) <= 0L)
            flag2 = true;
        else
            flag2 = false;
        sendButton.setEnabled(false);
        inputView.setEnabled(true);
        if(!flag2)
        {
            if(flag1)
                setVerifyTips(PayStatistics.getTips(resolveSessionKey()), 0xffff5d4a);
            // The old runnable is removed before posting so it does not keep running next to the
            // new update.
            if(countdownTask != null)
                removeCallbacks(countdownTask);
            postUpdate(flag);
        } else
        {
            startCountdown(true);
        }
    }

    public static ViewActionCallback getVerifyListener(PaySMSVerifyBox px)
    {
        return px.verifyListener;
    }

    private void postUpdate(boolean flag)
    {
        // Posted rather than run directly, so the update runs later on the UI thread's queue.
        post(new CountdownUpdateTask(this, flag));
    }

    public static EditText getInputView(PaySMSVerifyBox px)
    {
        return px.inputView;
    }

    public static ImageView getClearButton(PaySMSVerifyBox px)
    {
        return px.clearButton;
    }

    public static TextView getSendButton(PaySMSVerifyBox px)
    {
        return px.sendButton;
    }

    public static void resetState(PaySMSVerifyBox px)
    {
        // Refresh without reshowing tips and with false passed to CountdownUpdateTask.
        px.updateSendState(false, false);
    }

    /**
     * Prefers the getter's token; if it is null or empty, the key is Signer.sign of the key seed's
     * string form followed by the request data. Because the result keys PayStatistics, any change
     * to this rule orphans stored countdowns and tips.
     */
    private String resolveSessionKey()
    {
        sessionKey = verifyDataGetter.getToken();
        if(TextUtils.isEmpty(sessionKey))
            sessionKey = Signer.sign((new StringBuilder(String.valueOf(verifyDataGetter.getKeySeed()))).append(verifyDataGetter.getRequestData()).toString());
        return sessionKey;
    }

    public static String getSessionKey(PaySMSVerifyBox px)
    {
        return px.resolveSessionKey();
    }

    public static void showResendHint(PaySMSVerifyBox px)
    {
        // Unlike setVerifyTips, this text is shown in grey without being saved under the session
        // key.
        px.tipsView.setTextColor(0xff666666);
        px.tipsView.setText("\u00B7\u70B9\u51FB\u53F3\u4FA7\u6309\u94AE\uFF0C\u53EF\u4EE5\u91CD\u65B0\u83B7\u53D6\u77ED\u4FE1\u6821\u9A8C\u7801");
    }

    public static Runnable getCountdownTask(PaySMSVerifyBox px)
    {
        return px.countdownTask;
    }

    public final void resetCountdown()
    {
        // Stores a zero countdown with no tips for the key; the send button's enabled state is
        // left as it is.
        PayStatistics.setCountdown(resolveSessionKey(), 0L, new String[0]);
        if(countdownTask != null)
            removeCallbacks(countdownTask);
        sendButton.setText("\u83B7\u53D6\u77ED\u4FE1");
    }

    /**
     * Rebuilds all child views. When the index is 0xff01 (65281), the tips line goes below the input
     * row. Otherwise the tips sit at the top-left and the input row goes below them.
     */
    public final void onIndexChanged(int i)
    {
        removeAllViews();
        // 8dp, used as the inner padding of the input and the side padding of the send button.
        int j = AppInfo2.dipToPx(getContext(), 8F);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-1, -2);
        layoutparams.bottomMargin = AppInfo2.dipToPx(getContext(), 10F);
        if(i == 0xff01)
        {
            // Rule 3 is BELOW; RelativeLayout resolves the id at layout time, so the input may be
            // added after this view.
            layoutparams.addRule(3, inputViewId);
        } else
        {
            // Rules 9 and 10 pin the tips to the parent's left and top edges.
            layoutparams.addRule(9);
            layoutparams.addRule(10);
        }
        tipsView = new TextView(getContext());
        tipsView.setId(tipsViewId);
        tipsView.setLayoutParams(layoutparams);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(getContext(), 13.3F));
        tipsView.setTextColor(0xff666666);
        addView(tipsView);
        // Rule 0 is LEFT_OF; with ALIGN_PARENT_LEFT the input spans from the left edge to the send
        // button.
        layoutparams = new RelativeLayout.LayoutParams(-2, AppInfo2.dipToPx(getContext(), 36F));
        layoutparams.rightMargin = AppInfo2.dipToPx(getContext(), 10F);
        layoutparams.addRule(9);
        layoutparams.addRule(0, senderViewId);
        if(i == 0xff01)
            layoutparams.addRule(10);
        else
            layoutparams.addRule(3, tipsViewId);
        inputView = new EditText(getContext());
        inputView.setId(inputViewId);
        inputView.setLayoutParams(layoutparams);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(getContext(), 13.3F));
        inputView.setTextColor(0xff000000);
        inputView.setHintTextColor(0xffcccccc);
        inputView.setHint("\u8BF7\u8F93\u5165\u77ED\u4FE1\u9A8C\u8BC1\u7801");
        // Uses the current smsVerifyLength; setSMSVerifyLength installs a new filter, so a later
        // call still takes effect.
        inputView.setFilters(new InputFilter[] {
            new android.text.InputFilter.LengthFilter(smsVerifyLength)
        });
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        bgHelper.setBackgroundRes(inputView, -2080374663);
        inputView.setPadding(j, j, j, j);
        // 6 is EditorInfo.IME_ACTION_DONE, so the keyboard shows a done action handled by
        // VerifyEditorActionListener.
        inputView.setImeOptions(6);
        inputView.setOnEditorActionListener(new VerifyEditorActionListener(this));
        inputView.addTextChangedListener(new VerifyTextWatcher(this));
        addView(inputView);
        layoutparams = new RelativeLayout.LayoutParams(-2, AppInfo2.dipToPx(getContext(), 36F));
        // Rule 11 pins the send button to the parent's right edge.
        layoutparams.addRule(11);
        if(i == 0xff01)
            layoutparams.addRule(10);
        else
            layoutparams.addRule(3, tipsViewId);
        sendButton = new TextView(getContext());
        // The first matching state set wins: pressed and enabled gives blue, enabled and not
        // pressed gives dark grey, and disabled gives light grey.
        ColorStateList colorstatelist = new ColorStateList(new int[][] {
            new int[] {
                android.R.attr.state_pressed, android.R.attr.state_enabled
            }, new int[] {
                -android.R.attr.state_pressed, android.R.attr.state_enabled
            }, new int[] {
                -android.R.attr.state_enabled
            }
        }, new int[] {
            0xff5580c8, 0xff686868, 0xffc7c7c7
        });
        sendButton.setId(senderViewId);
        sendButton.setLayoutParams(layoutparams);
        sendButton.setTextColor(colorstatelist);
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(getContext(), 13.3F));
        sendButton.setText("\u83B7\u53D6\u77ED\u4FE1");
        bgHelper.setStateBackgroundRes((View) sendButton, -2080374742, -2080374742, -2080374743);
        sendButton.setPadding(j, 0, j, 0);
        sendButton.setOnClickListener(new VerifySendClickListener(this));
        addView(sendButton);
        // An 18dp square that is LEFT_OF the send button and right-aligned to the input (rule 7),
        // so it sits over the input's right end; it starts GONE.
        layoutparams = new RelativeLayout.LayoutParams(AppInfo2.dipToPx(getContext(), 18F), AppInfo2.dipToPx(getContext(), 18F));
        layoutparams.rightMargin = AppInfo2.dipToPx(getContext(), 8F);
        layoutparams.topMargin = AppInfo2.dipToPx(getContext(), 8F);
        layoutparams.leftMargin = AppInfo2.dipToPx(getContext(), 8F);
        layoutparams.addRule(0, senderViewId);
        layoutparams.addRule(7, inputViewId);
        if(i == 0xff01)
            layoutparams.addRule(10);
        else
            layoutparams.addRule(3, tipsViewId);
        clearButton = new ImageView(getContext());
        clearButton.setId(clearViewId);
        clearButton.setVisibility(View.GONE);
        clearButton.setLayoutParams(layoutparams);
        clearButton.setOnClickListener(new ClearClickListener(this));
        bgHelper.setStateBackgroundRes(clearButton, 67108945, 67108946, 0);
        addView(clearButton);
    }

    /**
     * Only sends when no countdown remains for the session key; otherwise nothing is requested and
     * the stored tips are shown again.
     */
    public final void requestVerifyCode(Context context)
    {
        if(PayStatistics.getRemainingTime(resolveSessionKey()) <= 0L)
        {
            sendButton.setEnabled(false);
            verifyDataGetter.onSendRequested();
            // A previous request is cancelled so only one SmsCodeTask at a time reports to
            // SmsCodeCallback.
            if(sendTask != null)
                sendTask.cancel(true);
            if(countdownTask != null)
                removeCallbacks(countdownTask);
            sendButton.setEnabled(false);
            sendButton.setText("\u6B63\u5728\u8BF7\u6C42...");
            if(!"CREDIT_MO9".equalsIgnoreCase(payType))
                sendTask = (new SmsCodeTask(context, payIntent, new SmsCodeCallback(this))).execute(new String[] {
                    verifyDataGetter.getToken(), verifyDataGetter.getRequestData()
                });
        } else
        {
            // A countdown is still running: show the stored tips instead of sending again
            String s = PayStatistics.getTips(resolveSessionKey());
            setVerifyTips(s);
            if(verifyListener != null)
            {
                // The stored tips travel to the listener as the message of a fresh PayStatistics
                // with action code 65297.
                PayStatistics paystatistics = new PayStatistics();
                paystatistics.prepare();
                paystatistics.setMessage(s);
                verifyListener.onAction(65297, null, paystatistics);
            }
            updateSendState(true, true);
        }
    }

    public final void setVerifyListener(ViewActionCallback actioncallback2)
    {
        verifyListener = actioncallback2;
    }

    /**
     * The stored countdown is zeroed before CountdownResetTask runs, and that task is posted on
     * the send button's queue, not on this view's queue.
     */
    public final void startCountdown(boolean flag)
    {
        if(countdownTask != null)
            removeCallbacks(countdownTask);
        PayStatistics.setCountdown(resolveSessionKey(), 0L, new String[0]);
        sendButton.post(new CountdownResetTask(this, flag));
    }

    public final void refreshSendState()
    {
        // Reshows the stored tips in the red-orange colour.
        updateSendState(true, true);
    }

    public final void refreshSendStateSilently()
    {
        // Same refresh as refreshSendState but leaves the tips text unchanged.
        updateSendState(true, false);
    }

    public final String getVerifyText()
    {
        return inputView.getText().toString();
    }

    public final boolean isVerifyComplete()
    {
        // With the default length 6, "12345" gives false and "123456" gives true; the length
        // filter stops longer input.
        return !TextUtils.isEmpty(getVerifyText()) && getVerifyText().length() >= smsVerifyLength;
    }

    public final void focusInput()
    {
        inputView.requestFocus();
    }

    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Stops the request and the countdown so neither works on a detached view.
        if(sendTask != null)
            sendTask.cancel(true);
        if(countdownTask != null)
            removeCallbacks(countdownTask);
    }

    /**
     * Sets the state of the two children only; disabling also clears the stored countdown and
     * restores the send label.
     */
    public void setEnabled(boolean flag)
    {
        sendButton.setEnabled(flag);
        inputView.setEnabled(flag);
        if(!flag)
        {
            if(countdownTask != null)
                removeCallbacks(countdownTask);
            resetCountdown();
            sendButton.setText("\u83B7\u53D6\u77ED\u4FE1");
        }
    }

    public void setParams(Intent intent, String... args)
    {
        // The intent is later passed to SmsCodeTask; the three strings come from argument
        // positions 0 to 2.
        payIntent = intent;
        paramOne = AppInfo2.getArg(0, args);
        paramTwo = AppInfo2.getArg(1, args);
        paramThree = AppInfo2.getArg(2, args);
    }

    public void setPayType(String s)
    {
        payType = s;
    }

    /**
     * Negative values are ignored; 0 keeps the current length but reinstalls the filter; 4 makes
     * the input accept at most four characters. Needs the input view, so call after
     * onIndexChanged.
     */
    public void setSMSVerifyLength(int i)
    {
        if(i < 0)
            return;
        if(i != 0)
            smsVerifyLength = i;
        inputView.setFilters(new InputFilter[] {
            new android.text.InputFilter.LengthFilter(smsVerifyLength)
        });
    }

    public void setVerify(String s)
    {
        inputView.setText(s);
    }

    /** Clears the code and ends the countdown. */
    public final void resetVerify()
    {
        setVerify("");
        resetCountdown();
    }

    /** Closes the dialog that shows the box. */
    public final void dismissVerify()
    {
        PayDialog.dismissIfShowing(this);
    }

    public void setVerifyDataGetter(PayInfoProvider payinfoprovider)
    {
        // A null provider keeps the current one.
        if(payinfoprovider != null)
            verifyDataGetter = payinfoprovider;
    }

    public void setVerifyTips(String s)
    {
        setVerifyTips(s, 0xff666666);
    }

    /**
     * Non-empty text gets a leading middle dot if it lacks one, so "abc" becomes "·abc", and is
     * saved under the session key for later reshowing. Empty or null text shows a fixed default
     * line that is not saved.
     */
    public void setVerifyTips(String s, int i)
    {
        String s1;
        if(!TextUtils.isEmpty(s))
        {
            if(!s.startsWith("\u00B7"))
                s1 = new String((new StringBuilder("\u00B7")).append(s).toString());
            else
                s1 = s;
            PayStatistics.saveTips(resolveSessionKey(), s1);
        } else
        {
            s1 = "\u00B7\u4E3A\u4E86\u60A8\u7684\u652F\u4ED8\u5B89\u5168\uFF0C\u8BF7\u8F93\u5165\u77ED\u4FE1\u9A8C\u8BC1\u7801";
        }
        tipsView.setText(s1);
        tipsView.setTextColor(i);
    }
}
