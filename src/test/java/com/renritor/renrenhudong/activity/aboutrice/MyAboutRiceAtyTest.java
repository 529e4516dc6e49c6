/*
 * Covers the group-dinner screens: the tabs listing my dinners, the rating dialog, the badge for
 * dinners left to rate, and the screen for starting a dinner. Each test launches a screen, waits
 * through TestBackend for its data, acts on views or adapters directly, and checks either the UI
 * or rows in the server's store, read under its lock. text() reads a TextView by id, and find()
 * searches a view tree for a TextView by its label, which lets a test press a dialog button by
 * what it shows.
 */
package com.renritor.renrenhudong.activity.aboutrice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.AboutRiceBannerBean;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.server.Reply;
import standin.server.StandInServer;

/** Group dinners (约饭; nothing in the app starts these screens): my dinners and rating one, and starting one. */
@RunWith(RobolectricTestRunner.class)
public class MyAboutRiceAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
    }

    @After
    public void stopBackend() throws Exception {
        TestBackend.settle();
        server.stop();
    }

    private static String text(View root, int id) {
        // The cast assumes the id names a TextView; if the id is absent, getText() fails with a
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text view showing the text, anywhere under the view. */
    private static View find(View view, String text) {
        // The view itself is checked before its children, so the first match in depth-first child
        // order wins; null means no TextView in the tree shows the text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aFinishedDinnerIsRatedOnce() throws Exception {
        MyAboutRiceAty dinners = ChatTesting.launch(MyAboutRiceAty.class, new Intent(app, MyAboutRiceAty.class));
        RecyclerView coming = dinners.findViewById(R.id.recycleview);
        assertEquals("周五晚上一起吃潮汕牛肉火锅，欢迎爱吃肉的朋友", text(ChatTesting.row(coming, 0), R.id.tv_message));
        // The badge turning visible is the sign that the to-rate data has arrived, so the to-rate
        // fragment below has something to list.
        TestBackend.until(() -> dinners.findViewById(R.id.tv_evaluationnumber).getVisibility() == View.VISIBLE);
        // Index 3 in the fragment manager's list is the to-rate tab; this depends on the order in
        // which the screen added its fragments.
        Fragment toRate = dinners.getSupportFragmentManager().getFragments().get(3);
        ListView list = toRate.getView().findViewById(R.id.listView);
        TestBackend.until(() -> list.getAdapter().getCount() == 1);
        // getView(0, null, list) builds the row straight from the adapter, without laying out the
        // ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("赵六", text(row, R.id.tv_username));
        row.findViewById(R.id.tv_evaluation).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        // Sending with no star picked is refused. The toast uses a custom view, so its text is
        // read from toast_text rather than through getTextOfLatestToast.
        rating.findViewById(R.id.tv_sendmessage).performClick();
        assertEquals("请选择饭局评分", text(ShadowToast.getLatestToast().getView(), R.id.toast_text));
        // onestars_four gives a score of 4, as the stored comment confirms.
        rating.findViewById(R.id.onestars_four).performClick();
        ((EditText) rating.findViewById(R.id.tv_message)).setText("湘菜很地道");
        rating.findViewById(R.id.tv_sendmessage).performClick();
        TestBackend.until(() -> "评价成功".equals(text(ShadowToast.getLatestToast().getView(), R.id.toast_text)));
        synchronized (server.store()) {
            // The rating is stored against dinner 3, the finished dinner, with the chosen score
            // and text.
            JsonObject rated = server.store().find("dinner_comments", "dinner_id", "3");
            assertEquals("4", str(rated, "score"));
            assertEquals("湘菜很地道", str(rated, "comment"));
        }
    }

    @Test
    public void aComingDinnerWithNoParticipantsListedStillShows() throws Exception {
        MyAboutRiceAty dinners = ChatTesting.launch(MyAboutRiceAty.class, new Intent(app, MyAboutRiceAty.class));
        RecyclerView coming = dinners.findViewById(R.id.recycleview);
        TestBackend.until(() -> coming.getAdapter() != null);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<AboutRiceBannerBean.DataBean.DinnerBean, ?> adapter = (BaseQuickAdapter<AboutRiceBannerBean.DataBean.DinnerBean, ?>) coming.getAdapter();
        // The loaded bean's list is cleared in place, and notifying the adapter then binds the row
        // again with no participants.
        adapter.getData().get(0).getUser().clear(); // the server lists nobody for it
        adapter.notifyDataSetChanged();
        assertEquals("周五晚上一起吃潮汕牛肉火锅，欢迎爱吃肉的朋友", text(ChatTesting.row(coming, 0), R.id.tv_message));
    }

    @Test
    public void aDoneDinnerShownInARowReusedFromAnOpenOneCanBeRated() throws Exception {
        MyAboutRiceAty dinners = ChatTesting.launch(MyAboutRiceAty.class, new Intent(app, MyAboutRiceAty.class));
        // Fragment 0 is the tab listing all my dinners.
        ListView all = dinners.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listView);
        TestBackend.until(() -> all.getAdapter().getCount() == 2); // the open dinner 1, then the done dinner 3
        // Row 1 is built with row 0's view passed as convertView, so the adapter reuses a view
        // already bound for the open dinner. The check is that tv_evaluation still comes out
        // enabled for the done dinner.
        View row = all.getAdapter().getView(1, all.getAdapter().getView(0, null, all), all);
        assertTrue(row.findViewById(R.id.tv_evaluation).isEnabled());
    }

    @Test
    public void theBadgeGoesOnceNothingIsLeftToRate() throws Exception {
        // The controller is kept so the screen can be paused and resumed later in the test.
        ActivityController<MyAboutRiceAty> screen = Robolectric.buildActivity(MyAboutRiceAty.class, new Intent(app, MyAboutRiceAty.class)).setup();
        View badge = screen.get().findViewById(R.id.tv_evaluationnumber);
        TestBackend.until(() -> badge.getVisibility() == View.VISIBLE);
        TestBackend.settle();
        synchronized (server.store()) { // dinner 3 rated on another phone
            // The comment row goes straight into the store, so the app learns of it only by asking
            // the server again.
            server.store().table("dinner_comments").add(Reply.obj("dinner_id", "3", "user_id", "1", "score", 5, "comment", ""));
        }
        // The test relies on the pause and resume cycle to make the screen fetch the count again;
        // once settled, the badge must be GONE.
        screen.pause().resume();
        TestBackend.settle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void aNewDinnerIsStartedAndOpened() throws Exception {
        // The times are cut to whole minutes in the ROOT locale, the format the extras are passed
        // in.
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        long hour = 3600 * 1000;
        // time_begin is two hours ahead and time_end twenty-six hours ahead, a 24-hour window that
        // starts in the future.
        InitiateAboutRiceAty start = ChatTesting.launch(InitiateAboutRiceAty.class, new Intent(app, InitiateAboutRiceAty.class)
                .putExtra("lng", "114.06").putExtra("lat", "22.54").putExtra("city", "深圳")
                .putExtra("time_begin", minutes.format(new Date(System.currentTimeMillis() + 2 * hour)))
                .putExtra("time_end", minutes.format(new Date(System.currentTimeMillis() + 26 * hour))));
        ((EditText) start.findViewById(R.id.ed_sendanoutrice)).setText("周末一起去吃烤肉，人多更热闹");
        ChatTesting.click(start, R.id.tv_diningtime);
        // Confirms the time picker by pressing the TextView that carries the dialog's confirm
        // label, found with find().
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        GridView people = start.findViewById(R.id.gv_pooplenumber);
        // Clicks grid position 2 with id 2; the dinner is stored with number "4", so position 2
        // stands for four people.
        people.performItemClick(people.getAdapter().getView(2, null, people), 2, 2);
        // tv_aa sets the payment type that is stored as buy_type "1".
        ChatTesting.click(start, R.id.tv_aa);
        ((EditText) start.findViewById(R.id.ed_people)).setText("100");
        ChatTesting.click(start, R.id.cd_sendaboutrice);
        // Finishing marks the dinner as created; next(start) is the detail screen it opened, and
        // its ectId extra is the new dinner's id in the store.
        TestBackend.until(start::isFinishing);
        Intent detail = ChatTesting.next(start);
        assertEquals(MealDetailsAty.class.getName(), detail.getComponent().getClassName());
        synchronized (server.store()) {
            JsonObject dinner = server.store().find("dinners", "id", detail.getStringExtra("ectId"));
            assertEquals("周末一起去吃烤肉，人多更热闹", str(dinner, "title"));
            assertEquals("4", str(dinner, "number"));
            assertEquals("1", str(dinner, "buy_type"));
        }
    }
}
