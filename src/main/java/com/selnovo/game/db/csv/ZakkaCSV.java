/*
 * Reads the zakka resource on the first getInstance call into rows keyed by column 0. Later calls
 * return that instance whatever context they pass.
 */
package com.selnovo.game.db.csv;

import android.content.Context;
import android.util.SparseArray;

/**
 * Singleton table read once from the raw "zakka" CSV: id,name,price.
 */
public final class ZakkaCSV extends AbstractCSV
{
	private static ZakkaCSV sInstance = null;

	private SparseArray<String[]> mMap;

	public static ZakkaCSV getInstance(Context ctx)
	{
		if (sInstance == null)
		{
			sInstance = new ZakkaCSV(ctx);
		}
		return sInstance;
	}

	private ZakkaCSV(Context ctx)
	{
		loadConfig(ctx);
	}

	@Override
	protected void loadConfig(Context ctx)
	{
		mMap = readRows(ctx, "zakka");
	}
}
