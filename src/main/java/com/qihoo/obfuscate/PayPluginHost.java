package com.qihoo.obfuscate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipFile;

/**
 * Puts the wallet app's pay plugin on the device: ApkInstallTask copies it from the assets,
 * TimeoutWatchdog reports a chmod that hangs, PayMainHandler then starts another round, and a
 * ready file is offered to the system installer (InstallClickListener). Written from its callers;
 * AlixServiceConnection starts it when no wallet app serves the pay service.
 */
final class PayPluginHost {

    /** Set once a chmod on the internal storage hung: later rounds use the external storage. */
    static boolean skipInternalStorage;

    Context context;
    boolean aborted;
    boolean stopped;
    ApkInstallTask installTask;
    /**
     * The handler is built with this before start sets context.
     */
    Handler handler = new PayMainHandler(this);
    private TimeoutWatchdog watchdog;
    private ProgressDialog progress;

    static boolean copyAssetFile(Context context, String asset, String path) {
        // A missing asset or a write error gives false. A partly written file may remain at path.
        try (InputStream in = context.getAssets().open(asset)) {
            return copy(in, path);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean copy(InputStream in, String path) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end. The loop also stops on a 0 read.
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return true;
        }
    }

    static PackageInfo getApkPackageInfo(Context context, String path) {
        // Returns null when the file cannot be parsed as a package.
        return context.getPackageManager().getPackageArchiveInfo(path, 0);
    }

    /** An APK is a zip archive. */
    static boolean isValidApk(String path) {
        try {
            // This only checks that the zip opens, so a zip that is not an APK still passes.
            new ZipFile(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static void updateState() {
        // Only ever set to true here, so every later round uses external storage.
        skipInternalStorage = true;
    }

    void start(Context context) {
        this.context = context;
        // The progress shows before the task starts, so onTaskFinished has a dialog to dismiss.
        updateProgress();
        // The watchdog starts before the task, so a hanging chmod is timed from the start.
        this.watchdog = new TimeoutWatchdog(this, (byte) 0);
        this.watchdog.start();
        // A null dir leaves the choice to the task. getExternalFilesDir itself returns null when
        // no external storage is available.
        File dir = skipInternalStorage ? context.getExternalFilesDir(null) : null;
        this.installTask = new ApkInstallTask(this, (byte) 0);
        // THREAD_POOL_EXECUTOR keeps this task off the serial queue. The cast passes one String,
        // possibly null, as the single argument.
        this.installTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                (Object[]) new String[] {dir == null ? null : dir.getAbsolutePath()});
    }

    /** The code names no download address for the plugin: the copy in the assets is the only one. */
    String resolvePluginUrl(PackageInfo local) {
        // Always null, so no download address comes from here.
        return null;
    }

    boolean downloadPlugin(String url, String path) {
        try (InputStream in = new URL(url).openStream()) {
            return copy(in, path);
        } catch (IOException e) {
            return false;
        }
    }

    void onApkReady(Context context, String apkPath) {
        // context must be able to show a dialog, such as an Activity. Confirming hands apkPath to
        // InstallClickListener.
        new AlertDialog.Builder(context).setTitle(StringResolver.getString(UiStringKey.ask_install_title))
                .setMessage(StringResolver.getString(UiStringKey.ask_install_message))
                .setPositiveButton(StringResolver.getString(UiStringKey.confirm), new InstallClickListener(this, apkPath, context))
                .setNegativeButton(StringResolver.getString(UiStringKey.cancel), new PluginDialogCancelListener(this)).show();
    }

    void onApkFailed(Context context) {
        new AlertDialog.Builder(context).setMessage(StringResolver.getString(UiStringKey.install_failed_cos_io))
                .setPositiveButton(StringResolver.getString(UiStringKey.confirm), new PluginDialogConfirmListener(this)).show();
    }

    void onTaskFinished() {
        this.installTask = null;
        // watchdog and progress must already exist, so start must have run first.
        this.watchdog.requestStop();
        this.progress.dismiss();
    }

    String request(String url) {
        return HttpClient2.getInstance(this.context).get(url);
    }

    void updateProgress() {
        // A new dialog is shown only when none is showing, so repeated rounds do not stack
        // dialogs.
        if (this.progress == null || !this.progress.isShowing()) {
            this.progress = ProgressDialog.show(this.context, null, StringResolver.getString(UiStringKey.checking_safty_pay_ver));
        }
    }
}
