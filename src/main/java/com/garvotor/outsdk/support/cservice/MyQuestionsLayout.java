/*
 * Shows the user's submitted feedback questions in a frame holding an auto-loading list, a
 * centered empty-state text and, while loading, a spinning progress bar. onShow and stopLoading
 * fetch the newest page, and startLoading fetches the page older than the last cached entry. Every
 * request goes through startLoad, which cancels the previous QuestionLoadTask. loadThreads builds
 * the request, parses the result and reports status through runnables posted on the handler, so
 * setHandler must be called before loading. Clicking any question forwards it to the handler as
 * message 4097.
 */
package com.garvotor.outsdk.support.cservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BoundedDeque;
import com.qihoo.obfuscate.DebugLog;
import com.qihoo.obfuscate.ImageAgentImpl;
import com.qihoo.obfuscate.LayoutRefreshCallback;
import com.qihoo.obfuscate.LoadCallback;
import com.qihoo.obfuscate.LoadingCallback;
import com.qihoo.obfuscate.NetworkErrorHintRunnable;
import com.qihoo.obfuscate.NoReplyHintRunnable;
import com.qihoo.obfuscate.QuestionClickListener;
import com.qihoo.obfuscate.QuestionItem;
import com.qihoo.obfuscate.QuestionListAdapter;
import com.qihoo.obfuscate.QuestionLoadTask;
import com.qihoo.obfuscate.MyQuestionsToastRunnable;
import com.qihoo.obfuscate.UserSession;
import com.qihoo.obfuscate.CustomerServicePage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQuestionsLayout extends FrameLayout
        implements AdapterView.OnItemClickListener, LoadingCallback, CustomerServicePage {

    private static final String TAG = MyQuestionsLayout.class.getSimpleName();

    private QuestionListAdapter adapter;

    /**
     * Created with a bound of 50. The id of its last entry marks where the next older page starts.
     */
    private BoundedDeque cache;

    /**
     * Stays at -1 until a load with hasNew returns a usable first entry. onShow only shows the
     * progress bar while it is still negative.
     */
    private int newestPosition = -1;

    private AsyncTask loadTask;

    private CustProgressBar progressBar;

    private AutoLoadListView listView;

    private QuestionItem[] items;

    private TextView emptyView;

    private Handler handler;

    private Activity activity;

    public MyQuestionsLayout(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;

        cache = new BoundedDeque(50) ;

        listView = new AutoLoadListView(this.activity);
        listView.setDivider(null);
        listView.setIsInversion(false);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(0);
        listView.setBackgroundColor(Color.TRANSPARENT);
        listView.setDividerHeight(AppInfo2.dpToPx(this.activity, 15f));
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setPadding(AppInfo2.dpToPx(this.activity, 20f), 0, AppInfo2.dpToPx(this.activity, 20f), 0);

        emptyView = new TextView(this.activity);
        emptyView.setText("您还没有提过意见，如有问题Acme游戏客服随时为您服务~");
        emptyView.setPadding(AppInfo2.dpToPx(this.activity, 20f), 0, AppInfo2.dpToPx(this.activity, 20f), 0);
        emptyView.setGravity(Gravity.CENTER);
        // The text is both the list's empty view and a centered child of this frame. The list
        // toggles its visibility according to whether the adapter has rows.
        listView.setEmptyView(emptyView);
        // A disabled view gets no clicks, so QuestionClickListener cannot fire until something
        // enables it.
        emptyView.setEnabled(false);
        emptyView.setOnClickListener(new QuestionClickListener(this));
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        FrameLayout.LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(emptyView, params);
    }

    private void postMessage(String msg){
        handler.post(new MyQuestionsToastRunnable(this, msg));
    }

    /**
     * Cancels any running task before starting a new QuestionLoadTask, so only the latest request
     * is held in loadTask.
     */
    private void startLoad(boolean clear, int lastId, boolean isOld, LoadCallback loadCallback) {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new QuestionLoadTask(this, lastId, clear, isOld, loadCallback).execute();
    }

    /**
     * Stops the spinner and detaches it, keeping the instance for showProgress to reuse.
     */
    private void hideProgress() {
        if (progressBar != null) {
            ViewParent parent = progressBar.getParent();
            progressBar.stopSpinning();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(progressBar);
            }
        }
    }

    /**
     * Requests one page of the user's threads, sending the app key, account id, cursor id, dir and
     * a timestamp t. A non-zero error_code posts a failure toast and a network error hint, then
     * returns null. An empty array returns null, with a toast only when auto is set. Otherwise it
     * returns the threads with non-blank content, possibly an empty list. After any successful
     * parse it posts NoReplyHintRunnable.
     */
    private List<QuestionItem> loadThreads(int lastId, int pageSize, boolean hasNew, boolean auto) {
        List<QuestionItem> list = null;
        String reqUrl = "https://api.example/feedback/my_list.json?app_key=" + AppInfo2.getAppKey(activity) +
                "&user_id=" + UserSession.accountId + "&id=" + lastId +
                "&dir=" + pageSize + "&t=" + System.currentTimeMillis();
        String json = ImageAgentImpl.getInstance(activity).loadText(reqUrl);
        DebugLog.info();
        try {
            JSONObject jObject = new JSONObject(json);
            int errorCode = jObject.getInt("error_code");
            if (errorCode != 0) {
                postMessage("获取失败，请稍后重试！");
                handler.post(new NetworkErrorHintRunnable(this));
                return list;
            }
            JSONObject contentObject = jObject.getJSONObject("content");
            JSONArray threadsArray = contentObject.getJSONArray("threads");
            final int length = threadsArray.length();
            if (length <= 0 && auto) {
                postMessage(hasNew ? "没有新的问题了" : "没有更早的问题了");
            }
            for (int i = 0; i < length; i++) {
                if (list == null) list = new ArrayList<QuestionItem>();
                JSONObject jsObj = threadsArray.getJSONObject(i);
                String content = jsObj.getString("content");
                // Blank threads are skipped, so the list can be shorter than the array.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) continue;
                QuestionItem item = new QuestionItem();
                item.id = jsObj.getInt("id");
                item.pubTime = jsObj.getString("time");
                item.info = content;
                item.status = jsObj.getInt("status");
                list.add(item);
                // Becomes 0 only when hasNew is set and the first array entry was kept; a blank
                // first entry is skipped before this line.
                if (i == 0 && hasNew) newestPosition = 0;
            }
            handler.post(new NoReplyHintRunnable(this));
        } catch (JSONException e) {
            DebugLog.error();
        } finally {
            DebugLog.info();
        }
        return list;
    }

    /**
     * Creates the bar on first use. Later calls stop it and detach it first, because addView
     * throws IllegalStateException for a view that already has a parent.
     */
    private void showProgress() {
        if (progressBar == null) {
            progressBar = new CustProgressBar(activity,
                    "qihoo_loadingmotion.png");
        } else {
            ViewParent parent = progressBar.getParent();
            progressBar.stopSpinning();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(progressBar);
            }
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        progressBar.startSpinning();
        addView(progressBar, lp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        Object itemObj = parent.getAdapter().getItem(position);
        // Every QuestionItem is forwarded, unlike the reply view, which filters on hasReply.
        if (itemObj!=null && itemObj instanceof QuestionItem && handler != null) {
            Message message = Message.obtain();
            message.what = 4097;
            message.obj = itemObj;
            handler.sendMessage(message);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    //隐藏进度条
    @Override
    public final void onHide() {
        hideProgress();
    }

    @Override //加载最新消息
    public final void onShow() {
        if (newestPosition < 0) {//列表为空时显示加载动画
            showProgress();
        }
        // Loads the newest page from id 0 with clear set and isOld false. LayoutRefreshCallback
        // receives the result.
        startLoad(true, 0, false, new LayoutRefreshCallback(this));
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override //载入上一页
    public final void startLoading(){
        Object obj = cache.getLastItem();
        // Uses the id of the last cached entry, or 0 when there is none, to page older threads
        // without clearing.
        int lastId = obj!=null && obj instanceof QuestionItem ? ((QuestionItem)obj).id : 0;
        startLoad(false, lastId, true, null);
    }

    @Override //加载最新消息
    public final void stopLoading(){
        // Reloads from id 0 with clear set. Unlike onShow, it passes isOld true and no callback.
        startLoad(true, 0, true, null);
    }

    public static QuestionListAdapter setAdapter(MyQuestionsLayout layout, QuestionListAdapter adapter) {
        layout.adapter = adapter;
        return adapter;
    }

    public static List<QuestionItem> loadThreads(MyQuestionsLayout layout, int lastId, int pageSize,
                                                 boolean hasNew, boolean auto) {
        return layout.loadThreads(lastId, pageSize, hasNew, auto);
    }

    public static void showProgress(MyQuestionsLayout layout) {
        layout.showProgress();
    }

    public static void loadLatest(MyQuestionsLayout layout, LoadCallback loadCallback) {
        // Makes the same request as onShow without showing the progress bar.
        layout.startLoad(true, 0, false, loadCallback);
    }

    public static QuestionItem[] setItems(MyQuestionsLayout layout, QuestionItem[] items) {
        layout.items = items;
        return items;
    }

    public static void hideProgress(MyQuestionsLayout layout) {
        layout.hideProgress();
    }

    public static BoundedDeque getCache(MyQuestionsLayout layout) {
        return layout.cache;
    }

    public static QuestionItem[] getItems(MyQuestionsLayout layout) {
        return layout.items;
    }

    public static QuestionListAdapter getAdapter(MyQuestionsLayout layout) {
        return layout.adapter;
    }

    public static AutoLoadListView getListView(MyQuestionsLayout layout) {
        return layout.listView;
    }

    /**
     * Forgets the task without cancelling it and always returns null.
     */
    public static AsyncTask clearLoadTask(MyQuestionsLayout layout) {
        layout.loadTask = null;
        return null;
    }

    public static TextView getEmptyView(MyQuestionsLayout layout) {
        return layout.emptyView;
    }

    public static Activity getActivity(MyQuestionsLayout layout) {
        return layout.activity;
    }
}
