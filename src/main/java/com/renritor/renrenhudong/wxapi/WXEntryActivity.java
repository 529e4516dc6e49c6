/*
 * Receives WeChat SDK responses and turns an authorization result into a chain of asynchronous
 * requests. The code is exchanged for an access token and openid, those fetch the WeChat profile,
 * and the profile is posted to the app server's login endpoint. ConstantsUtil.loginOrShare picks
 * the path: 1 checks whether the returned user still needs a phone bound, 4 logs in with the
 * stored mobile number, 3 only exchanges the code and opens BindWXActivity, and 2 just closes.
 * Each step starts only from the previous request's onSuccess. A successful login saves the user
 * bean through SPUtils under "FUN_CODE"/"userInfo" and the token in ACache before navigating.
 */
package com.renritor.renrenhudong.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.activity.BindWXActivity;
import com.renritor.renrenhudong.activity.BindingPhoenAty;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.CommomUtil;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.DeviceUtil;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.brivitia.commonlibrary.util.ShareUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseAty implements IWXAPIEventHandler {
    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is assigned before handling the intent because the response callbacks below
        // build Intents and read preferences with it.
        mContext = this;
        // The launching intent is passed to QM.api.handleIntent together with this activity as the
        // event handler.
        QM.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the latest delivery when this activity instance is
        // reused.
        setIntent(intent);
        QM.api.handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only send-message results leave early; every other response type reaches the
        // SendAuth.Resp cast below.
        if(baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // 分享回调不是授权回调，不能转换为SendAuth.Resp
            finish();
            return;
        }
        // The cast runs before errCode is examined, but the code is only used in the ERR_OK
        // branch.
        String code = ((SendAuth.Resp) baseResp).code;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 发送拒绝
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 发送取消
                finish();
                break;
            // If loginOrShare holds a value other than 1 to 4, no branch runs and the activity is
            // not finished here.
            case BaseResp.ErrCode.ERR_OK:
                // 发送成功
                if (ConstantsUtil.loginOrShare == 1) {
                    //需要绑定手机号
                    getAccessToken(code);
                } else if (ConstantsUtil.loginOrShare == 2) {
                    //微信分享回调
                    finish();
                } else if (ConstantsUtil.loginOrShare == 3) {
                    //注册绑定微信
                    getAccessTokenFromRegister(code);
                } else if (ConstantsUtil.loginOrShare == 4) {
                    //需要不绑定手机号
                    doLoginByWX(code);
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 微信登录(不需要绑定手机号)
     * @param code
     */
    private void doLoginByWX(String code){
        // Exchanges the authorization code for a token and openid, then continues with
        // getPersonalInfo without the phone-binding check (mode 4).
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.weixin.qq.com/sns/oauth2/access_token")
                .append("?appid=").append("YOUR_WX_APP_ID")
                .append("&secret=").append("YOUR_WX_APP_SECRET")
                .append("&code=").append(code)
                .append("&grant_type=authorization_code");
        // A "mac" parameter carrying the device id is added alongside the token URL.
        BaseOkHttpClient.newBuilder()
                .addParam("mac", DeviceUtil.getDeviceId())
                .tag(this)
                .get()
                .url(sb.toString())
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object element) {
                        String access_token = null;
                        String openid = null;
                        JSONObject jsonObject = null;
                        try {
                            // getString throws JSONException when a key is missing, so a reply
                            // without access_token or openid shows the failure toast and closes
                            // instead of continuing.
                            jsonObject = new JSONObject(element.toString());
                            access_token = jsonObject.getString("access_token");
                            openid = jsonObject.getString("openid");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.warning("登录失败");
                            finish();
                            return;
                        }
                        // Passing false makes getPersonalInfo hand the profile to loginByWXFirst.
                        getPersonalInfo(access_token, openid,false);
                    }

                    @Override
                    public void onError(int errorCode) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        ToastUtil.warning("登录失败");
                        finish();
                    }
                });
    }

    /**
     * 微信登录(需要绑定手机号)
     * @param code
     */
    private void getAccessToken(String code) {
        // Same token exchange as doLoginByWX, but the profile is later routed through loginByWX,
        // which may send the user to phone binding (mode 1).
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.weixin.qq.com/sns/oauth2/access_token")
                .append("?appid=").append("YOUR_WX_APP_ID")
                .append("&secret=").append("YOUR_WX_APP_SECRET")
                .append("&code=").append(code)
                .append("&grant_type=authorization_code");
        BaseOkHttpClient.newBuilder()
                .addParam("mac", DeviceUtil.getDeviceId())
                .tag(this)
                .get()
                .url(sb.toString())
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object element) {
                        String access_token = null;
                        String openid = null;
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(element.toString());
                            access_token = jsonObject.getString("access_token");
                            openid = jsonObject.getString("openid");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.warning("登录失败");
                            finish();
                            return;
                        }
                        // true selects loginByWX in getPersonalInfo.
                        getPersonalInfo(access_token, openid,true);
                    }

                    @Override
                    public void onError(int errorCode) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        ToastUtil.warning("登录失败");
                        finish();
                    }
                });
    }

    /**
     * 获取个人信息
     * isNeedBindPhone是否需要绑定手机号
     * @param access_token
     * @param openid
     */
    private void getPersonalInfo(String access_token, String openid, final boolean isNeedBindPhone) {
        // The token and openid from the previous step are appended directly to the profile URL.
        String path = "https://api.weixin.qq.com/sns/userinfo?access_token="
                + access_token
                + "&openid="
                + openid;
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .get()
                .url(path)
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object element) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(element.toString());
                            // loginByWX and loginByWXFirst both call showLoading and then
                            // getString on profile fields; a missing field throws into the catch
                            // below, which is why that catch dismisses the loading indicator.
                            if(isNeedBindPhone){
                                loginByWX(jsonObject);
                            }else{
                                //不需要绑定手机号
                                 loginByWXFirst(jsonObject);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoading();
                            ToastUtil.warning("登录失败");
                            finish();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        ToastUtil.warning("登录失败");
                        finish();
                    }
                });
    }

    /**
     * 首次登录
     * @param jsonObject
     * @throws JSONException
     */
    private void loginByWXFirst(JSONObject jsonObject) throws JSONException {
        // showLoading comes first so that both the getString failures and the server replies below
        // have an indicator to dismiss.
        showLoading();
        String openid = jsonObject.getString("openid");
        String nickname = jsonObject.getString("nickname");
        String sex = jsonObject.getString("sex");
        String headimgurl = jsonObject.getString("headimgurl");
        // A profile without unionid throws here, back into getPersonalInfo's catch.
        String unionid = jsonObject.getString("unionid");
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("openid",openid)
                .addParam("nickname",nickname)
                .addParam("mac", DeviceUtil.getDeviceId())
                .addParam("sex",sex)
                .addParam("headimgurl",headimgurl)
                .addParam("unionid",unionid)
                .addParam("mobile", ShareUtils.getString(mContext,"mobileNo",""))
                .post()
                .url(UrlConfig.POST_URL + "index.php/login/app_wx_login.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object element) {
                        UserInfoBean userInfoBean = null;
                        try{
                            // Any parse exception is swallowed and leaves userInfoBean null, which
                            // the null check below turns into a failure toast and finish.
                            userInfoBean  = GsonUtil.getInstance().buildGson().fromJson(element.toString(), UserInfoBean.class);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if (userInfoBean == null) {
                            dismissLoading();
                            ToastUtil.normal("登录失败");
                            finish();
                            return;
                        }
                        // On "200" the token is cached only when non-empty, and MainActivity is
                        // opened only if UserUtil.getUser() returns a user afterwards; otherwise
                        // this activity stays open.
                        if (userInfoBean.getCode().equals("200")) {
                            dismissLoading();
                            //保存用户信息
                            SPUtils.saveBean2Sp(mContext, userInfoBean, "FUN_CODE", "userInfo");
                            CommomUtil.cacheBase(WXEntryActivity.this);
                            //刷新用户
                            UserUtil.refreshUser();
                            //保存token
                            if (StringUtils.isNotEmpty(userInfoBean.getToken())) {
                                ACache.get(WXEntryActivity.this).put("token", userInfoBean.getToken());
                            }
                            if (UserUtil.getUser() != null) {
                                //跳入主功能界面
                                Intent intent = new Intent(mContext, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else if (userInfoBean.getCode().equals("201")) {
                            dismissLoading();
                            ToastUtil.normal("登录失败");
                        } else if (userInfoBean.getCode().equals("202")) {
                            dismissLoading();
                            //该微信号已经存在
                            ToastUtil.normal("微信号存在");
                        }
                    }

                    @Override
                    public void onError(int errorCode) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });

    }

    /**
     * 获取个人信息进行登录（需要绑定手机号）
     *
     * @param jsonObject
     * @throws JSONException
     */
    private void loginByWX(JSONObject jsonObject) throws JSONException {
        // Same server login as loginByWXFirst, but it sends city, province and country, sends
        // empty language and privilege values, and sends no mobile number.
        showLoading();
        String openid = jsonObject.getString("openid");
        String nickname = jsonObject.getString("nickname");
        String sex = jsonObject.getString("sex");
        String city = jsonObject.getString("city");
        String province = jsonObject.getString("province");
        String country = jsonObject.getString("country");
        String headimgurl = jsonObject.getString("headimgurl");
        String unionid = jsonObject.getString("unionid");
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("openid",openid)
                .addParam("nickname",nickname)
                .addParam("mac", DeviceUtil.getDeviceId())
                .addParam("sex",sex)
                .addParam("city",city)
                .addParam("province",province)
                .addParam("country",country)
                .addParam("headimgurl",headimgurl)
                .addParam("unionid",unionid)
                .addParam("language","")
                .addParam("privilege","")
                .post()
                .url(UrlConfig.POST_URL + "index.php/login/app_wx_login.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object element) {
                        UserInfoBean userInfoBean = null;
                        try{
                            userInfoBean  = GsonUtil.getInstance().buildGson().fromJson(element.toString(), UserInfoBean.class);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if (userInfoBean == null) {
                            dismissLoading();
                            ToastUtil.normal("登录失败");
                            finish();
                            return;
                        }
                        if (userInfoBean.getCode().equals("200")) {
                            dismissLoading();
                            //保存用户信息
                            SPUtils.saveBean2Sp(mContext, userInfoBean, "FUN_CODE", "userInfo");
                            CommomUtil.cacheBase(WXEntryActivity.this);
                            //刷新用户
                            UserUtil.refreshUser();
                            //保存token
                            if (StringUtils.isNotEmpty(userInfoBean.getToken())) {
                                ACache.get(WXEntryActivity.this).put("token", userInfoBean.getToken());
                            }
                            if (UserUtil.getUser() != null) {
                                // The stored user's mobile decides the destination: empty goes to
                                // BindingPhoenAty, otherwise MainActivity; both branches then
                                // finish.
                                if(StringUtils.isEmpty(userInfoBean.getQm_user().getMobile())){
                                    //需要绑定手机号
                                    Intent intent = new Intent(mContext, BindingPhoenAty.class);
                                    startActivity(intent);
                                }else{
                                    //跳入主功能界面
                                    Intent intent = new Intent(mContext, MainActivity.class);
                                    startActivity(intent);
                                }
                                finish();
                            }
                        } else if (userInfoBean.getCode().equals("201")) {
                            dismissLoading();
                            ToastUtil.normal("登录失败");
                        } else if (userInfoBean.getCode().equals("202")) {
                            dismissLoading();
                            //该微信号已经存在
                            ToastUtil.normal("微信号存在");
                        }
                    }

                    @Override
                    public void onError(int errorCode) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });

    }
    /**
     * 注册时获取code
     * @param code
     */
    private void getAccessTokenFromRegister(String code){
        // Used for mode 3; the token request is made, but its reply is not read.
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.weixin.qq.com/sns/oauth2/access_token")
                .append("?appid=").append("YOUR_WX_APP_ID")
                .append("&secret=").append("YOUR_WX_APP_SECRET")
                .append("&code=").append(code)
                .append("&grant_type=authorization_code");
        BaseOkHttpClient.newBuilder()
                .addParam("mac", DeviceUtil.getDeviceId())
                .tag(this)
                .get()
                .url(sb.toString())
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object element) {
                        // Any successful HTTP reply opens BindWXActivity, whatever its body
                        // contains; only a transport failure shows the failure toast.
                        Intent intent = new Intent(mContext,BindWXActivity.class);
                        startActivity(intent);
                        finish();

                    }

                    @Override
                    public void onError(int errorCode) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        ToastUtil.warning("登录失败");
                        finish();
                    }
                });

    }

}
