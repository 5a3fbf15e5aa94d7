// Stand-in for the ad SDK's preference store, which is not rebuilt here: it has nothing to save.
package add.xnos.util;

import android.content.Context;

public class CaverPreferences
{
	public static void saveAll(Context ctx)
	{
	}
}
