/*
 * Offers directions to an address and its coordinates through whichever of three map apps is
 * installed. toJumpMap checks the activity and passes everything to guideAction. guideAction
 * probes the installed packages, builds a list of labels and shows a SheetDialog. The dialog's
 * click callback maps the chosen label back to an app-specific route URI and starts it. The class
 * is registered with ARouter under a path; init only stores a context, which the directions flow
 * does not read.
 */
package com.renritor.renrenhudong.arouterImpl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.util.AppUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.widget.dialog.SheetDialog;
import com.brivitia.catering.arouterInter.CreatMapInter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/quma/CreatingMapImpl")
public class CreatingMapImpl implements CreatMapInter {

    /**
     * Set by init; toJumpMap and guideAction use the activity passed to them instead.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * Returns silently on a null activity, so no toast or dialog appears; the parameter shadows
     * the field, so the dialog is bound to this activity.
     */
    @Override
    public void toJumpMap(AppCompatActivity mContext, String address, String latitude, String longitude) {
        if(mContext == null){
            return;
        }
        guideAction(address,latitude,longitude,mContext);
    }

    /**
     * Only the address is URI-encoded; latitude and longitude go into the URIs as given, so
     * callers must pass them as plain decimal text.
     */
    public void guideAction(final String address, final String latitude, final String longitude, final AppCompatActivity context){

        // Labels are added in a fixed probe order, and the click handler reads list.get(position),
        // so each dialog row maps to the right app; e.g. with only com.autonavi.minimap and
        // com.tencent.map installed, the list has two entries and position 0 selects the
        // com.autonavi.minimap branch.
        final ArrayList<String> list = new ArrayList<>();
        if (AppUtils.isAppExist(context,"com.baidu.BaiduMap")){
            list.add("百度地图");
        }
        if (AppUtils.isAppExist(context,"com.autonavi.minimap")){
            list.add("高德地图");
        }
        if (AppUtils.isAppExist(context,"com.tencent.map")){
            list.add("腾讯地图");
        }
        // With none of the three packages installed, a warning toast is shown and no dialog is
        // created.
        if (list.size() == 0){
            ToastUtil.warning("您未安装任何地图");
            return;
        }
        SheetDialog dialog = new SheetDialog(context, list, "打开地图", new SheetDialog.ItemClick() {
            @Override
            public void onItemClick(Dialog dialog, int position) {
                // Switching on the label text rather than the raw position keeps each branch
                // correct however many apps were found; the case labels must match the strings
                // added above exactly.
                switch (list.get(position)){
                    case "百度地图":
                        try {
                            // Parses an intent: URI whose fragment names the bdapp scheme and the
                            // com.baidu.BaiduMap package; any Exception from parsing or starting
                            // is caught and reported with an error toast.
                            Intent i1 = Intent.getIntent("intent://map/direction?" +
                                    "destination=latlng:"+latitude+","+longitude+"|name:"+android.net.Uri.encode(address)+        //终点
                                    "&coord_type=gcj02"+       //坐标类型
                                    "&mode=walking=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                            context.startActivity(i1);  //启动调用
                        } catch (Exception e) {
                            ToastUtil.error("调用失败");
                            e.printStackTrace();
                        }
                        break;
                    case "高德地图":
                        // Route-plan URI with the destination coordinates, the encoded name and an
                        // empty start name; the intent is pinned to the com.autonavi.minimap
                        // package.
                        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("amapuri://route/plan/?sid=BGVIS1&sname=&did=BGVIS2&dlat="+latitude+"&dlon="+longitude+"&dname="+android.net.Uri.encode(address)+"&dev=0&t=1"));
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setPackage("com.autonavi.minimap");
                        intent.setAction(Intent.ACTION_VIEW);
                        // setFlags replaces any earlier flags; NEW_TASK with CLEAR_TOP starts the
                        // map in its own task and clears activities above an existing instance.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        break;
                    case "腾讯地图":

                        // Drive route plan with an empty origin; the app name resource is appended
                        // as the referer without encoding.
                        String tencentMapUri="qqmap://map/routeplan?type=drive&from=&fromcoord=,&to="+android.net.Uri.encode(address)+"&tocoord="+latitude+","+longitude+"&policy=1&referer="
                                +context.getResources().getString(R.string.app_name);


                        try {
                            // Only the URISyntaxException from parsing is caught in this branch.
                            Intent intent1=Intent.parseUri(tencentMapUri, 0);
                            context.startActivity(intent1);
                        } catch (URISyntaxException e) {
                            ToastUtil.error("调用失败");
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        dialog.show();
    }
}
