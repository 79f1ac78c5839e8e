/*
 * Shows the account's head picture and nickname in a dialog. The profile is fetched with
 * GetUserInfoTask at construction, and the last-built instance is kept in a static field so the
 * host's activity results can reach it. Tapping camera or album starts an activity with request 2
 * or 1; onActivityResult sends album picks to the crop, then uploads camera and crop results with
 * ModifyHeadShotTask while the loading view shows. The nickname editor is laid over the same root
 * and its result kept in nickResult. closeDialog merges that result with a successful upload reply
 * and reports the outcome once.
 */
package com.qihoo.gamecenter.sdk.login.plugin.profile.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvotor.outsdk.res.drawable.GSDrawable;
import com.garvotor.outsdk.res.drawable.GSR;
import com.qihoo.obfuscate.AccountInfo;
import com.qihoo.obfuscate.ConfigUtils;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.obfuscate.GetUserInfoTask;
import com.qihoo.obfuscate.HeadPicUploadCallback;
import com.qihoo.obfuscate.ModifyCallback;
import com.qihoo.obfuscate.ModifyHeadShotParams;
import com.qihoo.obfuscate.ModifyHeadShotTask;
import com.qihoo.obfuscate.ProfileDialogClickListener;
import com.qihoo.obfuscate.ProfileImageHandler;
import com.qihoo.obfuscate.ProfileInfoCallback;
import com.qihoo.obfuscate.ProfileTagClickListener;
import com.qihoo.obfuscate.ProfileUtils;
import com.qihoo.obfuscate.DialogResultCallback;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.ToastUtils;
import com.qihoo.obfuscate.UiTextKey;
import com.qihoo.obfuscate.UserInfoParams;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * The profile guide: the account's head picture (loaded from the account server) and nickname.
 * The picture comes from the album or the camera, is cropped (request 3) and uploaded; the new
 * picture is then loaded back. The changes go to the ModifyCallback in one result when the dialog
 * closes; none marks the guide as refused. The host forwards its activity results to onActivityResult.
 */
public class ShowProfileDialog extends Dialog {
    /**
     * onActivityResult tests these codes; REQUEST_CROP is only checked there, because the crop is
     * started by ProfileUtils.startPhotoZoom.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_CROP = 3;

    private final Activity activity;
    private final Intent intent;
    private final ModifyCallback callback;
    /**
     * Built on the constructing thread; updateHeadPic sends it messages whose what is 0 and whose
     * obj is the bitmap, or null.
     */
    private final Handler imageHandler = new ProfileImageHandler(this);
    private final FrameLayout root;
    private final View closeButton;
    private final ImageView headshotView;
    private final TextView nickView;
    private final TextView moreView;
    private final LinearLayout choices;
    private final View loadingView;
    /**
     * Set only when the nickname editor calls back, which in ModifyNickDialog happens just for
     * errno 0; null means the nickname was not changed.
     */
    private JSONObject nickResult;
    /** The raw reply of the last upload (HeadPicUploadCallback). */
    public String uploadResult;
    /** The dialog last opened: the host's activity results go to it (forwardActivityResult). */
    private static ShowProfileDialog current;

