/*
 * Keeps one MediaPlayer for each effect in a static field, filled by init, which looks up each raw
 * resource by name at run time. The fields stay null until init runs, so it has to be called
 * before any of them is used, and every call of init replaces all eight fields.
 */
package com.selnovo.game.db;

import android.content.Context;
import android.media.MediaPlayer;

import jp.myem.lib.Util;

/**
 * The sound effects, created once from the raw sounds.
 */
public final class Sound
{
	public static MediaPlayer closeTouch;
	public static MediaPlayer cookSonomama;
	public static MediaPlayer cookCollaboRice;
	public static MediaPlayer cookYakuItameru;
	public static MediaPlayer cookNikomu;
	public static MediaPlayer cookAgeru;
	public static MediaPlayer cookMusu;
	public static MediaPlayer ekibenSold;

	public static void init(Context ctx)
	{
		closeTouch = create(ctx, "sound_close_touch");
		cookSonomama = create(ctx, "sound_cook_sonomama");
		cookCollaboRice = create(ctx, "sound_cook_collabo_rice");
		cookYakuItameru = create(ctx, "sound_cook_yaku_itameru");
		cookNikomu = create(ctx, "sound_cook_nikomu");
		cookAgeru = create(ctx, "sound_cook_ageru");
		cookMusu = create(ctx, "sound_cook_musu");
		ekibenSold = create(ctx, "sound_ekiben_sold");
	}

	private static MediaPlayer create(Context ctx, String name)
	{
		// getIdentifier gives 0 for a name it can't find, and MediaPlayer.create returns null when
		// it can't build a player.
		return MediaPlayer.create(ctx, Util.getId(ctx, name, "raw"));
	}
}
