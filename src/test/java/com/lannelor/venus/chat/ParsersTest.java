/*
 * Runs the JSON parsers of ServerConfig and UserInfo on literal server answers, with the system
 * service created before each test. ServerConfig.parseJson must fail on a wrongly typed value,
 * keep the fields read before it and write no openfire_config row. UserInfo must turn its raw
 * fields into typed values, order its pictures with the head image first, and reject a picture
 * entry that has no originalUrl.
 */
package com.lannelor.venus.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.lannelor.venus.AppTestBase;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.SystemService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The parsers of the server's answers, on answers shaped as the backend stand-in gives them.
 */
public class ParsersTest extends AppTestBase {

	@Before
	public void service() {
		Robolectric.buildService(SystemService.class).create();
	}

	/**
	 * Counts the rows straight from the config database; the cursor is closed even if reading
	 * fails.
	 */
	private static int openfireRows() {
		Cursor c = CRFApplication.dbService.getDBConfig().rawQuery("SELECT COUNT(*) FROM openfire_config", null);
		try {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			c.close();
		}
	}

	/** A wrongly typed value stops the parse there: what came before stays set, nothing after is read. */
	@Test
	public void serverConfigStopsAtABadValue() {
		ServerConfig c = new ServerConfig();
		// accrualPayDay is read first and factorAge then fails, so minQuota keeps its default of
		// 100 instead of 300.
		assertFalse(c.parseJson("{\"accrualPayDay\":\"0.002\",\"factorAge\":\"five\",\"minQuota\":\"300\"}"));
		assertNotNull(c.lastError);
		assertEquals(0.002, c.accrualPayDay, 0);
		assertEquals(100, c.minQuota, 0);
		// With the port unreadable, no openfire_config row is written.
		assertFalse(new ServerConfig().parseJson("{\"host\":\"localhost\",\"port\":\"x\",\"accrualPayDay\":\"0.002\"}"));
		assertEquals(0, openfireRows());
	}

	@Test
	public void userInfoAndItsPictures() {
		UserInfo u = new UserInfo();
		// limitDays 0 comes out as 15, the comma list of levels is split into an array, and
		// hasCard 1 reads as true.
		assertTrue(u.parseUserInfo("{\"id\":\"13800000001\",\"limitDays\":\"0\",\"currentPrivilegeLevel\":\"1,2\",\"hasCard\":\"1\"}", false));
		assertEquals(15, u.limitDays);
		assertArrayEquals(new String[] { "1", "2" }, u.currentPrivilegeLevel);
		assertTrue(u.hasCard());

		String base = "http://localhost:8089/files/pic-";
		// The picture fields are empty and originalUrl says where each picture is fetched from.
		// The entry with isImage 1 becomes the head image and moves to the front, while the other
		// two keep their order.
		assertTrue(u.parsePictures("[{\"pictureid\":\"1001\",\"picture\":\"\",\"isImage\":\"0\",\"originalUrl\":\"" + base + "1001\"},"
				+ "{\"pictureid\":\"1002\",\"picture\":\"\",\"isImage\":\"1\",\"originalUrl\":\"" + base + "1002\"},"
				+ "{\"pictureid\":\"1003\",\"picture\":\"\",\"isImage\":\"0\",\"originalUrl\":\"" + base + "1003\"}]", false));
		assertEquals("1002", u.headImageId);
		String[] order = new String[3];
		for (int i = 0; i < 3; i++) {
			order[i] = ((VenusPicture) u.pictures.get(i)).pictureId;
		}
		assertArrayEquals(new String[] { "1002", "1001", "1003" }, order);
		assertNotNull(u.getHeadBitmap());
		// An entry without originalUrl fails the parse and adds nothing to pictures.
		assertFalse(u.parsePictures("[{\"pictureid\":\"1004\",\"picture\":\"\",\"isImage\":\"1\"}]", false));
		assertEquals(3, u.pictures.size());
	}
}
