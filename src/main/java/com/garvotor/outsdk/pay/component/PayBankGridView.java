/*
 * Builds a vertical panel with an optional explanation text above a grid of bank choices, each
 * drawn as an icon plus a name. setupViews must run before setBankList, setExplain,
 * setExplainTextColor, setExplainTextSize or setSeparatorLineSize, because those use the views it
 * creates. setBankList splits "code~name" entries into bankCodes and an array of names that it
 * binds to the grid. The grid then calls back into this class as its SelectorFactory, to build or
 * reuse cells and to restyle them on selection changes. selectedBank is stored on its own and only
 * compared in isDifferentBank.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.BankIconHelper;
import com.qihoo.obfuscate.SelectorFactory;

public class PayBankGridView extends LinearLayout implements SelectorFactory {
	private BackgroundDrawableHelper bgHelper;

	private TextView explainView;
	private PaySelectorGrid gridView;

	private boolean bankClickable;
	private SparseArray bankCodes;
	private String selectedBank = "";

	/**
	 * Starts at 5dp. It is applied as the image margin each time a cell is built or reused, so a
	 * change shows on cells built afterwards.
	 */
	private int itemLeftMargin;

	public PayBankGridView(Context context) {
		super(context);
		bgHelper = BackgroundDrawableHelper.getInstance(context);

		bankClickable = false;
		itemLeftMargin = AppInfo2.dpPx(getContext(), 5);

		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public final View createSelectorView(View v, String text, int pos) {
		PayImgTextView item;
		if (v instanceof PayImgTextView) {
			item = (PayImgTextView) v;
		} else {
			item = new PayImgTextView(getContext());
			item.setArrangement(65282);
			item.setSingleLine();
			item.setTextColor(0xFF000000);
			bgHelper.setBackgroundRes(item, -2080374758);
			item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		}
		item.setText(text);
		item.setImageDrawable(BankIconHelper.getBankIcon(getContext(), (String) bankCodes.get(pos)),
				AppInfo2.dpPx(getContext(), 16), AppInfo2.dpPx(getContext(), 16));
		item.setImageMargin(itemLeftMargin);
		return item;
	}

	public final void refresh() {
		if (gridView != null)
			gridView.clearSelection();
	}

	public final void setupViews(int bankSelectType) {
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		explainView = new TextView(getContext());
		explainView.setLayoutParams(params);
		explainView.setTextColor(0xFF666666);
		explainView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		explainView.setLineSpacing(AppInfo2.dpPx(getContext(), 4), 1);
		explainView.setVisibility(View.GONE);
		addView(explainView);

		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		gridView = new PaySelectorGrid(getContext());
		gridView.setLayoutParams(params);
		gridView.setItemPadding(4);
		gridView.setSelectorFactory(this);
		gridView.setSeparatorLineColor(0);
		gridView.setSeparatorLineSize(AppInfo2.dpPx(getContext(), 8));
		// A type of 65281 gives three columns; any other value gives four.
		gridView.setColumns(bankSelectType == 65281 ? 3 : 4);
		addView(gridView);
	}

	public final void setSelectedBank(String bank) {
		// A null bank throws NullPointerException here.
		selectedBank = new String(bank);
	}

	@Override
	public final boolean onItemUnselected(View view) {
		bgHelper.setBackgroundRes(view, -2080374758);
		return false;
	}

	/**
	 * A null or empty array returns false and changes nothing. Otherwise bankCodes is rebuilt. An
	 * entry like "abc~Bank A" stores code "abc" at its index and name "Bank A". An empty entry, or
	 * one like "abc" that splits into fewer than two parts, gets no code and leaves a null name.
	 * Indexes therefore still match array positions, and any parts after the second are ignored.
	 */
	public final boolean setBankList(String[] banks) {
		if ((banks == null) || banks.length <= 0)
			return false;

		if (bankCodes != null) {
			bankCodes.clear();
		}
		bankCodes = new SparseArray(banks.length);
		String[] bankNames = new String[banks.length];
		for (int index = 0; index < banks.length; index++) {
			if (!TextUtils.isEmpty(banks[index])) {
				String[] bank = banks[index].split("~");
				if ((bank != null) && bank.length >= 2) {
					bankCodes.append(index, bank[0]);
					bankNames[index] = bank[1];
				}
			}
		}
		if (bankNames.length <= 0)
			return false;
		else {
			gridView.bindData2(bankNames);
			return true;
		}
	}

	@Override
	public final boolean onItemSelected(View v, String item, int pos) {
		// The selected background applies only when bankClickable is true, and it is false from
		// construction until setBankClickable(true).
		if (bankClickable)
			bgHelper.setBackgroundRes(v, -2080374757);
		return false;
	}

	public final boolean isDifferentBank(String bank) {
		// The comparison ignores case. selectedBank starts as "", so any non-empty bank counts as
		// different until setSelectedBank runs. A null bank also counts as different.
		return !selectedBank.equalsIgnoreCase(bank);
	}

	public void setBankClickable(boolean t) {
		this.bankClickable = t;
	}

	public void setExplain(CharSequence text) {
		if (TextUtils.isEmpty(text)) {
			explainView.setVisibility(View.GONE);
		} else {
			explainView.setVisibility(View.VISIBLE);
			explainView.setText(text);
		}
	}

	public void setExplainTextColor(int color) {
		explainView.setTextColor(color);
	}

	public void setExplainTextSize(float size) {
		// A size of 0 or less falls back to 13.3, the same size setupViews uses.
		if (size <= 0)
			size = 13.3f;
		explainView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	public void setPITLeftMargin(int margin) {
		this.itemLeftMargin = margin;
	}

	public void setSeparatorLineSize(int size) {
		gridView.setSeparatorLineSize(size);
	}
}
