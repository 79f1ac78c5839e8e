/*
 * Builds the customer-service screen and routes its navigation. A vertical container holds a title
 * bar and a tab view with three tabs: FAQ, feedback and my questions. The screen opens on the tab
 * named by the custom_service_default_tab extra. Overlays stack above that container in this
 * FrameLayout: a progress view while sendFeedback's task runs, an attachment preview, and a
 * message flow for one question. Child layouts post messages to the handler built here, and
 * handleMessage opens a question (4097), handles back (4098) or shows an attachment (4099). The
 * static accessors expose private state and actions to code outside the class.
 */
package com.garvotor.outsdk.support.cservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.obfuscate.ServiceRefreshListener;
import com.qihoo.obfuscate.ServiceResultListener;
import com.qihoo.obfuscate.ViewRemoveAnimationListener;
import com.qihoo.obfuscate.ServiceMainClickListener;
import com.qihoo.obfuscate.FeedbackCallback;
import com.qihoo.obfuscate.QuestionItem;
import com.qihoo.obfuscate.FeedbackSubmitTask;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.TabSpec;
import com.qihoo.obfuscate.RefreshListener;
import com.garvotor.outsdk.component.CustomTabView;
import com.garvotor.outsdk.component.CustomTitleBar;
import com.garvotor.outsdk.component.ProgressView;

