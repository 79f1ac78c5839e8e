/*
 * Uploads a new headshot image and turns the reply into a result string for a dispatcher callback.
 * doInBackground takes the file path from the intent's head_shot extra and rejects an empty path
 * or a missing file locally with error 5030. Otherwise it posts the file as form field head_shot
 * to a URL built for method UserIntf.modifyUserHeadShot. On the UI thread, onPostExecute maps the
 * reply's errno to a localized message. It then builds either a success object with the avatar or
 * an error result, and hands it to the callback.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModifyHeadShotTask extends AsyncTask {
    
    public ModifyHeadShotTask(ModifyHeadShotParams modifyHeadParams, Intent intent, IDispatcherCallback callback) {
        params = modifyHeadParams;
        this.intent = intent;
        this.callback = callback;
    }

    final ModifyHeadShotParams params;

    final Intent intent;

    final IDispatcherCallback callback;

    @Override
    protected final Object doInBackground(Object[] args) {
        String result = null;
        String headShot = intent.getStringExtra("head_shot");
        // Zero means the local checks passed; any other value skips the upload.
        int errno = 0;
        if (TextUtils.isEmpty(headShot)) {
            errno = 5030;
        } else {
            File headShotFile = new File(headShot);
            // A path that is set but names no existing file gets the same 5030 as an empty path.
            if (!headShotFile.exists()) {
                errno = 5030;
            }
        }
        if (errno != 0) {
            // This string reaches onPostExecute just as a server reply would, and is parsed there
            // the same way.
            result = DisplayUtils.buildErrorResult(errno, "");
        } else {
            Context context = params.context;
            IntentHelper.handleIntent(intent);
            // head_type b and the method name become the query parameters that UrlBuilder turns
            // into the request URL, with json passed as its third argument.
            String type = "b";
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("head_type", type);
            String method = "UserIntf.modifyUserHeadShot";
            map.put("method", method);
            Logger.debug("ProfileUtils", "getModifyUserHeadShotUrl params = " + map);
            String url = UrlBuilder.buildUrl(context, map, "json");
            Logger.debug("ProfileUtils", "getModifyUserHeadShotUrl url = " + url);
            String filePath = headShot;
            String filedName = "head_shot";
            // Sends the file at filePath under form field head_shot; the reply string becomes
            // onPostExecute's argument.
            result = HttpAgentImpl.getInstance(params.context, DisplayUtils.getAgentKey()).requestWithHeader(url, filedName, filePath);
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object args) {
        String result = (String) args;
        Logger.debug("Plugin.Profile.MofifyUserHeadShotTask", "MofifyUserHeadShotTask result is" + result);
        String errmsg = null;
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                int errno = jsonObject.getInt("errno");
                Logger.debug("Plugin.Profile.MofifyUserHeadShotTask", "result  is " + result);
                Logger.debug("Plugin.Profile.MofifyUserHeadShotTask", "errno  is " + errno);
                // Each known errno maps to its own message, for example 5031 to the size-error
                // text and 60000 to the upload-more text; 5035 and any unlisted code share the
                // upload-fail text.
                switch(errno){
                     case 0:
                         errmsg = StringResolver.getString(UiTextKey.profile_modify_headshot_errtip_success);
                         break;
                     case 5016:
                         errmsg = StringResolver.getString(UiTextKey.profile_modify_headshot_errtip_authentication_fail);
                         break;
                     case 5030:
                         errmsg = StringResolver.getString(UiTextKey.profile_modify_headshot_errtip_no_file);
                         break;
                     case 5033:
                         errmsg = StringResolver.getString(UiTextKey.profile_modify_headshot_errtip_image_file_error);
                         break;
                     case 5032:
                         errmsg = StringResolver.getString(UiTextKey.profile_modify_headshot_errtip_format_error);
                         break;
                     case 5031:
                         errmsg = StringResolver.getString(UiTextKey.profile_modify_headshot_errtip_size_error);
                         break;
                     case 5034:
                         errmsg = StringResolver.getString(UiTextKey.profile_modify_headshot_errtip_size_overflow);
                         break;
                     case 5035:
                         errmsg = StringResolver.getString(UiTextKey.profile_modify_headshot_errtip_upload_fail);
                         break;
                     case 60000:
                         errmsg = StringResolver.getString(UiTextKey.profile_modify_headshot_errtip_upload_more);
                         break;
                     default :
                         errmsg = StringResolver.getString(UiTextKey.profile_modify_headshot_errtip_upload_fail);
                         break;
                }
                JSONObject newdata = new JSONObject();
                newdata.put("errno", errno);
                newdata.put("errmsg", errmsg);
                // Only success builds its own object: errno 0, the mapped message, and avatar
                // taken from the reply's top-level head_shot, defaulting to an empty string. Other
                // codes go through buildErrorResult with the mapped message.
                if(errno==0){
                    String avatar = jsonObject.optString("head_shot", "");
                    newdata.put("avatar", avatar);
                    result = newdata.toString();
                }else{
                    result = DisplayUtils.buildErrorResult(errno, errmsg);
                }
                
            } else {
                // An empty or null reply becomes error 400, the same code a parse failure gets
                // below.
                result = DisplayUtils.buildErrorResult(400, "http request exception");
            }
        } catch (JSONException e) {
            Logger.debug("Plugin.Profile.MofifyUserHeadShotTask", "MofifyUserHeadShotTask exception  is " + e.getLocalizedMessage());
            result = DisplayUtils.buildErrorResult(400, "http request exception");
        }
        // The callback receives one string on each branch, success or failure.
        callback.onFinished(result);
    }
}
