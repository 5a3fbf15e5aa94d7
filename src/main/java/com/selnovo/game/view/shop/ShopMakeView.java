/*
 * Builds the ekiben-making shop screen. setup loads the header, button and footer bitmaps, sorts
 * every product the player has already created into six price-ordered id lists by recipe cook
 * value 1 to 6, and shows list 1. next and prev cycle the shown list through 1..6 with
 * wrap-around, and changeList rebuilds the adapter and swaps in the header bitmap cached during
 * setup. Tapping a row runs onClickListView, which checks the selling-slot pools and ingredient
 * stock in PrefDAO, then spends one of each ingredient and writes a timestamped entry into a free
 * slot. The slot limits depend on how many of two zakka items are owned, and updateAmount shows
 * how many free slots are left across both pools.
 */
package com.selnovo.game.view.shop;

import add.xnos._XnosOverlayView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovo.game.controller.shop.ShopMakeViewController;
import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.Sound;
import com.selnovo.game.db.csv.ProductCSV;
import com.selnovo.game.db.csv.ProductCSV._Product;
import com.selnovo.game.view.listview.adapter.EkibenArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import jp.myem.lib.Util;
import jp.myem.lib.controller.ControllerBase;
import jp.myem.lib.view.IListViewClickListener;
import jp.myem.lib.view.IViewGroup;
import jp.myem.lib.view.ViewBase;

/**
 * 駅弁作成View
 */
public final class ShopMakeView extends ViewBase {
	/**
	 * Ids of created products whose recipe cook value is 1; the five lists below hold values 2 to
	 * 6 the same way. Each list is filled once in setup and sorted by ascending price.
	 */
	private List<Integer> mChouri1List = new ArrayList<Integer>();
	private List<Integer> mChouri2List = new ArrayList<Integer>();
	private List<Integer> mChouri3List = new ArrayList<Integer>();
	private List<Integer> mChouri4List = new ArrayList<Integer>();
	private List<Integer> mChouri5List = new ArrayList<Integer>();
	private List<Integer> mChouri6List = new ArrayList<Integer>();
	
	/**
	 * Number of product selling slots scanned in PrefDAO. setup sets it from the zakka items
	 * owned: none gives 5, one gives 10, both give 15.
	 */
	private int mMaxProduct;
	/**
	 * Limit for the other-goods slot pool; setup always gives it the same value as mMaxProduct.
	 */
	private int mMaxOther;
	
	public ControllerBase mController;
	
	/**
	 * Method list currently shown (1 to 6). It stays 0 only until setup calls changeList(1), and
	 * it also picks the cooking sound on a tap.
	 */
	private int mCurrentChouriId = 0;
	/**
	 * Adapter of the visible list; changeList replaces it each time and cleanListView releases it.
	 */
	private EkibenArrayAdapter mAdapter;
	
	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		this.mActivity = act;
		this.mParent = parent;
		this.mContainer = container;
		// レイアウトの挿入
		View.inflate(act, _layout("shop_make"), container);
		
		Resources res = act.getResources();
		
		{
			// 雑貨の所持数でmaxを変える
			int zakkaAmount = 0;
			// Each of the two zakka items adds one, so zakkaAmount is 0, 1 or 2. For example,
			// owning only item 2 gives 1 and limits of 10 for each pool.
			if (PrefDAO.hasZakka(act, 1)) zakkaAmount++;
			if (PrefDAO.hasZakka(act, 2)) zakkaAmount++;
			switch(zakkaAmount) {
			case 2:
				mMaxProduct = 15;
				mMaxOther = 15;
				break;
				
			case 1:
				mMaxProduct = 10;
				mMaxOther = 10;
				break;
				
			default: // 0
				mMaxProduct = 5;
				mMaxOther = 5;
				break;
			}
		}
		