public class CServiceMainLayout extends FrameLayout implements
        Handler.Callback {
    /** 插件上下文 */
    private Activity activity;

    /** 请求信息 */
    private Intent intent;
    
    /** 返回按钮的事件响应 */
    private RefreshListener backListener = new ServiceRefreshListener(this);

    private CustomTitleBar titleBar;
    
    /** 消息处理对象 */
    private Handler handler;

    /** 容器View */
    private LinearLayout container;

    /** 选项卡界面 */
    private CustomTabView tabView;

    /** 意见反馈界面 */
    private FeedBackLayout feedBackLayout;

    /** 问卷消息浏览界面 */
    private MessageFlow messageFlow;

    /** 等待提示界面 */
    private ProgressView progressView;

    /** 预览界面 */
    private ViewAttachmentLayout attachmentLayout;

    /** 界面状态 */
    private boolean idle = true;

    /**
     * 默认显示的标签
     * <li>值为0表示常见问题界面为默认显示界面</li>
     * <li>值为1表示反馈意见界面为默认显示界面</li>
     * <li>值为2表示我的意见界面为默认显示界面</li>
     */
    private int defaultTab = 0;

    /**
     * 构造实例
     * 
     * @param context 插件上下文
     * @param intent 请求过来的信息
     */
    public CServiceMainLayout(Activity context, Intent intent) {
        super(context);
        this.intent = intent;
        // Uses this layout as its callback, so every message it receives goes to handleMessage; it
        // is bound to the looper of the thread that constructs the layout.
        handler = new Handler(this);
        activity = context;
        // An index into the three tabs below, 0 when the extra is absent.
        defaultTab = intent.getIntExtra(
                "custom_service_default_tab", 0);

        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        // First child of the FrameLayout, so overlays added later are drawn above it.
        addView(container);

        // 添加标题栏
        titleBar = new CustomTitleBar(activity);
        titleBar.setTitle(" Acme客服中心");
        titleBar.setOnBackPressedListener(backListener);
        container.addView(titleBar, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, AppInfo2.dip2px(activity, 36)));

        tabView = new CustomTabView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        // Zero height with weight 1 makes the tab view take all the height left under the 36dp
        // title bar.
        layoutParams.weight = 1;
        tabView.setBackgroundColor(Color.WHITE);
        container.addView(tabView, layoutParams);

        final TabSpec[] tabspecs = new TabSpec[3];
        tabspecs[0] = new TabSpec(tabView);
        tabspecs[0].title = "常见问题";
        tabspecs[0].colors = new int[] { -2080374652, -2080374651 };
        FAQLayout faqLayout = new FAQLayout(activity);
        tabspecs[0].content = faqLayout;

        tabspecs[1] = new TabSpec(tabView);
        tabspecs[1].title = "提意见";
        tabspecs[1].colors = new int[] { -2080374648, -2080374647 };
        feedBackLayout = new FeedBackLayout(activity);
        feedBackLayout.setOnFeedbackClickListener(new ServiceResultListener(this));
        tabspecs[1].content = feedBackLayout;

        tabspecs[2] = new TabSpec(tabView);
        tabspecs[2].title = "我的意见";
        tabspecs[2].colors = new int[] { -2080374650, -2080374649 };
        MyQuestionsLayout myQuestionsLayout = new MyQuestionsLayout(
                activity, intent);
        // The my-questions tab gets the shared handler, the same one that is later passed to
        // MessageFlow.
        myQuestionsLayout.setHandler(handler);
        tabspecs[2].content = myQuestionsLayout;

        // defaultTab picks the tab shown first.
        tabView.setTabs(tabspecs, defaultTab);

    }

    public static Handler getHandler(CServiceMainLayout layout) {
        return layout.handler;
    }

    /**
     * 显示等待提示并提交反馈
     */
    public static void sendFeedback(CServiceMainLayout layout, String content, String extra) {
        // Marks the layout busy before the overlay appears.
        layout.idle = false;
        layout.progressView = new ProgressView(layout.activity);
        // Alpha 80 of 255 gives a translucent dark overlay; because it is added last, it covers
        // the container and every other child.
        layout.progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        layout.progressView.setMessage("正在发送...");
        layout.progressView.startSpinning();
        layout.addView(layout.progressView);
        new FeedbackSubmitTask(layout.activity, layout.intent).executeWithCallback(
                new FeedbackCallback(layout, (byte) 0), content, extra);
    }

    public static ViewAttachmentLayout getAttachmentLayout(CServiceMainLayout layout) {
        return layout.attachmentLayout;
    }

    /**
     * Always returns null; once the field is cleared, a back message no longer treats an
     * attachment as open.
     */
    public static ViewAttachmentLayout clearAttachmentLayout(CServiceMainLayout layout) {
        layout.attachmentLayout = null;
        return null;
    }

    public static void hideAttachment(CServiceMainLayout layout) {
        // Expects attachmentLayout to be set, because fadeOutAttachment animates it directly.
        layout.fadeOutAttachment();
    }

    public static Context contextOf(CServiceMainLayout layout) {
        return layout.mContext;
    }

    public static FeedBackLayout getFeedBackLayout(CServiceMainLayout layout) {
        return layout.feedBackLayout;
    }

    public static Context viewContextOf(CServiceMainLayout layout) {
        // Returns the same context as contextOf.
        return layout.mContext;
    }

    /**
     * 关闭等待对话框
     * 
     * @return 等待对话框是否正在显示
     */
    public final boolean dismissProgress() {
        // Returns true only when a progress view was removed; a second call returns false because
        // the field has been cleared.
        boolean showProgress = false;
        if (progressView != null) {
            progressView.stopSpinning();
            removeView(progressView);
            progressView = null;
            showProgress = true;
        }
        return showProgress;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 4099: // 显示附件
            // msg.obj must be a QuestionItem, or the cast throws.
            final QuestionItem item = (QuestionItem) msg.obj;
            attachmentLayout = new ViewAttachmentLayout(activity);
            attachmentLayout.setOnClickListener(new ServiceMainClickListener(
                    this));
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    -1, -1);
            // The 38dp top margin starts the preview below the 36dp title bar.
            params.topMargin = AppInfo2.dip2px(activity, 38);
            addView(attachmentLayout, params);
            // The item's title is what is passed as the image.
            attachmentLayout.setImage(item.title);
            // A 300ms fade from transparent to opaque; fadeOutAttachment mirrors it.
            final AlphaAnimation fadeIn = new AlphaAnimation(0, 1.0f);
            fadeIn.setDuration(300);
            fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
            attachmentLayout.startAnimation(fadeIn);
            break;
        case 4098: // 返回事件
            boolean closed = false;
            // Back closes the topmost layer first: an open attachment, then a visible message
            // flow. Only when neither is open does it finish the activity with RESULT_OK.
            if (attachmentLayout != null) {
                fadeOutAttachment();
                closed = true;
            } else if (messageFlow != null
                    && messageFlow.getVisibility() == View.VISIBLE) {
                // Puts the tab container back on top before the message flow is hidden, and the
                // current tab gets onShow to match the onHide it received when the flow opened.
                bringChildToFront(container);
                messageFlow.clearInput();
                messageFlow.clearFocus();
                messageFlow.setVisibility(View.GONE);
                tabView.setVisibility(View.VISIBLE);
                titleBar.setTitle(" Acme客服中心");
                tabView.getCurrentTab().content.onShow();
                AppInfo2.hideSoftInput(activity);
                closed = true;
            }

            if (!closed) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
            break;
        case 4097:
            final QuestionItem question = (QuestionItem) msg.obj;
            titleBar.setTitle(" 我的意见");
            // The tab being covered is told that it is hidden.
            tabView.getCurrentTab().content.onHide();
            // The message flow is built once and reused. A reused flow was hidden by a back
            // message, so it is shown again and brought above the container.
            if (messageFlow == null) {
                messageFlow = new MessageFlow(activity, intent);
                messageFlow.setHandler(handler);
                addView(messageFlow, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                messageFlow.showQuestion(question);
            } else {
                messageFlow.showQuestion(question);
                messageFlow.setVisibility(View.VISIBLE);
                bringChildToFront(messageFlow);
            }

            messageFlow.requestFocus();
            tabView.setVisibility(View.GONE);
            break;
        default:
            // Do nothing
            break;
        }
        // Every message, including unknown codes, is reported as handled.
        return true;
    }

    /**
     * 隐藏预览界面
     */
    private void fadeOutAttachment() {
        // The 300ms fade run in reverse. The listener built on this layout receives the animation
        // callbacks, and attachmentLayout must be non-null here.
        Animation alphaOutAnimation = new AlphaAnimation(1.0f, 0);
        alphaOutAnimation.setDuration(300);
        alphaOutAnimation
                .setInterpolator(new AccelerateDecelerateInterpolator());
        alphaOutAnimation.setAnimationListener(new ViewRemoveAnimationListener(
                this));
        attachmentLayout.startAnimation(alphaOutAnimation);
    }

}
