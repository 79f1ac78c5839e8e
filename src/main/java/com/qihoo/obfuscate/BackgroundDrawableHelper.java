/*
 * Loads drawables by integer id through GSDrawable and applies them as backgrounds, images, state
 * lists, tiled backgrounds or compound drawables. getInstance must run first with a non-null
 * Context: it stores the application context in a static field and initialises GSDrawable, and
 * each static setter reads its drawables through that stored context. Most setters catch and print
 * any exception, so a failed load leaves the view as it was instead of propagating.
 * setBackgroundDrawable and setTiledBackground have no such guard.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotor.outsdk.res.drawable.GSDrawable;

public final class BackgroundDrawableHelper {
  /**
   * Holds the application context rather than the caller's, so this static field does not keep an
   * activity alive; it is null until getInstance first succeeds.
   */
  private static Context context;
  
  /**
   * Created lazily by getInstance, without synchronization.
   */
  private static BackgroundDrawableHelper instance = null;
  
  private BackgroundDrawableHelper() {}
  
  /**
   * Id 0 means no drawable and yields null, which clears the slot it is applied to.
   */
  public static Drawable getDrawable2(int paramInt) {
    return (paramInt == 0) ? null : GSDrawable.getInstance().getDrawable(context, paramInt);
  }
  
  public static BackgroundDrawableHelper getInstance(Context paramContext) {
    // A null context returns null and initialises nothing, so drawables stay unavailable until a
    // later call passes a real context.
    if (paramContext == null)
      return null; 
    // Only the first successful call stores a context and initialises GSDrawable; contexts passed
    // later are ignored.
    if (instance == null) {
      instance = new BackgroundDrawableHelper();
      context = paramContext.getApplicationContext();
      GSDrawable.getInstance().initDrawable(context);
    } 
    return instance;
  }
  
  public static void setBackgroundRes(View paramView, int paramInt) {
    try {
      paramView.setBackgroundDrawable(getDrawable2(paramInt));
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
      return;
    } 
  }
  
  public static void setStateBackgroundRes(View paramView, int paramInt1, int paramInt2, int paramInt3) {
    try {
      Drawable drawable1 = getDrawable2(paramInt1);
      Drawable drawable2 = getDrawable2(paramInt2);
      Drawable drawable3 = getDrawable2(paramInt3);
      StateListDrawable stateListDrawable = new StateListDrawable();
      // A StateListDrawable uses the first entry whose states match, so the two-state entries come
      // before the single-state ones, and the empty set goes last as the fallback. The second
      // drawable fills both two-state entries and the fourth entry, the first drawable fills the
      // third entry, and the third drawable fills the fallback.
      stateListDrawable.addState(new int[] { 16842919, 16842910 }, drawable2);
      stateListDrawable.addState(new int[] { 16842910, 16842908 }, drawable2);
      stateListDrawable.addState(new int[] { 16842910 }, drawable1);
      stateListDrawable.addState(new int[] { 16842908 }, drawable2);
      stateListDrawable.addState(new int[0], drawable3);
      paramView.setBackgroundDrawable(stateListDrawable);
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
      return;
    } 
  }
  
  public static void setBackgroundDrawable(View paramView, Drawable paramDrawable) {
    paramView.setBackgroundDrawable(paramDrawable);
  }
  
  /**
   * Builds the same state table as setStateBackgroundRes, but takes ready drawables instead of
   * ids.
   */
  public static void setStateBackground(View paramView, Drawable paramDrawable1, Drawable paramDrawable2, Drawable paramDrawable3) {
    try {
      StateListDrawable stateListDrawable = new StateListDrawable();
      stateListDrawable.addState(new int[] { 16842919, 16842910 }, paramDrawable2);
      stateListDrawable.addState(new int[] { 16842910, 16842908 }, paramDrawable2);
      stateListDrawable.addState(new int[] { 16842910 }, paramDrawable1);
      stateListDrawable.addState(new int[] { 16842908 }, paramDrawable2);
      stateListDrawable.addState(new int[0], paramDrawable3);
      paramView.setBackgroundDrawable(stateListDrawable);
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
      return;
    } 
  }
  
  public static void setTiledBackground(View paramView, int... paramVarArgs) {
    // This method has no try, so a drawable of another type throws ClassCastException to the
    // caller.
    BitmapDrawable bitmapDrawable = (BitmapDrawable)getDrawable2(67108967);
    if (bitmapDrawable != null) {
      int j = bitmapDrawable.getBitmap().getWidth();
      int i = bitmapDrawable.getBitmap().getHeight();
      // optional width and height overrides; non-positive values keep the bitmap size
      if (paramVarArgs != null) {
        if (paramVarArgs.length > 0 && paramVarArgs[0] > 0)
          j = paramVarArgs[0];
        if (paramVarArgs.length >= 2 && paramVarArgs[1] > 0)
          i = paramVarArgs[1];
      } 
      // For example, setTiledBackground(v, 0, 40) keeps the bitmap's width and uses a height of
      // 40.
      bitmapDrawable.setBounds(0, 0, j, i);
      // Repeating in both directions fills the view with copies of the bitmap instead of
      // stretching one copy.
      bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
      bitmapDrawable.setDither(true);
      paramView.setBackgroundDrawable(bitmapDrawable);
    } 
  }
  
  public static void setImageRes(ImageView paramImageView, int paramInt) {
    try {
      paramImageView.setImageDrawable(getDrawable2(paramInt));
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
      return;
    } 
  }
  
  /**
   * Same states and order as setStateBackgroundRes, as the image of an ImageView.
   */
  public static void setStateImageRes(ImageView paramImageView, int paramInt1, int paramInt2, int paramInt3) {
    try {
      StateListDrawable stateListDrawable = new StateListDrawable();
      stateListDrawable.addState(new int[] { 16842919, 16842910 }, getDrawable2(paramInt2));
      stateListDrawable.addState(new int[] { 16842910, 16842908 }, getDrawable2(paramInt2));
      stateListDrawable.addState(new int[] { 16842910 }, getDrawable2(paramInt1));
      stateListDrawable.addState(new int[] { 16842908 }, getDrawable2(paramInt2));
      stateListDrawable.addState(new int[0], getDrawable2(paramInt3));
      paramImageView.setImageDrawable(stateListDrawable);
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  public static void setCompoundDrawables(TextView paramTextView, int paramInt1, int paramInt2, int paramInt3) {
    try {
      // Slots are left, top, right and bottom; the bottom always gets getDrawable2(0), which is
      // null, so it stays empty.
      paramTextView.setCompoundDrawablesWithIntrinsicBounds(getDrawable2(paramInt1), getDrawable2(paramInt2), getDrawable2(paramInt3), getDrawable2(0));
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
      return;
    } 
  }
}
