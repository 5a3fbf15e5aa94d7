/*
 * Runs inside ShopMakeView's setup: the base stores the activity, view group and view, then click
 * listeners are hooked to buttons looked up by resource name, so the make layout must already be
 * inflated when this runs.
 */
package com.selnovo.game.controller.shop;

import android.app.Activity;
import android.view.View;

import com.selnovo.game.view.shop.ShopMakeView;

import jp.myem.lib.Util;
import jp.myem.lib.controller.ControllerBase;
import jp.myem.lib.view.IViewGroup;
import jp.myem.lib.view.ViewBase;

/**
 * Make screen: next and prev cycle the cooking methods, exit goes back to the shop (view 2).
 */
public class ShopMakeViewController extends ControllerBase
{
	@Override
	public void setup(Activity act, IViewGroup parent, ViewBase view)
	{
		// Must come first, because setChangeButton below reads the activity, parent and view that
		// the base setup stores.
		super.setup(act, parent, view);
		// The view passed in must be a ShopMakeView, or this cast throws ClassCastException.
		final ShopMakeView makeView = (ShopMakeView)view;
		act.findViewById(Util.getId(act, "next_button", "id")).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				makeView.next();
			}
		});
		act.findViewById(Util.getId(act, "prev_button", "id")).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				makeView.prev();
			}
		});
		setChangeButton("exit_button", 2);
	}
}
