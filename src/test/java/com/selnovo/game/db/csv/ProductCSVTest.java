/*
 * Runs under Robolectric against the app's own product resource. It checks that one row parses
 * into every typed field, and that each lookup by an id with no row returns its marker: null for
 * the objects, -1 for the station, cook and price, and 0 for prefId.
 */
package com.selnovo.game.db.csv;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductCSVTest
{
	@Test
	public void rowComesBackWholeByIdAndUnknownIdGivesMarkers()
	{
		ProductCSV csv = ProductCSV.getInstance(RuntimeEnvironment.getApplication());
		ProductCSV._Product p = csv.get(1);
		assertEquals(1, p.getId());
		assertEquals("鮭いくら弁当", p.getName());
		assertEquals(1, p.getStationId());
		assertEquals(Arrays.asList(1, 2, 3), p.getRecipeSyokuzai());
		assertEquals(1, p.getRecipeCook());
		assertEquals(1200, p.getPrice());
		assertEquals("ご飯に鮭といくらをそのままのせる", p.getDescRecipe());
		assertEquals("鮭といくらの親子弁当", p.getDescZukan());
		assertEquals(1, p.getPrefId());
		// Product 7 has prefId 2, the case ShopMakeViewTest uses for the other sale slots.
		assertEquals(2, csv.getPrefId(7));

		assertNull(csv.get(99));
		assertNull(csv.getName(99));
		assertNull(csv.getRecipeSyokuzai(99));
		assertEquals(-1, csv.getStationId(99));
		assertEquals(-1, csv.getRecipeCook(99));
		assertEquals(-1, csv.getPrice(99));
		assertEquals(0, csv.getPrefId(99));
	}
}
