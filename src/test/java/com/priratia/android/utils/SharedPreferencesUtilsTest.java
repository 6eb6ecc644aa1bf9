/*
 * Checks that SharedPreferencesUtils stores strings, ints, floats and booleans in one preference
 * file and reads them back, with keys given as text or as string resource ids.
 */
package com.priratia.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

	@Test
	public void writesAndReadsByTextKeyAndByResourceId() {
		Application app = RuntimeEnvironment.getApplication();
		// the preferences are named by a string resource, the keys too where an id is given
		SharedPreferencesUtils utils = SharedPreferencesUtils.getInstance(app, android.R.string.ok);
		// android.R.string.ok resolves to "OK", so this opens the same file the utilities write
		// to, letting the test check the raw stored value.
		SharedPreferences stored = app.getSharedPreferences("OK", Context.MODE_PRIVATE);

		assertTrue(utils.writeSharedPreferences(android.R.string.cancel, "v"));
		// The id android.R.string.cancel was stored under its text, "Cancel", so the text key
		// reads it back.
		assertEquals("v", stored.getString("Cancel", null));
		assertEquals("v", utils.getSharedPreferences("Cancel", "def"));
		// A non-ASCII value checks that strings are stored unchanged.
		assertTrue(utils.writeSharedPreferences("name", "王"));
		assertEquals("王", utils.getSharedPreferences("name", "def"));

		utils.writeSharedPreferences(android.R.string.cut, 7);
		assertEquals(7, utils.getSharedPreferences("Cut", 0));
		utils.writeSharedPreferences("count", 8);
		assertEquals(8, utils.getSharedPreferences("count", 0));

		utils.writeSharedPreferences(android.R.string.copy, 1.5f);
		// A delta of 0 demands an exact match, which holds since 1.5 and 2.5 are exact in binary
		// floating point.
		assertEquals(1.5f, utils.getSharedPreferences(android.R.string.copy, 0f), 0);
		utils.writeSharedPreferences("ratio", 2.5f);
		assertEquals(2.5f, utils.getSharedPreferences("ratio", 0f), 0);

		utils.writeSharedPreferences(android.R.string.selectAll, true);
		assertTrue(utils.getSharedPreferences(android.R.string.selectAll, false));
		utils.writeSharedPreferences("flag", true);
		assertTrue(utils.getSharedPreferences("flag", false));

		// another type under the key, or no key: the default
		assertEquals("def", utils.getSharedPreferences("count", "def"));
		assertEquals(3, utils.getSharedPreferences(android.R.string.paste, 3));
	}
}
