/*
 * Builds and manages a bank-card entry form inside a relative-layout widget: first a single
 * card-number field, then, once a BankCardInfo arrives, the extra fields its input-field list asks
 * for (holder name, ID number, reserved phone, withdrawal password, expiry, CVV2). onIndexChanged
 * must run first, because it creates the vertical container that resetCardInput and
 * setBankCardInfo fill. Each EditText is registered by view id in fieldViews, and the value,
 * visibility, validation and IME-action logic all look fields up there. The mode field records
 * whether the card-number step or the detail step is on screen. The password is not read from its
 * EditText but kept in pwd, which outside of resets is written only through storePwd.
 */
package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pp.custom.PwdKeyboardException;
import cn.pp.pwdkeyboard.PPKeyboard;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.ViewActionCallback;
import com.qihoo.obfuscate.AppState;
import com.qihoo.obfuscate.BankCardInfo;
import com.qihoo.obfuscate.BankCardInputFormatter;
import com.qihoo.obfuscate.BankPhoneValidator;
import com.qihoo.obfuscate.CardClickListener;
import com.qihoo.obfuscate.CardDetailEditorListener;
import com.qihoo.obfuscate.CardDetailLongClickListener;
import com.qihoo.obfuscate.CardExpiryValidator;
import com.qihoo.obfuscate.CardFocusListener;
import com.qihoo.obfuscate.CardIdKeyListener;
import com.qihoo.obfuscate.CardNumberValidator;
import com.qihoo.obfuscate.CardVerifyCallback;
import com.qihoo.obfuscate.CardVerifyTask;
import com.qihoo.obfuscate.CardholderNameValidator;
import com.qihoo.obfuscate.CvvValidator;
import com.qihoo.obfuscate.DebugLog;
import com.qihoo.obfuscate.FieldValidator;
import com.qihoo.obfuscate.IdNumberValidator;
import com.qihoo.obfuscate.PasswordCallback;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.obfuscate.PwdKeyboardListener;
import com.qihoo.obfuscate.ScrollRunnable;
import com.qihoo.obfuscate.WithdrawPasswordValidator;
import com.yeepay.safekeyboard.SafekeyboardDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 支持加密的卡密输入框编辑器
 */
@SuppressWarnings("ConstantConditions")
public final class PayCardDetailInputor extends APayWidget {

    /**
     * View ids come from the enum ordinals of PayViewId, so each id equals its constant's position
     * in that enum.
     */
    public static final int cardBoxId = PayViewId.PAY_CREDIT_CARD_BOX.ordinal();
    public static final int cardNumberId = PayViewId.PAY_CREDIT_CARD.ordinal();
    public static final int phoneId = PayViewId.PAY_CREDIT_PHONE.ordinal();

    public static final int verifyBoxId = PayViewId.PAY_CREDIT_VERIFY_BOX.ordinal();
    public static final int expireDateId = PayViewId.PAY_CREDIT_DATE.ordinal();
    public static final int verifyCodeId = PayViewId.PAY_CREDIT_VERIFY.ordinal();

    public static final int imageBoxId = PayViewId.PAY_CREDIT_IMG_BOX.ordinal();

    /**
     * Id of the withdrawal-password field; for this id getFieldValue returns the separately stored
     * pwd, not the field's text.
     */
    public static final int fakePwdId = PayViewId.PAY_CARD_DETAIL_FAKE_PWD.ordinal();
    public static final int idCardId = PayViewId.PAY_CARD_DETAIL_IDCARD.ordinal();
    public static final int nameId = PayViewId.PAY_CARD_DETAIL_NAME.ordinal();

    /** 认为可能会被编辑的控件ID集合 */
    @SuppressWarnings("ConstantConditions")
    private static final int[] fieldIds = {cardNumberId, nameId, idCardId, phoneId, fakePwdId, expireDateId, verifyCodeId};

    /** 字段名与控件ID的映射 */
    private static HashMap fieldNameToId = new HashMap();

    static {
        // Maps the field names found in BankCardInfo.getInputFields() to view ids;
        // parseFieldParams uses it to turn the name that follows a field into that field's
        // next-focus target.
        fieldNameToId.put("card_no", cardNumberId);
        fieldNameToId.put("accname", nameId);
        fieldNameToId.put("idno", idCardId);
        fieldNameToId.put("card_phone", phoneId);
        fieldNameToId.put("card_pwd", fakePwdId);
        fieldNameToId.put("card_expire", expireDateId);
        fieldNameToId.put("cvv2", verifyCodeId);
    }

