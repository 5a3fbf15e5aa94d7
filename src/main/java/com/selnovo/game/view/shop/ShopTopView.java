/*
 * Builds and runs the shop screen. setup inflates the layout and starts looping music. It sizes
 * the background, money display, five URL-loaded ad icons, two grids of up to fifteen sale slots
 * and the make button, then sets up a ShopTopViewController. Each PrefDAO slot holds either -1 for
 * empty or a placement time in milliseconds times 1000 plus a product id. A Timer fires every 1.5
 * s and posts to mHandler, so checkSaleTime runs on the handler's thread; it sells expired items,
 * credits their price, animates a coin and refreshes the slots and money. onResume and onPause
 * restart and stop the music and the timer.
 */
package com.selnovo.game.view.shop;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.game.controller.shop.ShopTopViewController;
import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.Sound;
import com.selnovo.game.db.csv.ProductCSV;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.myem.lib.Util;
import jp.myem.lib.controller.ControllerBase;
import jp.myem.lib.img.UrlImageView;
import jp.myem.lib.view.IViewGroup;
import jp.myem.lib.view.ViewBase;

public class ShopTopView extends ViewBase {

	/**
	 * Created at the end of setup and destroyed and cleared in destroy.
	 */
	private ControllerBase mController;
	/**
	 * Bound to the thread that constructs the view; timer callbacks post here so all view work
	 * leaves the timer thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Null until setupTimer runs and again after releaseTimer.
	 */
	private Timer mTimer;
	private MediaPlayer mBgm;

	/**
	 * While true every tick is ignored, both when onTick runs and when the runnable it posts runs.
	 */
	public boolean isPause = false;
	
	/**
	 * How many slot indices of each grid are read, drawn and sold; set to 5, 10 or 15 in setup.
	 */
	private int mMaxProduct = 0;
	private int mMaxOther = 0;

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity = act;
		mParent = parent;
		mContainer = container;
		View.inflate(act, _layout("shop_top"), container);
		Resources res = act.getResources();

		try {
			mBgm = MediaPlayer.create(act, _raw("sound_bgm_yatai"));
			if (mBgm != null) {
				mBgm.setLooping(true);
				mBgm.start();
			}
		} catch (Exception e) { }

		
		// Owning zakka 1 and/or 2 unlocks rows: none gives 5 slots per grid, one gives 10, both
		// give 15.
		int zakkaCnt = 0;
		if (PrefDAO.hasZakka(act, 1)) zakkaCnt++;
		if (PrefDAO.hasZakka(act, 2)) zakkaCnt++;
		switch (zakkaCnt) {
		case 1:
			mMaxProduct = 10;
			mMaxOther = 10;
			break;
		case 2:
			mMaxProduct = 15;
			mMaxOther = 15;
			break;
		default:
			mMaxProduct = 5;
			mMaxOther = 5;
			break;
		}
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Sample size 2 decodes the icon at half width and height, a quarter of the pixels.
		opt.inSampleSize = 2;
		Bitmap bm = BitmapFactory.decodeResource(res, _drawable("icon_money"), opt);
		mBitmapList.put(_drawable("icon_money"), bm);

		BitmapFactory.Options rgbOpt = new BitmapFactory.Options();
		// RGB_565 drops alpha and uses two bytes per pixel for the opaque background.
		rgbOpt.inPreferredConfig  = Bitmap.Config.RGB_565;
		bm = BitmapFactory.decodeResource(res, _drawable("shop_bg"), rgbOpt);
		mBitmapList.put(_drawable("shop_bg"), bm);

		ImageView bgView = (ImageView) act.findViewById(_id("shop_top_background"));
		bgView.setImageBitmap(Util.setBitmapSize(act, bm, Util.SUPPORTSIZEX, Util.SUPPORTSIZEY));
		mImageViewList.add(bgView);
		
		bm = BitmapFactory.decodeResource(res, _drawable("icon_point"));
		mBitmapList.put(_drawable("icon_point"), bm);

		ImageView moneyBgView = (ImageView) act.findViewById(_id("money_background"));
		moneyBgView.setImageBitmap(bm);
		mImageViewList.add(moneyBgView);
		Util.setImageSize(act, moneyBgView, 321, 72);
		Util.setPosition(act, moneyBgView, 320, 5);

