package jp.myem.lib.img;

import java.io.File;

/**
 * Image cache folder.
 */
public final class ImageCache
{
	/** Deletes the files in the folder; the folder itself stays. */
	public static void deleteAll(File dir)
	{
		File[] files = dir.listFiles();
		// listFiles gives null when dir is missing or is not a folder.
		if (files == null) return;
		for (File f : files)
		{
			if (f.isFile()) f.delete();
		}
	}
}
