/*
 * Helpers for account registration. They build request URLs for registering, SMS-code registering
 * and changing a password, map server error codes to display strings, report the outcome as a stat
 * event, and test input text. The URL builders share one pattern: hash each password with
 * DisplayUtils.md5, URL-encode and lower-case it, put the fields in a map, and pass the map to
 * UrlBuilder.buildUrl with the json format, returning null if encoding throws. The registration
 * requests also carry the device value from getEncodedDeviceId. reportRegisterResult parses a
 * server reply and reuses getRegisterErrorMessage for the message it sends.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class RegisterUtils {
  private static final String TAG = "RegisterUtils";

  /**
   * Cuts the text at its first char at or above 128, removing that char and everything after it;
   * for "ab中c" the buffer becomes "ab" and is returned. The passed Editable itself is changed.
   * Null is returned when the text is empty or all ASCII.
   */
  public static Editable truncateAtNonAscii(Editable s) {
    int indexToDelete = -1;
    if (!TextUtils.isEmpty(s)) {
      char[] allChars = s.toString().toCharArray();
      int len = allChars.length;
      for (int i = 0; i < len; ++i) {
        char c = allChars[i];
        // Integer division by 128 is non-zero exactly when the char value is 128 or more.
        if (c / 128 != 0) {
          indexToDelete = i;
          break;
        }
      }
    }

    return indexToDelete != -1 ? s.delete(indexToDelete, s.length()) : null;
  }

  /**
   * Returns ten decimal digits, each the absolute value of a random int modulo 10, from a
   * generator seeded with the current time in milliseconds.
   */
  public static String generateRegisterCode() {
    Random rand = new Random(System.currentTimeMillis());
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < 10; ++i) {
      sb.append(Math.abs(rand.nextInt()) % 10);
    }
    String rcode = sb.toString();
    Logger.log(TAG, new Object[]{"rcode=" + rcode});
    return rcode;
  }

  /**
   * Maps a server errno to a localized string. Any code not listed here, including 0, yields the
   * io_exception string.
   */
  public static String getRegisterErrorMessage(int errCode) {
    String message;
    if (213 == errCode) {
      message = StringResolver.getString(UiTextKey.reg_name_used);
    }
    else if (215 == errCode) {
      message = StringResolver.getString(UiTextKey.reg_name_vacant);
    }
    else if (225 == errCode) {
      message = StringResolver.getString(UiTextKey.reg_name_invalid);
    }
    else if (231 == errCode) {
      message = StringResolver.getString(UiTextKey.reg_name_too_long);
    }
    else if (232 == errCode) {
      message = StringResolver.getString(UiTextKey.reg_mail_format);
    }
    else if (1030 == errCode) {
      message = StringResolver.getString(UiTextKey.reg_account_vacant);
    }
    else if (1033 == errCode) {
      message = StringResolver.getString(UiTextKey.reg_account_type);
    }
    else if (1034 == errCode) {
      message = StringResolver.getString(UiTextKey.reg_account_length);
    }
    else if (1035 == errCode) {
      message = StringResolver.getString(UiTextKey.reg_account_invalid);
    }
    else if (1037 == errCode) {
      message = StringResolver.getString(UiTextKey.reg_account_used);
    }
    else if (1060 == errCode) {
      message = StringResolver.getString(UiTextKey.reg_pwd_invalid);
    }
    else if (1070 == errCode) {
      message = StringResolver.getString(UiTextKey.reg_req_source);
    }
    else if (1251 == errCode) {
      message = StringResolver.getString(UiTextKey.reg_encryption_invalid);
    }
    else if (1252 == errCode) {
      message = StringResolver.getString(UiTextKey.reg_mid_invalid);
    }
    else if (5010 == errCode) {
      message = StringResolver.getString(UiTextKey.reg_verify_need);
    }
    else if (5011 == errCode) {
      message = StringResolver.getString(UiTextKey.reg_verify_error);
    }
    else {
      message = StringResolver.getString(UiTextKey.io_exception);
    }
    return message;
  }

  // Builds the "mid" value: the hashed IMEI plus the OS version, URL-encoded.
  public static String getEncodedDeviceId(Context context) {
    // "phone" is the value of Context.TELEPHONY_SERVICE.
    final String TELEPHONY_SERVICE = "phone";
    TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
    String imei = mTelephonyMgr.getDeviceId();
    // A null device id is replaced with fixed text, so the hash input is never null.
    if (null == imei) {
      imei = "none imei";
    }
    String systemVersion = Build.VERSION.RELEASE;
    String mid = imei + systemVersion;
    try {
      // This is the same encode-and-lower-case treatment that the password fields get.
      mid = URLEncoder.encode(DisplayUtils.md5(mid), "UTF-8").toLowerCase();
    }
    catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return mid;
  }

  /**
   * Builds a password-change request with type 2 and both passwords hashed. Returns null if UTF-8
   * encoding throws.
   */
  public static String getModifyPasswordUrl(Context context, String account, String oldPassword,
                                            String newPassword) {
    try {
      String oldPwd = URLEncoder.encode(DisplayUtils.md5(oldPassword), "UTF-8").toLowerCase();
      String newPwd = URLEncoder.encode(DisplayUtils.md5(newPassword), "UTF-8").toLowerCase();

      HashMap<String, String> map = new HashMap<String, String>();
      map.put("account", account);
      map.put("type", "2");
      map.put("oldpwd", oldPwd);
      map.put("newpwd", newPwd);
      map.put("method", "CommonAccount.modifyAccountPwd");

      String url = UrlBuilder.buildUrl(context, map, "json");
      Logger.log(TAG, new Object[]{"getModifyPwdUrl url built"});

      return url;
    }
    catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }
  }

  public static String getRegisterUrl(Context context, String account, String password,
                                      String userCenterVersion,
                                      String systemVersion) {
    try {
      String md5Passwd = URLEncoder.encode(DisplayUtils.md5(password), "UTF-8").toLowerCase();

      // Type 1 is sent for accounts matching the email pattern, and type 4 for anything else, such
      // as a plain digit string.
      String type = "1";
      String emailRegex =
              "^([a-z0-9A-Z_-])+(\\.[a-z0-9A-Z_-]+)*@([a-z0-9A-Z_-])+((\\.\\w{2,3}){1,3})$";
      if (!Pattern.matches(emailRegex, account)) {
        type = "4";
      }

      HashMap<String, String> map = new HashMap<String, String>();
      map.put("account", account);
      map.put("type", type);
      map.put("password", md5Passwd);
      map.put("pwdmethod", "1");
      map.put("fields", "qid,username,loginemail");
      map.put("head_type", "m");
      map.put("mid", getEncodedDeviceId(context));
      // sc and uc carry the caller's system and user-center version strings; the SMS variant sends
      // neither.
      map.put("sc", systemVersion);
      map.put("uc", userCenterVersion);
      map.put("method", "CommonAccount.register");

      String url = UrlBuilder.buildUrl(context, map, "json");
      Logger.log(TAG, new Object[]{"getRegisterUrl url built"});

      return url;
    }
    catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Sends a registration stat event named for success when the reply's errno is 0, and for failure
   * otherwise.
   */
  public static void reportRegisterResult(String result, String at) {
    int errorNo = -1;
    String errrorMsg = "";
    try {
      JSONObject json = new JSONObject(result);
      // A missing errno reads as -1, so a reply without one counts as a failure.
      errorNo = json.optInt("errno", -1);
      errrorMsg = json.optString("errmsg", "");
      // The server's errmsg is replaced by the local message for the errno.
      errrorMsg = RegisterUtils.getRegisterErrorMessage(errorNo);
    }
    catch (Exception e) {
      Logger.logError(TAG, "statOnRegisterEnd Error!", e);
    }
    HashMap<String, String> extra = new HashMap<String, String>();
    // Error fields are attached only on failure, while the mode value in at is always sent.
    if (errorNo != 0) {
      extra.put("login_error_no", errorNo + "");
      extra.put("login_error_msg", errrorMsg);
    }
    extra.put("login_reg_mode", at);
    String event;
    if (errorNo == 0) {
      event = "360PaySdk_Offline_login_reg_success";
    }
    else {
      event = "360PaySdk_Offline_login_reg_failed";
    }
    StatReporter.onEvent(event, extra);
  }

  private static boolean isChineseChar(char c) {
    return c >= 19968 && c <= 171941;
  }

  // Weak if the characters' numeric values form an arithmetic sequence or the password is in the common list.
  public static boolean isWeakPassword(String pwd) {
    boolean isWeak = false;

    // pwd must be non-null with at least two chars; shorter input throws on chars[1].
    char[] chars = pwd.toCharArray();
    int prevDigit = Character.getNumericValue(chars[0]);
    int currentDigit = Character.getNumericValue(chars[1]);
    // Only the first two chars are tested for having a numeric value. getNumericValue gives
    // letters values too, so "abcdef" (10, 11, 12, ...) steps by -1 and is weak, as are "13579"
    // with step -2 and "8888" with step 0. A two-char password that passes this test is always
    // weak, because the loop body never runs.
    if (prevDigit >= 0 && currentDigit >= 0) {
      int step = prevDigit - currentDigit;
      int i = 1;
      isWeak = true;
      // Each later step is compared with the first step, and the first mismatch ends the check.
      for (int len = chars.length; i < len - 1; ++i) {
        int nextDigit = Character.getNumericValue(chars[i + 1]);
        int currentStep = currentDigit - nextDigit;
        if (currentStep != step) {
          isWeak = false;
          break;
        }
        currentDigit = nextDigit;
      }
    }

    if (isWeak) {
      return isWeak;
    }

    String weakPwds =
            "asdasd,asdfgh,asdfghjkl,Iloveyou,qwerty,Password,Passwd,Woaini,Wodemima,Woaiwojia,zxcvbn,tamade,nimade,123abc,0123456, 0123456789,100200,102030,121212,111222,115415,123000,123123,123789,12301230,123321,123456,1234560,123465,1234567,12345678,123456789,1234567890,123123123,1314520,1314521,147258369,147852369,159357,168168,201314,211314,321321,456456,4655321,521521,5201314,520520,741852,741852963,7758258,7758521,654321,852963,987654,963852741,000000,11111111111111,112233,666666,888888,abcdef,abcabc,abc123,a1b2c3,aaa111,123qwe,qweasd,admin,password,p@ssword,passwd,iloveyou,1qaz2wsx,qwertyuiop,qq123456,1q2w3e4r,123456abc,abc123456,qazwsxedc,1q2w3e4r5t";
    // indexOf matches any substring of the comma-joined list, not only whole entries, so "dfgh" or
    // "3456" counts as weak. The match is case-sensitive.
    if (weakPwds.indexOf(pwd) >= 0) {
      isWeak = true;
    }
    return isWeak;
  }

  /**
   * Works like the register request but sends type 2 and the SMS code. An empty password sends
   * is_rand_pass=1 instead of a password field.
   */
  public static String getRegisterWithSmsCodeUrl(Context context, String account, String password,
                                                 String smsCode) {
    try {
      String md5Passwd = "";
      if (!TextUtils.isEmpty(password)) {
        md5Passwd = URLEncoder.encode(DisplayUtils.md5(password), "UTF-8").toLowerCase();
      }

      HashMap<String, String> map = new HashMap<String, String>();
      map.put("account", account);
      map.put("type", "2");
      if (TextUtils.isEmpty(md5Passwd)) {
        map.put("is_rand_pass", "1");
      }
      else {
        map.put("password", md5Passwd);
      }
      map.put("pwdmethod", "1");
      map.put("fields", "qid,username,loginemail");
      map.put("head_type", "m");
      map.put("mid", getEncodedDeviceId(context));
      map.put("smscode", smsCode);
      map.put("method", "CommonAccount.register");

      String url = UrlBuilder.buildUrl(context, map, "json");
      Logger.log(TAG, new Object[]{"getRegisterWithSmsCodeUrl url built"});

      return url;
    }
    catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }
  }

  public static boolean containsChinese(String input) {
    // Null, empty or whitespace-only input returns false before any scanning.
    if (null == input || "".equals(input.trim())) {
      return false;
    }

    boolean result = false;
    int i = 0;
    int len = input.length();
    // Stops at the first char that passes isChineseChar.
    while (i < len) {
      char c = input.charAt(i);
      if (isChineseChar(c)) {
        result = true;
        break;
      }
      ++i;
    }
    return result;
  }

  /**
   * Every char must pass, so a space anywhere makes " 中" or "中 文" return false.
   */
  public static boolean isAllChinese(String input) {
    if (null == input || "".equals(input.trim())) {
      return false;
    }

    boolean result = true;
    int i = 0;
    int len = input.length();
    while (i < len) {
      char c = input.charAt(i);
      // The first failing char ends the scan.
      if (!isChineseChar(c)) {
        result = false;
        break;
      }
      ++i;
    }
    return result;
  }

}
