package com.renritor.renrenhudong.okhttp;

import com.brivitia.commonlibrary.util.CommomUtil;
import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * One request of the app: a form POST or a GET with query parameters, built as
 * {@code BaseOkHttpClient.newBuilder().tag(this).addParam(..).post().url(..).build().enqueue(callBack)}
 * and sent by {@link OkHttpManage}. In test mode a request to another host (WeChat's web API, the
 * travel payment gateway, ...) goes to the host of the host setting (UrlConfig.POST_URL) with the
 * same path.
 */
public class BaseOkHttpClient {
    private final Builder builder;

    private BaseOkHttpClient(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void enqueue(BaseCallBack baseCallBack) {
        OkHttpManage.getInstance().request(this, baseCallBack);
    }

    public Request buildRequest() {
        HttpUrl url = HttpUrl.get(builder.url);
        if (CommomUtil.isTest(QM.context) && !builder.url.startsWith(UrlConfig.POST_URL)) {
            HttpUrl host = HttpUrl.get(UrlConfig.POST_URL);
            url = url.newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build();
        }
        Request.Builder request = new Request.Builder().tag(builder.tag);
        if (builder.post) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] param : builder.params) {
                form.add(param[0], param[1]);
            }
            return request.url(url).post(form.build()).build();
        }
        HttpUrl.Builder query = url.newBuilder();
        for (String[] param : builder.params) {
            query.addQueryParameter(param[0], param[1]);
        }
        return request.url(query.build()).get().build();
    }

    public static class Builder {
        private String url;
        private Object tag;
        private boolean post;
        private final List<String[]> params = new ArrayList<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** Calls with this tag are cancelled by OkHttpManage.cancel(tag) */
        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder post() {
            post = true;
            return this;
        }

        public Builder get() {
            post = false;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.add(new String[]{key, String.valueOf(value)});
            return this;
        }

        public BaseOkHttpClient build() {
            return new BaseOkHttpClient(this);
        }
    }
}
