/*
 * Checks the customer-service rules against StubServer: FeedBackLayout's length checks, contact
 * prefix and draft cache, and FAQLayout's fallback from server to FeedbackCache to built-in
 * entries. It also covers MyQuestionsLayout's paging of a user's threads, MessageFlow's send lock
 * after a refused follow-up, and WebViewer's switch to NotOpenView and back. Layout internals are
 * reached through static accessors. Asynchronous results are awaited with waitFor, which runs the
 * main looper while real time passes; AppState is reset before each test.
 */
package com.garvotor.outsdk.support.cservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvotor.outsdk.utils.web.view.NotOpenView;
import com.garvotor.outsdk.utils.web.view.WebViewer;
import com.qihoo.obfuscate.AppState;
import com.qihoo.obfuscate.FaqQueryCallback;
import com.qihoo.obfuscate.FeedbackCache;
import com.qihoo.obfuscate.QuestionItem;
import com.qihoo.obfuscate.UserSession;
import com.qihoo.stub.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The rules the customer-service jobs rest on, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CServiceRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * A progress dialog that an earlier test left in the shared AppState would be dismissed by
     * MessageFlow.dismissPanel mid-test, and its window's stale traversal barrier token (the
     * tokens restart with each test's looper) would remove this test's barrier: dismiss it first.
     */
    @Before
    public void dropLeftoverProgress() {
        AppState.INSTANCE.reset();
    }

    static Activity activity() {
        // A fresh plain activity, taken through create, start and resume.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of running due main-looper tasks and sleeping 20 ms, about 6 s. A final
        // idle runs anything the last finished task posted before the condition is checked once
        // more.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Custom toasts carry a TextView as their view and are read from it; toasts made from
        // plain text fall back to the shadow's recorded text.
        if (toast != null && toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static View findText(View view, String text) {
        // Depth-first search for the first TextView whose text equals the given one; visibility is
        // not checked.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void feedbackChecksLengthAndPrefixesTheContactType() {
        Activity activity = activity();
        FeedBackLayout page = new FeedBackLayout(activity);
        List<String> sent = new ArrayList<>();
        page.setOnFeedbackClickListener((contact, question) -> sent.add(contact + "|" + question));

        // Two characters are too short and 1000 are too long, and neither submit reaches the
        // listener.
        FeedBackLayout.getProblemInput(page).setText("ab");
        page.onClick(FeedBackLayout.getSubmitButton(page));
        assertEquals("描述太简单了，再多说两句吧！", lastToast());
        char[] tooLong = new char[1000];
        java.util.Arrays.fill(tooLong, 'x');
        FeedBackLayout.getProblemInput(page).setText(new String(tooLong));
        page.onClick(FeedBackLayout.getSubmitButton(page));
        assertEquals("问题描述最多不超过 1000字符", lastToast());
        assertTrue(sent.isEmpty());

        // The question is trimmed before sending, and an empty contact is sent with no prefix,
        // giving "|abc". A filled contact is prefixed by its type.
        FeedBackLayout.getProblemInput(page).setText("abc ");
        page.onClick(FeedBackLayout.getSubmitButton(page));
        FeedBackLayout.getContactInput(page).setText("12345");
        page.onClick(FeedBackLayout.getSubmitButton(page));
        assertEquals("|abc", sent.get(0));
        assertEquals("QQ：12345|abc", sent.get(1));
        // The draft under key -257 keeps the question as typed, trailing space included.
        assertEquals("abc ", FeedbackCache.getCache(activity, -257));
        // the contact taken at submit comes back on the next page
        FeedBackLayout next = new FeedBackLayout(activity);
        assertEquals("12345", FeedBackLayout.getContactInput(next).getText().toString());

        // A successful submit clears both the input and the draft.
        page.onSubmitSuccess();
        assertEquals("", FeedBackLayout.getProblemInput(page).getText().toString());
        assertEquals("", FeedbackCache.getCache(activity, -257));
    }

    @Test
    public void faqComesFromTheServerThenFromTheCacheThenFromTheBuiltInEntries() throws Exception {
        Activity activity = activity();
        // Removing the cache first makes the first load come from the server, with its three
        // entries.
        FeedbackCache.removeCache(activity, -513);
        FAQLayout faq = new FAQLayout(activity);
        waitFor(() -> !FAQLayout.getTitles(faq).isEmpty());
        assertEquals(3, FAQLayout.getTitles(faq).size());
        assertTrue(((String) FAQLayout.getTitles(faq).get(0)).contains("充值成功但游戏里没有到账"));

        // what HttpClient2 answers when the server cannot be reached
        String failed = "{\"error_code\":\"2\",\"error_msg\":\"网络异常\",\"content\":\"\"}";
        // With the cache filled by that load, a failed answer keeps the three cached entries.
        new FaqQueryCallback(faq, (byte) 0).onResult(failed, activity);
        assertEquals(3, FAQLayout.getTitles(faq).size());

        // With the cache removed, the same failure falls back to the six built-in entries.
        FeedbackCache.removeCache(activity, -513);
        new FaqQueryCallback(faq, (byte) 0).onResult(failed, activity);
        assertEquals(6, FAQLayout.getTitles(faq).size());
    }

    @Test
    public void myQuestionsPagesOlderThreadsAndSaysWhenThereAreNoMore() throws Exception {
        Activity activity = activity();
        // A new user id each run keeps threads from other runs out of the list.
        UserSession.setUserId("pager" + System.nanoTime());
        CServiceMainLayout main = new CServiceMainLayout(activity, activity.getIntent());
        for (int i = 1; i <= 12; i++) {
            // Each question is sent only after the previous send has left main with a single
            // child.
            CServiceMainLayout.sendFeedback(main, "", "question " + i);
            waitFor(() -> main.getChildCount() == 1);
        }
        MyQuestionsLayout list = new MyQuestionsLayout(activity, activity.getIntent());
        list.setHandler(CServiceMainLayout.getHandler(main));
        list.onShow();
        waitFor(() -> MyQuestionsLayout.getItems(list) != null);
        // The first page holds ten threads, newest first.
        assertEquals(10, MyQuestionsLayout.getItems(list).length);
        assertEquals("question 12", MyQuestionsLayout.getItems(list)[0].info);

        // Loading more appends the two older threads, oldest last.
        list.startLoading();
        waitFor(() -> MyQuestionsLayout.getItems(list).length == 12);
        assertEquals("question 1", MyQuestionsLayout.getItems(list)[11].info);

        // A further load finds nothing and leaves the count at twelve.
        list.startLoading();
        waitFor(() -> "没有更早的问题了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, MyQuestionsLayout.getItems(list).length);
    }

    @Test
    public void aFollowUpRefusedByTheServerLocksSendingForFiveSeconds() throws Exception {
        Activity activity = activity();
        UserSession.setUserId("lock" + System.nanoTime());
        CServiceMainLayout main = new CServiceMainLayout(activity, activity.getIntent());
        CServiceMainLayout.sendFeedback(main, "", "my order is missing");
        waitFor(() -> main.getChildCount() == 1);
        MyQuestionsLayout list = new MyQuestionsLayout(activity, activity.getIntent());
        list.setHandler(CServiceMainLayout.getHandler(main));
        list.onShow();
        waitFor(() -> MyQuestionsLayout.getItems(list) != null && MyQuestionsLayout.getItems(list).length == 1);
        QuestionItem question = MyQuestionsLayout.getItems(list)[0];

        MessageFlow flow = new MessageFlow(activity, activity.getIntent());
        activity.setContentView(flow);
        flow.setHandler(CServiceMainLayout.getHandler(main));
        flow.showQuestion(question);
        // The thread opens with its single original message.
        waitFor(() -> MessageFlow.getItems(flow).length == 1);
        MessageFlow.getInputBox(flow).setText("any news?");
        MessageFlow.getSendButton(flow).performClick();
        // An accepted follow-up is appended and the input is cleared.
        waitFor(() -> MessageFlow.getItems(flow).length == 2);
        assertEquals("", MessageFlow.getInputBox(flow).getText().toString());

        // This follow-up is refused by the server. Sending then locks for five seconds, with the
        // seconds left shown on the button, and the text is kept as a draft under the question's
        // id.
        MessageFlow.getInputBox(flow).setText("hello?");
        MessageFlow.getSendButton(flow).performClick();
        waitFor(() -> "5s".equals(MessageFlow.getSendButton(flow).getText().toString()));
        assertFalse(MessageFlow.getSendButton(flow).isEnabled());
        assertFalse(MessageFlow.getInputBox(flow).isEnabled());
        assertEquals("hello?", FeedbackCache.getCache(activity, question.id));
        // Each simulated second lowers the count by one, 4s down to 1s. The fifth restores the
        // button's label and enables it, and the refused message was never added.
        for (int second = 4; second >= 1; second--) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals(second + "s", MessageFlow.getSendButton(flow).getText().toString());
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("发送", MessageFlow.getSendButton(flow).getText().toString());
        assertTrue(MessageFlow.getSendButton(flow).isEnabled());
        assertEquals(2, MessageFlow.getItems(flow).length);
    }

    @Test
    public void aPageThatDoesNotLoadShowsTheNotOpenPageWhoseRefreshLoadsItAgain() {
        Activity activity = activity();
        WebViewer viewer = new WebViewer(activity);
        String url = "http://feedback.example/feedback/faq.json";
        viewer.loadUrl(url);
        // The viewer's second child is its failure page, hidden until a load fails.
        NotOpenView failed = (NotOpenView) viewer.getChildAt(1);
        assertEquals(View.GONE, failed.getVisibility());
        // The shadow WebView records URLs without loading them, so the client's onPageStarted is
        // called by hand to start the page's timer.
        org.robolectric.Shadows.shadowOf(viewer.mWebView).getWebViewClient().onPageStarted(viewer.mWebView, url, null);

        // the 20-second timeout with the page at 40% or less
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.SECONDS);
        // After the timeout the failure page replaces the web view.
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals(View.GONE, viewer.mWebView.getVisibility());

        // Changing mReqUrl before tapping refresh shows that refresh reloads mReqUrl, not the URL
        // first passed to loadUrl.
        viewer.mReqUrl = "http://feedback.example/other";
        findText(failed, "refresh").performClick();
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals("http://feedback.example/other",
                org.robolectric.Shadows.shadowOf(viewer.mWebView).getLastLoadedUrl());
        viewer.destory();
    }
}
