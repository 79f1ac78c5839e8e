/*
 * Keeps a name-to-object map next to the platform bridge. handleJsPrompt parses the prompt text,
 * finds the object by name, picks a method by reflection and answers the prompt with that method's
 * result.
 */
package com.garvotor.outsdk.utils.web.view;

import android.app.Activity;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.qihoo.obfuscate.DebugLog;
import com.qihoo.obfuscate.WebViewExChromeClient;
import com.qihoo.obfuscate.WebViewExClient;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's WebView. Its clients keep the page's cookies synced on every page event, and a page
 * can also reach the objects given to addJavascriptInterface through prompt("jsbridge:" + JSON
 * {obj, func, args}), which handleJsPrompt answers with the method's result. WebViewer replaces
 * both clients with its own.
 */
public class WebViewEx extends WebView {
    /**
     * A second registration under the same name replaces the first.
     */
    private final Map<String, Object> bridges = new HashMap<String, Object>();

    public WebViewEx(Activity activity) {
        super(activity);
        setWebViewClient(new WebViewExClient(this, (byte) 0));
        setWebChromeClient(new WebViewExChromeClient(this, (byte) 0));
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        bridges.put(name, object);
        super.addJavascriptInterface(object, name);
    }

    public static void syncState(WebViewEx webViewEx, WebView view) {
        // createInstance must come before getInstance, which fails when no instance exists.
        CookieSyncManager.createInstance(view.getContext());
        CookieSyncManager.getInstance().sync();
    }

    public static boolean handleJsPrompt(WebViewEx webViewEx, String message, JsPromptResult result) {
        if (message == null || !message.startsWith("jsbridge:")) {
            return false;
        }
        try {
            JSONObject call = new JSONObject(message.substring("jsbridge:".length()));
            // An unknown obj gives null here, so the getClass call below throws into the catch and
            // the prompt is cancelled.
            Object target = webViewEx.bridges.get(call.getString("obj"));
            JSONArray args = call.optJSONArray("args");
            int count = args == null ? 0 : args.length();
            // The first public method, inherited ones included, that matches func's name and the
            // number of args and carries @JavascriptInterface is called; for example,
            // {obj:"a",func:"f",args:["1","2"]} calls a's two-parameter f.
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(call.getString("func")) && method.getParameterTypes().length == count
                        && method.isAnnotationPresent(JavascriptInterface.class)) {
                    Object[] values = new Object[count];
                    for (int i = 0; i < count; i++) {
                        // Arguments are always passed as strings, so a method with other parameter
                        // types fails in invoke and ends in cancel.
                        values[i] = args.getString(i);
                    }
                    // String.valueOf turns a null result into "null".
                    result.confirm(String.valueOf(method.invoke(target, values)));
                    return true;
                }
            }
        } catch (Exception e) {
            DebugLog.logError();
        }
        // With no matching method, or after any error, the prompt is cancelled, and true still
        // marks it as handled.
        result.cancel();
        return true;
    }
}
