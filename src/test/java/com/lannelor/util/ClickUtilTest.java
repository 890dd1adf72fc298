package com.lannelor.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class ClickUtilTest {

	/** The 800 ms window runs from the last accepted tap; a dropped tap does not move it. */
	@Test
	public void aTapWithinTheWindowIsDropped() throws Exception {
		Field last = ClickUtil.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.set(null, 0L);
		assertFalse(ClickUtil.isFastDoubleClick());
		Thread.sleep(500);
		assertTrue(ClickUtil.isFastDoubleClick());
		Thread.sleep(500);
		assertFalse(ClickUtil.isFastDoubleClick());
	}
}
