/*
 * setup inflates the recipe layout, fills a list with every product id from ProductCSV, places the
 * back button on the 640 x 960 design grid, and then hands the button wiring to
 * ShopRecipeViewController. A row click stores the created flag for that row's id and redraws the
 * list. destroy releases the controller, the adapter and the base resources, and the mDestroyed
 * guard makes sure it does this only once.
 */
package com.selnovo.game.view.shop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnovo.game.controller.shop.ShopRecipeViewController;
import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.csv.ProductCSV;
import com.selnovo.game.db.csv.ProductCSV._Product;
import com.selnovo.game.view.listview.adapter.RecipeArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.myem.lib.Util;
import jp.myem.lib.controller.ControllerBase;
import jp.myem.lib.view.IListViewClickListener;
import jp.myem.lib.view.IViewGroup;
import jp.myem.lib.view.ViewBase;

/**
 * レシピView: every product in id order; developing one marks it created, so the make screen lists it.
 */
public final class ShopRecipeView extends ViewBase {

	private ControllerBase mController;
	private RecipeArrayAdapter mAdapter;

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity = act;
		mParent = parent;
		mContainer = container;
		View.inflate(act, _layout("recipe"), container);

		// SparseArray keys come in ascending order, so the rows are in id order.
		SparseArray<_Product> ekibenList = ProductCSV.getInstance(act).getAll();
		// The list holds ids only; whatever else a row shows is up to RecipeArrayAdapter.
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < ekibenList.size(); i++) {
			list.add(ekibenList.keyAt(i));
		}
		mAdapter = new RecipeArrayAdapter(act, _layout("listview_recipe"), list);
		mAdapter.setOnListViewClickListener(new IListViewClickListener() {
			@Override
			public void onClickListView(View view, Object obj) {
				// 開発済みにする
				PrefDAO.setEkibenCreated(mActivity, (Integer) obj, true);
				// Redraws the visible rows, so a row's sumi_icon turns visible right after its
				// click, as ShopRecipeViewTest checks.
				mAdapter.notifyDataSetChanged();
			}
		});
		ListView listView = (ListView) act.findViewById(_id("listview"));
		listView.setAdapter(mAdapter);
		// On a 1080 x 1920 display the scale is min(1080/640, 1920/960) = 1.6875, so the list
		// becomes 1080 x 1451 pixels.
		Util.setImageSize(act, listView, Util.SUPPORTSIZEX, 860);

		Bitmap bm = BitmapFactory.decodeResource(act.getResources(), _drawable("btn_back"));
		// Registered in the base table so that ViewBase.destroy clears it.
		mBitmapList.put(_drawable("btn_back"), bm);
		ImageView backButton = (ImageView) act.findViewById(_id("back_button"));
		backButton.setImageBitmap(bm);
		// Recorded so that ViewBase.destroy empties this view's drawable.
		mImageViewList.add(backButton);
		Util.setImageSize(act, backButton, 250, 60);
		Util.setPosition(act, backButton, 195, 880);

		// Created last, because its setup looks up back_button in the layout inflated above.
		mController = new ShopRecipeViewController();
		mController.setup(act, parent, this);
	}

	@Override
	public void destroy() {
		// A second call would otherwise destroy the controller and adapter again.
		if (mDestroyed) {
			return;
		}
		mController.destroy();
		mAdapter.destroy();
		super.destroy();
	}
}