		// The three money icons share one bitmap and are offset slightly to form a stack.
		Bitmap moneyIconBitmap = mBitmapList.get(_drawable("icon_money"));
		ImageView moneyIconView1 = (ImageView) act.findViewById(_id("money_icon_1"));
		moneyIconView1.setImageBitmap(moneyIconBitmap);
		mImageViewList.add(moneyIconView1);
		Util.setImageSize(act, moneyIconView1, 79, 34);
		Util.setPosition(act, moneyIconView1, 320, 35);

		ImageView moneyIconView2 = (ImageView) act.findViewById(_id("money_icon_2"));
		moneyIconView2.setImageBitmap(moneyIconBitmap);
		mImageViewList.add(moneyIconView2);
		Util.setImageSize(act, moneyIconView2, 79, 34);
		Util.setPosition(act, moneyIconView2, 300, 25);

		ImageView moneyIconView3 = (ImageView) act.findViewById(_id("money_icon_3"));
		moneyIconView3.setImageBitmap(moneyIconBitmap);
		mImageViewList.add(moneyIconView3);
		Util.setImageSize(act, moneyIconView3, 79, 34);
		Util.setPosition(act, moneyIconView3, 320, 15);

		View moneyLabelView = act.findViewById(_id("money_label"));
		Util.setImageSize(act, moneyLabelView, 280, 60);
		Util.setPosition(act, moneyLabelView, 330, 10);
		
		setupMoney();

		
		UrlImageView adIconView;
		// The first three ad icons sit in a row along the top at x 10, 110 and 210; each URL is
		// the base string plus the index plus ".png".
		for (int i=0; i<3; i++) {
			int id = _id("ad_icon_"+(i+1));
			adIconView = (UrlImageView) act.findViewById(id);
			String iconUrl = 
				act.getString(_string("ad_icon_img_base")) + 
				(i+1) + 
				".png";
			adIconView.setImageUrl(iconUrl);
			mImageViewList.add(adIconView);
			Util.setImageSize(act, adIconView, 80, 80);
			Util.setPosition(act, adIconView, (i*100)+10, 10);
		}
		{
			// Icons four and five sit at y 680 on either side of the make button, which spans x
			// 145 to 495.
			int id = _id("ad_icon_4");
			adIconView = (UrlImageView) act.findViewById(id);
			String iconUrl = 
				act.getString(_string("ad_icon_img_base")) + 
				4 + 
				".png";
			adIconView.setImageUrl(iconUrl);
			mImageViewList.add(adIconView);
			Util.setImageSize(act, adIconView, 80, 80);
			Util.setPosition(act, adIconView, 35, 680);
		}
		{
			int id = _id("ad_icon_5");
			adIconView = (UrlImageView) act.findViewById(id);
			String iconUrl = 
				act.getString(_string("ad_icon_img_base")) + 
				5 + 
				".png";
			adIconView.setImageUrl(iconUrl);
			mImageViewList.add(adIconView);
			Util.setImageSize(act, adIconView, 80, 80);
			Util.setPosition(act, adIconView, 525, 680);
		}

