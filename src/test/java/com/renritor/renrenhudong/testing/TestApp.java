package com.renritor.renrenhudong.testing;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.commonlibrary.net.RetrofitUtils;
import com.brivitia.commonlibrary.util.BtnUtils;
import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.util.AtyMgr;
import com.renritor.renrenhudong.util.UserUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The Application of the tests (robolectric.properties). Robolectric makes a new Application for
 * every test but keeps static state for the whole sandbox, so the shared Retrofit client would
 * keep the first test's Application (its cache and settings), and so would chat's service on it,
 * ARouter the first test's Application and routes, BtnUtils the last click's time on another
 * test's clock, the app its cached user and open screens, and EventBus the last test's screens and
 * dialogs as subscribers (an event of this test would reach them). Drop them before the app
 * initialises; then set ARouter up as the app's
 * start does (its route tables come from the class path, see ShadowARouterClassUtils).
 */
public class TestApp extends QM {

    @Override
    public void onCreate() {
        resetStatic(RetrofitUtils.class, "mOkHttpClient");
        resetStatic(RetrofitUtils.class, "mRetrofit");
        resetStatic(BtnUtils.class, "lastClickTime"); // the clock starts anew in each test
        resetStatic(ChatApiServerManager.class, "sChatApiServer");
        resetStatic(UserUtil.class, "userInfoBean");
        resetStatic(AtyMgr.class, "instance");
        resetStatic(EventBus.class, "defaultInstance");
        ARouter.openDebug(); // ARouter.destroy() only works in debug mode
        try {
            ARouter.getInstance().destroy();
        } catch (InitException notInitialisedYet) {
            // first test in this sandbox
        }
        super.onCreate();
        ARouter.init(this);
    }

    public static void resetStatic(Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, f.getType() == long.class ? (Object) 0L : null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
