package jp.myem.lib;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a raw CSV resource in UTF-8: one String[] a line, split at commas, no header row.
 */
public final class CSVReader
{
	public static List<String[]> read(Context ctx, int rawId) throws IOException
	{
		List<String[]> list = new ArrayList<String[]>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				ctx.getResources().openRawResource(rawId), StandardCharsets.UTF_8));
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				// A plain split: commas inside quotes are not kept together, and trailing empty
				// fields are dropped.
				list.add(line.split(","));
			}
		}
		finally
		{
			// Closed in finally so that a read error does not leave the stream open.
			reader.close();
		}
		return list;
	}
}
