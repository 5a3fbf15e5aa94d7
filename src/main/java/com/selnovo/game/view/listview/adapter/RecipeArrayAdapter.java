/*
 * Renders each row of a list of product ids as a recipe entry: its number, an icon chosen by the
 * product's pref id, the recipe text, a button that reports the id to mListener, and a mark shown
 * when PrefDAO.isEkibenCreated is true. Product data comes from ProductCSV by id. Bitmaps are
 * decoded on first need and kept in mBitmapList keyed by drawable id, so later rows reuse them.
 */
package com.selnovo.game.view.listview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.csv.ProductCSV;

import java.util.List;

import jp.myem.lib.Util;
import jp.myem.lib.view.AdapterBase;

public final class RecipeArrayAdapter extends AdapterBase<Integer>
{
	// ----- Constructor ----- ////////////////////////////////////////////////////////////////////////////

	public RecipeArrayAdapter(Context context, int resourceId, List<Integer> objects) 
	{
		super(context, resourceId, objects);
		
		// 画像のフォーマットを指定
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 drops alpha and halves memory per pixel compared with ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;


		// 画像を読み込む
		Resources res = context.getResources();
		Bitmap bm = BitmapFactory.decodeResource(res, Util.getDrawableId(context, "table_recipe"), opt);

		mBitmapList.put(Util.getDrawableId(context, "table_recipe"), bm);
	}


	// ----- Implementation ----- ////////////////////////////////////////////////////////////////////////////

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Activity act = ((Activity)mContext);
		
		View v = convertView;

		if (v == null)
		{
			// A recycled row is reused as it is, so each field below, including the mark's
			// visibility, is set for every position.
			v = mInflater.inflate(Util.getId(act, "listview_recipe", "layout"), null);
		}

		// IDを取得
		final int id = mItems.get(position);

		// 弁当データを取得
		ProductCSV._Product e = ProductCSV.getInstance(act).get(id);

		// 作り方説明を取得
		String descRecipe = e.getDescRecipe();
		
		// 作成済みかどうか
		boolean isCreated = PrefDAO.isEkibenCreated(act, id);


		Resources res = mContext.getResources();


		// 背景を設定
		View background = v.findViewById(Util.getId(act, "background_listview", "id"));
		// Only the size of the background view is set per row; no image is assigned to it here.
		Util.setImageSize(act, background, Util.SUPPORTSIZEX, 150);

		// No.番号を設定
		TextView label = (TextView) v.findViewById(Util.getId(act, "number_label", "id"));
		// Shows the raw id, so product 12 is labeled No. 12.
		label.setText("No. " + String.valueOf(id));
		Util.setImageSize(act, label, 200, 100);
		Util.setPosition(act, label, 10, 0);
		
		// ゴトウチアイコンを追加
		int prefId = e.getPrefId();
		// The icon name is built from the pref id, so a pref id of 3 loads icon_3, which is
		// decoded once and then reused from mBitmapList.
		int resId = Util.getDrawableId(mContext, "icon_" + String.valueOf(prefId));
		Bitmap bmp = mBitmapList.get(resId, null);
		if (bmp == null) 
		{
			bmp = BitmapFactory.decodeResource(res, resId);
			mBitmapList.put(resId, bmp);
		}

		ImageView image = (ImageView) v.findViewById(Util.getId(act, "gotouchi_icon", "id"));
		image.setImageBitmap(bmp);
		Util.setImageSize(act, image, 120, 36);
		Util.setPosition(act, image, 120, 5);

		// 作り方説明ラベル
		label = (TextView) v.findViewById(Util.getId(act, "recipe_label", "id"));
		label.setText(descRecipe);
		Util.setImageSize(act, label, 450, 110);
		Util.setPosition(act, label, 10, 40);


		// -- 開発ボタン --
		bmp = mBitmapList.get(Util.getDrawableId(act, "btn_kaihatsu"), null);
		if (bmp == null) 
		{
			bmp = BitmapFactory.decodeResource(res, Util.getDrawableId(act, "btn_kaihatsu"));
			mBitmapList.put(Util.getDrawableId(act, "btn_kaihatsu"), bmp);
		}

		image = (ImageView) v.findViewById(Util.getId(act, "button", "id"));
		image.setImageBitmap(bmp);
		Util.setImageSize(act, image, 150, 70);
		Util.setPosition(act, image, 470, 40);

		// The contains check keeps a recycled row's button from being added twice.
		if (!mImageViewList.contains(image))
		{
			mImageViewList.add(image);
		}

		// リスナーを設定
		image.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				if (mListener != null)
				{
					// Each bind replaces the listener, so a recycled button reports the id of the
					// product it currently shows.
					mListener.onClickListView(view, id);
				}
			}
		});
		
		// 済印アイコン
		ImageView icon = (ImageView) v.findViewById(Util.getId(act, "sumi_icon", "id"));
		
		if (isCreated)
		{
			// Both branches matter for recycled rows: the else branch hides the mark and drops its
			// bitmap, so a row reused for an uncreated product does not keep the previous mark.
			icon.setVisibility(View.VISIBLE);
			
			bmp = mBitmapList.get(Util.getDrawableId(act, "icon_sumi"), null);
			if (bmp == null) 
			{
				bmp = BitmapFactory.decodeResource(res, Util.getDrawableId(act, "icon_sumi"));
				mBitmapList.put(Util.getDrawableId(act, "icon_sumi"), bmp);
			}
			
			icon.setImageBitmap(bmp);
			Util.setImageSize(act, icon, 60, 60);
			Util.setPosition(act, icon, 460, 24);
		}
		else
		{
			icon.setVisibility(View.INVISIBLE);
			icon.setImageDrawable(null);
		}

		return v;
	}
}