		// リソース読み込み
		Bitmap bm;
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			// Caches all six header bitmaps by resource id up front. changeList later reads them
			// back from mBitmapList instead of decoding again, so this must run before
			// changeList(1).
			for (int i = 0; i < 6; i++) {
				int resId = _drawable("header_chouri" + String.valueOf(i + 1));
				bm = BitmapFactory.decodeResource(res, resId, opts);
				mBitmapList.put(resId, bm);
			}
		}
		
		{
			int resId = _drawable("header_chouri1");
			bm = mBitmapList.get(resId);
			ImageView imageView = (ImageView) act.findViewById(_id("title_bar_shop_make"));
			imageView.setImageBitmap(bm);
			mImageViewList.add(imageView);
			// Replaces the bitmap set just above with a copy scaled to full support width by 86,
			// the header band that the list starts under.
			imageView.setImageBitmap(Util.setBitmapSize(act, bm, Util.SUPPORTSIZEX, 86));
			Util.setPosition(act, imageView, 0, 0);
		}
		
		{
			// Nextボタン
			int resId = _drawable("btn_ekinext");
			bm = BitmapFactory.decodeResource(res, resId);
			mBitmapList.put(resId, bm);
			ImageView imageView = (ImageView) act.findViewById(_id("next_button"));
			imageView.setImageBitmap(bm);
			mImageViewList.add(imageView);
			Util.setImageSize(act, imageView, 80, 80);
			Util.setPosition(act, imageView, 540, 3);
		}
		{
			// Backボタン
			int resId = _drawable("btn_ekiback");
			bm = BitmapFactory.decodeResource(res, resId);
			mBitmapList.put(resId, bm);
			ImageView imageView = (ImageView) act.findViewById(_id("prev_button"));
			imageView.setImageBitmap(bm);
			mImageViewList.add(imageView);
			Util.setImageSize(act, imageView, 80, 80);
			Util.setPosition(act, imageView, 20, 3);
		}
		
		// テーブル用意
		SparseArray<_Product> ekibenList = ProductCSV.getInstance(act).getAll();
		int size = ekibenList.size();
		for (int i = 0; i < size; i++) {
			int key = ekibenList.keyAt(i);
			_Product item = ekibenList.get(key);
			// Only products the player has already created are listed. A recipe cook value outside
			// 1..6 leaves the product out of every list.
			if (PrefDAO.isEkibenCreated(act, item.getId())) {
				switch(item.getRecipeCook()) {
				case 1:
					mChouri1List.add(item.getId());
					break;
					
				case 2:
					mChouri2List.add(item.getId());
					break;
					
				case 3:
					mChouri3List.add(item.getId());
					break;
					
				case 4:
					mChouri4List.add(item.getId());
					break;
					
				case 5:
					mChouri5List.add(item.getId());
					break;
					
				case 6:
					mChouri6List.add(item.getId());
					break;
					
				default:
					break;
				}
			}
		}
		
		// 金額順にソートする
		// そのまま調理
		Collections.sort(mChouri1List, new Comparator<Integer>() {
			@Override
			public int compare(Integer s, Integer t) {
				_Product a = ekibenList.get(s);
				_Product b = ekibenList.get(t);
				return a.getPrice() - b.getPrice();
			}
		});
		
		// コラボライス
		Collections.sort(mChouri2List, new Comparator<Integer>() {
			@Override
			public int compare(Integer s, Integer t) {
				_Product a = ekibenList.get(s);
				_Product b = ekibenList.get(t);
				return a.getPrice() - b.getPrice();
			}
		});
		
		// 焼く、炒める
		Collections.sort(mChouri3List, new Comparator<Integer>() {
			@Override
			public int compare(Integer s, Integer t) {
				_Product a = ekibenList.get(s);
				_Product b = ekibenList.get(t);
				return a.getPrice() - b.getPrice();
			}
		});
		
		// 煮込む
		Collections.sort(mChouri4List, new Comparator<Integer>() {
			@Override
			public int compare(Integer s, Integer t) {
				_Product a = ekibenList.get(s);
				_Product b = ekibenList.get(t);
				return a.getPrice() - b.getPrice();
			}
		});
		
		// 揚げる
		Collections.sort(mChouri5List, new Comparator<Integer>() {
			@Override
			public int compare(Integer s, Integer t) {
				_Product a = ekibenList.get(s);
				_Product b = ekibenList.get(t);
				return a.getPrice() - b.getPrice();
			}
		});
		
		// むす
		Collections.sort(mChouri6List, new Comparator<Integer>() {
			@Override
			public int compare(Integer s, Integer t) {
				_Product a = ekibenList.get(s);
				_Product b = ekibenList.get(t);
				return a.getPrice() - b.getPrice();
			}
		});
		
		// ListView
		{
			ListView listView = (ListView) act.findViewById(_id("listview"));
			// A height of 718 starting at y 86 fills the space below the 86-high header down to
			// the footer near y 802.
			Util.setImageSize(act, listView, Util.SUPPORTSIZEX, 718);
			Util.setPosition(act, listView, 0, 86);
		}
		
		// Runs after the lists are sorted and the header bitmaps are cached, since changeList
		// reads both; it also sets mCurrentChouriId to 1.
		changeList(1);
		
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			int resId = _drawable("footer_ekibenmakes");
			bm = BitmapFactory.decodeResource(res, resId, opts);
			mBitmapList.put(resId, bm);
			ImageView imageView = (ImageView) act.findViewById(_id("footer"));
			imageView.setImageBitmap(bm);
			mImageViewList.add(imageView);
			imageView.setImageBitmap(Util.setBitmapSize(act, bm, Util.SUPPORTSIZEX, 60));
			Util.setPosition(act, imageView, 0, 802);
			
			View view = act.findViewById(_id("capacity_label"));
			Util.setImageSize(act, view, 100, 50);
			Util.setPosition(act, view, 100, 807);
			// Needs mMaxProduct and mMaxOther, which are set above; changeList(1) has already
			// called it once before the label was sized.
			updateAmount();
		}
		
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			int resId = _drawable("btn_back");
			bm = BitmapFactory.decodeResource(res, resId, opts);
			mBitmapList.put(resId, bm);
			ImageView imageView = (ImageView) act.findViewById(_id("exit_button"));
			imageView.setImageBitmap(bm);
			mImageViewList.add(imageView);
			imageView.setImageBitmap(Util.setBitmapSize(act, bm, 250, 60));
			Util.setPosition(act, imageView, 410, 802);
		}
		
		// 広告WebView
		setWebView(_id("webview_shop_make"), _string("ad03"), Util.SUPPORTSIZEX, 100);
		
		// Created last, after all views and lists exist; destroy tears it down first.
		mController = new ShopMakeViewController();
		mController.setup(act, parent, this);
	}
	
	@Override
	public void destroy() {
		// Repeat calls return at once when mDestroyed is already set.
		if (mDestroyed) {
			return;
		}
		
		if (mController != null) {
			mController.destroy();
			mController = null;
		}
		
		// Detaches and destroys the list adapter before the base-class cleanup runs.
		cleanListView();
		super.destroy();
	}
	
	/**
	 * タイトルの無限ループ
	 */
	public void next() {
		// Wraps 6 around to 1; from the initial 0 it would go to 1.
		int nextId = mCurrentChouriId + 1;
		if (nextId > 6) {
			nextId = 1;
		}
		
		changeList(nextId);
	}
	
	/**
	 * タイトルの無限ループ
	 */
	public void prev() {
		// Wraps 1 around to 6, so going back from the first method shows the sixth.
		int prevId = mCurrentChouriId - 1;
		if (prevId < 1) {
			prevId = 6;
		}
		
		changeList(prevId);
	}
	
	public void changeList(int id) {
		// Releases the previous adapter before a new one is built, so only one adapter and one
		// click listener are live at a time.
		cleanListView();
		
		List<Integer> list;
		// Any id other than 1 to 5 falls through to list 6. The header lookup below builds its
		// resource name from id, so callers pass 1..6.
		switch(id) {
		case 1:
			// The adapter gets its own ArrayList copy, so it never holds the sorted per-method
			// list itself.
			list = new ArrayList<Integer>(mChouri1List);
			break;
			
		case 2:
			list = new ArrayList<Integer>(mChouri2List);
			break;
			
		case 3:
			list = new ArrayList<Integer>(mChouri3List);
			break;
			
		case 4:
			list = new ArrayList<Integer>(mChouri4List);
			break;
			
		case 5:
			list = new ArrayList<Integer>(mChouri5List);
			break;
			
		default:
			list = new ArrayList<Integer>(mChouri6List);
			break;
		}
		
		mAdapter = new EkibenArrayAdapter(mActivity, _layout("listview_ekiben"), list);
		mAdapter.setOnListViewClickListener(new IListViewClickListener() {
			@Override
			public void onClickListView(View view, Object obj) {
				// The cast expects the clicked row object to be an Integer product id taken from
				// the list passed in.
				int ekibenId = (Integer) obj;
				ShopMakeView.this.onClickListView(view, ekibenId);
				_XnosOverlayView.setScene(10);
			}
		});
		ListView listView = (ListView) mActivity.findViewById(_id("listview"));
		listView.setAdapter(mAdapter);
		
		// タイトル
		int resId = _drawable("header_chouri" + String.valueOf(id));
		// Taken from the cache filled in setup, and scaled again to 86 high on every switch.
		Bitmap bm = mBitmapList.get(resId);
		ImageView imageView = (ImageView) mActivity.findViewById(_id("title_bar_shop_make"));
		imageView.setImageBitmap(Util.setBitmapSize(mActivity, bm, Util.SUPPORTSIZEX, 86));
		
		{
			// ラベルの表示・非表示
			View view = mActivity.findViewById(_id("no_item_label"));
			// The no-items label is shown only when the chosen method has no created products.
			view.setVisibility((list.size() == 0 ? View.VISIBLE : View.INVISIBLE));
		}

		// Stored after the view is rebuilt; next, prev and the cooking sound all read it.
		mCurrentChouriId = id;
		
		updateAmount();
	}
	
	private void cleanListView() {
		ListView listView = (ListView) mActivity.findViewById(_id("listview"));
		if (listView != null) {
			// Detaching first keeps the ListView from drawing through an adapter that is about to
			// be destroyed.
			listView.setAdapter(null);
		}
		
		if (mAdapter != null) {
			mAdapter.setOnListViewClickListener(null);
			mAdapter.destroy();
			mAdapter = null;
		}
	}
	
	/**
	 * 販売中の商品数を数える
	 */
	private int getAmountProduct() {
		int amount = 0;
		// A slot counts as selling when its stored value is positive. Only slot indices 0 to
		// mMaxProduct-1 are scanned.
		for (int i = 0; i < mMaxProduct; i++) {
			if (PrefDAO.getSalingProduct(mActivity, i) > 0L) {
				amount++;
			}
		}
		
		return amount;
	}
	
	/**
	 * 商品流しの為のPrefDAO設定
	 */
	private boolean setAmountProduct(int ekibenId) {
		boolean sales = false;
		
		// Fills the lowest-index free slot (a value of 0 or less) and stops. It returns false when
		// all mMaxProduct slots are taken.
		for (int i = 0; i < mMaxProduct; i++) {
			if (PrefDAO.getSalingProduct(mActivity, i) <= 0L) {
				// Packs the start time and the product into one value: milliseconds times 1000
				// plus the id. For example, 5000 ms and id 42 give 5000042, so an id below 1000
				// occupies the last three digits.
				long time = (new Date()).getTime();
				time *= 1000;
				time += ekibenId;
				PrefDAO.setSalingProduct(mActivity, i, time);
				sales = true;
				break;
			}
		}
		
		return sales;
	}
	
	/**
	 * 販売中のその他商品数を数える
	 */
	private int getAmountOther() {
		int amount = 0;
		for (int i = 0; i < mMaxOther; i++) {
			if (PrefDAO.getSalingOther(mActivity, i) > 0L) {
				amount++;
			}
		}
		
		return amount;
	}
	
	/**
	 * 商品流しの為のPrefDAO設定
	 */
	private boolean setAmountOther(int ekibenId) {
		boolean sales = false;
		
		// Uses the same slot packing as setAmountProduct, but on the other-goods pool, which is
		// limited by mMaxOther.
		for (int i = 0; i < mMaxOther; i++) {
			if (PrefDAO.getSalingOther(mActivity, i) <= 0L) {
				long time = (new Date()).getTime();
				time *= 1000;
				time += ekibenId;
				PrefDAO.setSalingOther(mActivity, i, time);
				sales = true;
				break;
			}
		}
		
		return sales;
	}
	
	/**
	 * A product with pref id 1 uses the product pool, and every other pref id uses the other pool.
	 * A full pool shows a dialog and nothing is cooked.
	 */
	private void onClickListView(View view, int ekibenId) {
		int amountProduct = getAmountProduct();
		int amountOther = getAmountOther();
		_Product product = ProductCSV.getInstance(mActivity).get(ekibenId);
		// PrefIdが1の場合はProduct枠で売る
		if (product.getPrefId() == 1 && amountProduct >= mMaxProduct) {
			// 同時作成個数以上
			
			Sound.closeTouch.start();
			// メッセージボックス表示
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			String message = mActivity.getString(_string("MSG_PRODUCT_SELLING_MAX"));
			// In this branch amountProduct has already reached mMaxProduct, so the extra line is
			// added only when the other pool still has a free slot. For example, 5 of 5 products
			// and 2 of 5 others adds it.
			if (mMaxProduct > amountProduct || mMaxOther > amountOther) {
				message += "\n" + mActivity.getString(_string("MSG_PRODUCT_SELLING_MORE"));
			}
			builder.setMessage(message);
			builder.setPositiveButton("OK", null);
			AlertDialog alert = builder.create();
			alert.show();
		} else if (product.getPrefId() != 1 && amountOther >= mMaxOther) {
			// 同時作成個数以上
			
			Sound.closeTouch.start();
			// メッセージボックス表示
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			String message = mActivity.getString(_string("MSG_PRODUCT_SELLING_MAX"));
			// In this branch the other pool is full, so the extra line depends only on whether the
			// product pool still has room.
			if (mMaxProduct > amountProduct || mMaxOther > amountOther) {
				message += "\n" + mActivity.getString(_string("MSG_PRODUCT_SELLING_MORE"));
			}
			builder.setMessage(message);
			builder.setPositiveButton("OK", null);
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			List<Integer> sozaiList = product.getRecipeSyokuzai();
			int size = sozaiList.size();
			// 材料数チェック
			for (int i = 0; i < size; i++) {
				int syokuzaiId = sozaiList.get(i);
				// Every ingredient needs a stock of at least one. The first empty one shows the
				// dialog and returns before any sound, stock or slot changes.
				if (PrefDAO.getSyokuzaiAmount(mActivity, syokuzaiId) <= 0) {
					// 材料が足りない
					
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setMessage(_string("MSG_SYOKUZAI_NOT_ENOUGH"));
					builder.setPositiveButton("OK", null);
					AlertDialog alert = builder.create();
					alert.show();
					return;
				}
			}
			
			{
				// 調理音
				switch(mCurrentChouriId) {
				case 1:
					Sound.cookSonomama.start();
					break;
					
				case 2:
					Sound.cookCollaboRice.start();
					break;
					
				case 3:
					Sound.cookYakuItameru.start();
					break;
					
				case 4:
					Sound.cookNikomu.start();
					break;
					
				case 5:
					Sound.cookAgeru.start();
					break;
					
				case 6:
					Sound.cookMusu.start();
					break;
				}
			}
			
			// 計算
			for (int i = 0; i < size; i++) {
				int syokuzaiId = sozaiList.get(i);
				int amount = PrefDAO.getSyokuzaiAmount(mActivity, syokuzaiId);
				PrefDAO.setSyokuzaiAmount(mActivity, syokuzaiId, amount - 1);
			}
			// 商品を流す
			if (product.getPrefId() == 1) {
				setAmountProduct(ekibenId);
			} else {
				setAmountOther(ekibenId);
			}
			
			// Redraws the rows after the stock changes, then refreshes the free-slot count.
			mAdapter.notifyDataSetChanged();
			updateAmount();
		}
	}
	
	/**
	 * 残り容量の表示更新
	 */
	private void updateAmount() {
		// 数
		int amountProduct = getAmountProduct();
		int amountOther = getAmountOther();
		// Counts free slots across both pools. For example, limits of 10 + 10 with 3 products and
		// 1 other selling shows 16.
		int amount = amountProduct + amountOther;
		int max = mMaxProduct + mMaxOther;
		
		// 残り
		amount = max - amount;

		// 残り容量の更新
		TextView textView = (TextView) mActivity.findViewById(_id("capacity_label"));
		textView.setText(String.valueOf(amount));
	}
}
