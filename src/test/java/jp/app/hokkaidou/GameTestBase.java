package jp.app.hokkaidou;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import jp.myem.lib.Util;

/** Starts the game as the launcher does and waits the splash out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class GameTestBase
{
	protected ActivityController<MainActivity> controller;
	protected MainActivity act;

	@Before
	public void setUpHost()
	{
		// The host tells Robolectric's MediaPlayer that every sound is 100 ms long.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@After
	public void tearDown()
	{
		if (controller != null) controller.pause().stop().destroy();
	}

	/** A new boot: the splash runs until the shop shows. */
	protected MainActivity startToShop() throws InterruptedException
	{
		// Ends any earlier activity so each call is a fresh boot; preferences written by earlier
		// boots stay within one test, so boot counts add up.
		tearDown();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		act = controller.get();
		// Polls at most 100 times, about 10 s of real time, and returns even if the shop never
		// shows, leaving the check to the caller.
		for (int i = 0; i < 100 && view("make_button") == null; i++)
		{
			// The real sleep lets threads that run on wall-clock time post to the main looper;
			// idle then runs those posts.
			Thread.sleep(100);
			idle();
		}
		return act;
	}

	protected void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected View view(String name)
	{
		// Gives null when the current layout has no view with that id, which is how the splash
		// wait tells the shop has appeared.
		return act.findViewById(resId(name, "id"));
	}

	/** The row a list shows at that position, made by its adapter. */
	protected View row(ListView list, int position)
	{
		// A null convertView makes the adapter build a new row, which is not attached to the list.
		return list.getAdapter().getView(position, null, list);
	}

	protected int resId(String name, String type)
	{
		return Util.getId(act, name, type);
	}
}
