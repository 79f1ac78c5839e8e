/*
 * Builds the real-name form: a ScrollView holding a FrameLayout, which holds a vertical form of a
 * tip text, a name row, an ID row and a submit button. Watchers and clear listeners are attached
 * to each input. Error tips go into a separate full-size layer in the same FrameLayout, so they
 * scroll with the form. Static accessors give the listener classes access to the fields and
 * handler. onSubmitClick validates both inputs in order and passes valid ones to the callback.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.CheckBoxImageLoader;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.obfuscate.IdNumberUtils;
import com.qihoo.obfuscate.RealNameCallback;
import com.qihoo.obfuscate.RealNameFocusChangeListener;
import com.qihoo.obfuscate.RealNameIdClearListener;
import com.qihoo.obfuscate.RealNameIdWatcher;
import com.qihoo.obfuscate.RealNameMessageHandler;
import com.qihoo.obfuscate.RealNameNameClearListener;
import com.qihoo.obfuscate.RealNameNameWatcher;
import com.qihoo.obfuscate.RealNameSubmitClickListener;
import com.qihoo.obfuscate.RealNameTipShowRunnable;
import com.qihoo.obfuscate.RegisterUtils;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiTextKey;

/**
 * The real-name form: name and ID number, each with a clear icon and a delayed error tip (messages
 * 104 and 105), and the submit button, which hands valid input to the RealNameCallback. The rules
 * are the code's own: an all-Chinese name (RegisterUtils) and the ID check IdNumberValidator uses.
 */
public class RealNameRegisterView extends FrameLayout {
    private static final String TAG = "RealNameRegisterView";

    private final Activity activity;
    private final RealNameCallback callback;
    /**
     * Its RealNameMessageHandler is built around this view; getHandler exposes it, so listeners
     * can post delayed tip messages to it.
     */
    private final Handler handler = new RealNameMessageHandler(this);
    private final CheckBoxImageLoader imageLoader;
    /**
     * Holds both the form and, while an error is shown, the tip layer above it.
     */
    private final FrameLayout scrollContent;
    private final EditText nameEdit;
    private final EditText idEdit;
    /**
     * The name and ID rows serve as anchors for positioning error tips.
     */
    private final View nameBox;
    private final View idBox;
    /**
     * At most one tip layer at a time; null when none is shown.
     */
    private View tipView;

    public RealNameRegisterView(Activity activity, RealNameCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        this.imageLoader = CheckBoxImageLoader.getInstance(activity);
        setBackgroundColor(-1);
        ScrollView scrollView = new ScrollView(activity);
        addView(scrollView);
        scrollContent = new FrameLayout(activity);
        scrollView.addView(scrollContent);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = DisplayUtils.dipToPx(activity, 30.0f);
        // Padding is 30dp on the left and right and 7dp on top, with none at the bottom.
        form.setPadding(pad, DisplayUtils.dipToPx(activity, 7.0f), pad, 0);
        scrollContent.addView(form, new FrameLayout.LayoutParams(-1, -1));

        TextView tip = new TextView(activity);
        // -16777216 is opaque black (0xFF000000).
        tip.setTextColor(-16777216);
        tip.setText(StringResolver.getString(UiTextKey.real_name_reg_tip));
        form.addView(tip);

        nameEdit = new EditText(activity);
        ImageView nameClear = new ImageView(activity);
        nameBox = addInput(form, UiTextKey.real_name_reg_name_tip, UiTextKey.real_name_reg_name_hint, nameEdit, nameClear);
        // Only the name field gets a focus-change listener; the ID field has none.
        nameEdit.setOnFocusChangeListener(new RealNameFocusChangeListener(this));
        nameEdit.addTextChangedListener(new RealNameNameWatcher(this, nameClear));
        nameClear.setOnClickListener(new RealNameNameClearListener(this));

        idEdit = new EditText(activity);
        ImageView idClear = new ImageView(activity);
        idBox = addInput(form, UiTextKey.real_name_reg_id_number_tip, UiTextKey.real_name_reg_id_number_hint, idEdit, idClear);
        idEdit.addTextChangedListener(new RealNameIdWatcher(this, idClear));
        idClear.setOnClickListener(new RealNameIdClearListener(this));

        Button submit = new Button(activity);
        submit.setText(StringResolver.getString(UiTextKey.real_name_reg_btn));
        submit.setTextColor(-1);
        // Normal and pressed backgrounds; the two nulls leave the remaining selector states unset.
        imageLoader.setBackgroundSelector(submit, "dr_btn_normal.9.png", "dr_btn_press.9.png", null, null);
        submit.setOnClickListener(new RealNameSubmitClickListener(this));
        // 47dp high, the same height as each input row.
        form.addView(submit, new LinearLayout.LayoutParams(-1, DisplayUtils.dipToPx(activity, 47.0f)));
    }

