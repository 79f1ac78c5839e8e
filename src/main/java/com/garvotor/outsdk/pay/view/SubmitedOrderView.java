/*
 * Builds a scrollable "order submitted" panel with an info icon and heading, an optional
 * order-number row and a tip line. onIndexChanged builds the views and hides the widget.
 * setChangeUi then fills in the order number and stores the pay status and amount in preferences,
 * and show makes the widget visible. setChangeUi uses orderNumLayout and orderNumView, which only
 * onIndexChanged creates, so it has to run after it.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.DebugLog;
import com.qihoo.obfuscate.PrefsUtil;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;
import com.garvotor.outsdk.pay.component.APayWidget;
import com.garvotor.outsdk.res.drawable.GSR;

public class SubmitedOrderView extends APayWidget {

	private Activity activity;
	private LinearLayout contentLayout;
	private LinearLayout tipLayout;
	private int style;
	private TextView orderNumView;
	private LinearLayout orderNumLayout;
	private Intent intent;
	/**
	 * Stores the activity so it can serve as the context for every child view built later and for
	 * the preference writes in setChangeUi.
	 */
	public SubmitedOrderView(Activity context,Intent intent) {
		this(context);
		this.intent = intent;
		activity = context;
	}

	private SubmitedOrderView(Context context) {
		super(context);
	}

	public final void hideTipLayout() {
		if (tipLayout == null)
			return;
		tipLayout.setVisibility(View.GONE);
	}

	/**
	 * An id of exactly "none" hides the whole order-number row; any other value, including null,
	 * shows the row with that text. If this runs before onIndexChanged, the row is still null: the
	 * NullPointerException is printed and logged, and the two preference writes are skipped.
	 */
	public void setChangeUi(String state,String money,String id){
		try {
			
			if("none".equals(id)){
				orderNumLayout.setVisibility(View.GONE);
			}else{
				orderNumLayout.setVisibility(View.VISIBLE);
				orderNumView.setText(id);
			}
			PrefsUtil.setPaySuccessStatus(activity, state);
			PrefsUtil.setPayMoney(activity, money);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log();
		}
	}
	@Override
	public final void onIndexChanged(int index) {
		// The widget starts hidden here and stays hidden until show is called.
		style = index;
		setVisibility(View.GONE);

		final ScrollView scroolView = new ScrollView(activity);
		// Fill-viewport stretches contentLayout to the full height even when its content is short,
		// so the weighted child below has space to take.
		scroolView.setFillViewport(true);
		scroolView
				.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT));
		addView(scroolView);
		
		// width is the left and right padding in pixels, not a view width; hight is the top and
		// bottom padding.
		int width = 0;
		
		// style 65282 uses a wider side padding
		if (style == 65282) {
			width = AppInfo2.dip2px(activity, 80f);
		}else
		{
			width = AppInfo2.dip2px(activity, 20f);
		}
		
		int hight = AppInfo2.dip2px(activity, 20f);

		contentLayout = new LinearLayout(activity);
		contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setPadding(width, hight, width, hight);
		scroolView.addView(contentLayout);
				
		// A height of 0 with weight 1 makes this column take all the vertical space left in
		// contentLayout.
		LinearLayout submitedInfoLayout = new LinearLayout(activity);
		submitedInfoLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1f));
		submitedInfoLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(submitedInfoLayout);

		// Heading row: the icon, then the text 8dp to its right, centred vertically.
		LinearLayout tipLayout = new LinearLayout(activity);
		tipLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tipLayout.setGravity(Gravity.CENTER_VERTICAL);
		tipLayout.setOrientation(LinearLayout.HORIZONTAL);
		submitedInfoLayout.addView(tipLayout);
		
		ImageView tipIcon = new ImageView(activity);
		// The icon is a fixed 25dp square whatever the image size.
		tipIcon.setLayoutParams(new RelativeLayout.LayoutParams(
				AppInfo2.dip2px(activity, 25f), AppInfo2.dip2px(activity, 25f))); 
		tipIcon.setScaleType(ScaleType.FIT_CENTER);
		tipIcon.setBackgroundDrawable(BackgroundDrawableHelper.getDrawable2(GSR.qihoo_info));
		tipLayout.addView(tipIcon);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = AppInfo2.dip2px(activity, 8f);
		
		TextView tipTv = new TextView(activity);
		tipTv.setLayoutParams(params);
		tipTv.setText(StringResolver.getString(UiStringKey.order_submitted));
		tipTv.setTextColor(Color.BLACK);
		// The base size goes through adjustTextSize before being applied as sp; the other text
		// views below follow the same pattern.
		tipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppInfo2.adjustTextSize(activity, 16f));
		tipLayout.addView(tipTv);
		
		// This LayoutParams object is shared by orderNumLayout and tipTextView, so changing its
		// margin moves both.
		LinearLayout.LayoutParams orderNumLayoutLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		orderNumLayoutLP.topMargin = AppInfo2.dip2px(activity, 15f);
		
		orderNumLayout = new LinearLayout(activity);
		orderNumLayout.setLayoutParams(orderNumLayoutLP);
		
		submitedInfoLayout.addView(orderNumLayout);
		
		LinearLayout.LayoutParams paramsOrderNum = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Indents the order-number label 35dp from the left edge of the column.
		paramsOrderNum.leftMargin = AppInfo2.dip2px(activity, 35f);
		
		TextView orderNumLabel = new TextView(activity);
		orderNumLabel.setLayoutParams(paramsOrderNum);
		orderNumLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppInfo2.adjustTextSize(activity, 13.3f));
		orderNumLabel.setTextColor(0xff4b4b47);
		orderNumLabel.setText(StringResolver.getString(UiStringKey.order_num));
		orderNumLayout.addView(orderNumLabel);
		
		// No layout params or text are set here; the text comes later from setChangeUi.
		orderNumView = new TextView(activity);
		orderNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppInfo2.adjustTextSize(activity, 13.3f));
		orderNumView.setTextColor(0xFFFF6600);
		
		orderNumLayout.addView(orderNumView);
		
		
		// The tip sits below the order-number row and stays visible when that row is GONE.
		TextView tipTextView = new TextView(activity);
		tipTextView.setLayoutParams(orderNumLayoutLP);
		
		tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppInfo2.adjustTextSize(activity, 13.3f));
		tipTextView.setTextColor(0xff4b4b47);
		tipTextView.setText(StringResolver.getString(UiStringKey.order_submitted_tip));

		submitedInfoLayout.addView(tipTextView);
	}

	/**
	 * Undoes the GONE set in onIndexChanged.
	 */
	public final void show() {
		setVisibility(View.VISIBLE);
	}

}