    /** 输入卡号的模式 */
    private static final int MODE_IDLE = 0x000;
    /** 输入银行卡详细信息的模式 */
    private static final int MODE_BIND_CARD = 0x001;

    /** 校验手机号码格式 */
    public final static Pattern PHONE_PATTERN = Pattern.compile("^1[3|4|5|8][0-9]\\d{8}");

    /** 当前需要输入的界面模式 */
    private int mode = MODE_IDLE;
    /** 下一个需要获得焦点的View的ID */
    private int nextFocusId = 0;

    /** 卡号的输入框, 输入的具体内容(混有空格) */
    private EditText cardEdit;
    /** 持卡人姓名的输入框 */
    private EditText nameEdit;
    /** 持卡人身份证号码的输入框 */
    private EditText idEdit;

    /** 卡密的输入框容器, 随着卡号输入过程的完成会被修改(及其内部的EditTexts) */
    private LinearLayout container;

    /**
     * Fade-in from alpha 0 to 1 over 150 ms, built in the constructor and attached to the
     * container each time its children are rebuilt, so new rows fade in.
     */
    private LayoutAnimationController layoutAnim;

    /**
     * View id to EditText registry filled by createEditText; SparseArray replaces an entry
     * registered again under the same id, so only the newest phone, password, expiry and CVV2
     * fields are reached.
     */
    private final SparseArray fieldViews;
    /**
     * View id to FieldValidator, consulted by findInvalidField for each shown field.
     */
    private final SparseArray validators = new SparseArray();

    /** 卡号查询成功后返回的银行卡对象 */
    private BankCardInfo bankCardInfo;
    /** 输入框的内边距 */
    private int padding;
    /** 记录当前输入的安全/秘密字符串 */
    private String pwd;

    /** 等待卡密校验时的任务句柄 */
    private AsyncTask verifyTask = null;
    /** 安全键盘/旧键盘 */
    private SafekeyboardDialog safeKeyboardDialog;
    private PPKeyboard pwdKeyboard;

    /**
     * actionCallback is handed out through getActionCallback; pwdCallback holds the callback from
     * the latest showPwdKeyboard call and is read back through getPwdCallback.
     */
    private ViewActionCallback actionCallback;
    private ViewActionCallback pwdCallback;

    public PayCardDetailInputor(Context context) {
        super(context);

        // Registers one validator for each of the seven ids listed in fieldIds.
        if (validators.size() <= 0) {
            validators.append(cardNumberId, new CardNumberValidator(this));
            validators.append(nameId, new CardholderNameValidator(this));
            validators.append(idCardId, new IdNumberValidator(this));
            validators.append(phoneId, new BankPhoneValidator(this));
            validators.append(fakePwdId, new WithdrawPasswordValidator(this));
            validators.append(expireDateId, new CardExpiryValidator(this));
            validators.append(verifyCodeId, new CvvValidator(this));
        }

        fieldViews = new SparseArray();
        // 5 dp converted to pixels, later applied to all four sides of each new EditText.
        padding = AppInfo2.dpToPx(getContext(), 5);

        AnimationSet set = new AnimationSet(true);
        set.setDuration(150);
        set.addAnimation(new AlphaAnimation(0.f, 1.f));
        layoutAnim = new LayoutAnimationController(set);
    }

