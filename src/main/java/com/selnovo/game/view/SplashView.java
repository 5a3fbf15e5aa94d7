/*
 * Shows the splash screen, plays its music and loads the game data in the background, then moves
 * on once both the loading and a minimum wait are done. setup draws the background, starts a
 * worker thread that runs init, and schedules a timer that first fires after 5000 ms and then
 * every 1000 ms. Each side sets its own flag, mInitialized or mTimePast, and calls checkFinish.
 * Only when both flags are set and the view is not destroyed does it post the review prompt and
 * the switch to view 2 to mHandler. destroy cancels the timer and releases the player.
 */
package com.selnovo.game.view;

import add.xnos.util.CaverPreferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.Sound;
import com.selnovo.game.db.csv.FrequencyCSV;
import com.selnovo.game.db.csv.KippuCSV;
import com.selnovo.game.db.csv.ProductCSV;
import com.selnovo.game.db.csv.StationCSV;
import com.selnovo.game.db.csv.SyokuzaiCSV;
import com.selnovo.game.db.csv.ZakkaCSV;

import java.util.Timer;
import java.util.TimerTask;

import jp.app.hokkaidou.MainActivity;
import jp.myem.lib.Util;
import jp.myem.lib.img.ImageCache;
import jp.myem.lib.view.IViewGroup;
import jp.myem.lib.view.ViewBase;

public class SplashView extends ViewBase 
{	
	// ----- Member Field ----- ///////////////////////////////////////////////////////////////////////
	
	private MediaPlayer mBgm;
	
	/**
	 * Set at the end of init on the worker thread; one of the two conditions checkFinish waits
	 * for.
	 */
	private boolean mInitialized = false;
	/**
	 * Set by the timer once the 5000 ms minimum has passed; the other condition for checkFinish.
	 */
	private boolean mTimePast = false;
	/**
	 * Created on the thread that builds this view, so posted runnables run there rather than on
	 * the worker or timer thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Keeps firing every 1000 ms until destroy cancels it, so if init finishes after the first
	 * tick, a later tick or init's own call still reaches checkFinish.
	 */
	private Timer mTimer = new Timer();
	
	
	// ----- Implementation ----- /////////////////////////////////////////////////////////////
	
