package com.alipay.android.app.download;

/**
 * 下载监听器
 */
public interface c
{
    /** 文件下载完成 */
    void a();

    /** 下载失败 */
    void b();
}
