/*
 * Shows a tappable row with the current bank card, which opens a drop-down list of the other
 * choices. buildLayout creates the tips line and the selector row with its bank label, card-number
 * text and arrow icon, and must run before any method that touches those views. setBounCardList or
 * setInfoList fills allItems with (icon id, HTML label) pairs plus an add-new-card entry.
 * visibleItems holds every item except the current selection, which selectedKey remembers by its
 * label. showPopup builds the list popup once, and onItemClick or setSelection change the
 * selection, rebuild visibleItems and send the chosen allItems index to the listener.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.obfuscate.ViewActionCallback;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.BankCardInfo;
import com.qihoo.obfuscate.BankIconHelper;
import com.qihoo.obfuscate.DebugLog;
import com.qihoo.obfuscate.PayPopupAdapter;
import com.qihoo.obfuscate.PayPopupListView;
import com.qihoo.obfuscate.PopupDismissListener;
import com.qihoo.obfuscate.PopupItemClickListener;
import com.qihoo.obfuscate.SelectorClickListener;

import java.util.ArrayList;
import java.util.List;

public class PayPopupCreditInfo extends LinearLayout implements
		AdapterView.OnItemClickListener {
	/**
	 * Every choice in order, with the add-new-card entry last; the index the listener receives is
	 * a position in this list.
	 */
	private ArrayList<Pair<Integer, String>> allItems;
	private int displayMode;
	private String defaultText;
	private ImageView iconView;
	private PayPopupAdapter itemAdapter;
	private ViewActionCallback listener;
	private final int maxCards;
	private TextView cardNumberView;
	private PayImgTextView bankView;
	private PayPopupListView popupWindow;
	/**
	 * Label of the current choice, compared with equals against item labels. It is null until
	 * something is selected and survives list reloads, so the same card stays selected when its
	 * label comes back.
	 */
	private String selectedKey;
	private LinearLayout selectorRow;
	private BackgroundDrawableHelper styleHelper;
	private TextView tipsView;
	/**
	 * allItems without the current selection; onItemClick treats its click position as an index
	 * into this list.
	 */
	private ArrayList<Pair<Integer, String>> visibleItems;

	public PayPopupCreditInfo(Context context) {
		super(context);
		this.maxCards = 3;
		this.defaultText = "添加新的银行卡";
		this.allItems = new ArrayList<Pair<Integer, String>>();
		this.visibleItems = new ArrayList<Pair<Integer, String>>();
		this.styleHelper = BackgroundDrawableHelper.getInstance(context);
		setOrientation(LinearLayout.VERTICAL);
		selectedKey = null;
	}

	/**
	 * The popup is built on the first call only: a padded ListView with a one-pixel divider
	 * becomes its content, the adapter is set after the list is detached from any old parent, and
	 * item-click and dismiss listeners are attached. Every call swaps the arrow icon and shows the
	 * popup below selectorRow at this view's width.
	 */
	public static void showPopup(PayPopupCreditInfo info) {
		if (info.popupWindow == null) {
			info.popupWindow = new PayPopupListView(
					info.mContext);
			PayPopupListView listPopup = info.popupWindow;
			listPopup.displayMode = info.displayMode;
			listPopup.listView = new ListView(
					listPopup.context);
			listPopup.listView.setCacheColorHint(0);
			listPopup.listView.setDivider(new ColorDrawable(-2105377));
			listPopup.listView.setDividerHeight(1);
			listPopup.listView.setSelector(new ColorDrawable(0));
			listPopup.listView
					.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
			listPopup.listView.setPadding(1, 1, 1, 1);
			listPopup.popupWindow
					.setContentView(listPopup.listView);
			info.itemAdapter = new PayPopupAdapter(
					info, (byte) 0);
			PayPopupListView adapterPopup = info.popupWindow;
			PayPopupAdapter adapter = info.itemAdapter;
			if (adapterPopup.listView == null)
				throw new IllegalArgumentException(
						"@PayPopupListView: 设置 adapter 之前必须先调用 initialize(int) 方法");
			ViewParent parent = adapterPopup.listView
					.getParent();
			if ((parent != null)
					&& ((parent instanceof ViewGroup)))
				((ViewGroup) parent)
						.removeView(adapterPopup.listView);
			adapterPopup.adapter = adapter;
			adapterPopup.listView
					.setAdapter(adapter);
			PayPopupListView clickPopup = info.popupWindow;
			if (clickPopup.listView == null)
				throw new IllegalArgumentException(
						"@PayPopupListView: 设置 ItemClickListener 之前必须先调用 initialize(int) 方法");
			clickPopup.listView
					.setOnItemClickListener(new PopupItemClickListener(
							clickPopup, info));
			PayPopupListView dismissPopup = info.popupWindow;
			PopupDismissListener dismissListener = new PopupDismissListener(
					info);
			dismissPopup.popupWindow
					.setOnDismissListener(dismissListener);
		}
		BackgroundDrawableHelper.setImageRes(info.iconView,
				0x4000004);
		// A single item gets a fixed 40dp height; otherwise -2 lets the popup wrap its content.
		if (info.itemAdapter.getCount() == 1) {
			info.popupWindow.show(
					info.selectorRow,
					info.getWidth(), AppInfo2.dpToPx(
							info.getContext(), 40.0F));
		} else {
			info.popupWindow.show(
					info.selectorRow,
					info.getWidth(), -2);
		}
		// Notifying after show makes the list pick up changes to visibleItems made since the
		// adapter was attached.
		info.itemAdapter.notifyDataSetChanged();
	}

	public static ImageView getIconView(PayPopupCreditInfo info) {
		return info.iconView;
	}

	public static BackgroundDrawableHelper getStyleHelper(
			PayPopupCreditInfo info) {
		return info.styleHelper;
	}

	public static ArrayList<Pair<Integer, String>> getVisibleItems(
			PayPopupCreditInfo info) {
		return info.visibleItems;
	}

	public final String getSelectedKey() {
		return this.selectedKey;
	}

	/**
	 * Removes any earlier children and recreates every subview, so views from a previous call are
	 * no longer used. The card-number view has weight 1, so it takes the free width between the
	 * bank label and the 16dp icon.
	 */
	public final void buildLayout(int displayMode) {
		removeAllViews();
		this.displayMode = displayMode;
		LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(
				-1, -2);
		int tipsMargin = AppInfo2.dpToPx(getContext(), 10.0F);
		tipsParams.bottomMargin = tipsMargin;
		this.tipsView = new TextView(getContext());
		this.tipsView.setLayoutParams(tipsParams);
		this.tipsView.setText("·使用已关联银行卡进行支付");
		this.tipsView.setTextColor(-10066330);
		this.tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(getContext(), 13.3F));
		addView(this.tipsView);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				-1, AppInfo2.dpToPx(getContext(), 36.0F));
		this.selectorRow = new LinearLayout(getContext());
		this.selectorRow.setLayoutParams(rowParams);
		this.selectorRow.setGravity(Gravity.CENTER_VERTICAL);
		this.selectorRow.setOrientation(LinearLayout.HORIZONTAL);
		this.selectorRow.setOnClickListener(new SelectorClickListener(this));
		BackgroundDrawableHelper.setStateBackgroundRes(this.selectorRow,
				-2080374697, -2080374696, -2080374697);
		addView(this.selectorRow);
		LinearLayout.LayoutParams bankParams = new LinearLayout.LayoutParams(
				-2, -2);
		int leftMargin = AppInfo2.dpToPx(getContext(), 5.0F);
		bankParams.leftMargin = leftMargin;
		int rightMargin = AppInfo2.dpToPx(getContext(), 5.0F);
		bankParams.rightMargin = rightMargin;
		this.bankView = new PayImgTextView(getContext());
		this.bankView.setLayoutParams(bankParams);
		this.bankView.setArrangement(65282);
		this.bankView.setTextColor(-16777216);
		this.bankView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(getContext(), 13.3F));
		// A middle ellipsis keeps both the start and the end of a long bank label visible.
		this.bankView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		this.bankView.setSingleLine();
		this.selectorRow.addView(this.bankView);
		LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(
				-2, -2, 1.0F);
		this.cardNumberView = new TextView(getContext());
		this.cardNumberView.setLayoutParams(numberParams);
		this.cardNumberView.setSingleLine();
		this.cardNumberView.setGravity(Gravity.CENTER_VERTICAL);
		this.cardNumberView.setTextColor(-10066330);
		this.cardNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(getContext(), 13.3F));
		this.selectorRow.addView(this.cardNumberView);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				AppInfo2.dpToPx(getContext(), 16.0F), AppInfo2.dpToPx(getContext(), 16.0F));
		iconParams.rightMargin = AppInfo2.dpToPx(getContext(), 5.0F);
		this.iconView = new ImageView(getContext());
		this.iconView.setLayoutParams(iconParams);
		BackgroundDrawableHelper.setImageRes(this.iconView, 0x4000001);
		this.selectorRow.addView(this.iconView);
	}

	public final void setListener(ViewActionCallback actionCallback2) {
		this.listener = actionCallback2;
	}

	/**
	 * Shows the add-new-card state. An empty argument keeps the previous default text, and the
	 * number view is cleared because this entry has no tail number.
	 */
	public final void setDefaultText(String s) {
		this.bankView.setImageDrawable(this.styleHelper
				.getDrawable2(0x4000056), AppInfo2.dpToPx(getContext(), 16.0F),
				AppInfo2.dpToPx(getContext(), 16.0F));
		if (!TextUtils.isEmpty(s)) {
			this.defaultText = String.valueOf(s);
		}
		this.bankView.setText(this.defaultText);
		this.cardNumberView.setText("");
	}

	/**
	 * defaultText also becomes null here, so a later setBounCardList call without a default label
	 * appends an entry whose label is null.
	 */
	public final void clearItems() {
		allItems.clear();
		visibleItems.clear();
		selectedKey = null;
		defaultText = null;
	}

	/**
	 * The click position indexes visibleItems, but the listener is given the item's index in
	 * allItems. Example: allItems [A, B, D] with A selected gives visibleItems [B, D]; tapping
	 * position 1 selects D, rebuilds visibleItems as [A, B] and reports index 2.
	 */
	@Override
	public void onItemClick(AdapterView<?> itemView, View clickedView,
			int position, long id) {
		Pair selectedPair = visibleItems.get(position);
		selectedKey = ((String) selectedPair.second);
		String key = selectedKey;
		// Rebuilding from allItems removes the new choice from the list and brings the previous
		// one back.
		visibleItems.clear();
		int i = 0;
		for (int j = 0; j < allItems.size(); j++) {
			Pair item = allItems.get(j);
			if (((String) item.second).equals(key)) {
				i = j;
			} else {
				visibleItems.add(item);
			}
		}
		itemAdapter.notifyDataSetChanged();
		setCurrentInfo(selectedPair);
		if (listener != null) {
			listener.onAction(65295, this, i);
		}
	}

	/**
	 * Shows one card straight from its data, with the icon taken from the bank code and the tail
	 * number in the second view; the lists and selectedKey stay as they are.
	 */
	public void setBankInfo(BankCardInfo info) {
		info.toString();
		DebugLog.log();
		this.bankView.setImageDrawable(
				BankIconHelper.getBankIcon(getContext(), info.getBankCode()),
				AppInfo2.dpToPx(getContext(), 16.0F), AppInfo2.dpToPx(getContext(), 16.0F));
		this.bankView.setText(info.getBankName() + " " + info.getCardTypeName());
		this.cardNumberView.setText(Html.fromHtml("尾号&nbsp;" + info.getTailNumber()));
	}
	
	// 显示银行卡列表
	public void setBounCardList(List boundBankCardList, String defaultLabel) {
		// Each card becomes a pair of a bank icon id and an HTML label, and labels mirrors
		// allItems so that an index found by label is also an allItems index.
		allItems.clear();
		visibleItems.clear();
		int displayedCount = 0;
		// Stays true only when the list is null or empty; the row is then hidden and the listener
		// receives 1.
		boolean noValidCard = true;
		List labels = new ArrayList();
		if (boundBankCardList != null) {
			for (BankCardInfo card : (List<BankCardInfo>) boundBankCardList) {
				StringBuilder label = new StringBuilder();
				// A card without a bind id has its whole label inside the font tag; a bound card
				// has only the tail-number part inside it.
				if (TextUtils.isEmpty(card.getBindId())) {
					label.append("<font color=\"#666666\">");
					label.append(card.getBankName());
					label.append(" ");
					label.append(card.getCardTypeName());
					label.append("&nbsp;&nbsp;尾号&nbsp;");
					label.append(card.getTailNumber());
					label.append("</font>");
				} else {
					label.append(card.getBankName());
					label.append(" ");
					label.append(card.getCardTypeName());
					label.append("&nbsp;&nbsp;<font color=\"#666666\">尾号&nbsp;");
					label.append(card.getTailNumber());
					label.append("</font>");
				}
				Pair pair = new Pair(Integer.valueOf(BankIconHelper.getBankIconId(card.getBankCode())), label.toString());
				allItems.add(pair);
				visibleItems.add(pair);
				labels.add(pair.second);
				// Only cards with a bind id count toward the limit, so unbound cards never end the
				// loop. Bound X, unbound Y, bound Z, bound W and bound V give X, Y, Z and W, and
				// the loop stops before V.
				if (!TextUtils.isEmpty(card.getBindId())) {
					displayedCount++;
				}
				noValidCard = false;
				// at most three bound cards are listed
				if (displayedCount >= 3) {
					break;
				}
			}
		}
		if (!TextUtils.isEmpty(defaultLabel)) {
			defaultText = String.valueOf(defaultLabel);
		}
		// The add-new-card entry is always appended to allItems and labels, so its index equals
		// the number of cards listed.
		Pair addNewItem = new Pair(Integer.valueOf(0x4000056), defaultText);
		allItems.add(addNewItem);
		labels.add(addNewItem.second);
		int selectedIndex;
		// With cards present, visibleItems matches labels at this point, so removing at the label
		// index drops exactly the selected item. A selectedKey that is not found falls back to the
		// first item. Example: labels [A, B, D] and selectedKey B leave visibleItems [A, D] and
		// report 1.
		if (!noValidCard) {
			visibleItems.add(addNewItem);
			if (labels.contains(selectedKey)) {
				selectedIndex = labels.indexOf(selectedKey);
				visibleItems.remove(selectedIndex);
			} else {
				visibleItems.remove(0);
				selectedIndex = 0;
			}
		} else {
			selectedIndex = 0;
		}
		if (listener != null) {
			listener.onAction(65295, this, noValidCard ? 1 : selectedIndex);
		}
		selectorRow.setVisibility(noValidCard ? GONE : VISIBLE);
	}
	// 跟新当前显示值
	public void setCurrentInfo(Pair labelInfo) {
		// The Integer first picks the drawable through styleHelper, and the HTML second becomes
		// the bank text; a null label clears the text. The number view is emptied because the
		// label already includes the tail number.
		PayImgTextView view = this.bankView;
		BackgroundDrawableHelper styleHelper = this.styleHelper;
		int id = ((Integer) labelInfo.first).intValue();
		view.setImageDrawable(
				styleHelper.getDrawable2(id),
				AppInfo2.dpToPx(getContext(), 16.0F), AppInfo2.dpToPx(getContext(), 16.0F));
		this.bankView.setText(labelInfo.second == null ? null
				: Html.fromHtml((String) labelInfo.second));
		this.cardNumberView.setText("");
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.selectorRow.setEnabled(enabled);
		if (!enabled) {
			BackgroundDrawableHelper.setImageRes(this.iconView, 0x4000003);
			return;
		}
		BackgroundDrawableHelper.setImageRes(this.iconView, 0x4000001);
	}

	public void setInfoList(List infos,
			String defaultText) {
		// Works like setBounCardList but takes ready-made pairs with no limit. The add entry is
		// appended only for a non-empty defaultText, which then also replaces this.defaultText.
		allItems.clear();
		visibleItems.clear();
		List labels = new ArrayList();
		boolean hide = true;
		if (infos != null) {
			for (Pair item : (List<Pair>) infos) {
				allItems.add(item);
				visibleItems.add(item);
				labels.add(item.second);
				hide = false;
			}
		}
		Pair<Integer, String> addItem = null;
		if (!TextUtils.isEmpty(defaultText)) {
			this.defaultText = String.valueOf(defaultText);
			addItem = new Pair(0x4000056, this.defaultText);
		}
		if (addItem != null) {
			allItems.add(addItem);
			labels.add(addItem.second);
		}
		int itemIndex;
		if (!hide) {
			if (addItem != null) {
				visibleItems.add(addItem);
			}
			// If selectedKey is not among the labels, the first item is dropped from visibleItems
			// and 0 is reported, while selectedKey keeps its old value.
			if (labels.contains(selectedKey)) {
				itemIndex = labels.indexOf(selectedKey);
				visibleItems.remove(itemIndex);
			} else {
				visibleItems.remove(0);
				itemIndex = 0;
			}
		} else {
			itemIndex = 0;
		}
		if (listener != null) {
			listener.onAction(65295, this, hide ? 1 : itemIndex);
		}
		selectorRow.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	/**
	 * Selects by allItems index; a negative or out-of-range position is ignored and no callback is
	 * made. A null adapter is tolerated, so this can run before showPopup has created one.
	 */
	public void setSelection(int position) {
		if ((position >= 0) && (this.allItems != null)
				&& (this.allItems.size() > position)) {
			Pair selectedPair = (Pair) this.allItems.get(position);
			this.selectedKey = ((String) selectedPair.second);
			setCurrentInfo(selectedPair);
			this.visibleItems.clear();
			int i = 0;
			// The loop ends only through the break after every item is checked; i then holds the
			// last allItems index whose label equals selectedKey.
			for (int j = 0;; j++) {
				if (j >= this.allItems.size()) {
					if (this.itemAdapter != null) {
						this.itemAdapter.notifyDataSetChanged();
					}
					if (this.listener != null)
						this.listener.onAction(65295, this, i);
					break;
				}
				Pair item = (Pair) this.allItems.get(j);
				if (!((String) item.second).equals(this.selectedKey))
					this.visibleItems.add(item);
				else
					i = j;
			}

		}
	}

	public void setTipsLabel(CharSequence label) {
		// Null or empty text hides the tips line, so no blank gap is left.
		if (TextUtils.isEmpty(label)) {
			this.tipsView.setText("");
			this.tipsView.setVisibility(View.GONE);
			return;
		}
		this.tipsView.setText(label);
		this.tipsView.setVisibility(View.VISIBLE);
	}
}