	@Override
	public void setup(final Activity act, IViewGroup parent, ViewGroup container) 
	{
		mActivity = act;
		mParent = parent;
		mContainer = container;
		
		View.inflate(act, _layout("splash"), container);
		
		// 背景画像を読み込む
		Resources res = act.getResources();
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 drops alpha and uses two bytes per pixel instead of four, halving the memory for
		// this full-screen image.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bm = BitmapFactory.decodeResource(res, _drawable("splash"), opt);
		mBitmapList.put(_drawable("splash"), bm);
		
		// 背景画像をセット
		ImageView v = (ImageView)act.findViewById(_id("splash"));
		v.setImageBitmap(bm);
		mImageViewList.add(v);
		Util.setImageSize(act, v, Util.SUPPORTSIZEX, Util.SUPPORTSIZEY);
		
		// 初期化処理
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// Runs on a plain background thread, so the CSV parsing, sound setup and cache
				// clearing in init do not block setup.
				init();
			}
		}).start();
		
		// BGMをロードする
		mBgm = MediaPlayer.create(act, _raw("sound_splash"));
		
		// BGM再生
		try 
		{
			// MediaPlayer.create returns null when the resource cannot be prepared; the splash
			// then proceeds silently, and any start failure is swallowed.
			if (mBgm != null) mBgm.start();
		}
		catch (Exception e)
		{
		}
		
		// タイマー開始
		mTimer.schedule(new TimerTask() 
		{
			@Override
			public void run() 
			{
				// Set from the timer thread and read from the init thread without synchronization;
				// two checkFinish calls can both pass, so the posted change checks mDestroyed again.
				mTimePast = true;
				checkFinish();
			}
		}, 5000L, 1000);
	}
	
	@Override
	public void destroy()
	{
		// タイマー停止
		mTimer.cancel();
		
		// BGMをストップする
		try 
		{
			// The player is reset before release and the field is cleared, so a second destroy
			// call skips this block.
			if (mBgm != null) 
			{
				mBgm.reset();
				mBgm.release();
				mBgm = null;
			}
		}
		catch (Exception e)
		{
		}
		
		// super.destroy runs last, after the timer and player have been stopped.
		super.destroy();
	}
	
	private void init()
	{
		// CSVファイル読み込み
		loadCSV();
		
		// サウンド初期化処理
		Sound.init(mActivity);
		
		// 素材の初期化処理
		initSyokuzai();
		
		// キャッシュフォルダを削除
		try 
		{
			// A failure while clearing the cache directory is ignored, so it cannot keep
			// mInitialized from being set.
			ImageCache.deleteAll(mActivity.getCacheDir());
		} 
		catch (Exception e) 
		{
		}
		
		// 初期化終了フラグを立てる
		mInitialized = true;
		
		// ロード終了チェック
		checkFinish();
	}
	
	private void loadCSV()
	{
		// Assumes the hosting Activity is a MainActivity. ProductCSV.getInstance reads and parses
		// its whole CSV on its first call, which is why this runs on the worker thread.
		MainActivity act = (MainActivity)mActivity;
		act.ekibenCSV = ProductCSV.getInstance(act);
		act.frequencyCSV = FrequencyCSV.getInstance(act);
		act.kippuCSV = KippuCSV.getInstance(act);
		act.stationCSV = StationCSV.getInstance(act);
		act.syokuzaiCSV = SyokuzaiCSV.getInstance(act);
		act.zakkaCSV = ZakkaCSV.getInstance(act);
	}
	
	private void initSyokuzai()
	{
		if (!mDestroyed)
		{
			Context act = mActivity;
			// A boot count of 0 means askReview, which raises the count each time the splash
			// finishes, has never run.
			int bootCount = PrefDAO.getBootCount(act);
			
			// はじめて起動したとき
			if (bootCount == 0)
			{
				// 進化開始時刻を初期化する
				PrefDAO.setLastEvoStartTime(act, 100L);
				
				// 変更を保存する
				CaverPreferences.saveAll(act);
			}
		}
	}
	
	private void checkFinish()
	{
		// The two flags are set on different threads, so whichever of init or the timer sets the
		// last one triggers the post; earlier calls do nothing.
		if (!mDestroyed && mInitialized && mTimePast)
		{
			mHandler.post(new Runnable() 
			{	
				@Override
				public void run() 
				{
					try 
					{
						// Only the first posted change runs; it destroys this view.
						if (mDestroyed) return;
						
						// レビュー要求
						askReview();
						
						// Hands control to the parent, passing 2 and this view as the one being
						// left.
						mParent.changeToView(2, SplashView.this);
						
					}
					catch (Exception e)
					{
					}
				}
			});
		}
	}
	
	private void askReview()
	{
		final Context act = mActivity;
		// The count is raised and stored before the check: the first finish stores 1 and the third
		// stores 3, so the third completed launch is the first that can prompt.
		int bootCount = PrefDAO.getBootCount(act);
		bootCount++;
		
		PrefDAO.setBootCount(act, bootCount);
		
		// 所定の起動回数を超えたかどうか
		if (bootCount >= 3 && PrefDAO.getAskReview(act))
		{
			try
			{
				// ダイアログを作成
				AlertDialog.Builder builder = new AlertDialog.Builder(act);
				builder.setMessage(_string("REVIEW_REQUEST"));
				// The negative button has no listener, so it only closes the dialog and the prompt
				// returns on the next launch.
				builder.setNegativeButton("後で", null);
				builder.setNeutralButton("以後表示しない", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						try
						{
							// Clearing the flag stops every later prompt, because the check above
							// needs it to be true.
							PrefDAO.setAskReview(act, false);
						}
						catch (Exception e)
						{
						}
					}
				});
				builder.setPositiveButton("実行", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						try
						{
							// Google Play に飛ばす
							Uri uri = Uri.parse(act.getString(Util.getId(act, "GOOGLE_PLAY_LINK", "string")));
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							act.startActivity(it);
							// The flag is cleared only after startActivity returns; if opening the
							// link throws, the prompt stays enabled.
							PrefDAO.setAskReview(act, false);
						}
						catch (Exception e)
						{
						}
					}
				});
				
				// AlertDialogを生成
				AlertDialog alert = builder.create();
				
				// AlertDialogを表示
				alert.show();
			}
			catch (Exception e)
			{
			}
		}
	}
}