    /** One row: label, single-line input and its clear icon (hidden until there is text). */
    private View addInput(LinearLayout form, UiTextKey label, UiTextKey hint, EditText edit, ImageView clear) {
        LinearLayout box = new LinearLayout(activity);
        box.setGravity(Gravity.CENTER_VERTICAL);
        // Mdpi screens get their own nine-patch from the "Mdpi/" folder.
        imageLoader.setBackgroundFromPath(box, DisplayUtils.isMdpi(activity) ? "Mdpi/input_box_.9.png" : "input_box_.9.png", null);
        TextView labelView = new TextView(activity);
        labelView.setTextColor(-16777216);
        labelView.setText(StringResolver.getString(label));
        box.addView(labelView);
        edit.setSingleLine(true);
        edit.setBackgroundColor(0);
        edit.setTextColor(-16777216);
        edit.setHint(StringResolver.getString(hint));
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, -2);
        // Zero width with weight 1 gives the edit all of the row's width that the label and clear
        // icon leave.
        editParams.weight = 1.0f;
        box.addView(edit, editParams);
        imageLoader.setImageFromPath(clear, "del.png", null);
        clear.setVisibility(View.GONE);
        int size = DisplayUtils.dipToPx(activity, 20.0f);
        box.addView(clear, new LinearLayout.LayoutParams(size, size));
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(-1, DisplayUtils.dipToPx(activity, 47.0f));
        // The 7dp top and bottom margins put 14dp between the two rows.
        boxParams.setMargins(0, DisplayUtils.dipToPx(activity, 7.0f), 0, DisplayUtils.dipToPx(activity, 7.0f));
        form.addView(box, boxParams);
        // The returned row becomes nameBox or idBox.
        return box;
    }

    public View getNameTipAnchor() {
        return nameBox;
    }

    public View getIdTipAnchor() {
        return idBox;
    }

    public static Activity getActivity(RealNameRegisterView v) {
        return v.activity;
    }

    public static EditText getNameEdit(RealNameRegisterView v) {
        return v.nameEdit;
    }

    public static EditText getIdNumberEdit(RealNameRegisterView v) {
        return v.idEdit;
    }

    public static Handler getHandler(RealNameRegisterView v) {
        return v.handler;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * True when RegisterUtils does not accept the name as all Chinese.
     */
    public static boolean isInvalidName(String name) {
        return !RegisterUtils.isAllChinese(name);
    }

    public static boolean isInvalidIdNumber(String id) {
        return !IdNumberUtils.isValidIdNumber(id);
    }

    /**
     * Removes the whole tip layer, not just its text. It does nothing when no tip is shown.
     */
    public static void hideErrorTip(RealNameRegisterView v) {
        if (v.tipView != null) {
            v.scrollContent.removeView(v.tipView);
            v.tipView = null;
        }
    }

    /** One tip at a time, placed above its anchor once laid out (RealNameTipShowRunnable). */
    public static void showErrorTip(RealNameRegisterView v, String msg, View anchor) {
        // Any tip already shown is removed first, so a new tip replaces the old one.
        hideErrorTip(v);
        FrameLayout tipLayout = new FrameLayout(v.activity);
        // The layer fills scrollContent, over the form, which also starts at scrollContent's
        // top-left corner.
        v.scrollContent.addView(tipLayout, new FrameLayout.LayoutParams(-1, -1));
        TextView tipText = new TextView(v.activity);
        tipText.setText(msg);
        tipText.setTextColor(Color.parseColor("#e46052"));
        v.imageLoader.setBackgroundFromPath(tipText, "tip_bg.9.png", null);
        tipLayout.addView(tipText, new FrameLayout.LayoutParams(-2, -2));
        // INVISIBLE rather than GONE, so the text is still measured and laid out before the
        // runnable places it.
        tipText.setVisibility(View.INVISIBLE);
        // anchor.getTop() is read now, relative to the form, which sits at offset 0 in
        // scrollContent. The value therefore also serves as a coordinate in the tip layer.
        tipText.post(new RealNameTipShowRunnable(v, tipLayout, anchor.getTop(), tipText));
        // The layer is kept, not the text view, so hideErrorTip removes both.
        v.tipView = tipLayout;
    }

    /** Checks name, then ID number; valid input goes to the callback unless a submit is running. */
    public static void onSubmitClick(RealNameRegisterView v) {
        // Trimmed, so leading and trailing spaces count neither for nor against validation.
        String name = v.nameEdit.getText().toString().trim();
        String id = v.idEdit.getText().toString().trim();
        // The name is checked first. With both fields bad, only the name tip shows, and focus goes
        // to the name.
        if (isInvalidName(name)) {
            v.nameEdit.requestFocus();
            showErrorTip(v, StringResolver.getString(UiTextKey.real_name_reg_name_input_right_name), v.nameBox);
        } else if (isInvalidIdNumber(id)) {
            v.idEdit.requestFocus();
            showErrorTip(v, StringResolver.getString(UiTextKey.real_name_reg_id_number_input_right_number), v.idBox);
        } else if (!v.callback.isSubmitting()) {
            hideErrorTip(v);
            v.callback.onAuthResult(name, id, false);
        }
    }
}
