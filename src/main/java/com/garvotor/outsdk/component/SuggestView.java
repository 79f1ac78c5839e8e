/*
 * Builds a vertical suggestion panel that starts hidden: a 25dp tip row, a one-pixel rule and a
 * list of strings. The list is drawn by a StringListAdapter built over the items list, and callers
 * reach that adapter through getAdapter. Clicks on the panel go to a SuggestClickListener and row
 * clicks to a SuggestItemClickListener, each given this panel. The TextView passed to the
 * constructor is only stored and handed back by getTitleView.
 */
package com.garvotor.outsdk.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.StringListAdapter;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.SuggestClickListener;
import com.qihoo.obfuscate.SuggestItemClickListener;
import com.qihoo.obfuscate.UiStringKey;

import java.util.ArrayList;
import java.util.List;

public class SuggestView extends LinearLayout {
    private StringListAdapter adapter;
    private List items;
    private TextView titleView;
    private BackgroundDrawableHelper bgHelper;

    /**
     * These static accessors return private fields to any code that holds a panel.
     */
    public static TextView getTitleView(SuggestView view){
        return view.titleView;

    }

    public static StringListAdapter getAdapter(SuggestView view){
        return view.adapter;
    }

    public SuggestView(Context context, TextView view) {
        super(context);
        // The given title view is kept but never added to this layout.
        titleView = view;
        bgHelper = BackgroundDrawableHelper.getInstance(context);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(BackgroundDrawableHelper.getDrawable2(-2080374655));
        setVisibility(View.GONE);
        setOnClickListener(new SuggestClickListener(this));

        TextView tips = new TextView(context);
        tips.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, AppInfo2.dpPx(context, 25)));
        // The tip text is looked up by key through StringResolver rather than written here.
        tips.setText(StringResolver.resolve(UiStringKey.suggest_name_tips));
        tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.7f);
        tips.setPadding(AppInfo2.dpPx(context, 15), 0, 0, 0);
        tips.setBackgroundColor(0xffffffe8);
        tips.setTextColor(0xffe46052);
        tips.setGravity(Gravity.CENTER_VERTICAL);
        addView(tips);

        View line = new View(context);
        // The height literal 1 is raw pixels, not passed through a dp conversion.
        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundColor(0xffb7b7b7);
        addView(line);

        ListView list = new ListView(context);
        list.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The adapter is built over this items list.
        items = new ArrayList();
        adapter = new StringListAdapter(context, items);
        list.setAdapter(adapter);
        list.setDivider(new ColorDrawable(0xffb7b7b7));
        // The row divider uses the rule's colour at one pixel. Header and footer dividers are
        // turned off below.
        list.setDividerHeight(1);
        list.setHeaderDividersEnabled(false);
        list.setFooterDividersEnabled(false);
        list.setOnItemClickListener(new SuggestItemClickListener(this));

        addView(list);
    }
}
