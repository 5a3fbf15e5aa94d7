package com.selnovo.game.controller.shop;

import android.app.Activity;

import jp.myem.lib.controller.ControllerBase;
import jp.myem.lib.view.IViewGroup;
import jp.myem.lib.view.ViewBase;

/**
 * Shop screen: the make button opens the make screen (view 3), the recipe button the recipes (view 4).
 */
public class ShopTopViewController extends ControllerBase
{
	@Override
	public void setup(Activity act, IViewGroup parent, ViewBase view)
	{
		// This stores the activity and parent that setChangeButton reads, so it has to come before
		// both buttons.
		super.setup(act, parent, view);
		setChangeButton("make_button", 3);
		setChangeButton("recipe_button", 4);
	}
}
