/*
 * Reads the station resource once, on the first getInstance call, and turns each row into a
 * _Station keyed by its id. Lookups then go through get, which needs no context.
 */
package com.selnovo.game.db.csv;

import android.content.Context;
import android.util.SparseArray;

/**
 * Singleton table of stations read from the raw "station" CSV: id,name.
 */
public final class StationCSV extends AbstractCSV
{
	private static StationCSV sInstance = null;

	private SparseArray<_Station> mMap;

	public static StationCSV getInstance(Context ctx)
	{
		if (sInstance == null)
		{
			sInstance = new StationCSV(ctx);
		}
		return sInstance;
	}

	public _Station get(int id)
	{
		// An id with no row gives null.
		return mMap.get(id, null);
	}

	private StationCSV(Context ctx)
	{
		mMap = new SparseArray<_Station>();

		loadConfig(ctx);
	}

	@Override
	protected void loadConfig(Context ctx)
	{
		SparseArray<String[]> rows = readRows(ctx, "station");
		for (int i=0; i<rows.size(); i++)
		{
			// Only column 1, the name, is kept; a row with fewer than two fields throws
			// ArrayIndexOutOfBoundsException here.
			mMap.put(rows.keyAt(i), new _Station(rows.valueAt(i)[1]));
		}
	}

	/**
	 * An inner class that is not static, so every _Station keeps a reference to its StationCSV.
	 */
	public final class _Station
	{
		private final String mName;

		public String getName() { return mName; }

		public _Station(String name)
		{
			mName = name;
		}
	}
}
