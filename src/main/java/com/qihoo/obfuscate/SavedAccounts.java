package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Keeps the recent-account history, with the newest entry last. localHistory holds up to 10 name
 * and password pairs read from config and written back by persist. mergedHistory puts names passed
 * in by the caller, stored with the password "auto", ahead of the local entries, and is the list
 * used for lookups. saveAccount moves an account to the end of all three lists and then persists.
 */
public final class SavedAccounts {

    public Context context;
    public LinkedList localHistory = new LinkedList();// 本地保存账号列表
    public LinkedList recentNames = new LinkedList(); // 账号列表（最近在后）
    public LinkedList mergedHistory = new LinkedList();// 传入的账号列表+本地账号列表(最多保存10个)

    public SavedAccounts(Context context, LinkedList linkedList) {
        super();
        accounts = new LinkedList();
        this.context = context;
        if (linkedList != null) {
            accounts.addAll(linkedList);
        }
        // Uses the caller's list directly, not the copy in accounts.
        loadAccounts(linkedList);
    }

    public static void logList(String tag, LinkedList list) {
        if (Logger.isEnabled()) {
            if (list != null) {
                Logger.log("USER_LIST", new Object[]{tag + " list size=" + list.size()});
                if (list.size() > 0) {
                    String names = "";
                    for (Iterator iter = list.iterator(); iter.hasNext(); ) {
                        SavedAccount entry = (SavedAccount) iter.next();
                        String separator;
                        if (((SavedAccount) list.getFirst()).equals(entry)) {
                            separator = " ";
                        } else {
                            separator = "|";
                        }
                        names = names + separator + entry.account;
                    }
                    Logger.log("USER_LIST", new Object[]{tag + names});
                }
            } else {
                Logger.log("USER_LIST", new Object[]{tag + " list==null"});
            }
        }
    }

    private void loadAccounts(LinkedList li) {
        localHistory.clear();
        String emails = ConfigUtils.readAccountNames(context);
        String passwords = ConfigUtils.readPasswords(context);

        if (!TextUtils.isEmpty(emails)) {
            Logger.log("USER_LIST", new Object[]{"读取本地用户(最近在后):" + emails});
            String[] emailList = emails.split("\\|");
            // Names and passwords are paired by index across two pipe-joined strings, so a name
            // containing "|" splits into two names on reload.
            String[] passwordList = passwords.split("\\|");

            int minLength = Math.min(emailList.length, passwordList.length);
            int i = 0;
            // Only the newest 10 pairs are kept: with 13 stored, i starts at 3 and reads indices
            // 3..12.
            if (minLength > 10) {
                i = minLength - 10;
            }
            for (; i < minLength; i++) {
                String account = emailList[i];
                String password = passwordList[i];
                addEntry(localHistory, account, password);
            }
        }
        recentNames.clear();
        mergedHistory.clear();
        // Runs when local entries exist or nothing was passed; if local is empty, li is null here,
        // so the merge step below is reached only with local entries.
        if (localHistory.size() > 0 || li == null) {
            int localSize = localHistory.size();
            int empty = 10 - localSize;
            if (li != null && li.size() > 0 && empty > 0) {
                LinkedList li2 = new LinkedList();
                if (localSize > 0) {
                    Iterator iter = li.iterator();
                    while (iter.hasNext()) {
                        String entry = (String) iter.next();
                        // Passed names already present locally are dropped so they keep their real
                        // password.
                        if (!containsAccount(localHistory, entry)) {
                            li2.add(entry);
                        }
                    }
                }
                int l = li2.size();
                if (l > 0) {
                    int i = 0;
                    // Keeps the newest names that fit in the free slots. With 7 local entries and
                    // 4 new passed names, empty is 3, so i starts at 1 and merged ends with 3
                    // passed plus 7 local entries.
                    if (l > empty) {
                        i = l - empty;
                    }
                    for (; i < l; i++) {
                        String account = (String) li2.get(i);
                        recentNames.add(account);
                        addEntry(mergedHistory, account, "auto");
                    }
                }
            }
            if (localSize > 0 && localSize <= 10) {
                // The local entries come last, so getLastEntry returns the newest local account.
                // The same SavedAccount objects are shared by both lists.
                mergedHistory.addAll(localHistory);
            }
        } else {
            // No local history: the newest 10 passed names alone make up the merged list.
            int i;
            int len = li.size();
            if (len > 0) {
                i = li.size() - 10;
                if (i < 0) {
                    i = 0;
                }
                for (; i < len; i++) {
                    String name = (String) li.get(i);
                    recentNames.add(name);
                    addEntry(mergedHistory, name, "auto");
                }
            }
        }
        logList("本地列表(最近在后)", localHistory);
        logList("组合列表(最近在后)", mergedHistory);
    }