    public ShowProfileDialog(Activity activity, Intent intent, ModifyCallback callback) {
        super(activity);
        this.activity = activity;
        // A null intent becomes an empty one, because later code puts extras into it and hands it
        // to both tasks.
        this.intent = intent == null ? new Intent() : intent;
        this.callback = callback;
        // Android requires window features to be requested before setContentView, which comes
        // later in this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProfileDialogClickListener clicks = new ProfileDialogClickListener(this);
        root = new FrameLayout(activity);
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(-1);
        int pad = DisplayUtils.dipToPx(activity, 15.0f);
        body.setPadding(pad, pad, pad, pad);
        root.addView(body);

        GSDrawable.getInstance().initDrawable(activity);
        ImageView close = new ImageView(activity);
        close.setImageDrawable(GSDrawable.getInstance().getDrawable(activity, GSR.btn_close_normal));
        closeButton = close;
        closeButton.setOnClickListener(clicks);
        body.addView(closeButton, new LinearLayout.LayoutParams(DisplayUtils.dipToPx(activity, 30.0f), DisplayUtils.dipToPx(activity, 30.0f)));

        headshotView = new ImageView(activity);
        headshotView.setOnClickListener(clicks);
        int head = DisplayUtils.dipToPx(activity, 75.0f);
        body.addView(headshotView, new LinearLayout.LayoutParams(head, head));

        nickView = new TextView(activity);
        nickView.setTextColor(-16777216);
        nickView.setText(StringResolver.getString(UiTextKey.setnick_dlg_title));
        nickView.setOnClickListener(clicks);
        body.addView(nickView);

        moreView = new TextView(activity);
        moreView.setTextColor(-16777216);
        moreView.setText(StringResolver.getString(UiTextKey.sethead_dlg_title));
        moreView.setOnClickListener(clicks);
        body.addView(moreView);

        choices = new LinearLayout(activity);
        choices.setVisibility(View.GONE);
        addChoice(UiTextKey.profile_take_picture, "camera");
        addChoice(UiTextKey.profile_native_album, "album");
        body.addView(choices);

        // Added after body with MATCH_PARENT in both directions, so when visible it covers the
        // whole dialog.
        loadingView = new UploadProgress(activity);
        root.addView(loadingView, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);
        // Each new dialog replaces the previous one here, so only the last one built receives
        // forwarded results.
        current = this;
        // The fetch starts as soon as the dialog is built, before it is shown; ProfileInfoCallback
        // receives the result.
        new GetUserInfoTask(new UserInfoParams(activity), this.intent, new ProfileInfoCallback(this)).execute();
    }

    private void addChoice(UiTextKey text, String tag) {
        TextView choice = new TextView(activity);
        choice.setTextColor(-16777216);
        choice.setText(StringResolver.getString(text));
        // The tag is the value onTagClick compares against: "camera" or "album".
        choice.setTag(tag);
        choice.setOnClickListener(new ProfileTagClickListener(this));
        int pad = DisplayUtils.dipToPx(activity, 10.0f);
        choice.setPadding(pad, pad, pad, pad);
        choices.addView(choice);
    }

    public void setHeadshotBitmap(Bitmap bitmap) {
        headshotView.setImageBitmap(bitmap);
    }

