/*
 * Loads captcha content from a URL and applies it to the name registration form. After the parent
 * loader fetches the content, the JSON's "sc" value is stored as the form's captcha token. Its
 * "bitmap" field is Base64-decoded into a Bitmap and shown in the captcha image view. Empty
 * content or malformed JSON leaves the image unchanged.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterNameCaptchaLoader extends UrlContentLoader {

    final RegisterName registerName;

    private RegisterNameCaptchaLoader(RegisterName registerName) {
        this.registerName = registerName;
    }

    public RegisterNameCaptchaLoader(RegisterName registerName, byte ignored) {
        this(registerName);
    }

    @Override
    public void load(String url, Context ctx) {
        super.load(url, ctx);

        String json = getContent();
        Bitmap bit = null;

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);

                // The token is stored before the image is decoded, so it is updated even when no
                // image can be shown.
                RegisterName
                        .setCaptchaToken(registerName, obj.optString("sc"));

                byte[] bitByte = android.util.Base64.decode(
                        obj.optString("bitmap"), 23);
                // decodeByteArray returns null for bytes it cannot decode as an image, which the
                // null check below handles.
                bit = BitmapFactory.decodeByteArray(bitByte, 0,
                        bitByte.length);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (bit != null) {
                Logger.debug("RegisterName", "size: "
                        + bit.getWidth() + " | " + bit.getHeight());

                RegisterName.getCaptchaImageView(registerName).setImageBitmap(
                        bit);
            }

        }

    }

}
