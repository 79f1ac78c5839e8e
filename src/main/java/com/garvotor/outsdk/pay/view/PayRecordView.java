/*
 * Shows a paged pay history: three filter tabs above a list of PayRecord rows, with a full-area
 * loading text, a loading footer and an empty message. load(0) clears the list and shows the
 * central loading text. A nonzero start row asks for the next page and shows the footer. Each load
 * writes the selected tab's tag into the shared Intent as "Type", cancels the previous
 * PayHistoryTask and starts a new one with error and result listeners built on this view. Nothing
 * loads until refresh or a tab click. hideLoading and the static accessors let outside code finish
 * a load and update the list.
 */
package com.garvotor.outsdk.pay.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.HistoryLoadErrorListener;
import com.qihoo.obfuscate.HistoryLoadListener;
import com.qihoo.obfuscate.ItemClickListener;
import com.qihoo.obfuscate.PayHistoryTask;
import com.qihoo.obfuscate.PayRecord;
import com.qihoo.obfuscate.PayRecordAdapter;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class PayRecordView extends LinearLayout implements OnScrollListener
{
    private TextView emptyView;
    private TextView loadingView;
    private TextView loadingFooter;
    private TextView allTab;
    private TextView successTab;
    private TextView failTab;

    private ListView listView;

    /**
     * Read from the Intent once in the constructor; it sets the tab width and whether the content
     * area gets side padding.
     */
    private boolean portrait;
    private Context context;

    private Intent intent;

    /**
     * Only the latest task is held: load cancels and drops the previous one before it creates the
     * next.
     */
    private PayHistoryTask loadTask;
    
    /**
     * Set to the current time at the start of each load, full or paged.
     */
    private long lastLoadTime = 0L;

    /**
     * Set by showLoading and cleared only by hideLoading; while it is set, paged loads return
     * early and full reloads still go ahead.
     */
    private boolean loading = false;
    /**
     * Cleared by every load(0) and set from outside through setEndReached; while it is set,
     * scrolling to the bottom starts no more loads.
     */
    private boolean endReached = false;

    private PayRecordAdapter adapter;
    private ArrayList<PayRecord> records;
    /**
     * Filter sent as the "Type" extra; the default "succ" matches the success tab, which the
     * constructor styles as selected.
     */
    private String status = "succ";

    /**
     * Both listeners are created in field initializers, which run before the constructor body, so
     * they receive this view before its other fields are assigned.
     */
    private TabClickListener tabClickListener = new TabClickListener(this);

    private ItemClickListener itemClickListener = new ItemClickListener(this);
    private BackgroundDrawableHelper backgroundHelper;

    /**
     * Dimensions in dp, converted to pixels with AppInfo2.dpToPx wherever they are used.
     */
    private static final int MARGIN_TITLE = 60;
    private static final int TITLE_HEIGHT = 36;

    public static final int TAB_WIDTH_PORT = 68;
    public static final int TAB_WIDTH_LAND = 76;
    public static final int TAB_HEIGHT = 24;

    private static final int UNDERLINE_MARGIN = 10;

    public static final int EMPTY_IMAGE_MARGIN = 15;

    /**
     * Builds no children, adapter or list; only the three-argument constructor produces a working
     * view.
     */
    public PayRecordView(Context context)
    {
        super(context);
    }

    public PayRecordView(Context context, Intent intent, final Handler handler)
    {
        super(context);
        this.context = context;
        this.intent = intent;
        this.backgroundHelper = BackgroundDrawableHelper.getInstance(context);
        // The extra defaults to true, so an Intent without it gives the portrait layout.
        portrait = this.intent.getBooleanExtra("screen_orientation", true);
        records = new ArrayList<PayRecord>();

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // tabs area
        LinearLayout titleArea = new LinearLayout(this.context);
        LinearLayout.LayoutParams titleLParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, AppInfo2.dpToPx(this.context, TITLE_HEIGHT));
        titleLParams.bottomMargin = AppInfo2.dpToPx(this.context, UNDERLINE_MARGIN);
        titleLParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleArea.setId(PayViewId.MY_PAY_RECORD_ID.ordinal());
        titleArea.setLayoutParams(titleLParams);
        titleArea.setGravity(Gravity.CENTER);
        titleArea.setOrientation(LinearLayout.HORIZONTAL);
        BackgroundDrawableHelper.setBackgroundRes(titleArea, -2080374653);
        addView(titleArea);

        LinearLayout.LayoutParams tabLayoutParams;
        if (portrait)
        {
            // Tabs are 68 dp wide in portrait and 76 dp in landscape, all 24 dp high with 10 dp on
            // each side.
            tabLayoutParams = new LayoutParams(
                    AppInfo2.dpToPx(this.context, TAB_WIDTH_PORT), AppInfo2.dpToPx(this.context, TAB_HEIGHT));
        }
        else
        {
            tabLayoutParams = new LayoutParams(
                    AppInfo2.dpToPx(this.context, TAB_WIDTH_LAND), AppInfo2.dpToPx(this.context, TAB_HEIGHT));
        }
        tabLayoutParams.leftMargin = AppInfo2.dpToPx(this.context, 10);
        tabLayoutParams.rightMargin = AppInfo2.dpToPx(this.context, 10);

        // All three tabs share one LayoutParams object. Each tab's tag string becomes the status
        // when that tab is picked.
        allTab = new TextView(this.context);
        allTab.setLayoutParams(tabLayoutParams);
        allTab.setTextColor(0xFF4A463B);
        allTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleFloat(this.context, 13.3f));
        allTab.setText(StringResolver.resolve(UiStringKey.pay_all_record));
        allTab.setGravity(Gravity.CENTER);
        allTab.setBackgroundColor(0x00000000);
        allTab.setOnClickListener(this.tabClickListener);
        allTab.setTag("all");
        titleArea.addView(allTab);
        //
        successTab = new TextView(this.context);
        successTab.setLayoutParams(tabLayoutParams);
        successTab.setTextColor(0xFFFFFFFF);
        successTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleFloat(this.context, 13.3f));
        successTab.setText(StringResolver.resolve(UiStringKey.pay_success_record));
        successTab.setGravity(Gravity.CENTER);
        // The success tab starts with the same selected look that setTabSelected(tab, true) gives.
        successTab.setBackgroundDrawable(backgroundHelper.getDrawable2(-2080374688));
        successTab.setOnClickListener(tabClickListener);
        successTab.setTag("succ");
        titleArea.addView(successTab);
        //
        failTab = new TextView(this.context);
        failTab.setLayoutParams(tabLayoutParams);
        failTab.setTextColor(0xFF4A463B);
        failTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleFloat(this.context, 13.3f));
        failTab.setText(StringResolver.resolve(UiStringKey.pay_fail_record));
        failTab.setGravity(Gravity.CENTER);
        failTab.setBackgroundColor(0x00000000);
        failTab.setOnClickListener(tabClickListener);
        failTab.setTag("fail");
        titleArea.addView(failTab);

        // content area
        LinearLayout tempLayout = new LinearLayout(this.context);
        // Height 0 with weight 1 makes the content area fill all the height left below the tab
        // bar.
        LinearLayout.LayoutParams tempLParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        tempLayout.setLayoutParams(tempLParam);
        tempLayout.setOrientation(LinearLayout.HORIZONTAL);
        tempLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        if (portrait)
        {
            // Side padding is added only in portrait; landscape content uses the full width.
            tempLayout.setPadding(AppInfo2.dpToPx(this.context, MARGIN_TITLE), 0,
                    AppInfo2.dpToPx(this.context, MARGIN_TITLE), 0);
        }

        addView(tempLayout);

        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listParams.leftMargin = AppInfo2.dpToPx(this.context, 10);
        listParams.rightMargin = AppInfo2.dpToPx(this.context, 10);
        listParams.bottomMargin = AppInfo2.dpToPx(this.context, 10);

        listView = new ListView(this.context);
        listView.setLayoutParams(listParams);
        // With the scrolling cache off and a transparent cache hint, the list keeps its own
        // background while it scrolls.
        listView.setScrollingCacheEnabled(false);
        listView.setFadingEdgeLength(2);
        listView.setCacheColorHint(0x00000000);
        listView.setBackgroundColor(0x00000000);
        listView.setDividerHeight(0);
        listView.setVisibility(View.GONE);
        BackgroundDrawableHelper.setBackgroundRes(listView, -2080374669);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this.itemClickListener);

        // The footer is added before setAdapter, which older ListView versions require.
        LinearLayout footView = new LinearLayout(context);
        loadingFooter = new TextView(this.context);
        LinearLayout.LayoutParams footViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                AppInfo2.dpToPx(this.context, 35));
        loadingFooter.setLayoutParams(footViewParams);
        loadingFooter.setGravity(Gravity.CENTER);
        loadingFooter.setText(StringResolver.resolve(UiStringKey.loading_tip));
        loadingFooter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        loadingFooter.setTextColor(0xFF4B4B47);
        footView.addView(loadingFooter);
        listView.addFooterView(footView);

        // The adapter gets the same Intent object that load later writes "Type" into.
        adapter = new PayRecordAdapter(this.context, this.intent);
        listView.setAdapter(adapter);
        tempLayout.addView(listView);

        LinearLayout.LayoutParams emptyParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        emptyParam.gravity = Gravity.CENTER;
        emptyView = new TextView(this.context);
        emptyView.setLayoutParams(emptyParam);
        emptyView.setCompoundDrawablePadding(AppInfo2.dpToPx(this.context, EMPTY_IMAGE_MARGIN));
        BackgroundDrawableHelper.setCompoundDrawables(emptyView, 0, 67108976, 0);
        emptyView.setText(StringResolver.resolve(UiStringKey.no_recharge_record));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        emptyView.setTextColor(0xFFCBAD55);
        emptyView.setGravity(Gravity.CENTER);
        // Start state: list and empty message hidden, central loading text shown; this matches
        // what load(0) sets up.
        emptyView.setVisibility(View.GONE);
        tempLayout.addView(emptyView);

        LinearLayout.LayoutParams loadingParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                AppInfo2.dpToPx(this.context, 35));
        loadingParam.gravity = Gravity.CENTER;
        loadingView = new TextView(this.context);
        loadingView.setLayoutParams(loadingParam);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setText(StringResolver.resolve(UiStringKey.loading_tip));
        loadingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleFloat(this.context, 14f));
        loadingView.setTextColor(0xFF4B4B47);
        tempLayout.addView(loadingView);

    }

    /**
     * Full reload from row 0 with the current tab's filter; the first call starts the first load.
     */
    public void refresh()
    {
        load(0);
    }

    /**
     * Scrolls the list so a row fits. For example, with a row bottom of 400, a row height of 100
     * and a list bottom of 450, 500 exceeds 450, so the list scrolls by 50 px over 500 ms.
     */
    public void ensureVisible(View view, int position)
    {
        if ((view.getBottom() + view.getHeight()) > listView.getBottom())
        {
            if (Build.VERSION.SDK_INT >= 8)
            {
                int nScrollHeight = view.getBottom() + view.getHeight() - listView.getBottom();
                try
                {
                    // smoothScrollBy is looked up by reflection, and any failure is printed and
                    // ignored, so the list then does not move.
                    Method method = listView.getClass().getMethod("smoothScrollBy", int.class, int.class);
                    method.invoke(listView, nScrollHeight, new Integer(500));
                }
                catch (SecurityException e)
                {
                    e.printStackTrace();
                }
                catch (NoSuchMethodException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // On versions below 8 the list jumps to the row's position instead of scrolling.
                listView.setSelection(position);
            }
        }
    }

    private void load(int startRow)
    {
        // A load that is still running makes a later page request a no-op. A refresh or a tab
        // change goes on, and the cancel step below stops the running task.
        if (loading && startRow != 0)
        {
            return;
        }

        // Row 0 means a full reload. The old records are cleared and handed to the adapter at
        // once, so stale rows are gone before new data arrives. endReached is reset so paging can
        // start again.
        if (startRow == 0)
        {
            showLoading(true);
            records.clear();
            adapter.setData(records);
            endReached = false;
        }
        else
        {
            showLoading(false);
        }
        lastLoadTime = AppInfo2.nowMillis(context);

        // This changes the Intent shared with the adapter and passed to the new task, so the
        // filter in force is the tab chosen last.
        this.intent.putExtra("Type", this.status);

        // cancel last task
        if (loadTask != null)
        {
            loadTask.cancel(true);
            loadTask = null;
            Log.d("PayRecordView", "Last load task is interrupted...");
        }

        // load next task
        loadTask = new PayHistoryTask(context, startRow, this.intent);
        loadTask.setListener(new HistoryLoadErrorListener(this));
        loadTask.executeWithCallback(new HistoryLoadListener(this));
    }

    /**
     * Sets loading in both modes. true gives the full-area loading state with the list and empty
     * message hidden; false shows only the footer below the rows.
     */
    private void showLoading(boolean showTopLayout)
    {
        this.loading = true;
        if (showTopLayout)
        {
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
        else
        {
            loadingFooter.setVisibility(View.VISIBLE);// FooterView
            // Jumps to the end of the list so the footer just made visible comes into view.
            listView.setSelection(listView.getCount());
        }
    }

    // clears the loading state and hides both loading indicators
    /** A tab picked: it is the filter now, the tabs show it and the list loads from the start. */
    void selectTab(TextView tab)
    {
        // The cast needs every tab passed here to carry a String tag; the three tabs built in the
        // constructor do.
        this.status = (String) tab.getTag();
        // Each comparison is true for exactly one of the three tabs, so only the picked tab is
        // styled as selected.
        setTabSelected(allTab, tab == allTab);
        setTabSelected(successTab, tab == successTab);
        setTabSelected(failTab, tab == failTab);
        load(0);
    }

    /**
     * Returns the view's own list, not a copy, so changes made through it reach the list the
     * adapter was given in load.
     */
    public static ArrayList<PayRecord> getRecords(PayRecordView view)
    {
        return view.records;
    }

    public static PayRecordAdapter getAdapter(PayRecordView view)
    {
        return view.adapter;
    }

    public static ListView getListView(PayRecordView view)
    {
        return view.listView;
    }

    public static TextView getEmptyView(PayRecordView view)
    {
        return view.emptyView;
    }

    /**
     * Setting this to true stops the idle-scroll check in onScrollStateChanged from requesting
     * more pages until the next load(0).
     */
    public static void setEndReached(PayRecordView view, boolean endReached)
    {
        view.endReached = endReached;
    }

    /**
     * Clears loading so that paged loads can start again and hides both loading texts; it does not
     * show the list or the empty message.
     */
    public void hideLoading()
    {
        this.loading = false;
        loadingFooter.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    // if tab is selected then
    public void setTabSelected(TextView tab, boolean selected)
    {
        // Selected tabs get the highlight drawable and white text; others get a transparent
        // background and dark text, the same styles the constructor used.
        if (selected)
        {
            tab.setBackgroundDrawable(backgroundHelper.getDrawable2(-2080374688));
            tab.setTextColor(0xFFFFFFFF);
        }
        else
        {
            tab.setBackgroundColor(0x00000000);
            tab.setTextColor(0xFF4A463B);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // A next-page load is considered only when scrolling comes to rest, not during a fling.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
        {
            // getCount includes the footer. With 20 records the count is 21, so the last visible
            // position 20 means the footer is on screen, and load(20) asks for the rows after the
            // first 20.
            if (!endReached && view.getLastVisiblePosition() == view.getCount() - 1)
            {
                // load more topUp
                load(this.adapter.getCount());
            }
        }
    }

}
