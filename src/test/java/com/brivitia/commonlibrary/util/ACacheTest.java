/*
 * Checks that ACache instances got by name keep separate string entries. A later put replaces a
 * value, and putting null makes the lookup return null. Clear empties only the default cache,
 * while the "chat_cache" one keeps its value.
 */
package com.brivitia.commonlibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesStayUntilOverwrittenRemovedOrCleared() {
        ACache.get(context).put("token", "t1");
        ACache.get(context).put("host", "{\"api\":\"接口\"}");
        // Same key as in the default cache but a different cache name, so the assertions below
        // show the two do not share entries.
        ACache.get(context, "chat_cache").put("token", "other");
        assertEquals("t1", ACache.get(context).getAsString("token"));
        assertEquals("{\"api\":\"接口\"}", ACache.get(context).getAsString("host"));
        assertEquals("other", ACache.get(context, "chat_cache").getAsString("token"));

        ACache.get(context).put("token", "t2");
        assertEquals("t2", ACache.get(context).getAsString("token"));
        ACache.get(context).put("token", null);
        assertNull(ACache.get(context).getAsString("token"));

        ACache.get(context).clear();
        assertNull(ACache.get(context).getAsString("host"));
        assertEquals("other", ACache.get(context, "chat_cache").getAsString("token"));
    }
}
