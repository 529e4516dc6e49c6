/*
 * Checks that SPUtils stores any value, here a list and a Boolean, under a file name and key, and
 * returns it for that same pair.
 */
package com.brivitia.commonlibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void beansComeBackFromTheirFileAndKey() {
        SPUtils.saveBean2Sp(context, new ArrayList<>(Arrays.asList("a", "b")), "CHAT_FILE_7", "list");
        SPUtils.saveBean2Sp(context, true, "CHAT_FILE_7", "hiddenFillInfoTip");
        assertEquals(Arrays.asList("a", "b"), SPUtils.getBeanFromSp(context, "CHAT_FILE_7", "list"));
        assertEquals(Boolean.TRUE, SPUtils.getBeanFromSp(context, "CHAT_FILE_7", "hiddenFillInfoTip"));
        // The same key in another file yields null, so values are scoped by file and not by key
        // alone.
        assertNull(SPUtils.getBeanFromSp(context, "CHAT_FILE_8", "hiddenFillInfoTip"));
    }
}
