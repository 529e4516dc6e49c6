/*
 * Checks which fields of a BaseRequest subclass getParams turns into request parameters, and under
 * which names.
 */
package com.brivitia.commonlibrary.base.moder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brivitia.commonlibrary.net.Key;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    static class Request extends BaseRequest {
        private String phone = "13800000000";
        @Key("user_id")
        private Integer userId = 7;
        private String empty = "";
        private String missing;
        private static String constant = "c";
        public String open = "o";
    }

    @Test
    public void onlyPrivateNonEmptyFieldsBecomeParametersUnderTheirKeys() {
        Map<String, String> params = new Request().getParams();
        assertEquals("13800000000", params.get("phone"));
        // The Integer 7 is sent as the string "7" under its @Key name.
        assertEquals("7", params.get("user_id"));
        assertFalse(params.containsKey("userId"));
        assertEquals(2, params.size());
    }

    @Test
    public void aFieldEmptiedAfterAnEarlierCallIsNoLongerSent() {
        Request request = new Request();
        request.getParams();
        // A second call must reread the fields rather than return the earlier map.
        request.phone = null;
        assertFalse(request.getParams().containsKey("phone"));
    }
}
