/*
 * Base for the list adapters: it keeps the items handed to ArrayAdapter, an inflater for row
 * layouts, and two collections that subclasses fill while building rows. destroy empties the
 * drawable of every recorded ImageView, clears both collections and drops the click listener.
 */
package jp.myem.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that caches decoded bitmaps by resource id and passes row clicks to a listener.
 */
public abstract class AdapterBase<T> extends ArrayAdapter<T>
{
	// ----- Member Field ----- ///////////////////////////////////////////////////////////////////////

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mItems;
	/**
	 * Keyed by resource id, so each image is decoded once and then shared by every row that shows
	 * it.
	 */
	protected SparseArray<Bitmap> mBitmapList = new SparseArray<Bitmap>();
	protected List<ImageView> mImageViewList = new ArrayList<ImageView>();
	/**
	 * Stays null until setOnListViewClickListener is called, and becomes null again after destroy.
	 */
	protected IListViewClickListener mListener;


	// ----- Constructor ----- ////////////////////////////////////////////////////////////////////////////

	public AdapterBase(Context context, int resourceId, List<T> objects)
	{
		super(context, resourceId, objects);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mItems = objects;
	}


	// ----- Implementation ----- /////////////////////////////////////////////////////////////

	public void setOnListViewClickListener(IListViewClickListener listener)
	{
		mListener = listener;
	}

	public void destroy()
	{
		for (ImageView v : mImageViewList)
		{
			// Makes the view give up its reference to the bitmap, so clearing the table below
			// releases it.
			v.setImageDrawable(null);
		}
		mImageViewList.clear();
		mBitmapList.clear();
		mListener = null;
	}
}
