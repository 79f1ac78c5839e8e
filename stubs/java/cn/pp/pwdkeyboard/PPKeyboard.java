/*
 * Stand-in for the outside SDK's pay-password keyboard (cn.pp.pwdkeyboard.PPKeyboard): a dialog
 * with a digit pad. Six digits close it and hand the password to the listener (onDismiss type 1);
 * "取消" or back closes it as cancelled (type 0). pwdKeyboardDismiss closes it without a report.
 */
package cn.pp.pwdkeyboard;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pp.custom.PwdKeyboardException;

public class PPKeyboard {

    private static final int LENGTH = 6;
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "取消", "0", "删除"};

    private final Activity activity;
    private IPwdKeyboard listener;
    private Dialog dialog;
    private final StringBuilder pwd = new StringBuilder();
    private TextView dots;

    public PPKeyboard(Activity activity) {
        this.activity = activity;
    }

    public void setOnPwdKeyboardListener(IPwdKeyboard listener) {
        this.listener = listener;
    }

    public void pwdKeyboardShow() throws PwdKeyboardException {
        if (activity == null || activity.isFinishing()) {
            throw new PwdKeyboardException("no window to show the keyboard in");
        }
        pwd.setLength(0);
        dialog = new Dialog(activity);
        dialog.setTitle("请输入支付密码");
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        dots = new TextView(activity);
        dots.setGravity(android.view.Gravity.CENTER);
        box.addView(dots);
        GridLayout pad = new GridLayout(activity);
        pad.setColumnCount(3);
        for (final String key : KEYS) {
            Button button = new Button(activity);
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
        dialog.setContentView(box);
        dialog.setOnCancelListener(d -> close(0));
        dialog.show();
        if (listener != null) {
            listener.onShow();
        }
    }

    private void press(String key) {
        if ("取消".equals(key)) {
            close(0);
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
        if (listener != null) {
            listener.onPwdChange(pwd.length(), 0);
        }
        if (pwd.length() == LENGTH) {
            close(1);
        }
    }

    private void close(int type) {
        String typed = pwd.toString();
        pwdKeyboardDismiss();
        if (listener != null) {
            listener.onDismiss(type == 1 ? typed : "", type == 1 ? typed.length() : 0, type);
        }
    }

    public void pwdKeyboardDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        pwd.setLength(0);
    }
}
