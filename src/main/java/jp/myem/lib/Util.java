/*
 * Lets views name their resources and lay themselves out in design coordinates. A 640 x 960 design
 * screen is scaled by a single factor so that it fits inside the display. Sizes, margins and
 * bitmaps all go through that same factor, so the views keep their places relative to one another
 * on any display.
 */
package jp.myem.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

/**
 * Resource lookup by name and layout on the 640 x 960 design screen, scaled to fit the display.
 */
public final class Util
{
	// ----- Constant ----- ///////////////////////////////////////////////////////////////////////

	public static final int SUPPORTSIZEX = 640;
	public static final int SUPPORTSIZEY = 960;


	// ----- Resource ----- ///////////////////////////////////////////////////////////////////////

	public static int getId(Context ctx, String name, String type)
	{
		// getIdentifier returns 0 when no resource of that name and type exists in this package.
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	public static int getDrawableId(Context ctx, String name)
	{
		return getId(ctx, name, "drawable");
	}


	// ----- Layout ----- /////////////////////////////////////////////////////////////////////////

	/** One factor for both axes, so the whole design screen fits on the display. */
	private static float getScale(Context ctx)
	{
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		// For 720 x 1280, min(1.125, 1.333) = 1.125, so width limits it and the design screen
		// fills the width with spare height below.
		return Math.min((float)dm.widthPixels / SUPPORTSIZEX, (float)dm.heightPixels / SUPPORTSIZEY);
	}

	public static void setImageSize(Context ctx, View view, int w, int h)
	{
		float scale = getScale(ctx);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// The cast truncates: a width of 250 at scale 1.125 gives 281.25, which becomes 281
		// pixels.
		lp.width = (int)(w * scale);
		lp.height = (int)(h * scale);
		view.setLayoutParams(lp);
	}

	public static void setPosition(Context ctx, View view, int x, int y)
	{
		float scale = getScale(ctx);
		// The view's layout params must be MarginLayoutParams, as FrameLayout.LayoutParams are, or
		// this cast throws.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
		lp.leftMargin = (int)(x * scale);
		lp.topMargin = (int)(y * scale);
		view.setLayoutParams(lp);
	}

	public static Bitmap setBitmapSize(Context ctx, Bitmap bm, int w, int h)
	{
		float scale = getScale(ctx);
		// Returns a new scaled bitmap and leaves the source bitmap as it is.
		return Bitmap.createScaledBitmap(bm, (int)(w * scale), (int)(h * scale), true);
	}


	// ----- Format ----- /////////////////////////////////////////////////////////////////////////

	/** 1234567 becomes "1,234,567". */
	public static String toMoneyFormat(int money)
	{
		// Locale.US fixes the grouping separator as a comma whatever the device locale; -1234
		// becomes "-1,234".
		return String.format(Locale.US, "%,d", money);
	}
}
