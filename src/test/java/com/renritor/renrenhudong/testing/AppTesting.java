package com.renritor.renrenhudong.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.luozm.captcha.Captcha;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's own screens as a user goes through them: the build's channel, the screen the app opens
 * next, the slider check before an SMS code, the WeChat app, and the last toast.
 */
public final class AppTesting {
    private static final String WECHAT = "com.tencent.mm";
    private AppTesting() {
    }

    /** The manifest's CHANNEL as another build would have it ("PE" the release channel). */
    public static void channel(String channel) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", channel);
    }

    /** Waits until the app opens a screen, which must be of the given type, and shows it. */
    public static <T extends Activity> T opened(Class<T> type) throws Exception {
        Intent[] started = new Intent[1];
        TestBackend.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return ChatTesting.launch(type, started[0]);
    }

    /**
     * Slides the piece of the slider check that shows (ImageVerDialog) into its gap, as the user
     * sees it in the picture.
     */
    public static void passSliderCheck() throws Exception {
        Captcha captcha = ShadowDialog.getLatestDialog().findViewById(R.id.captCha);
        TestBackend.until(() -> captcha.getWidth() > 0);
        View picture = captcha.getChildAt(0);
        SeekBar bar = (SeekBar) captcha.getChildAt(1);
        ReflectionHelpers.callInstanceMethod(captcha, "placeGap");
        float gap = ReflectionHelpers.<Float>getField(captcha, "gapX");
        float along = gap / (picture.getWidth() - picture.getHeight() / 4f);
        float x = bar.getPaddingLeft() + along * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft());
        touch(bar, MotionEvent.ACTION_MOVE, x);
        touch(bar, MotionEvent.ACTION_UP, x);
        TestBackend.until(() -> true);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Installs the WeChat app on the device, signed as WeChat is (the certificate the served SDK
     * checks for), so that the SDK talks to it.
     */
    public static void weChatInstalled() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WECHAT;
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = WECHAT;
        String certificate = ReflectionHelpers.getStaticField(Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE");
        weChat.signatures = new Signature[]{new Signature(certificate)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * The WeChat app takes the sign-in request the app sent it, and the user signs in with the
     * WeChat account (its openid in the WeChat stand-in): it answers the app's WXEntryActivity
     * with the auth code, through the SDK's channel, as WeChat does, and the answer opens it.
     */
    public static void weChatSignsIn(String account) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(WECHAT, asked.getComponent().getPackageName());
        SendAuth.Req request = new SendAuth.Req(asked.getExtras());
        assertEquals("snsapi_userinfo", request.scope);
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = account;
        answer.state = request.state;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = new Bundle();
        answer.toBundle(args.bundle);
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return WECHAT;
            }
        }, args);
        Intent reply = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        ChatTesting.launch(WXEntryActivity.class, reply.putExtra("wx_token_key", "com.tencent.mm.openapi.token"));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
