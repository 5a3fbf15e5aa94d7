/*
 * Loads the product table from the raw resource named product once, keeps each row as a _Product
 * keyed by its integer first column, and answers lookups by that id. getInstance builds the single
 * instance on its first call, and the constructor fills the map through loadConfig before any
 * getter can run. The per-field getters return -1 (0 for the pref id) or null when an id has no
 * row. get returns the row itself, and getAll hands out the live map.
 */
package com.selnovo.game.db.csv;

import android.content.Context;
import android.util.SparseArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.myem.lib.CSVReader;
import jp.myem.lib.Util;

public final class ProductCSV extends AbstractCSV
{
	// ----- Member Field ----- ///////////////////////////////////////////////////////////////////////

	private static ProductCSV sInstance = null;

	/**
	 * Maps the id column to its row; a later row with the same id replaces the earlier one through
	 * put.
	 */
	private SparseArray<_Product> mMap;


	// ----- Getter ----- /////////////////////////////////////////////////////////////

	public static ProductCSV getInstance(Context ctx)
	{
		if (sInstance == null) 
		{
			sInstance = new ProductCSV(ctx);
		}
		return sInstance;
	}

	public _Product get(int id)
	{
		// SparseArray.get with a default returns null for an id that was never loaded, so callers
		// must check the result.
		return mMap.get(id, null);
	}

	public SparseArray<_Product> getAll()
	{
		// Returns the internal map itself, so any change a caller makes to it affects every later
		// lookup.
		return mMap;
	}

	public String getName(int id)
	{
		_Product p = mMap.get(id, null);
		return p != null ? p.getName() : null;
	}

	public int getStationId(int id)
	{
		_Product p = mMap.get(id, null);
		// A missing id yields -1 instead of an exception; getRecipeCook and getPrice use the same
		// value.
		return p == null ? -1 : p.getStationId();
	}

	public List<Integer> getRecipeSyokuzai(int id)
	{
		_Product p = mMap.get(id, null);
		return p != null ? p.getRecipeSyokuzai() : null;
	}

	public int getRecipeCook(int id)
	{
		_Product p = mMap.get(id, null);
		return p == null ? -1 : p.getRecipeCook();
	}

	public int getPrice(int id)
	{
		_Product p = mMap.get(id, null);
		return p == null ? -1 : p.getPrice();
	}

	public String getDescRecipe(int id)
	{
		_Product p = mMap.get(id, null);
		return p != null ? p.getDescRecipe() : null;
	}

	public String getDescZukan(int id)
	{
		_Product p = mMap.get(id, null);
		return p != null ? p.getDescZukan() : null;
	}

	public int getPrefId(int id)
	{
		_Product p = mMap.get(id, null);
		// Unlike the other int getters, a missing id here yields 0, not -1.
		return p == null ? 0 : p.getPrefId();
	}
	

	// ----- Constructor ----- ////////////////////////////////////////////////////////////////////////////

	private ProductCSV(Context ctx)
	{
		mMap = new SparseArray<_Product>();

		// The map must exist before loadConfig runs, because loading puts each row into it.
		loadConfig(ctx);
	}


	// ----- Implementation ----- /////////////////////////////////////////////////////////////

	@Override
	protected void loadConfig(Context ctx)
	{
		// CSVファイルの読み込み
		List<String[]> list = null;
		try {
			// On IOException the stack trace is printed and list stays null.
			list = CSVReader.read(ctx, Util.getId(ctx, "product", "raw"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A null list counts as zero rows, so a failed read leaves the map empty instead of
		// throwing.
		int size = (list == null) ? 0 : list.size();

		int id;
		String name;
		int stationId;
		List<Integer> recipeSyokuzai;
		int recipeCook;
		int price;
		String descRecipe;
		String descZukan;
		int prefId;
			
		// CSVファイルの内容を保存
		for (int i=0; i<size; i++)
		{
			// Each row needs at least nine columns in this order: id, name, station id,
			// plus-joined ingredient ids, cook, price, recipe text, zukan text, pref id. Fewer
			// columns or a non-numeric integer field throws out of loadConfig.
			String[] line = list.get(i);
			
			id = Integer.parseInt(line[0]);
			name = line[1];
			stationId = Integer.parseInt(line[2]);
			// The plus sign is escaped because split takes a regular expression; for example
			// 12+5+30 becomes [12, 5, 30].
			recipeSyokuzai = parseStringToIntArray(line[3], "\\+");
			recipeCook = Integer.parseInt(line[4]);
			price = Integer.parseInt(line[5]);
			descRecipe = line[6];
			descZukan = line[7];
			prefId = Integer.parseInt(line[8]);
			
			_Product p = new _Product(id, name, stationId, recipeSyokuzai, recipeCook, price, descRecipe, descZukan, prefId);
			
			mMap.put(id, p);
		}
	}

	private List<Integer> parseStringToIntArray(String str, String splitter) 
	{
		// split drops trailing empty strings, but an empty input yields one empty element, which
		// parseInt rejects with NumberFormatException.
		String[] strList = str.split(splitter);
		int itemNum = strList.length;
		List<Integer> list = new ArrayList<Integer>();
		
		for (int i=0; i<itemNum; i++)
		{
			list.add(Integer.parseInt(strList[i]));
		}
		return list;
	}
	
	
	// ----- 駅弁クラス ----- /////////////////////////////////////////////////////////////////////////

	public final class _Product
	{
		/**
		 * Fields are final and set once in the constructor; the ingredient list is stored as
		 * passed in, not copied.
		 */
		private final int mId;
		private final String mName;
		private final int mStationId;
		private final List<Integer> mRecipeSyokuzai;
		private final int mRecipeCook;
		private final int mPrice;
		private final String mDescRecipe;
		private final String mDescZukan;
		private final int mPrefId;
		

		// ----- Getter ----- ////////////////////////////////////////////////////////////////////

		public int getId()	{ return mId; }
		public String getName() { return mName; }
		public int getStationId() { return mStationId; }
		/**
		 * Returns the stored list itself, so a caller that changes it changes this row for every
		 * later reader.
		 */
		public List<Integer> getRecipeSyokuzai() { return mRecipeSyokuzai; }
		public int getRecipeCook() { return mRecipeCook; }
		public int getPrice() { return mPrice; }
		public String getDescRecipe() { return mDescRecipe; }
		public String getDescZukan() { return mDescZukan; }
		public int getPrefId() { return mPrefId; }


		// ----- Constructor ----- ////////////////////////////////////////////////////////////////////

		public _Product(int id, String name, int stationId, List<Integer> recipeSyokuzai, int recipeCook, int price, String descRecipe, String descZukan, int prefId)
		{
			mId = id;
			mName = name;
			mStationId = stationId;
			mRecipeSyokuzai = recipeSyokuzai;
			mRecipeCook = recipeCook;
			mPrice = price;
			mDescRecipe = descRecipe;
			mDescZukan = descZukan;
			mPrefId = prefId;
		}
	}
}
