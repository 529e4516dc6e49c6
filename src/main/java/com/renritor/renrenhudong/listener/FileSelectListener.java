package com.renritor.renrenhudong.listener;

/**
 * 文件选择结果回调
 */
public interface FileSelectListener {
    /**
     * 选择文件夹成功
     */
    void onSuccess();

    /**
     * 选择文件出错
     */
    void onError();
}
