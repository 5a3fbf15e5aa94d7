/*
 * Renders each row of a list of product ids: a background strip, the product's icon, its station
 * name, name and price, a button that reports the id to mListener, and up to three ingredient
 * icons with the amounts the player owns. Each row reads the product from ProductCSV and its
 * station from StationCSV by id. Decoded bitmaps are kept in mBitmapList keyed by drawable id, so
 * each image is decoded once per adapter and reused across rows. The background and button image
 * views are recorded once each in mImageViewList.
 */
package com.selnovo.game.view.listview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.csv.ProductCSV;
import com.selnovo.game.db.csv.StationCSV;

import java.util.List;

import jp.myem.lib.Util;
import jp.myem.lib.view.AdapterBase;

public final class EkibenArrayAdapter extends AdapterBase<Integer>
{
	// ----- Constructor ----- ////////////////////////////////////////////////////////////////////////////

	public EkibenArrayAdapter(Context context, int resourceId, List<Integer> objects) 
	{
		super(context, resourceId, objects);

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;

		Resources res = context.getResources();
		// The table background is decoded once here, in RGB_565 to halve its memory, and every row
		// later fetches it from mBitmapList by the same id.
		Bitmap bm = BitmapFactory.decodeResource(res, Util.getDrawableId(context, "table_ekiben"), opt);

		mBitmapList.put(Util.getDrawableId(context, "table_ekiben"), bm);
	}


	// ----- Implementation ----- ////////////////////////////////////////////////////////////////////////////

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final Activity act = ((Activity)mContext);

		View v = convertView;

		if (v == null)
		{
			// A new row is inflated only when there is no recycled view; a recycled view keeps its
			// old contents, so every field below is set again for this position.
			v = mInflater.inflate(Util.getId(act, "listview_ekiben", "layout"), null);
		}

		// IDを取得
		final int id = mItems.get(position);

		// 弁当データを取得
		ProductCSV._Product e = ProductCSV.getInstance(mContext).get(id);

		// 弁当名を取得
		String ekibenName = e.getName();

		// 値段を取得
		int price = e.getPrice();

		// 駅IDを取得
		int stationId = e.getStationId();

		// 駅データを取得
		StationCSV._Station s = StationCSV.getInstance(mContext).get(stationId);

		// 駅名を取得
		String stationName = s.getName();

		Resources res = mContext.getResources();


		// 背景を設定
		Bitmap bm = mBitmapList.get(Util.getDrawableId(act, "table_ekiben"));
		ImageView background = (ImageView) v.findViewById(Util.getId(act, "background_listview", "id"));
		background.setImageBitmap(bm);
		Util.setImageSize(act, background, Util.SUPPORTSIZEX, 200);

		// A recycled row returns the same ImageView, so the contains check keeps the list free of
		// duplicates.
		if (!mImageViewList.contains(background))
		{
			mImageViewList.add(background);
		}

		// -- アイコン--
		int resId = Util.getDrawableId(mContext, "ekiben_" + String.valueOf(id));
		// Product icons are cached by drawable id, and the name is built from the id, so product 7
		// uses ekiben_7.
		Bitmap bmp = mBitmapList.get(resId, null);
		if (bmp == null) 
		{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// inSampleSize 3 decodes at one third of the width and height, about a ninth of the
			// pixels, for an icon drawn at 150 by 102.
			opt.inSampleSize = 3;

			bmp = BitmapFactory.decodeResource(res, resId, opt);
			mBitmapList.put(resId, bmp);
		}

		ImageView image = (ImageView) v.findViewById(Util.getId(act, "icon", "id"));
		image.setImageBitmap(bmp);
		Util.setImageSize(act, image, 150, 102);
		Util.setPosition(act, image, 20, 25);

		// -- 駅名ラベル -- 
		TextView label = (TextView) v.findViewById(Util.getId(act, "station_label", "id"));
		label.setText(stationName);
		Util.setImageSize(act, label, 400, 35);
		Util.setPosition(act, label, 200, 0);

