/*
 * Builds its instance on the first getInstance call by reading the syokuzai resource into rows
 * keyed by column 0. Later calls return the same instance whatever context they pass.
 */
package com.selnovo.game.db.csv;

import android.content.Context;
import android.util.SparseArray;

/**
 * Singleton table read once from the raw "syokuzai" CSV: id,name,price.
 */
public final class SyokuzaiCSV extends AbstractCSV
{
	private static SyokuzaiCSV sInstance = null;

	private SparseArray<String[]> mMap;

	public static SyokuzaiCSV getInstance(Context ctx)
	{
		if (sInstance == null)
		{
			sInstance = new SyokuzaiCSV(ctx);
		}
		return sInstance;
	}

	private SyokuzaiCSV(Context ctx)
	{
		loadConfig(ctx);
	}

	@Override
	protected void loadConfig(Context ctx)
	{
		mMap = readRows(ctx, "syokuzai");
	}
}
