/*
 * Checks MainActivity's splash under Robolectric. One test boots, waits past the splash timer and
 * checks that the shop view replaced the splash, all six tables loaded, the boot count is 1 and no
 * dialog showed. The other boots repeatedly through startToShop to check that the review dialog
 * appears once the saved count is 2, and that both its neutral and positive buttons clear the
 * ask-review flag.
 */
package jp.app.hokkaidou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.selnovo.game.db.PrefDAO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashViewTest extends GameTestBase
{
	@Test
	public void splashLoadsTablesAndGoesToShop() throws Exception
	{
		// The main thread stays busy past two timer ticks: the view still changes once.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		act = controller.get();
		// Real sleeping lets the splash timer's ticks come due; idle then runs the main-looper
		// work they queued.
		Thread.sleep(6300);
		idle();
		assertNotNull(view("make_button"));
		assertNull(view("splash"));
		assertNotNull(act.ekibenCSV);
		assertNotNull(act.frequencyCSV);
		assertNotNull(act.kippuCSV);
		assertNotNull(act.stationCSV);
		assertNotNull(act.syokuzaiCSV);
		assertNotNull(act.zakkaCSV);
		assertEquals("札幌", act.stationCSV.get(1).getName());
		assertEquals(1, PrefDAO.getBootCount(act));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void reviewIsAskedFromThirdBootUntilTurnedOff() throws Exception
	{
		// The first boot only supplies a context for setting the count; the following boot reads 2
		// and shows the dialog.
		PrefDAO.setBootCount(startToShop(), 2);
		startToShop();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(PrefDAO.getAskReview(act));

		startToShop();
		// With the flag off this boot builds no dialog, so the latest one is still the dialog from
		// the earlier boot.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		// "実行" opens the store link and turns the request off as well.
		PrefDAO.setAskReview(act, true);
		startToShop();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button's click started an activity, and the data of its intent must equal
		// the store link resource.
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(act.getString(resId("GOOGLE_PLAY_LINK", "string")), it.getDataString());
		assertFalse(PrefDAO.getAskReview(act));
	}
}