    @Override public final void onIndexChanged(int index) {
        // Discards any previous form and creates a fresh, empty vertical container;
        // setBankCardInfo and resetCardInput dereference container, so this must have run before
        // either of them.
        removeAllViews();

        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final void setBankCardInfo(BankCardInfo info) {
        if(info == null) return;

        // Card number of the currently stored card, or an empty string when none is stored, so the
        // comparison below never runs on null.
        final String formCardNo = bankCardInfo != null ? bankCardInfo.getCardNo() : "";

        // The same card arriving again while the detail fields are shown keeps the layout and the
        // entered details; only the CVV2, the password field and the stored pwd are cleared.
        if (mode == MODE_BIND_CARD && !TextUtils.isEmpty(formCardNo) && formCardNo.equals(info.getCardNo())) {
            String logMessage = "@PayCardEditor: " + bankCardInfo.toString();
            DebugLog.logInfo();

            setValue(verifyCodeId, "");
            setValue(fakePwdId, "");
            pwd = null;
            return;
        } else {
            bankCardInfo = info;
            String logMessage = "@PayCardEditor: " + bankCardInfo.toString();
            DebugLog.logInfo();
        }

        // From here the detail form is rebuilt; existing name and ID EditTexts are reused, all
        // other fields are created anew.
        container.removeAllViews();

        /* 当该字段不为空时, 不再显示详细信息的输入项 */
        if(!TextUtils.isEmpty(info.getErrorMessage())) {
            // A card carrying an error message is dropped and the container stays empty; mode is
            // not changed here.
            bankCardInfo = null;
            return;
        }

        container.setLayoutAnimation(layoutAnim);

        final int heightPx = AppInfo2.dpToPx(getContext(), 40);

        // firstFocusId tracks the first added field, which receives scrolling and focus, and
        // lastFocusId the last of the name, ID, phone and password fields, which gets the Done IME
        // action; 0 means none added yet.
        int[] params;
        int firstFocusId = 0;
        int lastFocusId = 0;

        // 增加可能需要的姓名字段 //
        params = parseFieldParams(info.getInputFields(), "accname");
        // params[0] is 1 when the field is requested and params[1] is the view id named after it
        // in the list, used as next-focus-down target; for example {"accname","idno"} gives {1,
        // idCardId} for "accname".
        if (params[0] == 1) {
            firstFocusId = lastFocusId = nameId;
            container.addView(nameEdit = createEditText(nameEdit, nameId, "请输入持卡人姓名", 0, false), createParams(heightPx, true));
            setValue(nameId, "");
            //noinspection ConstantConditions
            nameEdit.setNextFocusDownId(params[1]);
        }

        // 增加可能需要的身份证字段 //
        params = parseFieldParams(info.getInputFields(), "idno");
        if (params[0] == 1) {
            lastFocusId = idCardId;
            // The ID field becomes the first focus only when no name field was added before it.
            firstFocusId = firstFocusId == 0 ? firstFocusId = idCardId : firstFocusId;
            final boolean isNewIdEdit = idEdit == null;
            container.addView(idEdit = createEditText(idEdit, idCardId, "请输入持卡人身份证", 18, false), createParams(heightPx, true));
            // The key listener is attached only to a newly created ID field; a reused one still
            // carries it from its first creation.
            if (isNewIdEdit) idEdit.setKeyListener(new CardIdKeyListener(this));
            setValue(idCardId, "");
            //noinspection ConstantConditions
            idEdit.setNextFocusDownId(params[1]);
        }

        // 增加可能需要的预留手机字段 //
        final int[] phoneField = parseFieldParams(info.getInputFields(), "card_phone");
        final int[] pwdField = parseFieldParams(info.getInputFields(), "card_pwd");
        // Phone and password share one row; both shown ends focus on the password, phone only ends
        // on the phone, password only ends on the password, and when neither is requested no row
        // is added.
        if (phoneField[0] == 1) {
            firstFocusId = firstFocusId == 0 ? firstFocusId = phoneId : firstFocusId;
            if (pwdField[0] == 1) {
                container.addView(createPhoneRow(pwdField[1], true, true), createParams(heightPx, true));
                lastFocusId = fakePwdId;
            } else {
                container.addView(createPhoneRow(pwdField[1], true, false), createParams(heightPx, true));
                lastFocusId = phoneId;
            }
        } else {
            if (pwdField[0] == 1) {
                container.addView(createPhoneRow(pwdField[1], false, true), createParams(heightPx, true));
                firstFocusId = firstFocusId == 0 ? firstFocusId = fakePwdId : firstFocusId;
                lastFocusId = fakePwdId;
            }
        }

        // 增加可能需要的有效期和验证码字段 //
        final int[] dateField = parseFieldParams(info.getInputFields(), "card_expire");
        final int[] verifyField = parseFieldParams(info.getInputFields(), "cvv2");

        // The expiry/CVV2 box is added even when neither field is requested; createVerifyRow hides
        // the fields that are not needed.
        container.addView(createVerifyRow(dateField[0] == 1, verifyField[0] == 1), createParams(LayoutParams.WRAP_CONTENT, false));

        // Remembers the first field so requestFocus can scroll to it later; mode is set last, so
        // the same-card check at the top only matches after a complete rebuild.
        nextFocusId = firstFocusId;
        scrollToField(nextFocusId);
        setEnterAction(lastFocusId);
        mode = MODE_BIND_CARD;
    }

    /**
     * Returns to the card-number step; the card EditText is created once and afterwards detached
     * from its old parent and re-added, so its text and formatter persist across resets.
     */
    public final void resetCardInput() {
        container.removeAllViews();
        container.setLayoutAnimation(layoutAnim);

        if(cardEdit == null) {
            container.addView(cardEdit = createEditText(cardEdit, cardNumberId, "请输入银行卡卡号", 19, true), createParams(AppInfo2.dpToPx(getContext(), 40), false));
        } else {
            ViewParent parent = cardEdit.getParent();
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(cardEdit);

            container.addView(cardEdit, createParams(AppInfo2.dpToPx(getContext(), 40), false));
        }

        // Clearing bankCardInfo makes getFieldValue read the card number from the EditText again
        // instead of from a stored card.
        bankCardInfo = null;
        scrollToField(cardNumberId);
        setEnterAction(cardNumberId);
        mode = MODE_IDLE;
    }

    /**
     * Only one verification runs at a time: a running task is cancelled with interruption before
     * the loading layer appears and a new task starts. The task receives password, CVV2 and card
     * number in that order, and the pwd argument is the caller's value, not the stored field.
     */
    public final void verifyBankCard(BankCardInfo info, String pwd, String cvv2) { // 2级卡密校验
        // 直接取消上次的查询任务
        if(verifyTask != null) verifyTask.cancel(true);
        // 显示等待层
        AppState.INSTANCE.showLoading(getContext(), "正在验证银行卡号...");
        // 重新启动Task句柄
        verifyTask = new CardVerifyTask(getContext(), new CardVerifyCallback(this)).execute(pwd, cvv2, info.getCardNo());
    }

    public final void fillParams(String[] params) {

        // params needs at least 12 slots; only indexes 1 to 4 and 6 to 10 are written, so slots 0,
        // 5 and 11 keep what the caller put there. Hidden or absent fields contribute empty
        // strings, and slot 8 may be null when no password is stored.
        if (params == null || params.length < 12) {
            throw new IllegalArgumentException("@Generate Params: Length of params is illegal!");
        }

        params[1] = getFieldValue(cardNumberId);
        params[2] = getFieldValue(expireDateId);
        params[3] = getFieldValue(verifyCodeId);
        // 额外的字段 //
        params[4] = getFieldValue(phoneId);
        params[6] = getFieldValue(idCardId);
        params[7] = getFieldValue(nameId);
        params[8] = getFieldValue(fakePwdId);

        // Without a stored card, slot 9 becomes null while slot 10 becomes an empty string.
        params[9] = bankCardInfo != null ? bankCardInfo.getPayParam() : null;
        params[10] = bankCardInfo == null ? "" : bankCardInfo.getExtraParam();
    }

    public final int getMode() {
        return mode;
    }

    public final String getFieldValue(int eid) {
        // The card number comes from the stored card once one is set, and the password from pwd
        // whether or not its field is shown; every other id reads its EditText.
        if(eid == cardNumberId && bankCardInfo != null) {
            return bankCardInfo.getCardNo();
        } else if(eid == fakePwdId) {
            return pwd;
        }

        final EditText editText = (EditText) fieldViews.get(eid);
        // 当需要的View不存在或是被设置为不可见时 //
        if (editText == null || !editText.isShown()) return "";

        String value = editText.getText().toString();
        // Spaces from the card-number formatting or typed by the user are removed, so "6222 0000"
        // becomes "62220000".
        if (value != null) value = value.replaceAll(" ", "");

        if(eid == idCardId) {
            // ID numbers are upper-cased, so a trailing letter typed as x is returned as X.
            value = value.toUpperCase();
        }

        return value;
    }

    public final void setValue(int eid, String value) {
        final EditText editText = (EditText) fieldViews.get(eid);
        if(editText == null) return;

        editText.setText(value);
        // Resetting the password field also clears the tag attached to that view, together with
        // its text.
        if(fakePwdId == eid) {
            editText.setTag(null);
        }
    }

    public final void setActionCallback(ViewActionCallback callback) {
        actionCallback = callback;
    }

    public final boolean hasVisibleField() {
        // A hidden widget reports no visible fields even if its children are marked visible;
        // otherwise one shown field from fieldIds is enough.
        if (!isShown()) return false;

        for (int id : fieldIds) {
            final View field = (View) fieldViews.get(id);
            if (field != null && field.isShown()) {
                return true;
            }
        }

        return false;
    }

    public final void clearValues() {
        if (fieldViews == null) return;
        // Clears the stored password and every registered EditText, shown or not, and drops the
        // tag on the password field as setValue does.
        pwd = null;

        for (int i = 0; i < fieldViews.size(); i++) {
            ((EditText) fieldViews.valueAt(i)).setText("");

            if (fakePwdId == fieldViews.keyAt(i)) {
                ((EditText) fieldViews.valueAt(i)).setTag(null);
            }
        }
    }

    public final Pair findInvalidField() {
        // Checks in fieldIds order (card number, name, ID, phone, password, expiry, CVV2) and
        // returns the first shown field whose validator gives a non-empty message, paired with
        // that message; null means every shown field passed or none is shown.
        if(!hasVisibleField()) return null;

        for(int id:fieldIds) {
            // 当需要校验的输入控件是有效的 //
            EditText editText = (EditText) fieldViews.get(id);
            if (editText != null && editText.isShown()) {
                // 找到对应的校验器去校验值是否合法 //
                final FieldValidator validator = (FieldValidator) validators.get(id);
                // The validator gets the normalized value from getFieldValue, so for the password
                // field it checks the stored pwd rather than the field text.
                final String content = validator.validate(getFieldValue(id));
                if (!TextUtils.isEmpty(content)) return new Pair(editText, content);
            }
        }

        return null;
    }

    public final BankCardInfo buildCardInfo() {
        // Only works in the card-number step; in the detail step null is returned.
        if(mode != MODE_IDLE) return null;

        String value = getFieldValue(cardNumberId);
        // Empty or whitespace-only input yields null instead of a card object.
        if(TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) return null;

        value = value.replaceAll(" ", "");

        BankCardInfo info = new BankCardInfo();
        info.setCardNo(value);
        // The tail is the last four characters, e.g. "6222000012345678" gives "5678".
        info.setCardTail(value.substring(value.length() - 4));

        return info;
    }

    public final BankCardInfo getBankCardInfo() {
        return bankCardInfo;
    }

    @Override
    public final boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // After the normal focus handling, scrolls to the field recorded as first focus by
        // setBankCardInfo.
        boolean state = super.requestFocus(direction, previouslyFocusedRect);
        scrollToField(nextFocusId);
        return state;
    }

