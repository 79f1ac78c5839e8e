/*
 * Stand-in for the outside SDK's secure keyboard for a card's withdrawal password
 * (com.yeepay.safekeyboard.SafekeyboardDialog): a dialog with a digit pad. Six digits close it
 * and hand them to the callback (onPasswordEncryptFinish, the digits standing for the SDK's
 * encrypted text); "取消" or back closes it with onCancel. The two constructor flags of the SDK
 * change nothing here.
 */
package com.yeepay.safekeyboard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SafekeyboardDialog extends Dialog {

    public interface OnPasswordCallback {
        void onCancel();

        void onPasswordEncryptFinish(String password, int length);
    }

    private static final int LENGTH = 6;
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "取消", "0", "删除"};

    private final StringBuilder pwd = new StringBuilder();
    private OnPasswordCallback callback;
    private final TextView dots;

    public SafekeyboardDialog(Context context, boolean flag1, boolean flag2) {
        super(context);
        setTitle("请输入取款密码");
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        dots = new TextView(context);
        dots.setGravity(android.view.Gravity.CENTER);
        box.addView(dots);
        GridLayout pad = new GridLayout(context);
        pad.setColumnCount(3);
        for (final String key : KEYS) {
            Button button = new Button(context);
            button.setText(key);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            pad.addView(button);
        }
        box.addView(pad);
        setContentView(box);
        setOnCancelListener(d -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
    }

    public void setPasswordCallback(OnPasswordCallback callback) {
        this.callback = callback;
    }

    private void press(String key) {
        if ("取消".equals(key)) {
            cancel();
            return;
        }
        if ("删除".equals(key)) {
            if (pwd.length() > 0) {
                pwd.setLength(pwd.length() - 1);
            }
        } else {
            pwd.append(key);
        }
        dots.setText("******".substring(0, pwd.length()));
        if (pwd.length() == LENGTH) {
            String typed = pwd.toString();
            pwd.setLength(0);
            dismiss();
            if (callback != null) {
                callback.onPasswordEncryptFinish(typed, typed.length());
            }
        }
    }
}
