/*
 * Handles the server reply to an FAQ query for an FAQLayout. The reply is a JSON object whose
 * "content" field is itself a JSON string. When that nested "error_code" is 0, the "faqs" array
 * fills the layout's title list and its content store, keyed by each title's hash code. The raw
 * reply is then cached under key -513 through FeedbackCache, and the list is refreshed if any
 * title was kept. A null reply, empty content, a nonzero code or any parse exception calls
 * FAQLayout.loadFaqs instead.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import com.garvotor.outsdk.support.cservice.FAQLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FaqQueryCallback extends ReplyCallback {
    final FAQLayout faqLayout;

    private FaqQueryCallback(FAQLayout layout) {
        faqLayout = layout;
    }

    public FaqQueryCallback(FAQLayout layout, byte b) {
        this(layout);
    }

    @Override
    public final void onResult(String result, Context context) {
        StringBuilder append = new StringBuilder("FAQQueryCallBack, result = ");
        String sb = append.append(result).toString();
        DebugLog.logInfo();
        // The loading indicator is dismissed before parsing, so it goes away on every path,
        // failures included.
        faqLayout.dismissLoading();
        if (result != null) {
            try {
                String content = new JSONObject(result).getString("content");
                if (TextUtils.isEmpty(content.toString())) {
                    FAQLayout.loadFaqs(faqLayout);
                    return;
                }
                JSONObject contentJson = new JSONObject(content);
                int error_code = contentJson.optInt("error_code");
                if (error_code == 0) {
                    String questionsJson = contentJson.optString("faqs");
                    if (!TextUtils.isEmpty(questionsJson)) {
                        // Titles are cleared only once a non-empty faqs string is present; an
                        // empty faqs string keeps the earlier titles.
                        FAQLayout.getTitles(faqLayout).clear();
                        JSONArray questions = new JSONArray(questionsJson);
                        StringBuilder append2 = new StringBuilder("faqs.length = ");
                        String sb2 = append2.append(questions.length()).toString();
                        DebugLog.logInfo();
                        for (int i = 0; i < questions.length(); i += 1) {
                            JSONObject question = questions.getJSONObject(i);
                            String title = question.getString("title");
                            // Items whose title is empty or only whitespace are skipped entirely,
                            // so neither their title nor their content is stored.
                            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim())) {
                                FAQLayout.getTitles(faqLayout).add(title);
                                String content2 = question.getString("content");
                                FAQLayout.getContents(faqLayout).append(title.hashCode(), content2);
                            }
                        }
                    }
                    // The whole reply is cached, not just the faq list, even when no title
                    // survived the filtering.
                    FeedbackCache.putCache(FAQLayout.getActivity(faqLayout), -513, result);
                    if (!FAQLayout.getTitles(faqLayout).isEmpty()) {
                        FAQLayout.refresh(faqLayout);
                    }
                } else {
                    FAQLayout.loadFaqs(faqLayout);
                }
            } catch (Exception e) {
                String message = e.getMessage();
                DebugLog.logError();
                FAQLayout.loadFaqs(faqLayout);
            }
        } else {
            FAQLayout.loadFaqs(faqLayout);
        }
    }
}
