/*
 * Hosts a web page inside an activity: subclasses give the start address through getURL and may
 * hook into init, onPageFinish and onReceivedTitle. initView sets up the toolbar, views, settings,
 * both clients and the script interfaces, and loads the first page. WebView callbacks post codes 0
 * to 3 to a main-thread Handler, which switches between the page, loading, error and
 * unsafe-network views. Two user-agent strings are built once, and setUserAgent picks the one with
 * the user, token, device and location only for the app's own hosts before a load. File-chooser
 * callbacks wait in fields until onActivityResult answers them, and a PayEvent subscription closes
 * the page after a successful payment.
 */
package com.renritor.renrenhudong.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.fragment.HomePageFragment;
import com.renritor.renrenhudong.okhttp.OkHttpManage;
import com.renritor.renrenhudong.util.DeviceUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.web.jsInterface.AndroidtoJs;
import com.renritor.renrenhudong.widget.EmptyView;
import com.renritor.renrenhudong.widget.MyToolBar;
import com.gyf.immersionbar.ImmersionBar;

import java.net.URISyntaxException;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseWebActivity extends BaseActivity {
    protected MyToolBar myToolBar;
    protected ProgressBar pb;
    protected WebView webView;
    private String URL;
    private String agent, userAgent;//用户代理：其他网站的，本站的(带用户、设备和位置)
    protected UserInfoBean userInfoBean;
    protected View rlLoading;//加载
    protected View rlLoadError;//加载错误
    private EmptyView emptyView;
    /**
     * Pending upload callback from the older openFileChooser path; it is held until
     * onActivityResult gives it one Uri or null, then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending upload callback from onShowFileChooser; only one is kept at a time.
     */
    private ValueCallback<Uri[]> mUploadMessage5;
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell which of the two
     * callbacks to answer.
     */
    public final static int FILECHOOSER_RESULTCODE = 5173;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5174;
    /**
     * Wall-clock milliseconds of the latest page start and finish, set by the WebViewClient.
     */
    long start = 0, end = 0;

    private boolean isPaying = false;//支付过程中来回

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy; without it the PayEvent subscriber below would
        // never be called.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
        pb = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        rlLoading = findViewById(R.id.rlLoading);
        rlLoadError = findViewById(R.id.rlLoadError);
        emptyView = findViewById(R.id.emptyView);
        myToolBar = findViewById(R.id.myToolBar);


        // Both the empty view's button and a tap on the error view (handled by id in onClick)
        // reload the current page.
        emptyView.setOnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });
        rlLoadError.setOnClickListener(this);

        // The loading view starts shown and is hidden again by Handler code 1, 2 or 3.
        rlLoading.setVisibility(View.VISIBLE);
        rlLoadError.setVisibility(View.GONE);

        //初始化头
        setLeftShow(true);
        setRightShow(true, R.mipmap.icon_web_reload);

        webView.requestFocusFromTouch();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The agent is picked again for each page that starts, so it follows the host of
                // the current page.
                setUserAgent(url);
                // Codes go to the Handler below: 0 loading, 1 error, 2 idle, 3 unsafe site.
                handler.sendEmptyMessage(0);
                start = System.currentTimeMillis();
            }

            //当网页发生错误时的回调函数
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 在线,访问失败的信息提示
                view.stopLoading();
                view.removeAllViews();
                // Code 1 hides the WebView, shows the error view and sets an error title.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.removeAllViews();
                handler.sendEmptyMessage(2);
                end = System.currentTimeMillis();
                // The idle message is only queued at this point, so the subclass hook runs before
                // the Handler hides the loading view.
                onPageFinish(view, url);

            }

            /**电话链接转到拨号界面，白名单外的链接提示网络不安全，其余在当前页面或支付宝中打开*/
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tel: link opens the dialer with the text after the first colon, e.g. "tel:123"
                // dials 123, and the page itself is not loaded.
                if (url.contains("tel:")) {
                    Uri uri = Uri.parse("tel:" + url.split(":")[1]);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                    return true;
                }
                // getHost is null for links without an authority, so host is checked first; such
                // links end at the unsafe-site view unless they use the alipays: scheme.
                String host = Uri.parse(url).getHost();
                // Allowed are the payment scheme, the app's own hosts and a fixed list of outside
                // domains, all matched with isHost so subdomains pass.
                if (url.startsWith("alipays:") || (host != null && (isOwnHost(url) || isHost(host, "baidu.com") || isHost(host, "weixinjia.net")
                        || isHost(host, "mikecrm.com") || isHost(host, "alipay.com") || isHost(host, "qq.com")))) {
                    // Payment deep links become an Intent for another app; CATEGORY_BROWSABLE and
                    // a null component limit it to activities that accept browser links.
                    if (url.contains("alipays://platformapi/startApp")){
                        Intent intent;
                        Uri uri = Uri.parse(url);
                        intent = new Intent();
                        try {
                            intent= Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }else {
                        // Other allowed links load in this WebView, with the agent chosen for
                        // their host set first.
                        setUserAgent(url);
                        view.loadUrl(url);
                    }

                    return true;
                }else {
                    // Links outside the allow list are not loaded; code 3 shows the unsafe-network
                    // message instead.
                    handler.sendEmptyMessage(3);
                }

                // Every branch returns true, so the WebView never navigates on its own; each
                // allowed page goes through loadUrl above.
                return true;
            }
        });


        // The user is read once; both agent strings keep the id and token from this moment.
        userInfoBean = UserUtil.getUser();
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);//支持Html页面自适应WebViews
        setting.setDomStorageEnabled(true);
        setting.setAppCacheEnabled(false);
        // Without a cache, each load goes to the network.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // A fixed zoom of 100 keeps page text independent of the system font size.
        setting.setTextZoom(100);
        //android 5.0以上默认不支持Mixed Content访问
        //通过setWebSettings设置如下可以允许在https加载的页面中显示http加载的图片或其它：
        if (Build.VERSION.SDK_INT >= 21)
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The id is filled only when a user with a qm_user record and a non-empty id exists;
        // otherwise the agent carries an empty id.
        String userId = "";
        if (userInfoBean != null && userInfoBean.getQm_user() != null
                && StringUtils.isNotEmpty(UserUtil.getUserId())) {
            userId = UserUtil.getUserId();
        }

        // agent is the WebView default plus app and platform markers; userAgent appends user id,
        // token, device id and the lng, lat and city last stored in HomePageFragment, as
        // ".../user_id:7/token:.../mac:.../lng:.../lat:.../city:...".
        agent = setting.getUserAgentString() + "?is_app:1" +
                "/dev:android";
        userAgent = agent + "/user_id:" + userId
                + "/token:" + (userInfoBean != null ? userInfoBean.getToken() : "")
                + "/mac:" + DeviceUtil.getDeviceId()
                + "/lng:" + HomePageFragment.lng
                + "/lat:" + HomePageFragment.lat
                + "/city:" + HomePageFragment.city;

        setting.setBlockNetworkImage(false);
        setting.setLoadWithOverviewMode(true);
        setting.setDatabaseEnabled(true);

        // Geolocation data goes in a private app directory named database.
        setting.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE)
                .getPath());
        setting.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location is granted only to the app's own hosts, and the third argument false
                // means the answer is not remembered for later prompts.
                callback.invoke(origin, isOwnHost(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!StringUtils.isEmpty(title)) {
                    // A title with the whole word "not", the text "error" or the Chinese
                    // page-not-found text counts as a failed load; \b means "another" passes but
                    // "page not found" fails.
                    if (Pattern.compile("\\bnot\\b").matcher(title).find() || title.contains("error") || title.contains("找不到网页")) {
                        setTitle("加载出错");
                        view.stopLoading();
                        view.removeAllViews();
                        handler.sendEmptyMessage(1);//error
                    } else if (title.contains("qu-ma.cn")) {
                        setTitle("趣码");
                    } else {
                        setTitle(title);
                    }
                }
                // The subclass hook gets the raw title, even when it is empty or counted as an
                // error.
                BaseWebActivity.this.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it with that value.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pb.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pb.setProgress(newProgress);//设置进度值
                }
            }

            //The undocumented magic method override
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // Older WebViews call these overloads by name; each one leads to the
                // three-argument form, which ignores acceptType and capture and asks for any file
                // type.
                openFileChooser(uploadMsg, "*/*");
            }

            //The undocumented magic method override
            // Eclipse will swear at you if you try to put @Override here
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, null);
            }

            //The undocumented magic method override
            // Eclipse will swear at you if you try to put @Override here
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // A newer request replaces any stored older callback.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                BaseWebActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            //android 5.0+
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // An earlier request that was never answered gets null, so it is closed before the
                // new callback is stored.
                if (mUploadMessage5 != null) {
                    mUploadMessage5.onReceiveValue(null);
                    mUploadMessage5 = null;
                }
                mUploadMessage5 = filePathCallback;

                // createIntent builds the picker from the page's chooser parameters; if no app can
                // open it, the callback is cleared and false tells the WebView no chooser was
                // shown.
                Intent paramsIntent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(paramsIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                } catch (ActivityNotFoundException e) {
                    mUploadMessage5 = null;
                    return false;
                }

                return true;
            }
        });
        // The start address comes from the subclass, and its agent is set before the first load.
        URL = getURL();
        setUserAgent(URL);
        webView.loadUrl(URL);

        // Page script can reach two separate AndroidtoJs instances, named "app" and "android",
        // each holding the user read above.
        webView.addJavascriptInterface(new AndroidtoJs(this, userInfoBean), "app");
        webView.addJavascriptInterface(new AndroidtoJs(this, userInfoBean), "android");
        // init runs last, after the first load has started, so subclasses work with a fully set up
        // WebView.
        init();
    }

    /**
     * Created on the main thread during construction, so messages posted from WebView callbacks
     * are handled on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //加载中
                    webView.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.VISIBLE);
                    rlLoadError.setVisibility(View.GONE);
                    break;
                case 1:
                    //error
                    webView.setVisibility(View.GONE);
                    rlLoading.setVisibility(View.GONE);
                    rlLoadError.setVisibility(View.VISIBLE);
                    setTitle("加载出错");
                    break;
                // Idle only hides the loading view; the progress bar is handled in
                // onProgressChanged.
                case 2:
                    //空闲状态
                    rlLoading.setVisibility(View.GONE);
                    break;
                case 3:
                    //异常网站
                    webView.setVisibility(View.GONE);
                    rlLoading.setVisibility(View.GONE);
                    rlLoadError.setVisibility(View.VISIBLE);
                    // Code 3 reuses the error view, with the unsafe-network text shown in the
                    // empty view.
                    emptyView.setText("当前网络不安全，请切换网络后重试");
                    setTitle("网络不安全");
                    break;
            }
        }

    };

    /**
     * 继续初始化
     */
    protected void init() {

    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A cancelled pick or a missing intent gives null, so the page's upload request is
            // still answered.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessage5)
                return;
            else {
                // parseResult turns the result code and intent into a Uri array, or null when the
                // pick was cancelled.
                mUploadMessage5.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                mUploadMessage5 = null;
            }
        }
    }

    protected abstract String getURL();

    /**
     * Case-insensitive match on whole labels: for domain "example.com", "Example.com" and
     * "a.example.com" pass but "badexample.com" does not.
     */
    private static boolean isHost(String host, String domain) {
        host = host.toLowerCase(java.util.Locale.ROOT);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /** The app's own sites: its domain and the hosts of UrlConfig (in test mode the host of the setting) */
    public static boolean isOwnHost(String url) {
        // A URL without a host, such as a tel: link, never counts as the app's own.
        String host = Uri.parse(url).getHost();
        return host != null && (isHost(host, "qu-ma.cn") || isHost(host, Uri.parse(UrlConfig.POST_URL).getHost())
                || isHost(host, Uri.parse(UrlConfig.POST_URL_M).getHost()) || isHost(host, Uri.parse(UrlConfig.GO_ON_URL).getHost()));
    }

    /** The user's id, token, device and location go in the user agent to the app's own sites only */
    private void setUserAgent(String url) {
        // A null URL also gets the plain agent.
        webView.getSettings().setUserAgentString(url != null && isOwnHost(url) ? userAgent : agent);
    }

    public void setUrl(String url) {
        webView.stopLoading();
        // The agent is set before loadUrl so the new page's request carries the agent for its
        // host.
        setUserAgent(url);
        webView.loadUrl(url);
    }

    @Override
    protected void OnRightClick() {
        super.OnRightClick();
        webView.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView timers resume on each return; if isPaying is set, a dialog asks whether payment
        // succeeded, and confirming posts PayEvent(1), which this activity's own subscriber also
        // receives.
        webView.resumeTimers();
        if (isPaying) {
            new AlertDialog.Builder(BaseWebActivity.this)
                    .setTitle("支付")//设置对话框标题
                    .setMessage("是否支付成功")//设置显示的内容
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//增加返回按钮
                            isPaying = false;
                            ToastUtil.warning("支付失败");
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                            EventBus.getDefault().post(new PayEvent(1));
                            isPaying = false;
                            finish();
                        }
                    })
                    .create()
                    .show();//在按键响应事件中显示此对话框

        }
    }

    protected void onPageFinish(WebView mWebView, String staturl) {
    }

    public void onReceivedTitle(WebView mWebView, String statustitleurl) {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The error view was given this listener in initView; tapping it reloads the page.
            case R.id.rlLoadError:
                webView.reload();
                break;
        }
    }

    @Override
    protected void OnLeftClick() {
        // The toolbar's back arrow closes the page outright instead of stepping back through
        // history.
        webView.destroy();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key steps through WebView history first; only when there is no history
        // does the activity handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.stopLoading();
            webView.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_base_web;
    }

    @Subscribe
    public void onEventMainThread(PayEvent payEvent) {
        // Status 1 means success; any other status leaves the page open.
        if (payEvent.getStatus() == 1) {
            //支付成功
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Requests tagged with this activity are cancelled before the WebView is taken down.
        OkHttpManage.getInstance().cancel(this);
        EventBus.getDefault().unregister(this);

        if (webView != null) {
            // The WebView is detached from its parent before destroy so the layout no longer holds
            // it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Only the field is replaced; the clients, settings and interfaces from initView are not
     * applied to the new view.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
