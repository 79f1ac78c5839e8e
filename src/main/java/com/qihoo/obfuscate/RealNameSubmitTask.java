/*
 * Sends the real-name registration request off the UI thread and hands the response to the main
 * layout. doInBackground builds a query from the user id, the URL-encoded name and the ID number,
 * then returns the HTTP agent's response. onPostExecute runs on the UI thread and passes that
 * response to the layout. It then hides progress and ends the submit, in that order.
 */
package com.qihoo.obfuscate;

import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterMainLayout;

import java.net.URLEncoder;

public final class RealNameSubmitTask
  extends AsyncTask
{
  final RealNameRegisterMainLayout mainLayout;
  final String name;
  final String idNumber;
  
  public RealNameSubmitTask(RealNameRegisterMainLayout mainLayout, String name, String idNumber)
  {
    this.mainLayout = mainLayout;
    this.name = name;
    this.idNumber = idNumber;
  }
  
  @Override
  protected final Object doInBackground(Object[] params)
  {
    StringBuilder builder = new StringBuilder();
    String qid;
    // Test mode replaces the intent's user id with the fixed qid 1000.
    if (!RealNameRegisterMainLayout.isTestMode(mainLayout)) {
      qid = RealNameRegisterMainLayout.getIntent(mainLayout).getStringExtra("qihoo_user_id");
    } else {
      qid = "1000";
    }
    Logger.debug("RealNameRegisterMainLayout", new Object[] { "get qid = " + RealNameRegisterMainLayout.getIntent(mainLayout).getStringExtra("qihoo_user_id") });
    // URLEncoder.encode turns spaces into '+' and non-ASCII characters into percent escapes, so a
    // name "A B" is sent as name=A+B.
    String url = "https://api.gamecenter.example/internal/authentication.json?" + builder.append("qid=" + qid).append("&name=" + URLEncoder.encode(name)).append("&id=" + idNumber).toString();
    Logger.debug("RealNameRegisterMainLayout", new Object[] { "real name register url is " + url });
    return HttpAgentImpl.getInstance(RealNameRegisterMainLayout.getActivity(mainLayout), DisplayUtils.getAgentKey()).request(url);
  }
  
  @Override
  protected final void onPostExecute(Object resultObject)
  {
    // The result is cast to String, so request must return a String or null.
    String result = (String)resultObject;
    Logger.debug("RealNameRegisterMainLayout", new Object[] { "real name register result is " + result });
    RealNameRegisterMainLayout.handleResult(mainLayout, result);
    mainLayout.hideProgress();
    RealNameRegisterMainLayout.finishSubmit(mainLayout);
  }
}
