package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordInputDlg;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles the SMS code reply started by FindPasswordAccountCheckTask. It hides the dialog's
 * progress, then either switches page with the phone, account and code details, or shows the
 * server's error message. Parse failures show an I/O-error toast.
 */
final class SmsSendCallback implements SmsCodeListener {

	SmsSendCallback(FindPasswordAccountCheckTask task) {
		super();
		this.task = task;
	}

	@Override
	public final void onSmsCode(String s) {

		// The progress is hidden first, so every outcome below, including an exception, leaves it
		// closed.
		FindPasswordInputDlg.getProgress(task.dlg).hide();
		try {
			final JSONObject jsonObject = new JSONObject(s);
			final int errno = jsonObject.getInt("errno");
			if (errno == 0) {
				final HashMap map = new HashMap();
				map.put("phone_number", FindPasswordInputDlg.getPhoneNumber(task.dlg));
				map.put("login_account", FindPasswordInputDlg.getAccountInput(task.dlg).getText().toString());
				// Adds an extra entry while an SMS is still pending.
				if (FindPasswordInputDlg.isSmsPending(task.dlg)) {
					map.put("sms_wait_cost", "8");
				}
				if (jsonObject.has("smscode")) {
					map.put("smscode", jsonObject.getString("smscode"));
					// A reply that includes the code goes to page 10 with the code in the map;
					// otherwise page 11 gets the map without it.
					FindPasswordInputDlg.getCallback(task.dlg).switchPage(10, map);
				} else {
					FindPasswordInputDlg.getCallback(task.dlg).switchPage(11, map);
				}
			} else {
				// getString throws if "errmsg" is missing, which lands in the toast branch below.
				final String errmsg = jsonObject.getString("errmsg");
				FindPasswordInputDlg.showError(task.dlg, errmsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast(FindPasswordInputDlg.getActivity(task.dlg), StringResolver.getString(UiTextKey.io_exception),
					0);
		}
	}

	final FindPasswordAccountCheckTask task;
}
