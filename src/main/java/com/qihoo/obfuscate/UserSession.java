/*
 * A process-wide static store of the current user's session: account and display fields, phone,
 * cookies, tokens, and the ids used by pay entries. Setters store empty strings as null. reset
 * clears the account fields but keeps cookie, authToken, qid and qt. load drops a different user's
 * state, fetches user info through requestUserInfo and then queries orders before running its
 * callback. Cookies come in as one ';'-separated string through saveCookie2, which keeps only the
 * Q= and T= pieces, and go back out as an array through getCookieArray.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class UserSession {
	
	public static String cookie;
	public static String phone;
	
	public static String account;
	/**
	 * reset sets it to -1; the value 2 makes setPhone copy the phone into account and makes
	 * getShowName look past account.
	 */
	public static int accountType;
	public static String accountId;
	public static boolean phoneChanged;
	static UserInfoRequest userInfoRequest;
	static String sessionToken;
	static String authToken;
	
	static String email;
	
    /**
     * Counts the attempts made by successive requestUserInfo calls.
     */
    static int phoneRetryCount = 0;
    private static String userName;

    /** The offline pay entry's login (OfflinePayExecutor): the user id and Q/T token of the login. */
    static String qid;
    static String qt;
    static boolean checkedUserPhone;
    static String formattedAccount;
    /** The account the login suggests (LoginInfoCallback.getLoginHint); none is set here. */
    static String loginHint;

    static void setQid(String id) {
        qid = id;
    }

    static void setQt(String token) {
        qt = token;
    }
    
    /**
     * Leaves cookie, authToken, qid, qt, loginHint and the retry state untouched.
     */
    public static void reset() {
    	account = null;
    	accountType = -1;
    	accountId = null;
    	userName=null;
    	email=null;
    	phoneChanged=false;
    	phone = null;
    	sessionToken=null;
    }
    
    public static void requestUserInfo(Context context, UserInfoCallback task)
    {
    	// At most two attempts in a row. The next call resets the count, reports onFailure and
    	// drops the request.
    	if (phoneRetryCount < 2) {
            String logMsg = "doGetUserInfo mGetUserPhoneRetry=" + phoneRetryCount;
            DebugLog.trace();
            phoneRetryCount++;
            if (userInfoRequest != null) {
                userInfoRequest.cancelled = true;
            }
			userInfoRequest = new GetUserInfoRequest(task, context);
			RequestExecutor b = new RequestExecutor(context);
			b.execute(userInfoRequest);
        } else {
            // Example: counts 0 and 1 start requests and leave 2, so the third call lands here and
            // sets 0, and a fourth call starts a request again.
            phoneRetryCount = 0;
            if (task != null) {
                task.onFailure();
            }
            userInfoRequest = null;
        }
    }
    
    /** The intent names a logged-in user: qihoo_user_id and access_token, what load takes. */
    public static boolean isNamedIn(Intent intent) {
        return !TextUtils.isEmpty(intent.getStringExtra("qihoo_user_id"))
                && !TextUtils.isEmpty(intent.getStringExtra("access_token"));
    }

    /**
     * Loads the session of the intent's user (qihoo_user_id, access_token) before a pay or account
     * screen shows: its user info, then its bound cards; a failed step does not stop the next, and
     * done runs at the end. Another user's info, cards and qt are dropped first.
     */
    public static void load(final Activity activity, Intent intent, final Runnable done) {
        // qihoo_user_id must be present, since userId.equals below fails on null; isNamedIn checks
        // both extras.
        final String userId = intent.getStringExtra("qihoo_user_id");
        final String token = intent.getStringExtra("access_token");
        // The same user keeps the cached info and qt; a new user starts from a cleared session
        // with no pending pay state.
        if (!userId.equals(qid)) {
            reset();
            PayStateManager.replacePending(null);
            setQid(userId);
            setQt(null);
        }
        // The progress view is dismissed only in the order query's onComplete, just before done
        // runs.
        AppState.INSTANCE.showProgress(activity, "获取360用户信息...");
        requestUserInfo(activity, new UserInfoCallback() {
            @Override
            public void onSuccess() {
                PayStateManager.queryOrder(activity, userId, token, "user_query", new ResultCallback() {
                    @Override
                    public void onComplete(int code, String message, Object data) {
                        AppState.INSTANCE.dismissProgress();
                        done.run();
                    }
                });
            }

            @Override
            public void onFailure() {
                // A failed info fetch still goes on to the order query, so done runs once the
                // query completes either way.
                onSuccess();
            }
        });
    }

    public static String getToken() {
        return sessionToken;
    }

    public static void setUserId(String userId) {
        // Empty ids are stored as null, so isLoggedIn reads false for them.
        if (TextUtils.isEmpty(userId)) {
        	accountId  = null;
        } else {
        	accountId  = userId;
        }
    }
    
    /**
     * Keeps only the Q= and T= parts of each piece, each ended by ';'. Example: the pieces "Q=a",
     * " T=b" and "path=/" give "Q=a;T=b;". Returns false and leaves cookie unchanged when nothing
     * is kept.
     */
    private static boolean saveCookies(String[] cookiesArray){
        boolean result = false;
        if(cookiesArray!=null&&cookiesArray.length>0){
            StringBuilder temp=new StringBuilder();
            for(String eachCookie:cookiesArray){
                if (!TextUtils.isEmpty(eachCookie)) {
                    int Qindex = eachCookie.indexOf("Q=");
                    if (Qindex >= 0) {
                        // indexOf gives -1 when no ';' follows, so Qend is 0 and the rest of the
                        // piece is taken with a ';' added.
                        int Qend = eachCookie.indexOf(";", Qindex) + 1;
                        if(Qend<=0){
                            temp.append(eachCookie.substring(Qindex)).append(";");
                        }else{
                            temp.append(eachCookie.substring(Qindex, Qend));
                        }
                    }
                    int Tindex = eachCookie.indexOf("T=");
                    if (Tindex >= 0) {
                        int Tend = eachCookie.indexOf(";", Tindex) + 1;
                        if(Tend<=0){
                            temp.append(eachCookie.substring(Tindex)).append(";");
                        }else{
                            temp.append(eachCookie.substring(Tindex, Tend));
                        }
                    }
                }
            }
            String str=temp.toString();
            String logMsg = "saveCookie(String[] cookies) --> Cookie:" + str;
            DebugLog.trace();
            if(!TextUtils.isEmpty(str)){
                cookie = str;
                result = true;
            }
        }
        return result;
    }
    
    public static void setUserName2(String name) {
        String logMsg = "setUserName(String userName) --> userName = " + name;
        DebugLog.trace();
        if (TextUtils.isEmpty(name)) {
        	userName = null;
        } else {
        	userName = name;
        }
    }
    
    /** The auth token the content loads send (HttpClient2.authToken). */
    public static String getAuthToken() {
        return authToken;
    }

    public static String getCookie() {
        return cookie;
    }

    /** A user is signed in (an account id is known). */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(accountId);
    }

    public static String getAccount() {
        return account;
    }

    public static boolean hasPhone() {
        if (!TextUtils.isEmpty(phone)) {
            return true;
        }
        return false;
    }
    
    public static String getShowName(){
        // Returned when no other name applies.
        String showName="无";
        if (!TextUtils.isEmpty(account)) {
            showName=account;
            String logMsg = "getShowName_sCurrLoginAccount:"+showName;
            DebugLog.trace();
        } else if (accountType != 2) {
            String logMsg = "getShowName_sCurrLoginAccountType:"+accountType;
            DebugLog.trace();
        	showName=account;
        } else if (!TextUtils.isEmpty(email)) {
            showName=email;
            String logMsg = "getShowName_sUserMail:"+showName;
            DebugLog.trace();
        } else if (!TextUtils.isEmpty(userName) && !userName.startsWith("360U")) {
            showName=userName;
            String logMsg = "getShowName_sUserName:"+showName;
            DebugLog.trace();
        } else if (!TextUtils.isEmpty(phone)) {
            showName=phone;
            String logMsg = "getShowName_sUserPhone:"+showName;
            DebugLog.trace();
        }
        return showName;
    }
    
    public static void setPhone(String phoneString) {
        if (TextUtils.isEmpty(phoneString)) {
        	phone = null;
        } else {
        	// Example: "+86123" is stored as "123"; phoneChanged is set only for a non-empty
        	// value.
        	if(phoneString.startsWith("+86")){
        		phone = phoneString.substring(3);
        	}else{
        		phone=phoneString;
        	}
        	phoneChanged=true;
        }
        // For type 2 the account follows the phone, and it becomes null when the phone is cleared.
        if(accountType ==2){
            account = phone;
        }
    }
    
    public static boolean saveCookie2(String str) {
        String logMsg = "saveCookie(String cookie, String separator) --> separator=;， Cookie = "
                + str;
        DebugLog.trace();
        boolean result = false;
        // A value without any ';' is rejected, even a single Q= piece.
        if (!TextUtils.isEmpty(str) && (str.indexOf(";") != -1)) {
            String[] array = str.split(";");
            result = saveCookies(array);
        }
        return result;
    }
    
    /**
     * Example: the cookie "Q=a;T=b;" gives {"Q=a", "T=b"}; a null or empty cookie gives null.
     */
    public static String[] getCookieArray(){
        String[] arry=null;
        if(!TextUtils.isEmpty(cookie)){
            String tmp=cookie;
            if(cookie.endsWith(";")){
                tmp=cookie.substring(0, cookie.length()-1);
            }
            arry=tmp.split(";");
        }
        if(arry!=null){
            for(String s:arry){
                DebugLog.trace();
            }
        }
        return arry;
    }
    
    /**
     * Splits the way getCookieArray does, but applied to the given string instead of the stored
     * cookie.
     */
    public static String[] parseRemoteCookies(String remoteCookie) {
        String[] arry=null;
        if(!TextUtils.isEmpty(remoteCookie)){
            String tmp=remoteCookie;
            if(remoteCookie.endsWith(";")){
                tmp=remoteCookie.substring(0, remoteCookie.length()-1);
            }
            arry=tmp.split(";");
        }
        if(arry!=null){
            for(String s:arry){
                DebugLog.trace();
            }
        }
        return arry;
    }
}
