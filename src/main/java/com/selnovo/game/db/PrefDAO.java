/*
 * Static accessors over one private preferences file, with nothing cached here. Each getter reads
 * one key with a fixed default, and each setter writes one key and commits before it returns.
 * Values kept per item or per slot use a prefix with the number appended, so every ingredient id
 * and every sale slot is its own independent key.
 */
package com.selnovo.game.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's saved state, in the app's SharedPreferences.
 */
public final class PrefDAO
{
	// ----- Constant ----- ///////////////////////////////////////////////////////////////////////

	private static final String PREF_NAME = "ekiben";
	private static final String BOOT_COUNT = "boot_count";
	private static final String ASK_REVIEW = "ask_review";
	private static final String LAST_EVO_START_TIME = "last_evo_start_time";
	/**
	 * The keys ending in an underscore are prefixes that get an id or slot number appended; the
	 * others are whole keys.
	 */
	private static final String ZAKKA = "zakka_";
	private static final String EKIBEN_CREATED = "ekiben_created_";
	private static final String SALING_PRODUCT = "saling_product_";
	private static final String SALING_OTHER = "saling_other_";
	private static final String SYOKUZAI_AMOUNT = "syokuzai_amount_";
	private static final String MONEY = "money";


	// ----- Implementation ----- /////////////////////////////////////////////////////////////

	private static SharedPreferences pref(Context ctx)
	{
		// MODE_PRIVATE keeps the file readable only by this app; every accessor goes through here
		// by the same name.
		return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static int getBootCount(Context ctx) { return pref(ctx).getInt(BOOT_COUNT, 0); }
	/**
	 * commit() writes synchronously on the calling thread, so a read made right after it sees the
	 * new value.
	 */
	public static void setBootCount(Context ctx, int count) { pref(ctx).edit().putInt(BOOT_COUNT, count).commit(); }

	/**
	 * Defaults to true until something stores false.
	 */
	public static boolean getAskReview(Context ctx) { return pref(ctx).getBoolean(ASK_REVIEW, true); }
	public static void setAskReview(Context ctx, boolean ask) { pref(ctx).edit().putBoolean(ASK_REVIEW, ask).commit(); }

	public static void setLastEvoStartTime(Context ctx, long time) { pref(ctx).edit().putLong(LAST_EVO_START_TIME, time).commit(); }

	public static boolean hasZakka(Context ctx, int id) { return pref(ctx).getBoolean(ZAKKA + id, false); }

	/**
	 * False for any id never stored, so every product starts out not created until ShopRecipeView
	 * marks it.
	 */
	public static boolean isEkibenCreated(Context ctx, int id) { return pref(ctx).getBoolean(EKIBEN_CREATED + id, false); }
	public static void setEkibenCreated(Context ctx, int id, boolean created) { pref(ctx).edit().putBoolean(EKIBEN_CREATED + id, created).commit(); }

	/** -1 marks an empty slot; otherwise the time put on sale in ms times 1000 plus the product id. */
	public static long getSalingProduct(Context ctx, int slot) { return pref(ctx).getLong(SALING_PRODUCT + slot, -1L); }
	/**
	 * Example: a product with id 7 put on sale at time 5000 ms is stored as 5000 * 1000 + 7 =
	 * 5000007; value % 1000 gives back 7, and value / 1000 gives back 5000. The split needs ids
	 * below 1000.
	 */
	public static void setSalingProduct(Context ctx, int slot, long value) { pref(ctx).edit().putLong(SALING_PRODUCT + slot, value).commit(); }

	/**
	 * Same encoding and the same -1 empty marker as the product slots; in ShopMakeViewTest,
	 * products whose prefId is 2 land here.
	 */
	public static long getSalingOther(Context ctx, int slot) { return pref(ctx).getLong(SALING_OTHER + slot, -1L); }
	public static void setSalingOther(Context ctx, int slot, long value) { pref(ctx).edit().putLong(SALING_OTHER + slot, value).commit(); }

	/**
	 * An ingredient id that was never stored counts as 0.
	 */
	public static int getSyokuzaiAmount(Context ctx, int id) { return pref(ctx).getInt(SYOKUZAI_AMOUNT + id, 0); }
	public static void setSyokuzaiAmount(Context ctx, int id, int amount) { pref(ctx).edit().putInt(SYOKUZAI_AMOUNT + id, amount).commit(); }

	/**
	 * A fresh install starts with 0 money.
	 */
	public static int getMoney(Context ctx) { return pref(ctx).getInt(MONEY, 0); }
	public static void setMoney(Context ctx, int money) { pref(ctx).edit().putInt(MONEY, money).commit(); }
}
