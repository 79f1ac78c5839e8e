/*
 * Manages the list of pay types offered to the user: it downloads the configuration, filters it,
 * caches it as JSON in preferences and reads it back. updatePayTypes starts a single
 * PayConfigTask, whose PayTypeSaveCallback runs the reply through parsePayTypes and
 * buildPayTypesJson and stores the string. loadPayTypes parses the cached string, or falls back to
 * the built-in defaults when none is stored. parsePayTypes and payTypeToJson must use the same
 * JSON keys, since each reads what the other writes. The static request field blocks a second
 * download until the callback clears it.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Pay type manager.
 */
public final class PayTypeManager {

    /**
     * Non-null while a download is in flight. It is set in updatePayTypes and reset to null in
     * PayTypeSaveCallback.onResponse.
     */
    static PayConfigTask request;

    /**
     * Keeps only the input types that defaultPayTypes().contains accepts, which relies on
     * PayType.equals against the built-in entries, and wraps them as records. Returns null for a
     * null or empty list. A list where nothing matches still yields a JSON string, with an empty
     * records array.
     */
    static String buildPayTypesJson(final List payTypes) {
        String ret = null;
        if (payTypes != null && !payTypes.isEmpty()) {
            List defaultPayTypes = defaultPayTypes();
            JSONArray jsonArray = new JSONArray();

            for (PayType payType : (List<PayType>) payTypes) {
                if (defaultPayTypes.contains(payType)) {
                    JSONObject jsonObject = payTypeToJson(payType);
                    if (jsonObject != null) {
                        jsonArray.put(jsonObject);
                    }
                }
            }

            JSONObject result = new JSONObject();
            try {
                // Because last_modified is written as "0", a later parsePayTypes on this string
                // reads 0: it parses every record and never updates the stored timestamp.
                result.put("last_modified", "0");
                result.put("error_code", "0");
                result.put("records", jsonArray);
                return result.toString();
            } catch (JSONException e) {
                e.getMessage();
                DebugLog.logError();
            }
        }

        return ret;
    }

    /**
     * Parse pay types array list.
     *
     * @param ctx        the context
     * @param jsonResult the json result
     * @return the array list
     */
    public static ArrayList parsePayTypes(Context ctx, String jsonResult) {
        // Returns an empty list, never null, in four cases: parseJson yields null, error_code is
        // not 0, records is missing or empty, or last_modified equals the stored value.
        ArrayList arrayList = new ArrayList();

        DebugLog.log();
        JSONObject jsonObject = JsonUtils.parseJson(jsonResult);
        if (jsonObject != null) {
            int code = jsonObject.optInt("error_code", -1);
            if (code == 0) {
                long lm = jsonObject.optLong("last_modified");
                JSONArray jsonArray = jsonObject.optJSONArray("records");
                // Example: with a stored timestamp of 42, a reply with last_modified 42 skips
                // parsing and returns an empty list. A reply with 43, or with 0 or no
                // last_modified (which reads as 0), is parsed.
                if ((lm == 0L || lm != PrefsUtil.getLastModified(ctx)) && jsonArray != null && jsonArray.length() > 0) {
                    String[] options;
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject item = jsonArray.optJSONObject(i);
                        PayType payType = new PayType();
                        // Only bank_code is trimmed; the other strings are kept as sent.
                        payType.bankCode = item.optString("bank_code").trim();
                        payType.payTypeName = item.optString("name");
                        payType.moneyType = item.optInt("money_type");
                        payType.minMoney = item.optInt("min_money");
                        payType.maxMoney = item.optInt("max_money");
                        payType.tip = item.optString("tip");
                        payType.actionText = item.optString("action_text");
                        payType.tpl = item.optString("tpl");
                        // The JSON keys differ from the field names: more_tip goes into sortOrder
                        // and default_money into status. payTypeToJson writes them back under the
                        // same keys.
                        payType.sortOrder = item.optInt("more_tip", 0);
                        // rate must be numeric. For a missing or non-numeric value, Float.valueOf
                        // throws NumberFormatException, which ends the whole parse.
                        payType.rate = Float.valueOf(item.optString("rate"));
                        payType.status = item.optInt("default_money");

                        //设置金额下拉
                        JSONArray optionsArray = item.optJSONArray("options");
                        // Empty option strings are skipped. payType.options is left untouched when
                        // the array is missing or has no entries.
                        if (optionsArray != null) {
                            int size = optionsArray.length();
                            if (size > 0) {
                                List tmpList = new ArrayList();
                                for (int j = 0; j < size; ++j) {
                                    String o = optionsArray.optString(j);
                                    if (!TextUtils.isEmpty(o)) {
                                        tmpList.add(o);
                                    }
                                }
                                options = (String[]) tmpList.toArray(new String[tmpList.size()]);
                                String optionsTips = null == options ? "options is null" : Arrays.toString(options);
                                DebugLog.log();
                                payType.options = options;
                            }
                        }

                        //设置银行代码列表
                        JSONArray banksArray = item.optJSONArray("banks");
                        if (banksArray != null) {
                            int size = banksArray.length();
                            if (size > 0) {
                                List tmpList = new ArrayList();
                                for (int j = 0; j < size; ++j) {
                                    JSONObject bank = banksArray.optJSONObject(j);
                                    if (bank != null) {
                                        String bc = bank.optString("code");
                                        String bn = bank.optString("name");
                                        if (!TextUtils.isEmpty(bc) && !TextUtils.isEmpty(bn)) {
                                            // Each bank is flattened to "code~name", e.g. code A
                                            // and name B give "A~B". Entries lacking either part
                                            // are dropped, and payTypeToJson splits this form
                                            // back.
                                            tmpList.add(bc + "~" + bn);
                                        }
                                    }
                                }
                                payType.banks = (String[]) tmpList.toArray(new String[tmpList.size()]);
                            }
                        }

                        String bankCodeLog = " --> optPayTypeList bankcode:" + item.optString("bank_code");
                        DebugLog.log();
                        arrayList.add(payType);
                    }

                    // The timestamp is saved only after every record has parsed, and never when it
                    // is 0. A parse that throws therefore keeps the old value, and the same reply
                    // is parsed again next time.
                    if (lm != 0L) {
                        PrefsUtil.setLastModified(ctx, lm);
                    }
                }
            }
        }

