/*
 * Reads the app store package's account service version from its manifest metadata, sorts account
 * strings into email, mobile or other, and checks a service's signing keys. verifyServiceSignature
 * resolves the services matching an intent and passes them to getSignatureHashes. That method
 * finds the wanted package among the packages of each service's uid and hashes each certificate's
 * public key through md5Hex. verifyServiceSignature then looks for the expected hash among the
 * results.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.regex.Pattern;

public final class AccountUtils {

    /**
     * 功能说明：获取助手的accountservice版本值
     *
     * @param ctx
     * @return 版本值，获取不到时返回-1
     */
    public static int getAppStoreVersion(final Context ctx) {
        final PackageManager pkgMgr = ctx.getPackageManager();

        try {
            ApplicationInfo containerAppinfo = pkgMgr.getApplicationInfo(
                    "com.qihoo.appstore", PackageManager.GET_META_DATA);
            if (containerAppinfo != null
                    && containerAppinfo.metaData != null) {
                // A missing package, missing metadata and a missing key all give -1, so callers
                // cannot tell them apart.
                return containerAppinfo.metaData.getInt("ACCOUNT_SERVICE_VERSION_CODE", -1);
            } else {
                return -1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    // 返回1为邮箱
    // 返回2为手机
    // 返回4为其他
    public static int getAccountType(String account) {
        String email = "^([a-z0-9A-Z_-])+(\\.[a-z0-9A-Z_-]+)*@([a-z0-9A-Z_-])+((\\.\\w{2,3}){1,3})$";
        // Pattern.matches needs the whole string to match: 12345678901 gives 2, while 1234 or
        // +8612345678901 gives 4.
        String mobile = "^1\\d{10}";
        if (Pattern.matches(email, account))
            return 1;

        if (Pattern.matches(mobile, account))
            return 2;
        else
            return 4;
    }

    /**
     * Uppercase digits indexed by a nibble value 0 to 15; callers compare with equalsIgnoreCase,
     * so the case never matters there.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8',  '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 功能说明：获取md5值
     *
     * @param msg
     * @return 大写十六进制的md5值，算法不可用时返回null
     */
    private static String md5Hex(byte[] msg) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(msg);

            byte[] buff = md5.digest();
            StringBuilder sb = new StringBuilder(buff.length * 2);
            for (int j = 0; j < buff.length; j++) {
                // Masking with 0xF0 before the shift drops the sign extension of negative bytes:
                // byte 0xAB (-85) gives index 0xA0>>>4 = 10 and then 0xB = 11, so "AB"; a 16-byte
                // digest becomes 32 characters.
                sb.append(HEX_DIGITS[((buff[j]) & 0xF0) >>> 4]);
                sb.append(HEX_DIGITS[buff[j] & 0xF]);
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // A null here becomes a null slot in the hash array, which never equals the expected
            // value.
            return null;
        }
    }

    /**
     * 功能说明：验证服务合法性<br>
     * 1.限定调用者<br>
     * 2.限定服务签名
     *
     * @param ctx
     * @param intent        Intent
     * @param svcPkgName    Service对应的包名
     * @param validSvcSignature Service期望的签名值
     * @return 签名匹配时返回true
     */
    public static boolean verifyServiceSignature(final Context ctx,
                                                 Intent intent, String svcPkgName, String validSvcSignature) {
        PackageManager pm = ctx.getPackageManager();
        boolean foundLegalSignature = false;

        // Only the uids of these matching services are searched, so a package owning no matching
        // service is never hashed.
        List<ResolveInfo> boundServices = pm.queryIntentServices(intent, 0);

        /** validSvcSignature 期望的签名字符串 */
        String[] rets = getSignatureHashes(pm, boundServices, svcPkgName);
        if (rets != null) {

            // Stops at the first hash equal to the expected one; null, empty or all-null results
            // leave false.
            for (int i = -1 + rets.length; i >= 0; i--) {

                String pk = rets[i];
                if (validSvcSignature.equalsIgnoreCase(pk)) {

                    foundLegalSignature = true;

                    Logger.log("AccountUtils", new Object[] { "foundLegalPublicKey=" + validSvcSignature });

                    break;

                }
            }
        }

        return foundLegalSignature;
    }

    /**
     * 功能说明：获取指定范围内面的签名
     *
     * @param pm
     * @param resolveInfos
     *            限制调用者的一个范围列表
     * @param validPackageName
     *            签名和这个包名对应
     * @return 各签名公钥的md5值，找不到包时返回null
     */
    private static String[] getSignatureHashes(PackageManager pm, List<ResolveInfo> resolveInfos, String validPackageName) {
        String foundPackageName = null;

        if (resolveInfos != null) {

            for (int i = -1 + resolveInfos.size(); i >= 0; i--) {

                ResolveInfo info = resolveInfos.get(i);
                // Several packages can share one uid, so every package of the service's uid is
                // checked, not only the service's own.
                int uid = info.serviceInfo.applicationInfo.uid;

                String[] packagesForUID = pm.getPackagesForUid(uid);
                if (packagesForUID != null) {

                    for (int j = -1 + packagesForUID.length; j >= 0; j--) {
                        Logger.log("AccountUtils", new Object[] { "package" + i + "|" + j + "=" + packagesForUID[j] });

                        if (validPackageName.equalsIgnoreCase(packagesForUID[j])) {

                            Logger.log("AccountUtils",
                                    new Object[] { "包名匹配:" + validPackageName });
                            foundPackageName = validPackageName;

                            break;

                        }

                    }

                }

                if (foundPackageName != null) {
                    break;
                }

            }

        }

        if (!TextUtils.isEmpty(foundPackageName)) {

            // 证书解析失败时返回已经算出的部分结果
            String[] publicKeyStrSet = null;

            try {

                PackageInfo packageInfo = pm.getPackageInfo(foundPackageName,
                        64);
                CertificateFactory instance = CertificateFactory
                        .getInstance("X.509");

                Signature[] signatures = packageInfo.signatures;

                // One slot per signature, filled in order; if a certificate fails to parse, that
                // slot and later ones stay null.
                publicKeyStrSet = new String[signatures.length];

                for (int ik = 0; ik < signatures.length; ik++) {

                    Signature sig = signatures[ik];

                    InputStream input = new ByteArrayInputStream(
                            sig.toByteArray());

                    X509Certificate cert = (X509Certificate) instance
                            .generateCertificate(input);

                    // Only the encoded public key is hashed, so certificates sharing a key give
                    // the same value.
                    byte[] publicKey = cert.getPublicKey().getEncoded();

                    String publicKeyStr = md5Hex(publicKey);

                    publicKeyStrSet[ik] = publicKeyStr;

                }

            } catch (PackageManager.NameNotFoundException e) {
                // This is reached before the array exists, so null is returned.
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            }

            return publicKeyStrSet;

        }

        return null;
    }

}
