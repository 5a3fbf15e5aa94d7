/*
 * Goes from the shop to the recipe list, checks that it holds 8 products in id order, and develops
 * the product in row 1. Then it goes back through the shop to the make screen, where that product
 * appears after one press of next.
 */
package com.selnovo.game.view.shop;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.selnovo.game.db.PrefDAO;

import jp.app.hokkaidou.GameTestBase;

import org.junit.Test;

public class ShopRecipeViewTest extends GameTestBase
{
	@Test
	public void developMarksProductCreatedAndMakeScreenListsIt() throws Exception
	{
		startToShop();
		view("recipe_button").performClick();
		ListView list = (ListView) view("listview");
		assertEquals(8, list.getAdapter().getCount());
		// Rows come in ascending id order, so position 1 holds id 2.
		assertEquals(2, list.getAdapter().getItem(1));
		assertEquals(View.INVISIBLE, row(list, 1).findViewById(resId("sumi_icon", "id")).getVisibility());

		row(list, 1).findViewById(resId("button", "id")).performClick();
		assertTrue(PrefDAO.isEkibenCreated(act, 2));
		// Only the clicked id changes; its neighbour stays uncreated.
		assertFalse(PrefDAO.isEkibenCreated(act, 1));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(resId("sumi_icon", "id")).getVisibility());

		view("back_button").performClick();
		view("make_button").performClick();
		view("next_button").performClick();   // コラボライス: かにめし
		assertEquals(2, ((ListView) view("listview")).getAdapter().getItem(0));
	}
}
