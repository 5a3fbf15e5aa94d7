/*
 * Builds its instance on the first getInstance call from the kippu resource, keyed by column 0.
 * Later calls return the same instance whatever context they pass.
 */
package com.selnovo.game.db.csv;

import android.content.Context;
import android.util.SparseArray;

/**
 * Singleton table read once from the raw "kippu" CSV: id,name,price.
 */
public final class KippuCSV extends AbstractCSV
{
	private static KippuCSV sInstance = null;

	private SparseArray<String[]> mMap;

	public static KippuCSV getInstance(Context ctx)
	{
		if (sInstance == null)
		{
			sInstance = new KippuCSV(ctx);
		}
		return sInstance;
	}

	private KippuCSV(Context ctx)
	{
		loadConfig(ctx);
	}

	@Override
	protected void loadConfig(Context ctx)
	{
		mMap = readRows(ctx, "kippu");
	}
}
