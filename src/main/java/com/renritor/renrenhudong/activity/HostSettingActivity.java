/*
 * Host selection screen that chooses which servers the app sends requests to. Two radio groups
 * pick a production or test preset for the API host and the M host. A checkbox switches to
 * hand-typed URLs instead. Every change to these controls is stored as JSON of a HostSettingCache
 * under the ACache key "host", and initView restores it. save writes the chosen hosts into
 * UrlConfig's static fields, sets CommomUtil's test flag, then opens the main screen if a token is
 * cached, or the login screen otherwise.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.brivitia.commonlibrary.util.CommomUtil;

import java.io.Serializable;

public class HostSettingActivity extends BaseAty {
    private LinearLayout headView3;
    private View headStatView;
    private RelativeLayout headRela;
    private LinearLayout headLeft;
    private ImageView headLeftText;
    private TextView headTitle;
    private LinearLayout headRight;
    private TextView headRightText;
    private ImageView headRightImg;
    private RadioGroup rgApi;
    private RadioButton rbApiPe;
    private RadioButton rbApiTe;
    private RadioGroup rgM;
    private RadioButton rbMPe;
    private RadioButton rbMTe;
    private CheckBox rb;
    private TextInputLayout warraperApi;
    private EditText etApi;
    private TextInputLayout warraperM;
    private EditText etM;
    private Button btn;
    /**
     * Preset URLs that save uses when the free-entry box is unchecked. The radio listeners change
     * them, and initView resets them to the test presets.
     */
    private String apiUrl = "http://test1.api.host.example/", mUrl = "http://test1.host.example";
    private ACache aCache;
    /**
     * Null until initView runs. The listeners and save read it, so they rely on initView having
     * created it.
     */
    private HostSettingCache hostSettingCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_host_setting);
    }

    @Override
    protected void findViewById() {
        headView3 = findViewById(R.id.head_view3);
        headStatView = findViewById(R.id.head_stat_view);
        headRela = findViewById(R.id.head_rela);
        headLeft = findViewById(R.id.head_left);
        headLeftText = findViewById(R.id.head_left_text);
        headTitle = findViewById(R.id.head_title);
        headRight = findViewById(R.id.head_right);
        headRightText = findViewById(R.id.head_right_text);
        headRightImg = findViewById(R.id.head_right_img);
        rgApi = findViewById(R.id.rgApi);
        rbApiPe = findViewById(R.id.rbApiPe);
        rbApiTe = findViewById(R.id.rbApiTe);
        rgM = findViewById(R.id.rgM);
        rbMPe = findViewById(R.id.rbMPe);
        rbMTe = findViewById(R.id.rbMTe);
        rb = findViewById(R.id.rb);
        warraperApi = findViewById(R.id.warraperApi);
        etApi = findViewById(R.id.etApi);
        warraperM = findViewById(R.id.warraperM);
        etM = findViewById(R.id.etM);
        btn = findViewById(R.id.btn);
    }

    @Override
    protected void initListener() {
        rgApi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the checked radio's resource id and saves the cache before mapping that
                // id to a preset. initView compares the stored id against R.id values, so the
                // saved state is tied to those ids.
                hostSettingCache.setApiChecked(checkedId);
                cache();
                switch (checkedId) {
                    case R.id.rbApiPe:
                        apiUrl = "http://api.host.example/";
                        break;
                    case R.id.rbApiTe:
                        apiUrl = "http://test1.api.host.example/";
                        break;
                }
            }
        });
        rgM.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                hostSettingCache.setmChecked(checkedId);
                cache();
                switch (checkedId) {
                    case R.id.rbMPe:
                        mUrl = "http://m.host.example";
                        break;
                    case R.id.rbMTe:
                        mUrl = "http://test1.host.example";
                        break;
                }
            }
        });
        // The free flag chooses between typed URLs and presets in save.
        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hostSettingCache.setFree(isChecked);
                cache();
            }
        });
        etApi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cache is rewritten on every keystroke, so partly typed text is saved too.
                hostSettingCache.setApi(s.toString());
                cache();
            }
        });
        etM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                hostSettingCache.setM(s.toString());
                cache();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * In free mode both typed fields must be non-empty; a warning is shown and nothing changes if
     * either is blank. Otherwise the preset URLs are used.
     */
    private void save() {
        if (hostSettingCache.isFree()) {
            if (StringUtils.isEmpty(etApi.getText().toString())) {
                ToastUtil.warning("api不能为空");
                return;
            }
            if (StringUtils.isEmpty(etM.getText().toString())) {
                ToastUtil.warning("m不能为空");
                return;
            }
            UrlConfig.POST_URL = etApi.getText().toString();
            UrlConfig.POST_URL_M = etM.getText().toString();
        } else {
            UrlConfig.POST_URL = apiUrl;
            UrlConfig.POST_URL_M = mUrl;
        }
        // Only an API host that begins with the production preset clears the test flag. Any other
        // value, such as the test preset, sets it and also points IMG_URL at the API host.
        if (UrlConfig.POST_URL.startsWith("http://api.host.example/")) {
            CommomUtil.setTest(this, false);
        } else {
            CommomUtil.setTest(this, true);
            // 测试服务器也存放上传的图片
            UrlConfig.IMG_URL = UrlConfig.POST_URL;
        }
        // With a cached token, save goes straight to the main screen; without one it goes to
        // login. In both cases this screen is closed.
        if (StringUtils.isNotEmpty(ACache.get(this).getAsString("token"))) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, LoginPwdAty.class));
            finish();
        }
    }

    @Override
    protected void initView() {
        headTitle.setText("HostSetting");
        aCache = ACache.get(this);
        String host = aCache.getAsString("host");
        // An empty or missing "host" entry gives a fresh HostSettingCache. Its apiChecked and
        // mChecked are 0, which matches neither production id, so the test presets are used.
        hostSettingCache = StringUtils.isEmpty(host) ? null : GsonUtil.getInstance().buildGson().fromJson(host, HostSettingCache.class);
        if (hostSettingCache == null) {
            hostSettingCache = new HostSettingCache();
        }
        // The saved values are copied into locals first because the setChecked and setText calls
        // below fire the listeners when they are attached, and those listeners overwrite
        // hostSettingCache's fields.
        final int apiChecked = hostSettingCache.getApiChecked();
        final int mChecked = hostSettingCache.getmChecked();
        final boolean free = hostSettingCache.isFree();
        final String api = hostSettingCache.getApi();
        final String m = hostSettingCache.getM();
        // Test is the default for both groups, and each is switched to production only when that
        // was the stored choice.
        rbApiTe.setChecked(true);
        rbMTe.setChecked(true);
        apiUrl = "http://test1.api.host.example/";
        mUrl = "http://test1.host.example";
        if (apiChecked == R.id.rbApiPe) {
            rbApiPe.setChecked(true);
            apiUrl = "http://api.host.example/";
        }
        if (mChecked == R.id.rbMPe) {
            rbMPe.setChecked(true);
            mUrl = "http://m.host.example";
        }
        rb.setChecked(free);
        etApi.setText(api);
        etM.setText(m);
        // Test mode is set whenever this screen opens. Only save with a production API host clears
        // it.
        CommomUtil.setTest(this, true);
    }

    /**
     * The whole object is serialized and replaces the previous "host" entry each time.
     */
    private void cache() {
        aCache.put("host", GsonUtil.getInstance().buildGson().toJson(hostSettingCache));
    }

    /**
     * The state persisted under "host". apiChecked and mChecked hold radio button resource ids,
     * with 0 meaning none was stored. api and m hold the typed URLs, and isFree holds the
     * checkbox.
     */
    class HostSettingCache implements Serializable {
        private int apiChecked;

        public int getApiChecked() {
            return apiChecked;
        }

        public void setApiChecked(int apiChecked) {
            this.apiChecked = apiChecked;
        }

        public int getmChecked() {
            return mChecked;
        }

        public void setmChecked(int mChecked) {
            this.mChecked = mChecked;
        }

        private int mChecked;
        private boolean isFree;
        private String api;
        private String m;

        public boolean isFree() {
            return isFree;
        }

        public void setFree(boolean free) {
            isFree = free;
        }

        public String getApi() {
            return api;
        }

        public void setApi(String api) {
            this.api = api;
        }

        public String getM() {
            return m;
        }

        public void setM(String m) {
            this.m = m;
        }
    }
}
