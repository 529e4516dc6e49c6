package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.activity.PlatformBalanceAtyTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

/** Wishes (心愿, from the mine tab): the city's wishes, a like, a new wish with its shop's place, mine and those I liked. */
@RunWith(RobolectricTestRunner.class)
public class WishAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
    }

    @After
    public void stopBackend() throws Exception {
        // settle lets outstanding requests finish before the server is stopped.
        TestBackend.settle();
        server.stop();
    }

    private List<JsonObject> wishes(String userId) {
        synchronized (server.store()) {
            // Rows come back in store order, so the last one is taken as the newest wish.
            return server.store().where("wishes", "user_id", userId);
        }
    }

    @Test
    public void aLikeAndANewWishWithItsPlace() throws Exception {
        WishAty wishes = ChatTesting.launch(WishAty.class, new Intent(app, WishAty.class).putExtra("city", "深圳"));
        ListView list = wishes.findViewById(R.id.listView);
        View first = PlatformBalanceAtyTest.row(list, 0);
        // The city 深圳 has three wishes.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("1", text(first, R.id.tv_dianzanNum));
        // Liking the first wish raises its count from 1 to 2. The freshly rebuilt row shows 2 as
        // well, so the adapter's data changed, not just the view. The server now holds two lauds
        // for wish 1.
        first.findViewById(R.id.iv_star).performClick();
        TestBackend.until(() -> text(first, R.id.tv_dianzanNum).equals("2"));
        assertEquals("2", text(PlatformBalanceAtyTest.row(list, 0), R.id.tv_dianzanNum)); // the row made again
        synchronized (server.store()) {
            assertEquals(2, server.store().where("wish_lauds", "wish_id", "1").size());
        }

        ChatTesting.click(wishes, R.id.iv_addwish);
        ReleaseWishAty release = ChatTesting.launch(ReleaseWishAty.class, ChatTesting.next(wishes));
        ((EditText) release.findViewById(R.id.et_mendian)).setText("华强北牛杂店");
        // Saving with only the shop name filled in is refused with a toast asking for the thought.
        ChatTesting.click(release, R.id.head_right);
        assertEquals("请输入这一刻的想法", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.et_xiangfa)).setText("希望牛杂店能上架代金券");
        ChatTesting.click(release, R.id.rl_map);
        Intent map = ChatTesting.next(release);
        assertEquals(MapAty.class.getName(), map.getComponent().getClassName());
        // receiveResult hands the release screen the map's reply with result code 600. The reply
        // carries the place, city, address, longitude and latitude.
        shadowOf(release).receiveResult(map, 600, new Intent().putExtra("weizhi", "华强北牛杂店").putExtra("chengshi", "深圳市")
                .putExtra("dizhi", "深圳市福田区华强北路3号").putExtra("jingdu", 114.085).putExtra("weidu", 22.543));
        ChatTesting.click(release, R.id.head_right);
        TestBackend.until(release::isFinishing);
        // The newest wish of user 1 keeps the shop name. Its city_name is 深圳, not the map's 深圳市,
        // and xpoint holds the longitude 114.085.
        JsonObject mine = wishes("1").get(wishes("1").size() - 1);
        assertEquals("华强北牛杂店", str(mine, "supplier_name"));
        assertEquals("深圳", str(mine, "city_name"));
        assertEquals("114.085", str(mine, "xpoint"));
    }

    @Test
    public void aLostConnectionTakesTheLoadingIndicatorDown() throws Exception {
        // Pointing POST_URL at port 1 makes the list request fail; loaded then checks that the
        // indicator was taken down.
        UrlConfig.POST_URL = "http://127.0.0.1:1/"; // nothing listens there
        ChatTesting.launch(WishAty.class, new Intent(app, WishAty.class).putExtra("city", "深圳"));
        PlatformBalanceAtyTest.loaded();
    }

    @Test
    public void withoutAFixMyWishesTakeTheLoadingIndicatorDown() throws Exception {
        // My wishes loads from the seeded backend, and loaded checks that the indicator came down
        // afterwards.
        ChatTesting.launch(MyWishAty.class, new Intent(app, MyWishAty.class));
        PlatformBalanceAtyTest.loaded();
    }

    @Test
    public void myWishesByStateAndThoseILiked() throws Exception {
        // Gives the app a location, so the liked list can show distances such as 100.1km.
        ChatTesting.located(app);

        WishAty wishes = ChatTesting.launch(WishAty.class, new Intent(app, WishAty.class).putExtra("city", "深圳"));
        ChatTesting.click(wishes, R.id.head_right_text);
        MyWishAty mine = ChatTesting.launch(MyWishAty.class, ChatTesting.next(wishes));
        // "(1)" counts the wishes in the state shown. After tv_yiwancheng is clicked the count is
        // again "(1)", so the first row's content is polled too, to tell the two states apart.
        TestBackend.until(() -> text(mine, R.id.tv_num).equals("(1)"));
        ChatTesting.click(mine, R.id.tv_yiwancheng);
        TestBackend.until(() -> text(mine, R.id.tv_num).equals("(1)")
                && text(PlatformBalanceAtyTest.row((ListView) mine.findViewById(R.id.listView), 0), R.id.tv_content).contains("蛇口咖啡小站"));
        ChatTesting.click(mine, R.id.head_right_text);
        AssistanceAty liked = ChatTesting.launch(AssistanceAty.class, ChatTesting.next(mine));
        View row = PlatformBalanceAtyTest.row((ListView) liked.findViewById(R.id.listView), 0);
        // The liked list holds one wish. Its row shows the wisher's name, and an address followed
        // by the distance from the located position.
        assertEquals(1, ((ListView) liked.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("赵六", text(row, R.id.tv_name));
        assertEquals("广州市天河区体育西路20号| 距您100.1km", text(row, R.id.tv_weizhi));
    }
}
