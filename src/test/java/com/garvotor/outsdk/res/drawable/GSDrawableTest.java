/*
 * Checks that the SDK's placeholder images become working drawables on Robolectric's default mdpi
 * screen. BackgroundDrawableHelper is first handed the application, then sets state-list and tiled
 * backgrounds on views. WindowBackground, CheckBoxImageLoader and ToastUtils give nine-patch
 * backgrounds to an activity's window, a loader lookup and a toast. The last test writes its own
 * raw .9.png into the folder CheckBoxImageLoader reads, then checks that ConfirmDialog's
 * background is built from that file's border marks. The centre helper samples one pixel so state
 * images can be told apart.
 */
package com.garvotor.outsdk.res.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qihoo.gamecenter.sdk.login.protocols.CommonConstants;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.CheckBoxImageLoader;
import com.qihoo.obfuscate.ConfirmDialog;
import com.qihoo.obfuscate.ToastUtils;
import com.qihoo.obfuscate.WindowBackground;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The placeholder images load through both GSDrawable copies (default mdpi screen, hdpi files). */
@RunWith(RobolectricTestRunner.class)
public class GSDrawableTest {

    /**
     * Bounds are set before drawing so the image fills the whole 30×30 ARGB bitmap. The packed
     * colour of the middle pixel is returned, and two state images count as different when these
     * pixels differ.
     */
    private static int centre(Drawable d) {
        Bitmap b = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 30, 30);
        d.draw(new Canvas(b));
        return b.getPixel(15, 15);
    }

    @Test
    public void buttonStatesAreNinePatchesWithChunkPadding() {
        Application app = RuntimeEnvironment.getApplication();
        BackgroundDrawableHelper.getInstance(app);
        Button button = new Button(app);
        BackgroundDrawableHelper.setStateBackgroundRes(button, GSR.qihoo_btn_red_normal,
                GSR.qihoo_btn_red_pressed, GSR.qihoo_btn_red_disabled);
        // getCurrent resolves the background to the image for the button's present state. Nothing
        // is pressed or disabled yet, so this is the normal image.
        Drawable normal = button.getBackground().getCurrent();
        assertTrue(normal instanceof NinePatchDrawable);
        // The files carry padding 6, 6, 4, 4 at 240 dpi, scaled to the 160 dpi screen.
        Rect padding = new Rect();
        normal.getPadding(padding);
        // Each value is scaled by 160/240: 6 becomes 4, and 4 becomes about 2.67, which rounds to
        // 3. That gives left 4, top 3, right 4, bottom 3.
        assertEquals(new Rect(4, 3, 4, 3), padding);

        button.setPressed(true);
        int pressed = centre(button.getBackground().getCurrent());
        // Pressed is cleared before disabling, so the disabled sample comes from a state that is
        // only disabled.
        button.setPressed(false);
        button.setEnabled(false);
        int disabled = centre(button.getBackground().getCurrent());
        // Only neighbouring pairs are compared: normal against pressed, and pressed against
        // disabled.
        assertNotEquals(centre(normal), pressed);
        assertNotEquals(pressed, disabled);
    }

    @Test
    public void plainImageLoadsScaledAndTiles() {
        Application app = RuntimeEnvironment.getApplication();
        BackgroundDrawableHelper.getInstance(app);
        View view = new View(app);
        BackgroundDrawableHelper.setTiledBackground(view);
        BitmapDrawable dot = (BitmapDrawable) view.getBackground();
        // This is the bitmap's width after density scaling from the hdpi resource to the mdpi
        // screen, not the file's own pixel width.
        assertEquals(4, dot.getBitmap().getWidth());
        assertEquals(Shader.TileMode.REPEAT, dot.getTileModeX());
    }

    @Test
    public void pluginCopyGivesWindowAndToastBackgrounds() {
        // The activity receives this intent through getIntent. With login_bg_transparent false,
        // the decor view is expected to get a nine-patch.
        Intent intent = new Intent().putExtra("login_bg_transparent", false);
        Activity activity = Robolectric.buildActivity(Activity.class, intent).create().get();
        WindowBackground.applyBackground(activity);
        assertTrue(activity.getWindow().getDecorView().getBackground() instanceof NinePatchDrawable);
        assertTrue(CheckBoxImageLoader.getInstance(activity).getBackground(1, "1") instanceof NinePatchDrawable);

        ToastUtils.showToast(activity, "toast", 0);
        assertTrue(ShadowToast.getLatestToast().getView().getBackground() instanceof NinePatchDrawable);
    }

    /** The login side builds the chunk itself from a raw .9.png's border (ConfirmDialog's background). */
    @Test
    public void loginLoaderReadsRawNinePatchBorder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        CheckBoxImageLoader loader = CheckBoxImageLoader.getInstance(activity);
        // The file must go under the storage base of the context the loader actually holds, which
        // may not be this activity, so that context is read by reflection.
        Field field = CheckBoxImageLoader.class.getDeclaredField("context");
        field.setAccessible(true); // the singleton keeps the first context it was given
        Context context = (Context) field.get(loader);
        // Builds a 12×12 .9.png by hand. The outer one-pixel ring is transparent and the 10×10
        // body is white. Top and left marks at 4..7 are stretch areas, and the bottom and right
        // marks give the content area.
        Bitmap raw = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
        raw.eraseColor(Color.WHITE);
        for (int i = 0; i < 12; i++) {
            raw.setPixel(i, 0, 0);
            raw.setPixel(0, i, 0);
            raw.setPixel(i, 11, i >= 2 && i <= 7 ? Color.BLACK : 0); // content columns 1..6 of 10
            raw.setPixel(11, i, i >= 4 && i <= 9 ? Color.BLACK : 0); // content rows 3..8 of 10
        }
        for (int i = 4; i < 8; i++) {
            raw.setPixel(i, 0, Color.BLACK);
            raw.setPixel(0, i, Color.BLACK);
        }
        // The path joins the context's storage base, a default folder and the unzip folder, ending
        // in the file name the dialog's background is loaded from.
        File file = new File(CommonConstants.getProInternalStorageBase(context) + "default/"
                + CommonConstants.PRO_PACKAGE_RES_UNZIP_DIR + "/qihoo_pup_bg.9.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            raw.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ConfirmDialog dialog = new ConfirmDialog(activity, null);
        dialog.show();
        // The content frame's first child is the dialog's root view, which carries the background.
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        Drawable background = content.getChildAt(0).getBackground();
        assertTrue(background instanceof NinePatchDrawable);
        Rect padding = new Rect();
        background.getPadding(padding);
        // Padding comes from the content marks in body coordinates. Columns 1..6 of 0..9 leave 1
        // on the left and 9−6 = 3 on the right. Rows 3..8 leave 3 at the top and 9−8 = 1 at the
        // bottom.
        assertEquals(new Rect(1, 3, 3, 1), padding);
        // The 12-pixel file minus its two border pixels gives 10, so the border is stripped and no
        // density scaling is applied.
        assertEquals(10, background.getIntrinsicWidth());
    }
}
