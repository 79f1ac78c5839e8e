/*
 * Loads drawables by file name from an unpacked resource folder in internal storage, falling back
 * to bundled assets, and builds view backgrounds and image selectors from them. openStream finds
 * the bytes and loadDrawable decodes them; for names containing ".9" it builds a nine-patch chunk
 * by hand. The setters wrap the results in StateListDrawables or set them directly on views. One
 * shared instance is kept, created with the first Context passed. Errors are printed and turn into
 * null drawables rather than exceptions.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.drawable.GSDrawable;
import com.qihoo.gamecenter.sdk.login.protocols.CommonConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipFile;

public final class CheckBoxImageLoader {

    /**
     * Guards only the creation of instance in getInstance.
     */
    private static Lock lock = new ReentrantLock();
    private static CheckBoxImageLoader instance;
    private Context context;
    private ZipFile zipFile = null;
    private final static String PAY_RES_DIR = "garvoTorRes" + File.separator;
    
    private CheckBoxImageLoader(Context mContext) {
        context = mContext;
    }

    /**
     * Later calls return the first instance, whatever Context they pass; the second null check
     * stops two threads that both saw null from each creating one.
     */
    public static CheckBoxImageLoader getInstance(Context mContext) {
        if (instance == null) {
            try {
                lock.lock();
                if (instance == null) {
                    instance = new CheckBoxImageLoader(mContext);
                }
            } finally {
                lock.unlock();
            }
        }
        return instance;
    }

    
    /**
     * StateListDrawable uses the first state set that matches, in the order added. Pressed or
     * focused while enabled shows over, plain enabled shows normal, focused while disabled shows
     * over, and the empty set catches the rest, so click is what a disabled, unfocused view shows.
     */
    public static void setStateBackground(View view, Drawable normal, Drawable over, Drawable click) {
    	try {
    		StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, over);
            stateListDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, over);
            stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, normal);
            stateListDrawable.addState(new int[] { android.R.attr.state_focused }, over);
            stateListDrawable.addState(new int[] {}, click);
            view.setBackgroundDrawable(stateListDrawable);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Returns null for a null or empty name or when opening fails; the caller must close the
     * stream.
     */
    private InputStream openStream(String item, String resDir) {
    	InputStream is = null;

        try {
        	// An empty resDir means the folder DisplayUtils gives as default.
        	if (TextUtils.isEmpty(resDir)) {
        		resDir = DisplayUtils.getDefaultResDir();
        	}
        	
        	if (item != null && !"".equalsIgnoreCase(item)) {
	            File file = new File(CommonConstants.getProInternalStorageBase(context) + resDir + File.separator + CommonConstants.PRO_PACKAGE_RES_UNZIP_DIR + File.separator + item);
	            // A file unpacked under internal storage wins over the asset with the same
	            // relative path.
	            if (file.exists()) {
	            	is = new FileInputStream(file);
	            } else {
	            	is = context.getAssets().open(CommonConstants.PRO_PACKAGE_RES_UNZIP_DIR + File.separator + item);
	            }
        	}
        } catch (IOException e2) {
            e2.printStackTrace();
        } 
        return is;
    }
    
    private static void closeStream(InputStream is) {
    	if (is != null) {
			try {
				is.close();
				Logger.log("LoadResource", "is not null!");
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    }
          
    /**
     * Measures the image first so the drawable can carry bounds, which setCompoundDrawables needs;
     * this measuring stream is separate from the one loadDrawable opens.
     */
    private Drawable loadDrawableWithBounds(String item, String resDir) {
    	InputStream is = null;
    	Drawable drawable = null;
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	// Only the size is read; no bitmap is allocated.
    	options.inJustDecodeBounds = true;
    	is = openStream(item, resDir);
    	BitmapFactory.decodeStream(is, null, options);
    	int width = options.outWidth;
        int height = options.outHeight;
        // A zero width or height leaves the result null.
        if (width != 0 && height != 0) {
        	drawable = loadDrawable(item, resDir);
            drawable.setBounds(0, 0, width, height);
        }
    	closeStream(is);
    	return drawable;
    }
    
	public final Drawable loadDrawable(String item, String resDir) {
    	InputStream is = null;
    	Drawable drawable = null;
        try {
        	is = openStream(item, resDir);
            if (is != null) {
            	// A name containing ".9" is treated as an uncompiled nine-patch: the 1-pixel
            	// border with its black stretch and padding marks is still in the image and is
            	// turned into a chunk here.
            	if(item.contains(".9")) {
                	Context context2 = context;
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    
                    int bitmap_height = bitmap.getHeight();
                    int bitmap_width = bitmap.getWidth();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    
                    // Reserves the 32-byte header; the counts and padding are filled in below,
                    // padding at offsets 12, 16, 20 and 24, where readChunkInt reads it back.
                    for (int i = 0; i < 32; i++) {
                    	byteArrayOutputStream.write(0); 
                    }
                            
                    // The top border row, without its two corners.
                    int[] xDivs_temp = new int[bitmap_width - 2];
                            
                    bitmap.getPixels(xDivs_temp, 0, bitmap_width, 1, 0, bitmap_width - 2, 1);
                    boolean first_div_is_ninepath = xDivs_temp[0] == 0xff000000;
                    boolean end_div_is_ninepath = xDivs_temp[xDivs_temp.length - 1] == 0xff000000;
                    
                    int xDiv_number = 0;
                    int xDiv = 0;
                    // Writes an index each time the colour changes, starting from 0 (transparent),
                    // so each black run gives its start and the index just after its end. Example:
                    // 10 border pixels that are black at 3 to 5 write 3 and 6, so xDiv_number is
                    // 2.
                    for (int i = 0; i < xDivs_temp.length; i++) {
                    	if (xDiv != xDivs_temp[i]) {
                    		NinePatchChunkUtil.writeStreamInt(byteArrayOutputStream, 0x00000000 + i); 
                            xDiv = xDivs_temp[i];      
                    		xDiv_number++;
                    	}
                    }
                    // A run that reaches the last pixel has no change after it, so its end is
                    // written as the row length.
                    if (end_div_is_ninepath) {
                    	NinePatchChunkUtil.writeStreamInt(byteArrayOutputStream, 0x00000000 + xDivs_temp.length);
                    	xDiv_number++;
                    }
                    // Counts the regions between and around the divs: 2 divs give 3, with one
                    // fewer for each black run touching an edge.
                    int xDiv_number_relative = xDiv_number + 1;
                    if (first_div_is_ninepath) {
                    	xDiv_number_relative--;
                    }
                    if (end_div_is_ninepath) {
                    	xDiv_number_relative--;
                    }
                            
                    int[] yDivs_temp = new int[bitmap_height - 2];
                    // The left border column without its corners, read one pixel per row.
                    bitmap.getPixels(yDivs_temp, 0, 1, 0, 1, 1, bitmap_height - 2);
                    int yDiv_number = 0;
                    int yDiv = 0;
                    boolean first_yDiv_is_ninepath = yDivs_temp[0] == 0xff000000;
                    boolean end_yDiv_is_ninepath = yDivs_temp[yDivs_temp.length - 1] == 0xff000000;
                    
                    for (int i = 0; i < yDivs_temp.length; i++) {
                        if (yDiv != yDivs_temp[i]) {
                        	NinePatchChunkUtil.writeStreamInt(byteArrayOutputStream, 0x00000000 + i); 
                            yDiv = yDivs_temp[i];     
                    		yDiv_number++;
                        }
                    }
                    if (end_yDiv_is_ninepath) {
                    	NinePatchChunkUtil.writeStreamInt(byteArrayOutputStream, 0x00000000 + yDivs_temp.length);
                    	yDiv_number++;
                    }
                    int yDiv_number_relative = yDiv_number + 1;
                    if (first_yDiv_is_ninepath) {
                    	yDiv_number_relative--;
                    }
                    if (end_yDiv_is_ninepath) {
                    	yDiv_number_relative--;
                    }
	                        
                    // Writes one colour entry per region, each as 1; 3 by 3 regions give 9
                    // entries.
                    int[] temp_colors = new int[xDiv_number_relative * yDiv_number_relative];
                    for (int j = 0; j < temp_colors.length; j++) {
                    	NinePatchChunkUtil.writeStreamInt(byteArrayOutputStream, 0x00000001);
                    }
                    byte[] chunks = byteArrayOutputStream.toByteArray();
                    
                    // The header bytes are 1, then the x div count, the y div count and the region
                    // count, each stored in one byte.
                    chunks[0] = 0x01;
                    chunks[1] = (byte) xDiv_number;
                    chunks[2] = (byte) yDiv_number;
                    chunks[3] = (byte) (xDiv_number_relative * yDiv_number_relative);
                    
                    // Padding comes from the bottom and right borders; where they have no black it
                    // stays 0.
                    NinePatchChunkUtil.fillPatchPadding(bitmap, chunks);
        
                    // Only a chunk that NinePatch accepts is attached; otherwise the bitmap is
                    // used as decoded, border included.
                    if (NinePatch.isNinePatchChunk(chunks)) {
                        // 裁剪掉黑边
                        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
                        bitmap.recycle();
                        // 对Bitmap.mNinePatchChunk 赋值
                        Field field = bitmap2.getClass().getDeclaredField("mNinePatchChunk");
                        // mNinePatchChunk is private, so reflection is needed for
                        // getNinePatchChunk below to return the built chunk for the cropped
                        // bitmap.
                        field.setAccessible(true);
                        field.set(bitmap2, chunks);
                        bitmap = bitmap2;
                    }
                    
                    // Null here means there is neither a built nor an embedded chunk, so the image
                    // is drawn as a plain bitmap.
                    if (bitmap.getNinePatchChunk() == null) {
                    	Logger.log("NinePatchTool", "not nine patch!");
                        drawable = new BitmapDrawable(context2.getResources(), bitmap);
                    } else {
                    	Logger.log("NinePatchTool", "is nine patch!");
                        Rect rect = new Rect();
                        byte[] mChunk;
						mChunk = bitmap.getNinePatchChunk();
						// Reads the padding (left, right, top, bottom) back from the chunk for
						// NinePatchDrawable.
						rect.left = NinePatchChunkUtil.readChunkInt(mChunk, 12);
						rect.right = NinePatchChunkUtil.readChunkInt(mChunk, 16);
						rect.top = NinePatchChunkUtil.readChunkInt(mChunk, 20);
						rect.bottom = NinePatchChunkUtil.readChunkInt(mChunk, 24);
                        drawable = new NinePatchDrawable(context2.getResources(), bitmap, bitmap.getNinePatchChunk(), rect, null);
                    }
            	} else {
            		// Names without ".9" are decoded as ordinary images.
            		drawable = BitmapDrawable.createFromStream(is, null);
            	}
            }
    		closeStream(is);
        } catch (Exception e) {
            // Any exception returns null, since drawable is only assigned as the last step of each
            // branch.
            e.printStackTrace();
        }
        return drawable;
    }
    
   
    public final void setBackgroundFromPath(View view, String item, String resDir) {
    	try {
    		view.setBackgroundDrawable(loadDrawable(item, resDir));
    	} catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Loads the three images and applies the same state order as setStateBackground.
     */
    public final void setBackgroundSelector(View view, String normal, String over, String click, String resDir) {
    	try {
    		Drawable normalDrawable = loadDrawable(normal, resDir);
        	Drawable overDrawable = loadDrawable(over, resDir);
        	Drawable clickDrawable = loadDrawable(click, resDir);
    		
    		StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, overDrawable);
            stateListDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, overDrawable);
            stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, normalDrawable);
            stateListDrawable.addState(new int[] { android.R.attr.state_focused }, overDrawable);
            stateListDrawable.addState(new int[] {}, clickDrawable);
            view.setBackgroundDrawable(stateListDrawable);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * The login window background: the first asset named "360sdk_bg*" (as in WindowBackground),
     * else the plug-in's default window background. Orientation and app id pick nothing yet; no
     * per-orientation or per-app image is named anywhere.
     */
    public final Drawable getBackground(int orientation, String appId) {
        try {
            // Uses the first match in the asset listing order; its stream goes straight to
            // createFromStream.
            for (String name : context.getAssets().list("")) {
                if (name.startsWith("360sdk_bg")) {
                    return BitmapDrawable.createFromStream(context.getAssets().open(name), null);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // initDrawable runs before each lookup of the fallback.
        GSDrawable.getInstance().initDrawable(context);
        return GSDrawable.getInstance().getDrawable(context, -2080374784);
    }

    public final void setImageFromPath(ImageView imageView, String item, String resDir) {
    	try {
    		imageView.setImageDrawable(loadDrawable(item, resDir));
    	} catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Uses the same states as setBackgroundSelector, set as the image instead of the background.
     */
    public final void setImageSelector(ImageView imageView, String normal, String over, String click, String resDir) {
    	try {    		
    		Drawable normalDrawable = loadDrawable(normal, resDir);
        	Drawable overDrawable = loadDrawable(over, resDir);
        	Drawable clickDrawable = loadDrawable(click, resDir);
    		
    		StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, overDrawable);
            stateListDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, overDrawable);
            stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, normalDrawable);
            stateListDrawable.addState(new int[] { android.R.attr.state_focused }, overDrawable);
            stateListDrawable.addState(new int[] {}, clickDrawable);
            imageView.setImageDrawable(stateListDrawable);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Only the left slot gets an image; the top, right and bottom calls pass no name, so
     * openStream opens nothing for them.
     */
    public final void setTextDrawables(TextView tv, String leftImgName, String resDir) {
    	try {
    		tv.setCompoundDrawables(
    			loadDrawableWithBounds(leftImgName, resDir), 
    			loadDrawableWithBounds(null, resDir), 
    			loadDrawableWithBounds(null, resDir), 
    			loadDrawableWithBounds(null, resDir));
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
