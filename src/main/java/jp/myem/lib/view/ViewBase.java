/*
 * Shared state for one screen. A subclass's setup has to store the activity, the parent and the
 * container and inflate its layout, recording the bitmaps it decodes and the image views that show
 * them so that destroy can let go of both. The resource helpers resolve names against the
 * activity's package, so they work only after setup has stored mActivity.
 */
package jp.myem.lib.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.myem.lib.Util;

/**
 * One screen of the game, inflated into the container of its IViewGroup.
 */
public abstract class ViewBase
{
	// ----- Member Field ----- ///////////////////////////////////////////////////////////////////////

	protected Activity mActivity;
	protected IViewGroup mParent;
	protected ViewGroup mContainer;
	/**
	 * Subclasses check this flag so their own destroy work runs only once.
	 */
	protected boolean mDestroyed = false;
	protected SparseArray<Bitmap> mBitmapList = new SparseArray<Bitmap>();
	protected List<ImageView> mImageViewList = new ArrayList<ImageView>();


	// ----- Implementation ----- /////////////////////////////////////////////////////////////

	public abstract void setup(Activity act, IViewGroup parent, ViewGroup container);

	public void onResume()
	{
	}

	public void onPause()
	{
	}

	/** Empties the image views and the container; mContainer is null afterwards. */
	public void destroy()
	{
		// Set first, so a subclass that checks it sees the view as destroyed even while the
		// cleanup is still running.
		mDestroyed = true;
		for (ImageView v : mImageViewList)
		{
			v.setImageDrawable(null);
		}
		mImageViewList.clear();
		mBitmapList.clear();
		// mContainer is nulled below, so on a second call this step is skipped.
		if (mContainer != null)
		{
			mContainer.removeAllViews();
			mContainer = null;
		}
	}

	/** Sizes the WebView and loads the URL held in the string resource. */
	protected void setWebView(int viewId, int urlStringId, int w, int h)
	{
		// viewId must name a WebView in the inflated layout, or this cast throws.
		WebView webView = (WebView)mActivity.findViewById(viewId);
		Util.setImageSize(mActivity, webView, w, h);
		webView.loadUrl(mActivity.getString(urlStringId));
	}


	// ----- Resource ----- ///////////////////////////////////////////////////////////////////////

	protected int _resource(String name, String type) { return Util.getId(mActivity, name, type); }
	/**
	 * Each helper returns 0 for a name that isn't found, just as Util.getId does.
	 */
	protected int _id(String name) { return _resource(name, "id"); }
	protected int _layout(String name) { return _resource(name, "layout"); }
	protected int _drawable(String name) { return _resource(name, "drawable"); }
	protected int _string(String name) { return _resource(name, "string"); }
	protected int _raw(String name) { return _resource(name, "raw"); }
	protected int _integer(String name) { return _resource(name, "integer"); }
}
