package com.qihoo.gamecenter.sdk.login.protocols;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public final class CommonConstants {

    /**
     * The servers' X.509 certificate that HttpSender pins for its own hosts. Its bytes are not in
     * the source files: they are read from qh_https.cer beside this class on the class path (the
     * stand-in server's certificate, stubs/server-data), and stay empty when that file is absent.
     */
    public static final byte[] QH_HTTPS_CER_BYTES = readResource("qh_https.cer");

    /**
     * Folder of the login screens' images, inside each resource folder in internal storage and in
     * assets (the name is not in the source files).
     */
    public static final String PRO_PACKAGE_RES_UNZIP_DIR = "sdk_res";

    /** Where resource folders are unpacked; callers append a folder name, so it ends in a separator. */
    public static String getProInternalStorageBase(Context context) {
        // The base is the app's private files folder, with a separator already on the end.
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    private static byte[] readResource(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A relative name resolves in this class's package. A missing file gives a null stream and
        // the loop never runs.
        try (InputStream in = CommonConstants.class.getResourceAsStream(name)) {
            byte[] buffer = new byte[4096];
            // The loop stops at end of stream, where read returns -1.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // A read error is only logged. The array keeps whatever was read, and class loading
            // does not fail.
            e.printStackTrace();
        }
        // The result is never null.
        return out.toByteArray();
    }
}