    public static boolean removeEntry(LinkedList ll, String s) {
        for (int i = ll.size() - 1; i >= 0; i--) {
            SavedAccount entry = (SavedAccount) ll.get(i);
            if (entry.account.equals(s)) {
                // LinkedList.remove matches by equals, which SavedAccount does not override, so
                // the exact object found is removed. Only the newest match is removed when names
                // repeat.
                return ll.remove(entry);
            }
        }
        return false;
    }

    private static boolean addEntry(LinkedList li, String account, String password) {
        return li.add(new SavedAccount(account, password));
    }

    private static boolean containsAccount(LinkedList li, String s) {
        for (int i = li.size() - 1; i >= 0; i--) {
            SavedAccount entry = (SavedAccount) li.get(i);
            if (entry.account.equals(s)) {
                return true;
            }
        }

        return false;
    }

    public final SavedAccount getLastEntry() {
        // Returns null when the list is empty.
        return mergedHistory.size() > 0 ? (SavedAccount) mergedHistory.getLast()
                : null;
    }

    public final String getPasswordFor(String s) {
        LinkedList li = mergedHistory;
        // Scans from the newest entry, so a repeated name gives its latest password.
        for (int i = li.size() - 1; i >= 0; i--) {
            SavedAccount entry = (SavedAccount) li.get(i);
            if (entry.account.equals(s)) {
                return entry.password;
            }
        }

        return null;
    }

    public final void saveAccount(String account, String passowrd) {
        removeEntry(localHistory, account);
        addEntry(localHistory, account, passowrd);
        // After appending, the size is at most 11, so this removes at most the single oldest entry
        // from the front.
        int i = localHistory.size() - 10;
        if (i > 0) {
            for (int j = i - 1; j >= 0; j--) {
                localHistory.remove(j);
            }
        }
        String o;
        for (Iterator iter = recentNames.iterator(); iter.hasNext(); ) {
            o = (String) iter.next();
            if (o.equals(account)) {
                // Breaking right after the remove keeps the iterator from being used on the
                // changed list.
                recentNames.remove(o);
                break;
            }
        }
        recentNames.add(account);
        removeEntry(mergedHistory, account);
        // mergedHistory is trimmed on its own, so passed names can fall out of it while
        // localHistory keeps its 10.
        addEntry(mergedHistory, account, passowrd);
        int k = mergedHistory.size() - 10;
        if (k > 0) {
            for (int l = k - 1; l >= 0; l--) {
                mergedHistory.remove(l);
            }
        }
        persist();
        logList("本地列表(最近在后)", localHistory);
        logList("合并列表(最近在后)", mergedHistory);
    }

    public final SavedAccount findEntry(String username) {
        LinkedList li = mergedHistory;
        int size = li.size();
        // Unlike getPasswordFor, this scans from the oldest entry.
        for(int i=0; i<size; i++) {
            SavedAccount account = (SavedAccount) li.get(i);
            if(account != null && account.account.equals(username)) {
                return account;
            }
        }
        return null;
    }

    public final boolean hasEntries() {
        return mergedHistory.size() > 0;
    }

    public final void persist() {
        StringBuffer emails = new StringBuffer();
        StringBuffer passwords = new StringBuffer();
        // Only local entries are written; names that came from the caller are never persisted.
        LinkedList li = localHistory;
        for (Iterator iterator = li.iterator(); iterator.hasNext();) {
            SavedAccount entry = (SavedAccount) iterator.next();
            emails.append(emails.length() == 0 ? entry.account : "|"
                    + entry.account);
            passwords
                    .append(passwords.length() == 0 ? entry.password
                            : (new StringBuilder("|")).append(entry.password)
                            .toString());
        }

        Logger.log("USER_LIST", new Object[]{"保存本地用户(最近在后):" + emails.toString()});
        ConfigUtils.saveAccountNames(context, emails.toString());
        ConfigUtils.savePasswords(context, passwords.toString());
    }

    public LinkedList accounts; // 传入的账号列表
}
