package com.selnovo.game.db.csv;

import android.content.Context;
import android.util.SparseArray;

import java.io.IOException;
import java.util.List;

import jp.myem.lib.CSVReader;
import jp.myem.lib.Util;

/**
 * A table read once from a raw CSV resource.
 */
public abstract class AbstractCSV
{
	protected abstract void loadConfig(Context ctx);

	/** The rows of the raw CSV {@code name}, keyed by the integer in column 0; empty when it can't be read. */
	protected static SparseArray<String[]> readRows(Context ctx, String name)
	{
		SparseArray<String[]> rows = new SparseArray<String[]>();
		try
		{
			// An unreadable resource leaves rows empty; only IOException is caught.
			List<String[]> list = CSVReader.read(ctx, Util.getId(ctx, name, "raw"));
			for (String[] line : list)
			{
				// Column 0 must parse as an int or NumberFormatException escapes; when an id
				// repeats, the later row wins.
				rows.put(Integer.parseInt(line[0]), line);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return rows;
	}
}
