/*
 * Drives the make screen through the real app by way of GameTestBase. Preferences are set on the
 * application context first, then openMake goes to the shop and presses make, and the tests click
 * the cook buttons in the list rows and read back the stored amounts, the sale slots, the capacity
 * label and the latest dialog. Together they show that cooking takes one of each ingredient and
 * fills the first free slot in the list that the product's prefId selects, and that a missing
 * ingredient or a full list changes nothing.
 */
package com.selnovo.game.view.shop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovo.game.db.PrefDAO;

import jp.app.hokkaidou.GameTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShopMakeViewTest extends GameTestBase
{
	@Test
	public void cookUsesIngredientsAndFillsFirstFreeSlotOfItsKind() throws Exception
	{
		Context ctx = RuntimeEnvironment.getApplication();
		PrefDAO.setEkibenCreated(ctx, 1, true);   // そのまま, prefId 1, ingredients 1+2+3
		PrefDAO.setEkibenCreated(ctx, 7, true);   // 蒸す, prefId 2, ingredients 1+8
		PrefDAO.setSyokuzaiAmount(ctx, 1, 5);
		PrefDAO.setSyokuzaiAmount(ctx, 2, 1);
		PrefDAO.setSyokuzaiAmount(ctx, 3, 2);
		PrefDAO.setSyokuzaiAmount(ctx, 8, 1);
		openMake();
		// "10" while every slot is empty; each cook lowers it by one, whichever list the product
		// goes into.
		assertEquals("10", capacity());
		ImageView icon = (ImageView) row(list(), 0).findViewById(resId("sozai_icon1", "id"));
		Bitmap bm = ((BitmapDrawable) icon.getDrawable()).getBitmap();
		assertEquals(Bitmap.Config.ARGB_8888, bm.getConfig());   // ingredient icons keep their colours

		// Product 1 needs ingredients 1, 2 and 3 once each, so 5 becomes 4, 1 becomes 0 and 2
		// becomes 1.
		cookRow(0);
		assertEquals(4, PrefDAO.getSyokuzaiAmount(act, 1));
		assertEquals(0, PrefDAO.getSyokuzaiAmount(act, 2));
		assertEquals(1, PrefDAO.getSyokuzaiAmount(act, 3));
		// % 1000 strips the time part and leaves the product id in slot 0.
		assertEquals(1, PrefDAO.getSalingProduct(act, 0) % 1000);
		assertEquals(-1, PrefDAO.getSalingOther(act, 0));
		assertEquals("9", capacity());

		// 鮭 is used up: the not-enough dialog, and nothing changes.
		cookRow(0);
		// The count for ingredient 2 is now 0, so cooking is refused with this message.
		assertEquals(act.getString(resId("MSG_SYOKUZAI_NOT_ENOUGH", "string")), dialogMessage());
		assertEquals(4, PrefDAO.getSyokuzaiAmount(act, 1));
		assertEquals(-1, PrefDAO.getSalingProduct(act, 1));
		assertEquals("9", capacity());

		// prefId 2 goes to the other slots.
		view("prev_button").performClick();
		// prev moves to the method of product 7, the only other created product, so the list has
		// one row.
		assertEquals(1, list().getAdapter().getCount());
		cookRow(0);
		// Product 7 uses ingredient 1 (4 left) and ingredient 8 (1 left), and goes into the first
		// of the other slots.
		assertEquals(7, PrefDAO.getSalingOther(act, 0) % 1000);
		assertEquals(-1, PrefDAO.getSalingProduct(act, 1));
		assertEquals("8", capacity());
	}

	@Test
	public void fullProductSlotsShowSellingMax() throws Exception
	{
		Context ctx = RuntimeEnvironment.getApplication();
		PrefDAO.setEkibenCreated(ctx, 1, true);
		for (int i = 1; i <= 3; i++) PrefDAO.setSyokuzaiAmount(ctx, i, 1);
		// 1000 + 3 encodes product 3 put on sale at time 1 ms, which fills product slots 0 to 4.
		for (int i = 0; i < 5; i++) PrefDAO.setSalingProduct(ctx, i, 1000L + 3);
		openMake();

		cookRow(0);
		// Both messages are shown together, joined by a newline.
		assertEquals(act.getString(resId("MSG_PRODUCT_SELLING_MAX", "string")) + "\n"
				+ act.getString(resId("MSG_PRODUCT_SELLING_MORE", "string")), dialogMessage());
		assertEquals(1, PrefDAO.getSyokuzaiAmount(act, 1));
		// Product 1 doesn't move over to the other list when its own list is full.
		assertEquals(-1, PrefDAO.getSalingOther(act, 0));
	}

	@Test
	public void nextCyclesMethodsAndEmptyMethodShowsNoItemLabel() throws Exception
	{
		PrefDAO.setEkibenCreated(RuntimeEnvironment.getApplication(), 6, true);   // 蒸す
		openMake();
		// Only product 6 is created, and it isn't under the first method shown, so the list is
		// empty and the label shows.
		assertEquals(View.VISIBLE, view("no_item_label").getVisibility());

		view("prev_button").performClick();
		assertEquals(1, list().getAdapter().getCount());
		assertEquals(View.INVISIBLE, view("no_item_label").getVisibility());

		view("next_button").performClick();
		// next goes back to the first method, which is empty again.
		assertEquals(0, list().getAdapter().getCount());
		assertEquals(View.VISIBLE, view("no_item_label").getVisibility());

		view("exit_button").performClick();
		// exit switches to the shop, whose layout has make_button.
		assertNotNull(view("make_button"));
	}

	private void openMake() throws InterruptedException
	{
		startToShop();
		view("make_button").performClick();
	}

	private void cookRow(int position)
	{
		row(list(), position).findViewById(resId("button", "id")).performClick();
	}

	private ListView list()
	{
		return (ListView) view("listview");
	}

	private String capacity()
	{
		return ((TextView) view("capacity_label")).getText().toString();
	}

	private String dialogMessage()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checks that the dialog is still open, not only that one was created.
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}
}
