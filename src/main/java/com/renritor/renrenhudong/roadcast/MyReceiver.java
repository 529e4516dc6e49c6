/*
 * Handles JPush broadcasts. For a received notification, it logs the title, alert and extras, then
 * posts its own high-priority notification that opens the shop list. For an opened notification,
 * it parses the extras into a PushBean and opens the screen that matches its key, starting the app
 * first if it is not running. Any other action is ignored. The NotificationManager is cached on
 * the instance, and pushBean is replaced on every opened event.
 */
package com.renritor.renrenhudong.roadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.CustomeServiceAty;
import com.renritor.renrenhudong.activity.NoticeCenterActivity;
import com.renritor.renrenhudong.activity.RefundListActivity;
import com.renritor.renrenhudong.activity.ShopListActivity;
import com.renritor.renrenhudong.bean.PushBean;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.LogUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToolsUtil;
import com.renritor.renrenhudong.web.BaseWebUrlAty;
import com.renritor.renrenhudong.web.QianDaoAty;

public class MyReceiver extends BroadcastReceiver {

    /**
     * Set in onReceive before any branch runs, so sendPush depends on having been reached through
     * onReceive; a direct call with this still null would fail.
     */
    private NotificationManager nm;
    /**
     * After openPushShop's fallbacks this is never null, and its key is 0 when the extras cannot
     * be parsed.
     */
    private PushBean pushBean;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (nm == null) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // Only NOTIFICATION_RECEIVED and NOTIFICATION_OPENED do any work. Registration, custom
        // message, rich-push callback and connection actions pass through with no effect.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())){
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())){
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())){
            receivingNotification(context,bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())){
            openPushShop(context,bundle);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())){
        }

    }

    /**
     * 接受通知
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String message = bundle.getString("cn.jpush.android.ALERT");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        LogUtils.i("JPush:" + "title==>" + title);
        LogUtils.i("JPush:" + "message==>" + message);
        LogUtils.i("JPush:" + "extras==>" + extras);

        // A push whose title StringUtils.isNotEmpty rejects is only logged and gets no
        // notification.
        if (StringUtils.isNotEmpty(title) ) {
            //自定义通知
            sendPush(context,title, message);
        }

    }

    /**
     * 自定义发送通知栏消息
     *
     * @param title   标题
     * @param message 内容
     */
    public void sendPush(Context context, String title, String message) {
        //打开店铺列表界面
        Intent intent = new Intent(context, ShopListActivity.class);
        // The MAIN action and LAUNCHER category make this intent look like a launcher start, so
        // RESET_TASK_IF_NEEDED can bring an existing task forward.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is required because a receiver context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses the same PendingIntent
        // slot instead of creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 通知内容
        Notification n = new NotificationCompat.Builder(context,"push")
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.quma_icon)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent) // 设置PendingIntent
                .build();
        // From Android 8.0 a notification on channel "push" is not shown unless that channel
        // exists. Creating it again with the same id on each call keeps any settings the user has
        // changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("push", "推送消息", NotificationManager.IMPORTANCE_HIGH));
        }
        // The fixed id 1 makes each new push replace the previous one, so only the latest stays in
        // the shade.
        nm.notify(1, n);
    }


    //推送到店铺的处理方法
    private void openPushShop(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String message = bundle.getString("cn.jpush.android.ALERT");
        String extras = bundle.getString("cn.jpush.android.EXTRA");

        //解析推送内容
        try {
            // Malformed JSON makes Gson throw, and that falls back to key 0. A null result, such
            // as from missing extras, is caught by the check below.
            pushBean = new GsonUtil().buildGson().fromJson(extras, PushBean.class);
        } catch (Exception e) {
            pushBean = new PushBean();
            pushBean.setKey(0);
        }
        if (pushBean == null) {
            pushBean = new PushBean();
            pushBean.setKey(0);
        }

        //应用未运行时先启动应用
        if(!ToolsUtil.isAppRunning(context,"com.renritor.renrenhudong")){
            ToolsUtil.openApp(context,"com.renritor.renrenhudong");
        }
        // Key 0 and any unlisted key, such as 5, only leave the app opened. For example, a
        // getKey() of 3 opens RefundListActivity.
        switch (pushBean.getKey()) {
            case 0:
                break;
            case 1:
                Intent intent = new Intent(context, CustomeServiceAty.class);
                // NEW_TASK is needed to start an activity from the receiver's context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // CLEAR_TOP reuses an existing instance by finishing the activities above it.
                intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            case 2:
                Intent intentShopList = new Intent(context, ShopListActivity.class);
                intentShopList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentShopList.addFlags(intentShopList.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentShopList);
                break;
            case 3:
                Intent intentRefundList = new Intent(context, RefundListActivity.class);
                intentRefundList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentRefundList.addFlags(intentRefundList.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentRefundList);
                break;
            case 4:
                Intent intentNoticeCenter = new Intent(context, NoticeCenterActivity.class);
                intentNoticeCenter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentNoticeCenter.addFlags(intentNoticeCenter.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentNoticeCenter);
                break;

            case 6:
                Intent intentDailySign = new Intent(context, QianDaoAty.class);
                intentDailySign.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentDailySign.addFlags(intentDailySign.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentDailySign);
                break;
            case 99:

                Intent intentWeb = new Intent(context, BaseWebUrlAty.class);
                // The web screen reads the address under the "url" extra. It is passed on
                // unchecked, so it may be null if the push carried none.
                intentWeb.putExtra("url",pushBean.getUrl());
                intentWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentWeb.addFlags(intentWeb.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentWeb);
                break;

        }

    }


}
