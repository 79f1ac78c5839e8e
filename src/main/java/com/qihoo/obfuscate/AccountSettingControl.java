package com.qihoo.obfuscate;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.garvotor.outsdk.BaseActivityControl;
import com.garvotor.outsdk.support.accountsetting.view.AccountSettingMainContentView;

/**
 * 账号管理Activity控制类
 *
 */
final class AccountSettingControl extends BaseActivityControl {

	/**
	 * This control drives the account settings screen through the host's activity, intent and
	 * content view.
	 */
	final AccountSettingHost owner;

	public AccountSettingControl(AccountSettingHost host,
			ActivityControlInterface controlInterface) {
		super(controlInterface);
		this.owner = host;
	}

	@Override
	public void onActivityResultControl(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
		DebugLog.log();
	}

	@Override
	public void onBackPressedControl() {
		// The content view gets the first chance at back. The activity handles it only if the view
		// declines.
		if (!this.owner.contentView.handleBack()) {
			super.onBackPressedControl();
		}
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);

		// Saved state is merged into the intent before the view is built, so the view reads
		// restored extras.
		if (savedInstanceState != null) {
			owner.intent.putExtras(savedInstanceState);
		}

		// The view is created after the intent is merged and, for a user the intent names, after
		// that user's session is loaded (UserSession.load); it is stored on the host so back
		// handling can reach it.
		Runnable show = new Runnable() {
			@Override
			public void run() {
				owner.contentView = new AccountSettingMainContentView(owner.activity, owner.intent);
				owner.activity.setContentView(owner.contentView);
			}
		};
		if (UserSession.isNamedIn(owner.intent)) {
			UserSession.load(owner.activity, owner.intent, show);
		} else {
			show.run();
		}
	}

	@Override
	public void onDestroyControl() {
		super.onDestroyControl();
	}

	@Override
	public void onPauseControl() {
		super.onPauseControl();
	}

	@Override
	public void onResumeControl() {
		super.onResumeControl();
	}
}
