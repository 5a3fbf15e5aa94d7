package com.selnovo.game.view.shop;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.game.db.PrefDAO;

import java.util.Date;

import jp.app.hokkaidou.GameTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks the shop's sale timer: items put on sale 31 seconds earlier are sold and their slots
 * emptied while the activity is resumed, nothing sells while it is paused, and a single tick sells
 * no more than three items.
 */
public class ShopTopViewTest extends GameTestBase
{
	@Test
	public void timerSellsItemsPastSoldTimeOnlyWhileResumed() throws Exception
	{
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		// Both values are encoded as time * 1000 + product id, as PrefDAO stores them.
		long old = new Date().getTime() - 31000L;
		long now = new Date().getTime();
		PrefDAO.setMoney(ctx, 100);
		PrefDAO.setSalingProduct(ctx, 0, old * 1000 + 1);   // 1200円
		PrefDAO.setSalingOther(ctx, 4, old * 1000 + 7);     // 1100円
		PrefDAO.setSalingProduct(ctx, 1, now * 1000 + 3);   // just put on sale
		startToShop();
		Bitmap bm = ((BitmapDrawable) ((ImageView) view("ekiben_2")).getDrawable()).getBitmap();
		assertEquals(Bitmap.Config.ARGB_8888, bm.getConfig());   // products on sale keep their colours

		controller.pause();
		Thread.sleep(1700);
		idle();
		// While paused the money stays at its starting 100 even after the wait.
		assertEquals(100, PrefDAO.getMoney(act));

		controller.resume();
		Thread.sleep(1700);
		idle();
		// 100 + 1200 for product 1 + 1100 for product 7 = 2400.
		assertEquals(2400, PrefDAO.getMoney(act));
		assertEquals(-1, PrefDAO.getSalingProduct(act, 0));
		assertEquals(-1, PrefDAO.getSalingOther(act, 4));
		// The item put on sale just now keeps its encoded value unchanged.
		assertEquals(now * 1000 + 3, PrefDAO.getSalingProduct(act, 1));
		// The label uses the comma grouping from Util.toMoneyFormat followed by 円.
		assertEquals("2,400円", ((TextView) view("money_label")).getText().toString());
	}

	@Test
	public void oneTickSellsAtMostThreeItems() throws Exception
	{
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		long old = new Date().getTime() - 31000L;
		for (int i = 0; i < 2; i++)
		{
			// Four items of product 4 are past their time, two in each list.
			PrefDAO.setSalingProduct(ctx, i, old * 1000 + 4);
			PrefDAO.setSalingOther(ctx, i, old * 1000 + 4);
		}
		startToShop();
		Thread.sleep(1700);
		idle();
		// Only three of the four are sold at 800 each, so the money ends at 2400.
		assertEquals(3 * 800, PrefDAO.getMoney(act));
	}
}
