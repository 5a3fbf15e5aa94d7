package com.selnovo.game.controller.shop;

import android.app.Activity;

import jp.myem.lib.controller.ControllerBase;
import jp.myem.lib.view.IViewGroup;
import jp.myem.lib.view.ViewBase;

/**
 * Recipe screen: the back button goes back to the shop (view 2).
 */
public class ShopRecipeViewController extends ControllerBase
{
	@Override
	public void setup(Activity act, IViewGroup parent, ViewBase view)
	{
		// This must run first, because setChangeButton reads the mActivity and mParent that it
		// stores.
		super.setup(act, parent, view);
		setChangeButton("back_button", 2);
	}
}