    /** Loads the picture at url off the UI thread; ProfileImageHandler puts it up. */
    public void updateHeadPic(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // A null or empty url skips the download but still sends a message with a null
                // bitmap; any failure while opening or decoding also sends null.
                if (!TextUtils.isEmpty(url)) {
                    try {
                        InputStream in = new URL(url).openStream();
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    } catch (Exception e) {
                        bitmap = null;
                    }
                }
                imageHandler.sendMessage(imageHandler.obtainMessage(0, bitmap));
            }
        }).start();
    }

    /** Album and camera results go to the crop; the camera's and the crop's bitmap is uploaded. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without an Intent are dropped.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ALBUM) {
            // The picked image's Uri goes to the crop helper instead of being uploaded directly.
            ProfileUtils.startPhotoZoom(activity, data.getData());
        } else if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_CROP) {
            // The bitmap is saved as head_shot.jpg in the cache directory, overwriting any earlier
            // file. Its path goes into the shared intent under "head_shot", where
            // ModifyHeadShotTask receives it.
            String path = ProfileUtils.saveCropBitmap(data, new File(activity.getCacheDir(), "head_shot.jpg"));
            intent.putExtra("head_shot", path);
            loadingView.setVisibility(View.VISIBLE);
            new ModifyHeadShotTask(new ModifyHeadShotParams(activity), intent, new HeadPicUploadCallback(this)).execute();
        }
    }

    /** The host's activity result, for the profile dialog while it is showing. */
    public static void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving while no dialog is showing are dropped.
        if (current != null && current.isShowing()) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static View getCloseButton(ShowProfileDialog d) {
        return d.closeButton;
    }

    public static View getHeadshotView(ShowProfileDialog d) {
        return d.headshotView;
    }

    public static View getNickView(ShowProfileDialog d) {
        return d.nickView;
    }

    public static View getMoreView(ShowProfileDialog d) {
        return d.moreView;
    }

    public static View getLoadingView(ShowProfileDialog d) {
        return d.loadingView;
    }

    public static Context getHostContext(ShowProfileDialog d) {
        return d.activity;
    }

    /** Reports the changes made (head picture, nickname) in one result; none (null) marks the guide as refused. */
    public static void closeDialog(ShowProfileDialog d) {
        // The dialog is dismissed even with no callback; in that case the refusal flag is not
        // stored either.
        d.dismiss();
        if (d.callback == null) {
            return;
        }
        // changes starts as the nickname result. A parseable upload reply with errno 0 adds
        // modify_head 1, to the nickname result when there is one, otherwise to the upload reply
        // itself. For example, a head change alone reports the upload reply plus "modify_head":1.
        // A null or unparseable uploadResult throws and is skipped.
        JSONObject changes = d.nickResult;
        try {
            JSONObject upload = new JSONObject(d.uploadResult);
            if (upload.optInt("errno", -1) == 0) {
                changes = (changes == null ? upload : changes).put("modify_head", 1);
            }
        } catch (Exception ignored) {
        }
        // With nothing changed, the refusal is stored for the current account's qid and the
        // callback receives null.
        if (changes == null) {
            ProfileUtils.setRefuseModifyHeadshot(d.activity, AccountInfo.getQid(), true);
        }
        d.callback.onModifyResult(changes);
    }

    public static void changeHeadshot(ShowProfileDialog d) {
        // Changing the head picture only reveals the two picture sources; the choice is made in
        // onTagClick.
        showMore(d);
    }

    /** Shows the picture sources (camera, album). */
    public static void showMore(ShowProfileDialog d) {
        d.choices.setVisibility(View.VISIBLE);
    }

    /** The nickname dialog over the profile; its result is kept for the close. */
    public static void modifyNick(final ShowProfileDialog d) {
        // A one-slot array lets the anonymous callback refer to the editor that is still being
        // constructed, since a local variable cannot be used inside its own initializer.
        final ModifyNickDialog[] nick = new ModifyNickDialog[1];
        nick[0] = new ModifyNickDialog(d.activity, null, d.intent, 0, new DialogResultCallback() {
            @Override
            public void onResult(String result) {
                // The editor removes itself from the root once a result arrives; nickResult is
                // assigned before "nick" is read, so it is kept even if that read fails.
                d.root.removeView(nick[0]);
                try {
                    d.nickResult = new JSONObject(result);
                    d.nickView.setText(d.nickResult.getString("nick"));
                } catch (Exception ignored) {
                }
            }
        });
        d.root.addView(nick[0]);
    }

    public static void onTagClick(ShowProfileDialog d, String tag) {
        // The choices are hidden before the activity starts, even if starting it fails.
        d.choices.setVisibility(View.GONE);
        try {
            if ("camera".equals(tag)) {
                // The activity is started from the host, so its result reaches the host's
                // onActivityResult and has to be forwarded through forwardActivityResult.
                d.activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } else if ("album".equals(tag)) {
                d.activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
            }
        } catch (ActivityNotFoundException e) {
            // Any missing app for either intent shows the no-gallery toast.
            ToastUtils.showToast(d.activity, StringResolver.getString(UiTextKey.profile_modify_headshot_toast_no_gallery), Toast.LENGTH_SHORT);
        }
    }

    /** The upload went through: the picture counts as set, and is loaded back from the server. */
    public static void onHeadPicUploaded(ShowProfileDialog d) {
        // The flag is stored per account under a key ending in the qid, and a fresh profile fetch
        // then loads the new picture.
        ConfigUtils.putBoolean(d.activity, "gamecenter_sdk_plugin_key_headshot" + AccountInfo.getQid(), true);
        new GetUserInfoTask(new UserInfoParams(d.activity), d.intent, new ProfileInfoCallback(d)).execute();
    }
}