        return arrayList;
    }

    /**
     * Built-in fallback. Of the pay types constructed below, only type and type2 are added, so the
     * list holds exactly those two, in that order.
     */
    private static List defaultPayTypes() {
        List result = new ArrayList();

        String[] bankOptions = {"500", "1000", "2000", "5000", "10000", "20000", "50000", "100000"};
        PayType type = new PayType("BANK_QUICKPAY", "\u94f6\u884c\u5361", 0, 100, 500000, null,
                "\u7acb\u5373\u652f\u4ed8", 1.0F, "360bi", bankOptions, 0, 5000);

        String[] alipayOptions = {"500", "1000", "2000", "5000", "10000", "20000", "50000", "100000"};
        PayType type2 = new PayType("zfb", "\u652f\u4ed8\u5b9d", 0, 100, 10000000,
                "\u786e\u8ba4\u65e0\u8bef\u540e\u53bb\u652f\u4ed8\u5b9d\u4ed8\u6b3e",
                "\u53bb\u652f\u4ed8\u5b9d\u4ed8\u6b3e", 1.0F, "360bi", alipayOptions, 0, 5000);

        String[] mobileCardOptions = {"1000", "2000", "3000", "5000", "10000", "30000", "50000"};
        new PayType("MOBILE_CARD", "\u5145\u503c\u5361", 0, 100, 50000,
                "\u6240\u9009\u9762\u503c\u4e0e\u5361\u5b9e\u9645\u9762\u503c\u4e0d\u7b26\u65f6\uff0c\u5361\u5185\u4f59\u989d\u5c06\u5145\u5165360\u5e01",
                "\u7acb\u5373\u4ed8\u6b3e", 1.0F, "CARD", mobileCardOptions, 1, 5000);

        String[] jcardOptions = {"500", "1000", "2000", "5000", "10000", "20000", "50000", "100000"};
        new PayType("JCARD", "\u9a8f\u7f51\u5361", 0, 100, 300000000, null, "\u7acb\u5373\u4ed8\u6b3e", 1.0F,
                "JCARD", jcardOptions, 0, 5000);

        String[] coinOptions = {"500", "1000", "2000", "5000", "10000", "20000", "50000", "100000"};
        new PayType("360bi", "360\u5e01", 1, 100, 9999900,
                "\u82e5\u4f59\u989d\u4e0d\u8db3\uff0c\u8bf7\u53bb\u7535\u8111\u4e0a\u5145\u503c\uff1ahttps://pay.paysvc.example",
                "\u7528360\u5e01\u652f\u4ed8", 1.0F, "360bi", coinOptions, 0, 5000);

        new PayType("CREDIT_MO9", "\u5148\u73a9\u540e\u4ed8", 0, 100, 300000,
                "\u5148\u73a9\u540e\u4ed8\uff0c\u5148\u6d88\u8d39\u540e\u8fd8\u6b3e\uff0c\u4e0d\u6263\u8bdd\u8d39",
                "\u83b7\u53d6\u77ed\u4fe1\u6821\u9a8c\u7801", 1.0F, "mo9", null, 0, 2000);

        result.add(type);
        result.add(type2);
        return result;
    }

    /**
     * Load pay types list.
     *
     * @param ctx the ctx
     * @return the list
     */
    public static List loadPayTypes(Context ctx) {
        // A null or empty stored string gives the built-in defaults. A string written by
        // buildPayTypesJson is parsed in full, since its last_modified is "0".
        String jsonString = PrefsUtil.getPref(ctx, "com.garvotor.sdk.pay.types_v105");
        return TextUtils.isEmpty(jsonString) ? defaultPayTypes() : parsePayTypes(ctx, jsonString);
    }

    /**
     * Inverse of the record parsing in parsePayTypes. Returns null for a null PayType, or when
     * JSONObject.put throws, for example on a NaN or infinite rate.
     */
    private static JSONObject payTypeToJson(final PayType payType) {
        JSONObject payTypeJson = null;
        if (payType != null) {
            payTypeJson = new JSONObject();

            try {
                payTypeJson.put("bank_code", payType.bankCode);
                payTypeJson.put("name", payType.payTypeName);
                payTypeJson.put("money_type", payType.moneyType);
                payTypeJson.put("rate", payType.rate);
                payTypeJson.put("tpl", payType.tpl);
                payTypeJson.put("min_money", payType.minMoney);
                payTypeJson.put("max_money", payType.maxMoney);
                payTypeJson.put("tip", payType.tip);
                payTypeJson.put("action_text", payType.actionText);
                payTypeJson.put("more_tip", payType.sortOrder);
                payTypeJson.put("default_money", payType.status);
                String[] values = payType.options;
                // Empty options are dropped. The options key is left out when the array is null or
                // empty.
                if (values != null && values.length > 0) {
                    JSONArray optionsJson = new JSONArray();
                    String[] optionValues = values;
                    int optionCount = values.length;

                    for (int index = 0; index < optionCount; ++index) {
                        String option = optionValues[index];
                        if (!TextUtils.isEmpty(option)) {
                            optionsJson.put(option);
                        }
                    }
                    payTypeJson.put("options", optionsJson);
                }

                values = payType.banks;
                if (values != null && values.length > 0) {
                    JSONArray banksJson = new JSONArray();
                    String[] bankValues = values;
                    int bankCount = values.length;

                    for (int index = 0; index < bankCount; ++index) {
                        String bank = bankValues[index];
                        if (!TextUtils.isEmpty(bank)) {
                            // split("~") must give exactly two parts: "A~B" becomes code A and
                            // name B, while "A~B~C", "A~" or a string with no tilde is skipped.
                            String[] nv = bank.split("~");
                            if (nv.length == 2) {
                                JSONObject bankJson = new JSONObject();
                                bankJson.put("code", nv[0]);
                                bankJson.put("name", nv[1]);
                                banksJson.put(bankJson);
                            }
                        }
                    }

                    payTypeJson.put("banks", banksJson);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                payTypeJson = null;
            }
        }

        return payTypeJson;
    }

    /**
     * Update pay types.
     *
     * @param context   the context
     * @param dataIntent the data intent
     * @param statParam the stat param
     */
    public static void updatePayTypes(final Context context, final Intent dataIntent, final String statParam) {

        DebugLog.log();
        // Only one download runs at a time. While request is non-null, further calls do nothing,
        // even with a different context or intent.
        if (request == null) {
            // The task gets the application context, while the callback keeps the context passed
            // in and uses it to write preferences.
            request = new PayConfigTask(context.getApplicationContext(), dataIntent);
            request.executeWithCallback(new PayTypeSaveCallback(context), statParam);
        }

    }
}
