/*
 * Builds its single instance lazily on the first getInstance call, reading every row of the
 * frequency resource into mMap keyed by column 0. Later calls return that same instance and ignore
 * the context they pass.
 */
package com.selnovo.game.db.csv;

import android.content.Context;
import android.util.SparseArray;

/**
 * Singleton table read once from the raw "frequency" CSV: id,name,interval.
 */
public final class FrequencyCSV extends AbstractCSV
{
	private static FrequencyCSV sInstance = null;

	private SparseArray<String[]> mMap;

	public static FrequencyCSV getInstance(Context ctx)
	{
		if (sInstance == null)
		{
			sInstance = new FrequencyCSV(ctx);
		}
		return sInstance;
	}

	private FrequencyCSV(Context ctx)
	{
		loadConfig(ctx);
	}

	@Override
	protected void loadConfig(Context ctx)
	{
		mMap = readRows(ctx, "frequency");
	}
}
