/*
 * Builds a horizontal row that shows a fixed label followed by the current user's display name.
 * The name is read from UserSession once, in the constructor, and is not refreshed afterwards, so
 * a changed name only appears in a new instance. Both text views share the same size and vertical
 * centering and differ only in color.
 */
package com.garvotor.outsdk.support.accountsetting.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;
import com.qihoo.obfuscate.UserSession;

public class AccountNameView extends LinearLayout {

    private TextView accountNameText;
    private Context context;
    private BackgroundDrawableHelper skinHelper;

    public AccountNameView(Context context) {
        super(context);
        this.context = context;
        this.skinHelper = BackgroundDrawableHelper.getInstance(this.context);
        setOrientation(LinearLayout.HORIZONTAL);
        // The background resource id is passed to the shared helper as is; the row has no other
        // background handling.
        BackgroundDrawableHelper.setBackgroundRes(this, -2080374784);

        TextView lableView = new TextView(this.context);
        lableView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lableView.setGravity(Gravity.CENTER_VERTICAL);
        lableView.setText(StringResolver.resolve(UiStringKey.account_360_name));
        // The value is given to setTextSize as DIP units but comes from AppInfo2.sp, so the final
        // size depends on what that helper returns for 14.7.
        lableView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.sp(this.context, 14.7f));
        lableView.setTextColor(0xff4c4c4c);
        addView(lableView);

        // Kept in a field so the name can be set after the view is built; the label needs no field
        // because its text is fixed at creation.
        this.accountNameText = new TextView(this.context);
        this.accountNameText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.accountNameText.setGravity(Gravity.CENTER_VERTICAL);
        this.accountNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.sp(this.context, 14.7f));
        this.accountNameText.setTextColor(0xfff66900);
        addView(this.accountNameText);

        if (this.accountNameText != null) {
        	this.accountNameText.setText(UserSession.getShowName());
        }
    }
    
}
