/*
 * Static helpers for the profile screens: building the account-info request URL, cropping and
 * saving a picked headshot, per-account flags in ConfigUtils, and copying an asset to a cache
 * file. startPhotoZoom asks an activity handling the crop action for a 1:1, 150x150 bitmap
 * returned in the result extras under data. saveCropBitmap reads that data extra back and writes
 * it as JPEG. The two bracket an activity result with request code 3.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class ProfileUtils {
    /**
     * Builds the query for method CommonAccount.getAccountInfo, asking for nickname and head_pic
     * plus secmobile; p_type becomes head_type, and GetUserInfoTask passes q.
     */
    public static String getAccountInfoUrl(Context context, String u, String p_type) {
        Logger.debug("ProfileUtils", "account = " + u);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("account", u);
        map.put("head_type", p_type);
        map.put("fields", "nickname,head_pic");
        map.put("sec_fields", "secmobile");
        map.put("method", "CommonAccount.getAccountInfo");
        Logger.debug("ProfileUtils", "getAccountInfoUrl params = " + map);
        String url = UrlBuilder.buildUrl(context, map, "json");
        Logger.debug("ProfileUtils", "getAccountInfoUrl url = " + url);
        return url;
    }
    
    /**
     * Returns the absolute path of headFile once the crop bitmap is written, or null when the
     * intent has no extras, no data bitmap, or the file cannot be opened.
     */
    public static String saveCropBitmap(Intent data, File headFile){
    	FileOutputStream fileOutputStream = null;
    	String result = null;
    	Bundle extras = data.getExtras();
    	try {
	        if (extras != null) {
	            Bitmap photo = extras.getParcelable("data");
	            if (photo != null) {
	                fileOutputStream = new FileOutputStream(headFile);
	                // A missing "data" parcelable leaves photo null, and then nothing is written.
	                photo.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
	                result = headFile.getAbsolutePath();
	            }
	        }
	    } catch (FileNotFoundException e) {
	        Logger.error("ProfileUtils", "setPicToView exception is " + e.getLocalizedMessage());
	    } finally {
	        if (fileOutputStream != null) {
	            try {
	                // Flush and close run even if compress fails; an IOException here is only
	                // logged and leaves the returned path as it was.
	                fileOutputStream.flush();
	                fileOutputStream.close();
	            } catch (IOException e) {
	                Logger.error("ProfileUtils", "setPicToView exception is " + e.getLocalizedMessage());
	            }
	        }
	    }
    	return result;
    }
    
	/**
	 * A null selectPicUri throws at toString and is only logged by the generic catch. A device
	 * with no activity for the crop action shows the no-gallery toast instead.
	 */
	public static void startPhotoZoom(final Activity showProfileDialog, Uri selectPicUri) {
		try {
            Logger.debug("ProfileUtils", "startPhotoZoom uri is " + selectPicUri.toString());
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(selectPicUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
			intent.putExtra("return-data", true);
			showProfileDialog.startActivityForResult(intent, 3);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showToast(showProfileDialog, StringResolver.getString(
							UiTextKey.profile_modify_headshot_toast_no_gallery), Toast.LENGTH_SHORT);
		} catch (Exception e) {
			Logger.error("ProfileUtils",
					"selectPic exception is " + e.getLocalizedMessage());
		}
	}
    /**
     * Each flag is stored under a fixed prefix plus the account, so account abc gets its own key;
     * a null account is concatenated as the text null.
     */
    public static void setRefuseModifyHeadshot(Context context, String account,boolean refuseModifyStatus){
        ConfigUtils.putBoolean(context, "gamecenter_sdk_plugin_key_refuse_modify_headshot" + account, refuseModifyStatus);
    }
    public static boolean isRefuseModifyHeadshot(Context context,String account){
        return ConfigUtils.getBoolean(context, "gamecenter_sdk_plugin_key_refuse_modify_headshot" + account);
    }
    /**
     * Reads a separate per-account key, built the same way as the refuse flag.
     */
    public static boolean isHeadshotSet(Context context,String account){
        return ConfigUtils.getBoolean(context, "gamecenter_sdk_plugin_key_headshot" + account);
    }
    
    /**
     * Copies an asset into cacheDir/head_pic/upload_temp in 1 KB chunks and returns that File.
     * Each call reuses the same name, so a new copy replaces the previous one. Read or write
     * errors are printed and the File is still returned.
     */
    public static File copyAssetToCache(Context context,String fileName){
		File cacheDir=new File(context.getCacheDir(), "head_pic");
		if(!cacheDir.exists()) cacheDir.mkdirs();
		File file=new File(cacheDir, "upload_temp");
		// Only marks the file for deletion when the JVM exits; the copy below still goes ahead.
		file.deleteOnExit();
		InputStream inputStream = null;
		FileOutputStream outStream = null;
		try {
			inputStream = context.getAssets().open(fileName);
			file.createNewFile();
			outStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = inputStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
    }
}
