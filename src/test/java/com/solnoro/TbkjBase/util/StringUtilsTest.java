/*
 * Unit tests pinning StringUtils behaviour on edge input: empty and equality checks, integer
 * parsing with a fallback, and friendly_time's relative labels. The time tests build their input
 * from the current clock in the pattern friendly_time is given here.
 */
package com.solnoro.TbkjBase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void emptyIsNullOrNoText() {
		assertTrue(StringUtils.isEmptyOrNull(null));
		assertTrue(StringUtils.isEmptyOrNull(""));
		// A single space counts as text, so whitespace is not trimmed for this check.
		assertFalse(StringUtils.isEmptyOrNull(" "));
		assertTrue(StringUtils.isEquals(null, null));
		// Null equals only null, not the empty string.
		assertFalse(StringUtils.isEquals(null, ""));
	}

	@Test
	public void toIntReadsTagsAndFallsBack() {
		// Surrounding spaces are trimmed before parsing.
		assertEquals(2, StringUtils.toInt(" 2 ", -1));
		assertEquals(-1, StringUtils.toInt(null, -1));
		// A decimal is not an integer, so the fallback is returned.
		assertEquals(-1, StringUtils.toInt("1.5", -1));
		assertEquals(3, StringUtils.toInt(Integer.valueOf(3)));
		// The Object form falls back to 0 on null.
		assertEquals(0, StringUtils.toInt((Object) null));
	}

	@Test
	public void friendlyTimeCountsBack() {
		// Input strings must follow this pattern for the relative labels to be produced.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		long now = System.currentTimeMillis();
		assertEquals("刚刚", StringUtils.friendly_time(f.format(new Date(now - 5000))));
		// One extra second keeps the difference just past five minutes, away from the boundary.
		assertEquals("5分钟前", StringUtils.friendly_time(f.format(new Date(now - 5 * 60000 - 1000))));
		// A date long past shows as its date part only.
		assertEquals("2020-01-02", StringUtils.friendly_time("2020-01-02 10:00:00"));
		// Unparseable text comes back unchanged, and null becomes the empty string.
		assertEquals("not a time", StringUtils.friendly_time("not a time"));
		assertEquals("", StringUtils.friendly_time(null));
	}
}
