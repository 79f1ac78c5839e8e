/*
 * Handles the reply to a limit query for the card detail view. On success it stores the limit,
 * builds the list of amount choices and fills the credit info control, and otherwise it disables
 * that control. Every path ends by clearing the view's detail task.
 */
package com.qihoo.obfuscate;

import android.util.Pair;

import com.garvotor.outsdk.support.accountsetting.view.BindCardDetailView;

import java.util.ArrayList;
import java.util.List;

public final class AmountListCallback implements ResultCallback {
  final BindCardDetailView view;
  
  public AmountListCallback(BindCardDetailView paramBindCardDetailView) {
    this.view = paramBindCardDetailView;
  }
  
  @Override
  public final void onComplete(int paramInt, String paramString, Object paramObject) {
    LimitQueryResult limitQueryResult = (LimitQueryResult)paramObject;
    if (limitQueryResult != null && limitQueryResult.isSuccess()) {
      // Amounts arrive in hundredths and are kept in whole units, so a limit of 500000 becomes
      // 5000.
      BindCardDetailView.setLastAmount(this.view, limitQueryResult.limit / 100L);
      long[] amounts = limitQueryResult.amounts;
      List list;
      int selection;
      if (amounts == null || amounts.length == 0) {
        selection = 0;
        list = null;
      } else {
        list = new ArrayList();
        selection = 0;
        for (int i = 0; i < amounts.length; i++) {
          long l = amounts[i];
          // Zero and negative entries are dropped, so the selection index counts only the kept
          // amounts.
          if (l > 0L) {
            l /= 100L;
            // If no entry matches the stored limit, the first entry stays selected; if several
            // match, the last one wins.
            if (BindCardDetailView.getLastAmount(this.view) == l)
              selection = list.size(); 
            // The key is the negated amount and the label is its text, e.g. (-5000, "5000").
            list.add(new Pair(Integer.valueOf((int)-l), "" + l));
          } 
        } 
      } 
      // Saves the limit back in hundredths; the earlier division drops any remainder, so 500050 is
      // saved as 500000.
      PayPrefs.setResetVerifyLimit(BindCardDetailView.getContext2(this.view), BindCardDetailView.getLastAmount(this.view) * 100L);
      if (list != null && !list.isEmpty()) {
        BindCardDetailView.getCreditInfo(this.view).setEnabled(true);
        BindCardDetailView.getCreditInfo(this.view).setInfoList(list, "");
        BindCardDetailView.getCreditInfo(this.view).setSelection(selection);
      } else {
        // With no usable amounts the control is disabled and shows only the stored limit, under
        // key -1.
        BindCardDetailView.getCreditInfo(this.view).setEnabled(false);
        Pair pair = new Pair(Integer.valueOf(-1), String.valueOf(BindCardDetailView.getLastAmount(this.view)));
        BindCardDetailView.getCreditInfo(this.view).setCurrentInfo(pair);
      } 
    } else if (BindCardDetailView.getCreditInfo(this.view) != null) {
      BindCardDetailView.getCreditInfo(this.view).setEnabled(false);
    } 
    BindCardDetailView.clearDetailTask(this.view);
  }
}
