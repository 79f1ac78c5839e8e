/*
 * Click listener for the prompt dialog. A click on the OK button reports "true" through the
 * activity's execCallback, and a click on any other view reports "false". The activity is finished
 * afterwards and must implement ActivityInitInterface for the cast.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.promptdlg.PromptDlgView;

public final class PromptDlgClickListener implements View.OnClickListener {

    final PromptDlgView view;

    public PromptDlgClickListener(PromptDlgView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String callbackData = "false";
        if (PromptDlgView.getOkButton(view) == v) {
            callbackData = "true";
        }

        ActivityInitInterface activity = (ActivityInitInterface) PromptDlgView.getActivity(view);
        activity.execCallback(callbackData);
        PromptDlgView.getActivity(view).finish();
    }

}
