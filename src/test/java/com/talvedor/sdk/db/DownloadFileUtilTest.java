/*
 * Tests how DownloadFileUtil stores DownloadEntity rows keyed by user id and download URL, in the
 * fresh environment Robolectric gives each test. Saving the same key twice must leave one row
 * carrying the later fields; user queries filter by user and by completion; delete removes only
 * the row whose user and URL both match. The test expects delete to return 1 both for a stored key
 * and for one never saved, so it checks the row count to see what was removed.
 */
package com.talvedor.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvedor.sdk.download.aria.core.download.DownloadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileUtilTest {

    private static DownloadEntity entity(String user, String url, boolean complete) {
        DownloadEntity e = new DownloadEntity();
        e.setUserID(user);
        e.setDownloadUrl(url);
        e.setIsDownloadComplete(complete);
        return e;
    }

    @Test
    public void saveDataInsertsThenUpdatesOneRow() {
        DownloadEntity e = entity("u1", "http://127.0.0.1/a.apk", false);
        e.setFileName("a.apk");
        // The first save inserts; the second, with the same user and URL, must update that row.
        DownloadFileUtil.saveData(e);
        e.setCurrentProgress(50);
        e.setIsRedirect(true);
        DownloadFileUtil.saveData(e);
        assertEquals(1, DownloadFileUtil.queryAll().size());
        DownloadEntity stored = DownloadFileUtil.query("u1", "http://127.0.0.1/a.apk");
        assertEquals("u1", stored.getUserID());
        assertEquals("a.apk", stored.getFileName());
        assertEquals(50, stored.getCurrentProgress());
        assertTrue(stored.isRedirect());
    }

    @Test
    public void userQueriesFilterAndDeleteRemovesOnlyTheKey() {
        // u2 shares a.apk with u1, so the delete below must match on both user and URL to leave
        // u2's row.
        DownloadFileUtil.saveData(entity("u1", "http://127.0.0.1/a.apk", true));
        DownloadFileUtil.saveData(entity("u1", "http://127.0.0.1/b.apk", false));
        DownloadFileUtil.saveData(entity("u2", "http://127.0.0.1/a.apk", true));
        assertEquals(2, DownloadFileUtil.queryUserAll("u1").size());
        // Only complete downloads count, so just a.apk of u1's two rows is returned.
        assertEquals(1, DownloadFileUtil.queryUserSuccessAll("u1").size());
        assertEquals("http://127.0.0.1/a.apk", DownloadFileUtil.queryUserSuccessAll("u1").get(0).getDownloadUrl());
        assertEquals(1, DownloadFileUtil.delete("u1", "http://127.0.0.1/a.apk"));
        assertNull(DownloadFileUtil.query("u1", "http://127.0.0.1/a.apk"));
        // u1's b.apk and u2's a.apk remain.
        assertEquals(2, DownloadFileUtil.queryAll().size());
        assertEquals(1, DownloadFileUtil.delete("u9", "http://127.0.0.1/none.apk"));
        // The count is unchanged, so nothing was removed even though delete returned 1.
        assertEquals(2, DownloadFileUtil.queryAll().size());
    }
}
