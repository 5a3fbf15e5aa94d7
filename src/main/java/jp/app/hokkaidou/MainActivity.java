/*
 * Hosts every screen in one FrameLayout: onCreate starts with SplashView, and changeToView
 * destroys the current view before building the requested one into the same container. The
 * activity's lifecycle calls are passed on to whichever view is current.
 */
package jp.app.hokkaidou;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.selnovo.game.db.csv.FrequencyCSV;
import com.selnovo.game.db.csv.KippuCSV;
import com.selnovo.game.db.csv.ProductCSV;
import com.selnovo.game.db.csv.StationCSV;
import com.selnovo.game.db.csv.SyokuzaiCSV;
import com.selnovo.game.db.csv.ZakkaCSV;
import com.selnovo.game.view.SplashView;
import com.selnovo.game.view.shop.ShopMakeView;
import com.selnovo.game.view.shop.ShopRecipeView;
import com.selnovo.game.view.shop.ShopTopView;

import jp.myem.lib.view.IViewGroup;
import jp.myem.lib.view.ViewBase;

/**
 * The start: shows one view at a time in its container, beginning with the splash.
 */
public class MainActivity extends Activity implements IViewGroup
{
	// SplashView fills these tables.
	public ProductCSV ekibenCSV;
	public FrequencyCSV frequencyCSV;
	public KippuCSV kippuCSV;
	public StationCSV stationCSV;
	public SyokuzaiCSV syokuzaiCSV;
	public ZakkaCSV zakkaCSV;

	private FrameLayout mContainer;
	private ViewBase mView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContainer = new FrameLayout(this);
		setContentView(mContainer);

		mView = new SplashView();
		mView.setup(this, this, mContainer);
	}

	/** 2: the shop, 3: the make screen, 4: the recipes. */
	@Override
	public void changeToView(int id, ViewBase from)
	{
		// Has to come before the new setup, because ViewBase.destroy removes every child of the
		// shared container and would otherwise wipe out the new layout.
		from.destroy();
		switch (id)
		{
		case 2:
			mView = new ShopTopView();
			break;
		case 3:
			mView = new ShopMakeView();
			break;
		case 4:
			mView = new ShopRecipeView();
			break;
		}
		// The activity is passed both as the Activity and as the IViewGroup, so the new view's
		// buttons call back into changeToView.
		mView.setup(this, this, mContainer);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The view resumes after the activity has, and in onPause below it pauses before the
		// activity does.
		mView.onResume();
	}

	@Override
	protected void onPause()
	{
		mView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Releases the current view's bitmaps and layout before the activity goes away.
		mView.destroy();
		super.onDestroy();
	}
}
