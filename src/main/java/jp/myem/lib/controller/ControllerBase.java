package jp.myem.lib.controller;

import android.app.Activity;
import android.view.View;

import jp.myem.lib.Util;
import jp.myem.lib.view.IViewGroup;
import jp.myem.lib.view.ViewBase;

/**
 * Handles the controls of one view.
 */
public abstract class ControllerBase
{
	protected Activity mActivity;
	protected IViewGroup mParent;
	protected ViewBase mView;

	public void setup(Activity act, IViewGroup parent, ViewBase view)
	{
		mActivity = act;
		mParent = parent;
		mView = view;
	}

	public void destroy()
	{
		// Dropped so the controller no longer holds the activity once its view is gone.
		mActivity = null;
		mParent = null;
		mView = null;
	}

	/** A click on the view named {@code name} changes to the view numbered {@code viewId}. */
	protected void setChangeButton(String name, final int viewId)
	{
		// Call this only after setup; a name with no view in the current layout makes findViewById
		// return null, and the call then throws.
		mActivity.findViewById(Util.getId(mActivity, name, "id")).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mParent.changeToView(viewId, mView);
			}
		});
	}
}