		// -- 駅弁ラベル --
		label = (TextView) v.findViewById(Util.getId(act, "ekiben_label", "id"));
		label.setText(ekibenName);
		Util.setImageSize(act, label, 400, 60);
		Util.setPosition(act, label, 200, 30);

		// -- 値段ラベル --
		label = (TextView) v.findViewById(Util.getId(act, "price_label", "id"));
		label.setText(Util.toMoneyFormat(price) + "円");
		Util.setImageSize(act, label, 200, 50);
		Util.setPosition(act, label, 230, 90);

		// -- 調理ボタン --
		resId = Util.getDrawableId(act, "btn_ekibenchouri");
		bmp = mBitmapList.get(resId, null);
		if (bmp == null) 
		{
			bmp = BitmapFactory.decodeResource(res, resId);
			mBitmapList.put(resId, bmp);
		}

		image = (ImageView) v.findViewById(Util.getId(act, "button", "id"));
		image.setImageBitmap(bmp);
		Util.setImageSize(act, image, 130, 60);
		Util.setPosition(act, image, 490, 80);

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
				// mListener is read at click time, and each bind sets a new listener, so a
				// recycled button reports the id of its current row.
				if (mListener != null)
				{
					mListener.onClickListView(view, id);
				}
			}
		});

		// -- 素材の情報を表示 --
		ImageView sozaiIcon;
		TextView sozaiAmountLabel;

		// 必要な素材数
		List<Integer> sozaiList = e.getRecipeSyokuzai();
		// The row layout has three ingredient slots; a recipe with more than three ids shows only
		// the first three.
		int sozaiNum = sozaiList.size();

		for (int i=0; i<3; i++)
		{
			int sozaiSeq = i+1;

			// あるはずのない箇所に対してアイコンを配置しないようにする
			int sozaiIconId = Util.getId(mContext, "sozai_icon" + String.valueOf(sozaiSeq), "id");
			int sozaiAmountLabelId = Util.getId(mContext, "sozai_amount_label" + String.valueOf(sozaiSeq), "id");

			sozaiIcon = (ImageView) v.findViewById(sozaiIconId);
			sozaiAmountLabel = (TextView) v.findViewById(sozaiAmountLabelId);

			// Slots past the recipe's length are cleared because a recycled row may still show a
			// longer recipe; with a two-item recipe, i = 2 gives sozaiSeq 3 > 2, so the third icon
			// and label are blanked.
			if (sozaiSeq > sozaiNum)
			{
				sozaiIcon.setImageDrawable(null);
				sozaiAmountLabel.setText("");
			}
			else
			{
				int sozaiId = sozaiList.get(i);

				// 画像のセット
				int sozaiResId = Util.getDrawableId(mContext, "syokuzai_" + String.valueOf(sozaiId));
				Bitmap sozaiBm = mBitmapList.get(sozaiResId, null);
				if (sozaiBm == null) 
				{
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
					opt.inSampleSize = 3;

					sozaiBm = BitmapFactory.decodeResource(res, sozaiResId, opt);
					mBitmapList.put(sozaiResId, sozaiBm);
				}

				sozaiIcon.setImageBitmap(sozaiBm);
				Util.setImageSize(act, sozaiIcon, 35, 35);
				// Slots sit 150 units apart: icons at x 20, 170 and 320, labels at 60, 210 and
				// 360.
				Util.setPosition(act, sozaiIcon, 20 + i*150, 158);

				// 数量のセット
				int sozaiAmount = PrefDAO.getSyokuzaiAmount(mContext, sozaiId);
				sozaiAmountLabel.setText(" x " + String.valueOf(sozaiAmount));
				// Red marks an ingredient the player has none of; the gray in the else branch must
				// be set, or a recycled label would stay red.
				if (sozaiAmount == 0) 
				{
					sozaiAmountLabel.setTextColor(Color.RED);
				}
				else
				{
					sozaiAmountLabel.setTextColor(Color.rgb(85, 85, 85));
				}
				Util.setImageSize(act, sozaiAmountLabel, 100, 50);
				Util.setPosition(act, sozaiAmountLabel, 60 + i*150, 143);
			}
		}

		return v;
	}
}
