/*
 * Builds a payment header with a title row (amount text, a close button and a fold icon) above an
 * order-info block that shows user and goods and starts hidden. buildLayout creates all views and
 * stores the amount text, icon and info block in fields. setOrderInfo and the fold listener, which
 * reaches the info block, icon and skin through the static accessors, therefore work only after it
 * has run. Clicks on the close button go through onClick to the callback, while clicks on the icon
 * go to FoldClickListener instead.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ViewActionCallback;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.FoldClickListener;
import com.qihoo.obfuscate.OrderInfoLayout;

/**
 * Only the close button registers this class as its click listener.
 */
public class PayFixHeader extends LinearLayout implements View.OnClickListener {
	private ViewActionCallback callback;

	private OrderInfoLayout infoView;
	private ImageView iconView;
	private TextView amountText;

	private BackgroundDrawableHelper skin;

	public PayFixHeader(Context context) {
		super(context);
		this.skin = BackgroundDrawableHelper.getInstance(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(LinearLayout.VERTICAL);
	}

	// Accessors for the fold click listener.
	public static OrderInfoLayout getInfoView(PayFixHeader header) {
		return header.infoView;
	}

	public static ImageView getIconView(PayFixHeader header) {
		return header.iconView;
	}

	public static BackgroundDrawableHelper getSkin(PayFixHeader header) {
		return header.skin;
	}

	/**
	 * The index picks the info-block layout: 65282 lays user and goods side by side, and any other
	 * value stacks them. An index of 0 also limits the user line to 12 ems.
	 */
	public final void buildLayout(int index) {
		// Clears earlier children so calling buildLayout again replaces the header instead of
		// appending a second one.
		removeAllViews();
		BackgroundDrawableHelper.setBackgroundRes(this, -2080374690);

		int i = AppInfo2.dpToPx(getContext(), 7.0F);

		setPadding(i, i, i, i);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1,
				-2);
		LinearLayout titleLayout = new LinearLayout(getContext());
		titleLayout.setLayoutParams(params1);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(titleLayout);

		// Weight 1 lets the amount text take the row width left over by the close and icon views.
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				-2, -2, 1.0F);
		amountText = new TextView(getContext());
		// This placeholder is shown until setOrderInfo replaces it.
		amountText.setText("支付金额：1 元");
		amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AppInfo2.scaleTextSize(getContext(), 16.7F));

		amountText.setLayoutParams(titleParams);
		amountText.setTextColor(-1097203);

		titleLayout.addView(amountText);
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
				AppInfo2.dpToPx(getContext(), 20.0F),
				AppInfo2.dpToPx(getContext(), 22.0F));
		closeParams.rightMargin = AppInfo2.dpToPx(getContext(), 20.0F);
		ImageView closeView = new ImageView(getContext());
		closeView.setLayoutParams(closeParams);
		closeView.setOnClickListener(this);
		BackgroundDrawableHelper.setBackgroundRes((View) closeView, 67108986);
		titleLayout.addView(closeView);
		LinearLayout.LayoutParams whatParams = new LinearLayout.LayoutParams(
				AppInfo2.dpToPx(getContext(), 27.0F),
				AppInfo2.dpToPx(getContext(), 27.0F));
		whatParams.rightMargin = AppInfo2.dpToPx(getContext(), 5.0F);
		iconView = new ImageView(getContext());
		iconView.setLayoutParams(whatParams);
		iconView.setOnClickListener(new FoldClickListener(this));
		BackgroundDrawableHelper.setStateBackgroundRes(this.iconView,
				67108954, 67108955, 0);
		titleLayout.addView(iconView);
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-1,
				-2);
		infoParams.topMargin = i;
		// OrderInfoLayout receives this header, but its userText and goodsText fields are created
		// and filled here rather than by the layout itself.
		this.infoView = new OrderInfoLayout(this, getContext());
		if (index == 65282) {
			this.infoView.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			this.infoView.setOrientation(LinearLayout.VERTICAL);
		}

		LinearLayout.LayoutParams userParams = new LinearLayout.LayoutParams(
				-2, -2);
		// Side by side (65282) puts a 20dp gap to the right of the user text and gives goods
		// weight 1 to fill the rest; stacked puts a 7dp gap under the user text.
		if (index == 65282) {
			userParams.rightMargin = AppInfo2.dpToPx(infoView.getContext(), 20.0F);
		} else {
			userParams.bottomMargin = AppInfo2.dpToPx(infoView.getContext(), 7.0F);
		}
		infoView.userText = new TextView(infoView.getContext());
		infoView.userText.setSingleLine();
		infoView.userText.setLayoutParams(userParams);
		// Long names are cut in the middle with an ellipsis, keeping both ends visible on the
		// single line.
		infoView.userText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		infoView.userText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AppInfo2.scaleTextSize(infoView.getContext(), 14.0F));
		infoView.userText.setText("用户：应用内用户名称");
		infoView.userText.setTextColor(-7174630);
		if (index == 0) {
			infoView.userText.setMaxEms(12);
		}
		infoView.addView(infoView.userText);

		LinearLayout.LayoutParams goodsParams = new LinearLayout.LayoutParams(
				-2, -2);
		if (index == 65282) {
			goodsParams.weight = 1.0F;
		}
		infoView.goodsText = new TextView(infoView.getContext());
		infoView.goodsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AppInfo2.scaleTextSize(infoView.getContext(), 14.0F));
		infoView.goodsText.setSingleLine();
		infoView.goodsText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		infoView.goodsText.setTextColor(-7174630);
		infoView.goodsText.setText("商品：测试商品");
		infoView.addView(infoView.goodsText);

		// Starts hidden, and this class never changes its visibility after this line.
		infoView.setVisibility(View.GONE);
		infoView.setLayoutParams(infoParams);
		addView(infoView);
	}

	/**
	 * Forwards action 65281 with the clicked view to the callback; with no callback set, the click
	 * is ignored.
	 */
	@Override
	public void onClick(View paramView) {
		if (this.callback != null)
			this.callback.onAction(65281, paramView);
	}

	public final void setCallback(ViewActionCallback callback) {
		this.callback = callback;
	}

	/**
	 * Requires buildLayout to have run, since it writes to amountText and infoView. The amount is
	 * divided by 100 with integer division, so 12345 shows as 123 followed by coin, and that
	 * figure replaces the whole placeholder, label included. Only the amount and coin go through
	 * the HTML parser; user and goods text are set as plain strings after fixed prefixes.
	 */
	public final void setOrderInfo(long paramLong,
			String paramString1, String paramString2, String coin) {
		this.amountText.setText(Html.fromHtml(String.format(
				"&nbsp;<big>%1$s%2$s</big>",
				new Object[] { String.valueOf(paramLong / 100L), coin })));
		this.infoView.userText.setText("用户：" + paramString1);
		this.infoView.goodsText.setText("商品：" + paramString2);
	}

}
