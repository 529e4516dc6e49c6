/*
 * Downloads a URL into a file on an OkHttp background thread. It reports progress as a
 * whole-number percent, then reports success with the file's absolute path, or failure. One shared
 * instance holds its own OkHttpClient; BaseOkHttpClient's builder only produces the Request. Every
 * listener call arrives on OkHttp's callback thread, so a listener that touches views must switch
 * to the main thread itself.
 */
package com.renritor.renrenhudong.util;

import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file (the app update) on OkHttp's thread, telling the listener the progress in
 * percent; the listener's calls come on that thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    /**
     * This client sends the download; BaseOkHttpClient supplies only the Request, not the
     * connection.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(String url, final String savePath, final OnDownloadListener listener) {
        Request request = BaseOkHttpClient.newBuilder().get().url(url).build().buildRequest();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx answer is closed here, because the body stream below is never opened
                // for it.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File file = new File(savePath);
                byte[] buf = new byte[8192];
                try (InputStream is = response.body().byteStream(); OutputStream fos = new FileOutputStream(file)) {
                    long total = response.body().contentLength();
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // contentLength() is -1 when the server sends no length, and then no
                        // progress is reported until the final 100. Example: 4096 of 8192 bytes
                        // gives 4096*100/8192 = 50; the long product keeps large files from
                        // overflowing.
                        if (total > 0) {
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    listener.onDownloadFailed();
                    return;
                }
                // 100 is sent even when the length was unknown, just before success.
                listener.onDownloading(100);
                listener.onDownloadSuccess(file.getAbsolutePath());
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
