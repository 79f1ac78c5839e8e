/*
 * Builds a vertical conversation screen for one feedback question, with a reply list above a
 * one-line input box and a send button. showQuestion resets the state, restores the draft saved
 * for that question and starts a MessageLoadTask. After that, the list's load callbacks page newer
 * or older replies, using the ids of the first and last entries held in cache. startLoad cancels
 * any earlier task, so only one load is kept at a time. The static accessors give helper classes
 * such as MessageLoadTask and MessageSendTask access to the private state and to the loadReplies
 * and postQuestion requests.
 */
package com.garvotor.outsdk.support.cservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.AppState;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.BoundedDeque;
import com.qihoo.obfuscate.CountdownRunnable;
import com.qihoo.obfuscate.DebugLog;
import com.qihoo.obfuscate.FeedbackCache;
import com.qihoo.obfuscate.FocusInputRunnable;
import com.qihoo.obfuscate.HttpClient2;
import com.qihoo.obfuscate.ImageAgentImpl;
import com.qihoo.obfuscate.LoadingCallback;
import com.qihoo.obfuscate.MessageInputWatcher;
import com.qihoo.obfuscate.MessageLoadCallback;
import com.qihoo.obfuscate.MessageLoadTask;
import com.qihoo.obfuscate.MessageSendTask;
import com.qihoo.obfuscate.QuestionItem;
import com.qihoo.obfuscate.RepliedListAdapter;
import com.qihoo.obfuscate.SendClickListener;
import com.qihoo.obfuscate.SendCallback;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.ToastRunnable;
import com.qihoo.obfuscate.UiStringKey;
import com.qihoo.obfuscate.UserSession;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFlow extends LinearLayout
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LoadingCallback{
    private static final String TAG = MessageFlow.class.getSimpleName();

    private Activity activity;

    private Button sendButton;

    private AutoLoadListView listView;

    private QuestionItem[] items;

    private RepliedListAdapter adapter;

    //已加载的列表数据，用于取首尾条目的id
    private BoundedDeque cache;

    /**
     * The question whose replies are shown. startLoading and stopLoading dereference it, so
     * showQuestion must have set it to a non-null question before the list asks for another page.
     */
    private QuestionItem selectedItem;

    /**
     * draft holds the text saved in FeedbackCache for the selected question. lastQuery, when
     * non-empty, lets searchReplies send even when the input box is empty.
     */
    private String draft, lastQuery;

    private EditText inputBox;
    /**
     * Page counter, changed only through resetPage and increasePage.
     */
    private int page = 0;

    /**
     * The running load task. startLoad cancels it before starting another, so at most one is held.
     */
    private AsyncTask loadTask;

    /**
     * Receives item-click messages and runs posted toasts. onItemClick skips sending while it is
     * null, but postMessage needs setHandler to have been called.
     */
    private Handler handler;

    private BackgroundDrawableHelper styler;

    public MessageFlow(Context context, Intent intent) {
        super(context);
        activity = (Activity) context;
        styler = BackgroundDrawableHelper.getInstance(activity);
        setOrientation(VERTICAL);
        setPadding(0, AppInfo2.dpToPx(activity, 38f), 0, 0);
        // Created with a bound of 100. Its first and last entries supply the ids used to page
        // newer and older replies.
        cache = new BoundedDeque(100);
        RepliedListItemView.updateHighDensity(activity);

        LinearLayout.LayoutParams lp = generateDefaultLayoutParams();
        lp.weight = 1;
        listView = new AutoLoadListView(activity);
        listView.setOnItemClickListener(this);
        listView.setDivider(null);
        listView.setDividerHeight(AppInfo2.dpToPx(activity, 15f));
        listView.setOnLoadListener(this);
        listView.setOnScrollListener(this);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(0);
        listView.setBackgroundColor(Color.TRANSPARENT);
        addView(listView, lp);

        LinearLayout sendLayout = new LinearLayout(activity);
        sendLayout.setGravity(Gravity.CENTER);
        sendLayout.setOrientation(HORIZONTAL);
        BackgroundDrawableHelper.setBackgroundRes(sendLayout, -2080374720);
        sendLayout.setPadding(AppInfo2.dpToPx(activity, 5f), AppInfo2.dpToPx(activity, 5f),
                AppInfo2.dpToPx(activity, 5f), AppInfo2.dpToPx(activity, 5f));
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppInfo2.dpToPx(activity, 47f));
        addView(sendLayout, lp);

        sendButton = new Button(activity);
        sendButton.setText(StringResolver.resolve(UiStringKey.cservice_btn_send));
        sendButton.setTextColor(Color.WHITE);
        sendButton.setEnabled(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        sendButton.setLayoutParams(params);
        BackgroundDrawableHelper.setStateBackgroundRes((View) sendButton,
                -2080374727,
                -2080374726,
                    -2080374728);
        sendButton.setPadding(
                AppInfo2.dpToPx(activity, 10f), 0, AppInfo2.dpToPx(activity, 10f), 0);
        sendButton.setOnClickListener(new SendClickListener(this));
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInfo2.spToPx(mContext, 13.3f));

        inputBox = new EditText(activity);
        inputBox.setMaxLines(1);
        inputBox.setGravity(Gravity.CENTER_VERTICAL);
        inputBox.setHint(StringResolver.resolve(UiStringKey.cservice_editor_hint));
        inputBox.setHintTextColor(0xFFCCCCCC);
        // Caps a message at 1000 characters.
        inputBox.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(1000)});
        inputBox
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInfo2.spToPx(mContext, 13.3f));
        inputBox.addTextChangedListener(new MessageInputWatcher(this));

        params = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.leftMargin = AppInfo2.dpToPx(activity, 5f);
        params.rightMargin = AppInfo2.dpToPx(activity, 5f);
        sendLayout.addView(inputBox, params);
        BackgroundDrawableHelper.setBackgroundRes(inputBox,
                -2080374719);
        inputBox.setPadding(AppInfo2.dpToPx(activity, 7f), AppInfo2.dpToPx(activity, 5f),
                AppInfo2.dpToPx(activity, 7f), AppInfo2.dpToPx(activity, 5f));

        sendLayout.addView(sendButton);
    }

    /**
     * Resets the conversation input and data: the box is emptied and unfocused, the deque and item
     * array are cleared, and the shared panel is dismissed.
     */
    public final void clearInput() {
        inputBox.setText("");
        inputBox.clearFocus();//让编辑区域失去焦点
        cache.items.clear();
        items = new QuestionItem[0];

        AppState.INSTANCE.dismissPanel();
    }

    /**
     * Switches the view to another question. The cached entries and item array are cleared first,
     * so paging ids from the old question are not reused. The draft is then restored from
     * FeedbackCache and focus is requested after 200 ms. If a question is given, a toast is shown
     * and a load starts from message id 0 with a MessageLoadCallback. A null question clears the
     * data but puts the previous draft text back into the box.
     */
    public final void showQuestion(QuestionItem question) {
        adapter = null;
        lastQuery = null;
        selectedItem = question;

        cache.items.clear();
        items = new QuestionItem[0];

        if (adapter != null) adapter.notifyDataSetChanged();

        if (selectedItem != null){
            draft = FeedbackCache.getCache(activity, selectedItem.id);
        }

        if (inputBox != null) {
            inputBox.setText(draft);
            inputBox.postDelayed(new FocusInputRunnable(this), 200);
        }

        if (selectedItem != null){
            showToast("数据加载，请稍候...");
            // Every shown caller passes the question id as startLoad's first argument. Here the
            // direction is older and the message id is 0.
            startLoad(selectedItem.id, false, 0, new MessageLoadCallback(this));
        }

    }

    @Override
    public final void startLoading(){
        // Pages newer replies using the id of the first cached entry. The id is 0 when the deque
        // is empty or its first entry is not a QuestionItem.
        Object itemObj = cache.getFirstItem();
        int lastId = itemObj!=null && itemObj instanceof QuestionItem ?
                ((QuestionItem)itemObj).id : 0;
        startLoad(selectedItem.id, true, lastId, null);
    }

    @Override
    public final void stopLoading(){
        // Pages older replies using the id of the last cached entry, or 0 under the same
        // conditions.
        Object itemObj = cache.getLastItem();
        int lastId = itemObj!=null && itemObj instanceof QuestionItem ?
                ((QuestionItem)itemObj).id : 0;
        startLoad(selectedItem.id, false, lastId, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels with interruption so that a load still running stops once the view leaves the
        // window.
        if (loadTask != null) loadTask.cancel(true);
        inputBox.clearFocus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Object itemObj = parent.getAdapter().getItem(position);
        if (itemObj!=null && itemObj instanceof QuestionItem && handler != null) {
            QuestionItem question = (QuestionItem) itemObj;
            // Only entries that carry an attachment are forwarded, because loadReplies sets
            // hasReply from atta_url. They go out as message 4099 with the item as obj.
            if (question.hasReply) {
                Message message = Message.obtain();
                message.what = 4099;
                message.obj = question;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void showToast(String msg){
        AppState.INSTANCE.showToast(activity, msg);
    }

    /**
     * Routes the toast through the handler, so it is shown on the handler's thread whatever thread
     * calls this.
     */
    private void postMessage(String msg){
        handler.post(new ToastRunnable(this, msg));
    }

    /**
     * Sends a new message as a UTF-8 form POST carrying the session cookie, and returns the
     * response text from HttpClient2. tid carries lastId and t is the current time in
     * milliseconds.
     */
    private String postQuestion(String question, int lastId) {
        HttpClient2 client = HttpClient2.getInstance(mContext);
        client.cookie = UserSession.cookie;

        List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
        postData.add(new BasicNameValuePair("app_key", AppInfo2
                .getAppKey(activity)));
        postData.add(new BasicNameValuePair("question", question));
        postData.add(new BasicNameValuePair("tid", String.valueOf(lastId)));
        postData.add(new BasicNameValuePair("user_id", UserSession.accountId));
        postData.add(new BasicNameValuePair("t", String.valueOf(System
                .currentTimeMillis())));
        UrlEncodedFormEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(postData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DebugLog.error();
        }
        return client.post("https://api.example/feedback/add.json", entity);
    }

    /**
     * Fetches one page of a thread's replies and parses it into QuestionItem objects. It returns
     * null on a non-zero error_code or an empty posts array, posting a toast in each case, and
     * also on malformed JSON. Otherwise it returns a list, which is empty when every post's
     * content is blank.
     */
    private List<QuestionItem> loadReplies(int id, int pid, int dir, boolean newer) {
        List<QuestionItem> list = null;
        final String reqUrl =
                "https://api.example/feedback/detail.json?pid=" + pid + "&id=" + id + "&dir=" + dir;
        String json = ImageAgentImpl.getInstance(activity).loadText(reqUrl);
        try {
            JSONObject jObject = new JSONObject(json);
            int errorCode = jObject.getInt("error_code");
            if (errorCode != 0) {
                postMessage("获取失败，请稍后重试！");
                return list;
            }
            JSONObject contentObject = jObject.getJSONObject("content");
            JSONArray threadsArray = contentObject.getJSONArray("posts");
            final int length = threadsArray.length();
            if (length <= 0) {
                // The toast wording depends on whether newer replies were asked for.
                postMessage(newer ? "没有新的回复" : "没有更早的回复");
                return list;
            }

            // Both keys are read with getInt. A response missing either one throws JSONException,
            // and the method then returns null.
            contentObject.getInt("last_id");
            contentObject.getInt("more");

            for (int i = 0; i < length; i++) {
                if (list == null) list = new ArrayList<QuestionItem>();
                JSONObject jsObj = threadsArray.getJSONObject(i);
                String content = jsObj.getString("content");
                // Blank or whitespace-only posts are skipped. For example, contents "a", " ", "b"
                // yield two items.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) continue;
                QuestionItem item = new QuestionItem();
                item.id = jsObj.getInt("id");
                item.pubTime = jsObj.getString("time");
                item.info = content;
                item.type = jsObj.getInt("type");
                item.title = jsObj.getString("atta_url");//使用此字段存储附件地址
                // An entry counts as having a reply exactly when it has an attachment URL;
                // onItemClick relies on this flag.
                item.hasReply = !TextUtils.isEmpty(item.title);
                list.add(item);
            }
        } catch (JSONException e) {
            DebugLog.error();
        } finally {
            DebugLog.info();
        }
        return list;
    }

    /**
     * Cancels and drops any running task before starting a new MessageLoadTask, so loadTask only
     * ever refers to the latest request.
     */
    private void startLoad(int lastId, boolean newer, int msgId , SendCallback sendCallback){
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new MessageLoadTask(this, lastId, msgId, newer, sendCallback).execute();
    }

    /**
     * Sends the trimmed input when either it or lastQuery is non-empty. It passes the id of the
     * last cached entry (0 if there is none) to MessageSendTask. For example, "  hi " is sent as
     * "hi", while input of only spaces with no lastQuery sends nothing.
     */
    public static void searchReplies(MessageFlow messageFlow) {
        EditText inputView = messageFlow.inputBox;
        String input = inputView.getText().toString().trim();
        if (!TextUtils.isEmpty(input) || !TextUtils.isEmpty(messageFlow.lastQuery)) {
            int lastId = 0;
            Object obj = messageFlow.cache.getLastItem();
            if (obj!=null && obj instanceof QuestionItem) {
                lastId = ((QuestionItem)obj).id;
            }
            new MessageSendTask(messageFlow, lastId, input).execute(new String[] { input });
        }
    }

    public static RepliedListAdapter setAdapter(MessageFlow flow, RepliedListAdapter adapter) {
        flow.adapter = adapter;
        return adapter;
    }

    public static String postQuestion(MessageFlow flow, String question, int lastId) {
        return flow.postQuestion(question, lastId);
    }

    public static List<QuestionItem> loadReplies(MessageFlow flow, int id, int pid, int dir, boolean newer) {
        return flow.loadReplies(id, pid, dir, newer);
    }

    /**
     * Always loads in the older direction, with newer set to false.
     */
    public static void startLoad(MessageFlow flow, int lastId, int msgId, SendCallback sendCallback) {
        flow.startLoad(lastId, false, msgId, sendCallback);
    }

    /**
     * Runs CountdownRunnable on the send button's thread after delay milliseconds.
     */
    public static void postCountdown(MessageFlow flow, long delay) {
        flow.sendButton.postDelayed(new CountdownRunnable(flow), delay);
    }

    public static void showToast(MessageFlow flow, String msg) {
        flow.showToast(msg);
    }

    public static QuestionItem[] setItems(MessageFlow flow, QuestionItem[] items) {
        flow.items = items;
        return items;
    }

    public static EditText getInputBox(MessageFlow flow) {
        return flow.inputBox;
    }

    public static void dismissPanel() {
        AppState.INSTANCE.dismissPanel();
    }

    public static void postMessage(MessageFlow flow, String msg) {
        flow.postMessage(msg);
    }

    public static Button getSendButton(MessageFlow flow) {
        return flow.sendButton;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static BoundedDeque getCache(MessageFlow flow) {
        return flow.cache;
    }

    public static QuestionItem[] getItems(MessageFlow flow) {
        return flow.items;
    }

    public static RepliedListAdapter getAdapter(MessageFlow flow) {
        return flow.adapter;
    }

    public static AutoLoadListView getListView(MessageFlow flow) {
        return flow.listView;
    }

    /**
     * Forgets the task without cancelling it and always returns null.
     */
    public static AsyncTask clearLoadTask(MessageFlow flow) {
        flow.loadTask = null;
        return null;
    }

    public static Activity getActivity(MessageFlow flow) {
        return flow.activity;
    }

    public static int getPage(MessageFlow flow) {
        return flow.page;
    }

    public static int resetPage(MessageFlow flow) {
        flow.page = 0;
        return 0;
    }

    /**
     * Pre-increments, so the first call after resetPage returns 1.
     */
    public static int increasePage(MessageFlow flow) {
        return ++flow.page;
    }

    public static QuestionItem getSelectedItem(MessageFlow flow) {
        return flow.selectedItem;
    }
}
