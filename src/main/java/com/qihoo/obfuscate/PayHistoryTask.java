/*
 * Loads one page of payment history. runInBackground works out the page from the count given at
 * construction and builds a sorted map with the Intent's credentials and an optional type filter.
 * It encrypts the query with a fresh key kept in lastResult and posts the encrypted key and data.
 * onPostExecute passes the response to deliverResult, which runs the base handling before it
 * notifies the listener.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;

public final class PayHistoryTask extends BaseRequestTask {
    
    private PayHistoryListener listener;
    private final int pageSize;
    /**
     * Number of history entries already held; it decides which page is requested next.
     */
    private int count;

    public PayHistoryTask(Context context, int count, Intent intent) {
        super(context, intent);
        pageSize = 15;
        this.count = count;
    }

    @Override
    protected final String runInBackground(String... params) {
        // The page is found by rounding count up to whole pages of 15 and asking for the one
        // after: count 0 gives page 1, count 15 gives page 2, and count 16 gives page 3.
        String url = "https://mgame.360.cn/page/history_list_v2";
        
        // 返回总结果
        int total_count = count;
        // 总页数
        int total_page = total_count % 15 != 0 ? total_count / 15 + 1 : total_count / 15;
        /**
         * 分页影响请求参数，如果count=0，默认第一页，其他情况当前加1
         */
        int page = total_count == 0 ? 1 : total_page + 1;

        TreeMap map = new TreeMap();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(15));
        map.put("app_key", AppInfo2.getAppKey(context));
        map.put("user_id", intent.getStringExtra("qihoo_user_id"));
        map.put("access_token", intent.getStringExtra("access_token"));
        String Type = intent.getStringExtra("Type");
        // Type must be present in the Intent; the value "all" sends no type filter.
        if (!Type.equals("all")) {
            map.put("type", Type);
        }

        map.put("t", String.valueOf(System.currentTimeMillis()));
        DebugLog.log();
        DebugLog.log();

        final String query = AppInfo2.buildQuery(map, AppInfo2.getSecretKey(context));
        DebugLog.log();
        // The fresh key is stored in lastResult and also passed to loadTextWithList along with the
        // pairs.
        lastResult = AppInfo2.newKey();
        final String jsonString = CryptoUtils.encrypt(query, lastResult);
        final String s1 = RsaEncryptor.getInstance().encryptToUrlSafe(lastResult);
        final ArrayList nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("k", s1));
        nameValuePairs.add(new BasicNameValuePair("d", jsonString));
        return helper.loadTextWithList(nameValuePairs, url, lastResult);
    }

    public final void setListener(PayHistoryListener payhostorylistener) {
        listener = payhostorylistener;
    }

    @Override
    public final void deliverResult(String response) {
        super.deliverResult(response);
        // The listener runs only when one is set, and only after the base class has handled the
        // response.
        if (listener != null) {
            listener.onLoaded();
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return runInBackground((String[]) params);
    }
    
    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String)obj;
        deliverResult(s);
    }
}