		int sellSize = res.getInteger(_integer("SELL_SIZE"));
		// Slot images are 5 by 3.4 times SELL_SIZE; with SELL_SIZE 20 that is 100 by 68.
		int ekibenSizeX = (int) (5.0F * sellSize);
		int ekibenSizeY = (int) (3.4F * sellSize);
		int productWidth = Util.SUPPORTSIZEX/2 - 10;
		// Each grid's width is split into six spaces and slot i (0 to 4) is centred at
		// ekibenSpace*(i+1)+10, hence subtracting half the image width. If productWidth were 310,
		// the spacing is 51 and the centres are 61, 112, 163, 214 and 265.
		int ekibenSpace = (productWidth/6);
		int resId;
		ImageView ekibenView;
		int x;
		int y;
		for (int i=0; i<5;i++) {
			resId = Util.getId(mActivity, "ekiben_"+String.valueOf(i+1), "id");
			ekibenView = (ImageView) act.findViewById(resId);

			x = (ekibenSpace)*(i+1) - (ekibenSizeX/2) + 10;
			// Odd slots are drawn 60 higher to stagger the row. Views ekiben_1..5 form the middle
			// row, 6..10 the upper row and 11..15 the lower row, matching PrefDAO slot indices
			// 0..14 in setupEkiben.
			y = (i%2==1)?(385):(445);
			Util.setImageSize(act, ekibenView, ekibenSizeX, ekibenSizeY);
			Util.setPosition(act, ekibenView, x, y);
		}
		for (int i=0; i<5;i++) {
			resId = Util.getId(mActivity, "ekiben_"+String.valueOf(i+6), "id");
			ekibenView = (ImageView) act.findViewById(resId);

			x = (ekibenSpace)*(i+1) - (ekibenSizeX/2) + 10;
			y = (i%2==1)?(200):(260);
			Util.setImageSize(act, ekibenView, ekibenSizeX, ekibenSizeY);
			Util.setPosition(act, ekibenView, x, y);
		}
		for (int i=0; i<5;i++) {
			resId = Util.getId(mActivity, "ekiben_"+String.valueOf(i+11), "id");
			ekibenView = (ImageView) act.findViewById(resId);

			x = (ekibenSpace)*(i+1) - (ekibenSizeX/2) + 10;
			y = (i%2==1)?(550):(610);
			Util.setImageSize(act, ekibenView, ekibenSizeX, ekibenSizeY);
			Util.setPosition(act, ekibenView, x, y);
		}
		
		for (int i=0; i<5;i++) {
			resId = Util.getId(mActivity, "other_"+String.valueOf(i+1), "id");
			ekibenView = (ImageView) act.findViewById(resId);

			// Same layout as the left grid, shifted right by productWidth+10 into the right half.
			x = (ekibenSpace)*(i+1) - (ekibenSizeX/2) + (productWidth+10);
			y = (i%2==1)?(385):(445);
			Util.setImageSize(act, ekibenView, ekibenSizeX, ekibenSizeY);
			Util.setPosition(act, ekibenView, x, y);
		}
		for (int i=0; i<5;i++) {
			resId = Util.getId(mActivity, "other_"+String.valueOf(i+6), "id");
			ekibenView = (ImageView) act.findViewById(resId);

			x = (ekibenSpace)*(i+1) - (ekibenSizeX/2) + (productWidth+10);
			y = (i%2==1)?(200):(260);
			Util.setImageSize(act, ekibenView, ekibenSizeX, ekibenSizeY);
			Util.setPosition(act, ekibenView, x, y);
		}
		for (int i=0; i<5;i++) {
			resId = Util.getId(mActivity, "other_"+String.valueOf(i+11), "id");
			ekibenView = (ImageView) act.findViewById(resId);

			x = (ekibenSpace)*(i+1) - (ekibenSizeX/2) + (productWidth+10);
			y = (i%2==1)?(550):(610);
			Util.setImageSize(act, ekibenView, ekibenSizeX, ekibenSizeY);
			Util.setPosition(act, ekibenView, x, y);
		}
		
		bm = BitmapFactory.decodeResource(res, _drawable("btn_ekibenmakes"));
		mBitmapList.put(_drawable("btn_ekibenmakes"), bm);
		ImageView makeButtonView = (ImageView) act.findViewById(_id("make_button"));
		makeButtonView.setImageBitmap(bm);
		mImageViewList.add(makeButtonView);
		Util.setImageSize(act, makeButtonView, 350, 80);
		Util.setPosition(act, makeButtonView, 145, 680);
		
		// The controller is set up only after every view is found and placed; slots are then
		// filled and the sale timer started.
		mController = new ShopTopViewController();
		mController.setup(act, parent, this);
		
		setupEkiben();
		
