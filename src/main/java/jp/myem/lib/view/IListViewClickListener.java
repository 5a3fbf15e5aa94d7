package jp.myem.lib.view;

import android.view.View;

/**
 * Click on a control inside a list row; {@code obj} is the row's item.
 */
public interface IListViewClickListener
{
	/**
	 * obj needs a cast to the item type, as ShopRecipeView casts it to Integer.
	 */
	void onClickListView(View view, Object obj);
}