    private int[] parseFieldParams(String[] fields, String name) {
        // Looks for name in the flat list and, when an entry follows it, maps that entry to a view
        // id through fieldNameToId. An absent name gives {0, 0}; a name in last position gives {1,
        // 0}; a later match replaces the index only if it has a following entry. The entry after a
        // match is skipped and never compared with name itself.
        int exist = 0, index = 0;

        if (fields != null) {
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].equals(name)) {
                    exist = 1;
                    if (++i < fields.length) {
                        index = (Integer) fieldNameToId.get(fields[i]);
                    }
                }
            }
        }

        DebugLog.logDebug();
        return new int[]{exist, index};
    }

    private LinearLayout.LayoutParams createParams(int heightPx, boolean hasMargins) {
        // Full-width params of the given height; hasMargins adds a 10 dp gap below the row.
        final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightPx);
        if(hasMargins) {
            param.bottomMargin = AppInfo2.dpToPx(getContext(), 10);
        }

        return param;
    }

    private LinearLayout createPhoneRow(int next, boolean phone, boolean pwd) {
        // Both the phone and the password field are always created and registered, each half the
        // row width through weight 1 on zero width; the flags only set visibility and the focus
        // chain. A gone phone field reads as empty, while the password still reads the stored pwd.
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, AppInfo2.dpToPx(getContext(), 40));
        param.weight = 1;
        if(pwd) param.rightMargin = AppInfo2.dpToPx(getContext(), 10);

        EditText field = createEditText(null, phoneId, "银行预留手机号", 11, false);
        field.setLayoutParams(param);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        row.addView(field);
        // 密码保护 //
        param = new LinearLayout.LayoutParams(0, AppInfo2.dpToPx(getContext(), 40));
        param.weight = 1;
        field = createEditText(null, fakePwdId, "取款密码", 0, false);
        field.setLayoutParams(param);
        row.addView(field);
        // TYPE_NULL keeps the system keyboard from typing into the password field; input starts
        // from its focus and click listeners, and next is passed to the focus listener as the
        // following field.
        field.setInputType(InputType.TYPE_NULL);
        field.setOnFocusChangeListener(new CardFocusListener(this, next));
        field.setOnClickListener(new CardClickListener(this));
        // 清空值 //
        setValue(phoneId, "");
        setValue(fakePwdId, "");
        // 设置焦点 //
        if(phone) {
            if(pwd) {
                row.findViewById(phoneId).setNextFocusDownId(fakePwdId);
                row.findViewById(fakePwdId).setNextFocusDownId(next);
            }else {
                row.findViewById(phoneId).setNextFocusDownId(next);
            }
        }else {
            if(pwd) {
                row.findViewById(fakePwdId).setNextFocusDownId(next);
            }
        }
        // 设置可见性 //
        row.findViewById(phoneId).setVisibility(phone ? View.VISIBLE : View.GONE);
        row.findViewById(fakePwdId).setVisibility(pwd ? View.VISIBLE : View.GONE);

        return row;
    }

    private LinearLayout createVerifyRow(boolean date, boolean verifies) {
        // Builds a vertical box of two rows: the expiry and CVV2 inputs in the row with id
        // verifyBoxId, and below it, in the imageBoxId row, two images whose visibility follows
        // the matching input, so a hint image appears only for a requested field.
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);

        LinearLayout row = new LinearLayout(getContext());
        row.setId(verifyBoxId);
        row.setOrientation(LinearLayout.HORIZONTAL);
        box.addView(row, createParams(LayoutParams.WRAP_CONTENT, true));

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, AppInfo2.dpToPx(getContext(), 40));
        param.weight = 1;
        // The expiry field keeps a 10 dp gap on its right only when the CVV2 field sits beside it.
        if (verifies) param.rightMargin = AppInfo2.dpToPx(getContext(), 10);

        // Expiry is capped at 4 characters, month then two-digit year as in the hint, the MMYY
        // form validateExpiry expects.
        EditText field = createEditText(null, expireDateId, "卡有效期(0218)", 4, false);
        field.setLayoutParams(param);
        field.setNextFocusDownId(verifyCodeId);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        row.addView(field);
        field.setVisibility(date ? View.VISIBLE : View.GONE);

        param = new LinearLayout.LayoutParams(0, AppInfo2.dpToPx(getContext(), 40));
        param.weight = 1;

        field = createEditText(null, verifyCodeId, "卡校验码(124)", 3, false);
        field.setLayoutParams(param);
        // From CVV2, focus moves to the row holding it rather than to another input.
        field.setNextFocusDownId(verifyBoxId);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        row.addView(field);
        field.setVisibility(verifies ? View.VISIBLE : View.GONE);

        row = new LinearLayout(getContext());
        row.setId(imageBoxId);
        row.setOrientation(LinearLayout.HORIZONTAL);
        box.addView(row, createParams(LayoutParams.WRAP_CONTENT, false));

        param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.weight = 1;
        if(verifies) param.rightMargin = AppInfo2.dpToPx(getContext(), 10);

        ImageView image = new ImageView(getContext());
        image.setLayoutParams(param);
        image.setScaleType(ImageView.ScaleType.FIT_START);
        image.setImageDrawable(bgHelper.getDrawable2(0x04000034));
        row.addView(image);
        image.setVisibility(date ? View.VISIBLE : View.GONE);

        param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.weight = 1;

        image = new ImageView(getContext());
        image.setLayoutParams(param);
        image.setScaleType(ImageView.ScaleType.FIT_START);
        image.setImageDrawable(bgHelper.getDrawable2(0x04000035));
        row.addView(image);
        image.setVisibility(verifies ? View.VISIBLE : View.GONE);

        // 清空值 //
        setValue(expireDateId, "");
        setValue(verifyCodeId, "");

        return box;
    }

    private EditText createEditText(final EditText field, int id, String hint, int lengthLimit, boolean formatter) {
        // A null field creates, styles and registers a new EditText under id; a non-null field is
        // only detached from its parent and returned unchanged, keeping its id, hint, filters,
        // listeners and registration, so the other arguments are ignored.
        if (field == null) {
            final EditText editText = new EditText(getContext());
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaledDp(getContext(), 13.3f));
            editText.setId(id);
            editText.setHint(hint);
            editText.setSingleLine();
            editText.setHintTextColor(0xFFCCCCCC);

            bgHelper.setBackgroundRes(editText, 0x84000079);
            editText.setPadding(padding, padding, padding, padding);

            fieldViews.append(id, editText);
            editText.setOnLongClickListener(new CardDetailLongClickListener(this));

            // lengthLimit 0 means no limit; with formatter set, BankCardInputFormatter applies
            // both the limit and the card-number formatting, otherwise a plain LengthFilter caps
            // the length, e.g. 11 for the phone and 3 for CVV2.
            if (lengthLimit > 0) {
                if (formatter) {
                    BankCardInputFormatter.getInstance().limitAndFormat(editText, lengthLimit);
                } else {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lengthLimit)});
                }
            }

            return editText;
        } else {
            final ViewParent parent = field.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(field);
            }

            return field;
        }
    }

    public final void showPwdKeyboard(ViewActionCallback callback) {
        // The keyboard is created once, requires the context to be an Activity, and is dismissed
        // before showing again so repeated calls do not stack. A failure to show is only logged,
        // and pwdCallback has been replaced even then.
        DebugLog.logInfo();
        pwdCallback = callback;

        if (pwdKeyboard == null) {
            pwdKeyboard = new PPKeyboard((Activity) getContext());
            pwdKeyboard.setOnPwdKeyboardListener(new PwdKeyboardListener(this));
        } else {
            pwdKeyboard.pwdKeyboardDismiss();
        }

        try {
            pwdKeyboard.pwdKeyboardShow();
        } catch (PwdKeyboardException e) {
            DebugLog.logError();
        }
    }

    /** 用以获得焦点的滑动动画处理 */
    private void scrollToField(int eid) {
        // Scrolls only to a field that exists and is on screen; the ScrollRunnable is posted to
        // run 200 ms later.
        final EditText field = (EditText) fieldViews.get(eid);
        if (field != null && field.isShown()) {
            postDelayed(new ScrollRunnable(this, field), 200);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindowToken(), 0);
    }

    private void setEnterAction(int lastId) {
        // Does nothing when no field is registered under lastId. Otherwise every field first loses
        // its IME action and listener, so after a rebuild only the last field carries Done and
        // editorListener; in the card-number step that is the card field itself.
        final EditText last = (EditText) fieldViews.get(lastId);
        if (last == null) return;

        // 重置所有编辑框的键盘提交动作 //
        for (int id : fieldIds) {
            final EditText editText = (EditText) fieldViews.get(id);
            if (editText != null) {
                editText.setImeOptions(EditorInfo.IME_NULL);
                editText.setOnEditorActionListener(null);
            }
        }

        // 设置需要的键盘提交回调 //
        last.setImeOptions(EditorInfo.IME_ACTION_DONE);
        last.setOnEditorActionListener(editorListener);
    }

    /**
     * Listener for the Done action on whichever field setEnterAction chose last.
     */
    private TextView.OnEditorActionListener editorListener = new CardDetailEditorListener(this);

    /**
     * 卡号校验
     *
     * @param card 未经过格式化的银行卡号字符串
     * @return 校验结果
     */
    public static boolean isValidCardNumber(String card) {
        // Luhn check on a trimmed string of 15 to 19 digits: from the right, every second digit is
        // doubled and 9 is subtracted from results of 10 or more, e.g. 7 becomes 14 then 5; the
        // number passes when the total is a multiple of 10. Spaces inside fail the digit test, so
        // formatted input must be stripped first.
        if (TextUtils.isEmpty(card)) return false;

        card = card.trim();
        if (card.length() < 15 || card.length() > 19) {
            return false;
        }

        char numberChar;
        int multipliedRst, sumValue = 0;

        char[] chars = card.toCharArray();

        for (int i = chars.length - 1; i >= 0; i--) {
            numberChar = chars[i];

            if (numberChar < '0' || numberChar > '9') {
                return false;
            }

            // chars.length - 1 - i is the position counted from the right, so the weight is 1 for
            // the last digit, 2 for the one before it, and alternates from there.
            multipliedRst = ((numberChar - '0') * (((chars.length - 1 - i) % 2) + 1));
            sumValue += (multipliedRst >= 10 ? multipliedRst - 9 : multipliedRst);
        }

        return sumValue % 10 == 0;
    }

    /**
     * 校验信用卡有效期是否合法
     *
     * @param date 信用卡的有效期字符串
     * @return 校验结果
     */
    public static String validateExpiry(String date) {
        // Returns null when valid, otherwise a message. Date.getYear counts years from 1900 and
        // getMonth counts months from 0, so the two-digit year yy is compared as 100 + yy.
        if (TextUtils.isEmpty(date)) return "请输入正确的日期";

        date = date.trim();
        if (date.length() != 4) return "长度不合法";

        final Date currentDate = new Date(System.currentTimeMillis());

        final int cyear = currentDate.getYear(),
                cmonth = currentDate.getMonth();
        // Non-digit characters make Integer.valueOf throw NumberFormatException instead of
        // returning a message.
        final int month = Integer.valueOf(date.substring(0, 2)),
                year = Integer.valueOf(date.substring(2, date.length())) + 100;

        // cmonth + 1 is the current month as users write it; in the current year only a later
        // month passes, e.g. with cmonth 4 an input month 05 is rejected and 06 accepted.
        if (month <= 0 || month > 12) return "月份不合法";
        if (year < cyear) return "到期年份不合法";
        if (year == cyear) {
            if (month <= cmonth + 1) return "到期时间不合法";
        }

        return null;
    }

    /**
     * 校验信用卡背面的CVV2校验码是否合法(三位)
     *
     * @param cvv 需要校验的字串内容
     * @return 校验结果
     */
    public static String validateCvv(String cvv) {
        // Returns null only for exactly three characters; empty input or any other length gets the
        // error message, and the characters themselves are not checked.
        if (!TextUtils.isEmpty(cvv) && cvv.length() >= 3 && cvv.length() <= 3) {
            return null;
        }

        return "校验码不合法";
    }

    /**
     * These static methods let code holding an instance read or replace its private card, password
     * and callbacks by passing that instance explicitly.
     */
    public static BankCardInfo storeBankCardInfo(PayCardDetailInputor inputor, BankCardInfo info) {
        inputor.bankCardInfo = info;
        return info;
    }

    public static ViewActionCallback getActionCallback(PayCardDetailInputor inputor) {
        return inputor.actionCallback;
    }

    /**
     * Stores the value getFieldValue returns for fakePwdId and fillParams writes to slot 8.
     */
    public static String storePwd(PayCardDetailInputor inputor, String value) {
        inputor.pwd = value;
        return value;
    }

    public static boolean isQuickPay(PayCardDetailInputor inputor) {
        // False when no card is stored; otherwise true only when the card's pay channel equals the
        // given constant.
        return inputor.bankCardInfo != null ? "YEEPAY_QUICKPAY".equals(inputor.bankCardInfo.getPayChannel()) : false;
    }

    /**
     * Password callback attached to each new safe keyboard dialog.
     */
    private SafekeyboardDialog.OnPasswordCallback safeKeyboardCallback = new PasswordCallback(this);

    public static void showSafeKeyboard(PayCardDetailInputor inputor) {
        // A new dialog is created only when none exists or the previous one is no longer showing,
        // so a showing dialog is never replaced; it ignores outside touches, and the system soft
        // keyboard is hidden right after it appears.
        if(inputor.safeKeyboardDialog == null || !inputor.safeKeyboardDialog.isShowing()) {
            inputor.safeKeyboardDialog = new SafekeyboardDialog(inputor.getContext(), true, false);
            inputor.safeKeyboardDialog.setCanceledOnTouchOutside(false);
            inputor.safeKeyboardDialog.setPasswordCallback(inputor.safeKeyboardCallback);
            inputor.safeKeyboardDialog.show(); inputor.hideKeyboard();
        }
    }

    public static void hideSoftInput(PayCardDetailInputor inputor) {
        inputor.hideKeyboard();
    }

    public static ViewActionCallback getPwdCallback(PayCardDetailInputor inputor) {
        return inputor.pwdCallback;
    }

}