		setupTimer();
		
	}

	@Override
	public void onResume () {

		super.onResume();
		
		// Slot contents are reloaded because storage may have changed while the screen was paused.
		setupEkiben();
		
		try {
			if (mBgm != null) {
				// A failed prepare is ignored and start is still attempted.
				try { mBgm.prepare(); } catch (Exception e) {}
				mBgm.start();
			}
		} catch (Exception e) { }

		setupTimer();

	}

	@Override
	public void onPause () {
		
		super.onPause();
		
		try {
			if (mBgm != null) {
				mBgm.pause();
			}
		} catch (Exception e) { }
		
		// Stopping the timer means no sales are processed while paused.
		releaseTimer();

	}

	@Override
	public void destroy() {
		// The mDestroyed guard makes repeat calls do nothing; super.destroy runs only after the
		// controller, timer and player are released.
		if (!mDestroyed) {

			if (mController != null) {
				mController.destroy();
				mController = null;
			}
			
			releaseTimer();
			
			try {
				if (mBgm != null) {
					mBgm.reset();
					mBgm.release();
					// Clearing the field keeps onResume and onPause from touching the released
					// player.
					mBgm = null;
				}
			} catch (Exception e) { }
			
			super.destroy();
		}
	}

	/**
	 * For each slot index below its grid's limit, -1 clears the image; otherwise the value mod
	 * 1000 names the drawable, e.g. a stored value ending in 042 shows ekiben_42.
	 */
	public void setupEkiben() {

		long id;
		int resId;
		Bitmap bm;
		ImageView slotView;
		for (int i=0; i< mMaxProduct; i++) {
			id = PrefDAO.getSalingProduct(mActivity, i);
			resId = Util.getId(mActivity, "ekiben_"+String.valueOf(i+1), "id");
			slotView = (ImageView) mActivity.findViewById(resId);
			if (id == -1) {
				slotView.setImageDrawable(null);
			} else {
				id = id%1000;
				int productId = (int) id;
				resId = Util.getDrawableId(mActivity, "ekiben_"+String.valueOf(productId));
				// Decoded slot images are cached by resource id, so each product is decoded only
				// once. A sample size of 3 keeps these images small.
				bm = mBitmapList.get(resId, null);
				if (bm == null) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize =  3;
					opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
					bm = BitmapFactory.decodeResource(mActivity.getResources(), resId, opts);
					mBitmapList.put(resId, bm);
				}
				slotView.setImageBitmap(bm);
			}
		}
		
		// The right grid uses the same ekiben_ drawable names and shares the bitmap cache with the
		// left grid.
		for (int i=0; i< mMaxOther; i++) {
			id = PrefDAO.getSalingOther(mActivity, i);
			resId = Util.getId(mActivity, "other_"+String.valueOf(i+1), "id");
			slotView = (ImageView) mActivity.findViewById(resId);
			if (id == -1) {
				slotView.setImageDrawable(null);
			} else {
				id = id%1000;
				int productId = (int) id;
				resId = Util.getDrawableId(mActivity, "ekiben_"+String.valueOf(productId));
				bm = mBitmapList.get(resId, null);
				if (bm == null) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize =  3;
					opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
					bm = BitmapFactory.decodeResource(mActivity.getResources(), resId, opts);
					mBitmapList.put(resId, bm);
				}
				slotView.setImageBitmap(bm);
			}
		}


	}
	
	public void setupMoney() {
		
		TextView moneyLabel = (TextView)mActivity.findViewById(_id("money_label"));
		int money = PrefDAO.getMoney(mActivity);
		// Shows the stored money in grouped format followed by a fixed suffix character.
		moneyLabel.setText(Util.toMoneyFormat(money)+"\u5186");
		
	}

	private void setupTimer() {
		
		// The first tick comes after 1.5 s, then every 1.5 s; the TimerTask runs on the timer's
		// own thread, so it only posts to mHandler.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() { 
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onTick();
					}
				});
			}
		 }, 1500, 1500);
		
	}	
	
	private void releaseTimer() {
	
		if (mTimer != null) {
			// A cancelled Timer cannot schedule again, so the field is nulled and setupTimer
			// builds a new one.
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}

	}
	
	private void onTick() {
		if (isPause) return;
		if (mDestroyed) return;
		
		// The flags are checked again because pause or destroy can happen between posting and
		// running.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isPause) return;
				if (mDestroyed) return;
				
				checkSaleTime();
			}
		});
	}
	
	private void checkSaleTime() {
		List<Integer> arr = getSalableList();

		// With nothing expired, no sound plays and nothing is refreshed.
		if (arr.size() == 0) return;
		// sell at most three items per tick, chosen at random
		while (arr.size() > 3) {
			// Dropping random entries until three remain leaves a random subset in its original
			// order.
			int randomIndex = new Random().nextInt(arr.size());
			arr.remove(randomIndex);
		}
		int width = Util.SUPPORTSIZEX/2;
		int cellSize =  (width/5);
		for (int i=0; i< arr.size(); i++) {
			int id = arr.get(i);

			// Decodes the packed value: 20723 gives category 2 (right grid), slot 7, product 23.
			int category = id/10000;
			int pos = (id%10000)/100;
			int productId = id%100;

			// Money is reread each pass so prices add up: from 1000, items priced 100 and 150
			// leave 1250.
			int money = PrefDAO.getMoney(mActivity);
			ProductCSV._Product ekiData = ProductCSV.getInstance(mActivity).get(productId);
			PrefDAO.setMoney(mActivity, ekiData.getPrice()+money);
		
			ImageView view = new ImageView(mActivity);
			Bitmap moneyIconBitmap = mBitmapList.get(_drawable("icon_money"));
			// Timestamp plus loop index keeps tags distinct within one tick, so the end listener
			// removes only its own coin.
			final String tag = "coin"+String.valueOf((new Date()).getTime()) + String.valueOf(i);
			view.setImageBitmap(moneyIconBitmap);
			view.setTag(tag);
			mContainer.addView(view);
			Util.setImageSize(mActivity, view, 79, 34);
			int x = 0;
			int y = 0;
			switch (category) {
			case 1:
				// The slot is emptied in storage; setupEkiben at the end clears its image.
				PrefDAO.setSalingProduct(mActivity, pos, -1);
				// The column is pos%5, one fifth of the half-screen width apart.
				x = (cellSize*(pos%5));
				break;
			case 2:
				PrefDAO.setSalingOther(mActivity, pos, -1);
				x = (cellSize*(pos%5))+width;
				break;
			}
			// The row is pos/5: slots 0 to 4 go to y 420 or 450, 5 to 9 to 250 or 280, 10 to 14 to
			// 600.
			switch (pos/5 + 1) {
			case 1: 
				y = (pos%5)%2==1 ? 420 : 450;
				break;
			case 2:
				y = (pos%5)%2==1 ? 250 : 280;
				break;
			case 3:
				y = 600;
				break;
			}
			Util.setPosition(mActivity, view, x, y);
			// Type 0 is Animation.ABSOLUTE, so the coin drops 20 pixels over 800 ms.
			TranslateAnimation t = new TranslateAnimation(0, 0, 0, 0, 0, 0, 0, 20);
			t.setDuration(800);
			t.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) { }
				@Override
				public void onAnimationRepeat(Animation animation) { }
				@Override
				public void onAnimationEnd(Animation animation) {
					// Removal is posted to mHandler so it runs after the animation callback
					// returns, and it looks up the coin by tag.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mContainer != null) {
								ImageView v = (ImageView)mContainer.findViewWithTag(tag);
								if (v != null) {
									v.setImageDrawable(null);
									mContainer.removeView(v);
								}
							}
						}
					});
				}
			});
			view.startAnimation(t);

		}
		// The sound plays once per tick, however many items sold.
		Sound.ekibenSold.start();
		setupEkiben();
		setupMoney();

	}

	private List<Integer> getSalableList () {
		
		// The stored value divided by 1000 is the placement time in milliseconds, and
		// EKIBEN_SOLD_TIME is in seconds; with 30, an item becomes salable once more than 30000 ms
		// have passed.
		long now = (new Date()).getTime();
		long saleTime = mActivity.getResources().getInteger(_integer("EKIBEN_SOLD_TIME"));
		
		// entries are encoded as category*10000 + slot*100 + product id
		List<Integer> arr = new ArrayList<Integer>();

		long id;
		long time;
		for (int i=0; i< mMaxProduct; i++) {
			id = PrefDAO.getSalingProduct(mActivity, i);
			if (id != -1) {
				time = id/1000;
				if (now-time > 1000 * saleTime) {
					// Only the last two digits of the stored value are kept, so the product id
					// stays below the slot*100 field.
					int val = 10000 + (i*100) + (int)(id%100);
					arr.add(val);
				}
			}
		}

		for (int i=0; i< mMaxOther; i++) {
			id = PrefDAO.getSalingOther(mActivity, i);
			if (id != -1) {
				time = id/1000;
				if (now-time > 1000 * saleTime) {
					int val = 20000 + (i*100) + (int)(id%100);
					arr.add(val);
				}
			}
		}
		
		return arr;
		
	}

}
