/*
 * Checks two CommomUtil lookups that sit beside ACache: the user id is whatever was stored under
 * "user_id", and the test flag keeps its value across a clear of the default ACache.
 */
package com.brivitia.commonlibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommomUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userIdIsWhatTheAppCachedAtLogin() {
        assertNull(CommomUtil.getId(context));
        ACache.get(context).put("user_id", "1024");
        assertEquals("1024", CommomUtil.getId(context));
    }

    @Test
    public void testFlagIsOffUntilSetAndOutlivesALogoutsCacheClear() {
        assertFalse(CommomUtil.isTest(context));
        CommomUtil.setTest(context, true);
        // Clearing the default cache must not reset the flag, so the flag is kept somewhere other
        // than that cache's entries.
        ACache.get(context).clear();
        assertTrue(CommomUtil.isTest(context));
        CommomUtil.setTest(context, false);
        assertFalse(CommomUtil.isTest(context));
    }
}
