/*
 * Fetches a URL into a file on its own thread, starting from the byte count set beforehand. The
 * monitor sets downloaded and length before starting the thread, then polls isStopped. That flag
 * turns true in the finally block whatever the outcome, so a failure ends the poll the same way
 * success does. Progress is handed to the owner after each written chunk.
 */
package com.alipay.android.app.download;

import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载线程：把url的内容写入文件，可从已下载的位置续传
 */
final class DownloadTask implements Runnable
{
    private final String url;
    private final String path;
    private final a owner;
    private long downloaded = 0;// 已下载的字节数
    private long length = 0;// 文件总长度
    /**
     * Volatile because the monitor thread polls it while this thread runs.
     */
    private volatile boolean stopped = false;// 是否已结束

    DownloadTask(String url, String path, a owner)
    {
        this.url = url;
        this.path = path;
        this.owner = owner;
    }

    final long downloaded()
    {
        return this.downloaded;
    }

    final void setDownloaded(long downloaded)
    {
        this.downloaded = downloaded;
    }

    final long length()
    {
        return this.length;
    }

    final void setLength(long length)
    {
        this.length = length;
    }

    final boolean isStopped()
    {
        return this.stopped;
    }

    public final void run()
    {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            HttpGet HG = new HttpGet(this.url);
            if(this.downloaded > 0)
            {
                HG.addHeader("Range", "bytes=" + this.downloaded + "-");//只取剩下的部分
            }
            HttpResponse Res = new DefaultHttpClient().execute(HG);
            int statusCode = Res.getStatusLine().getStatusCode();
            // Only 200 and 206 go on; any other status is thrown into the catch, which prints it
            // and lets the finally mark the task stopped.
            if(statusCode != 200 && statusCode != 206)
            {
                throw new Exception("net work exception,ErrorCode :" + statusCode);
            }
            if(statusCode == 200)
            {
                this.downloaded = 0;//服务器不支持续传，从头开始
            }
            HttpEntity httpEntity = Res.getEntity();
            if(this.length <= 0 && httpEntity.getContentLength() > 0)
            {
                // The content length here covers only the remaining part, so the total adds what
                // is already on disk: 8000 + 12000 = 20000. A length set earlier by the monitor is
                // not overwritten.
                this.length = this.downloaded + httpEntity.getContentLength();
            }
            // Appends to a partial file when resuming; with downloaded 0, including after a 200
            // reset, the file is truncated and written from its start.
            fos = new FileOutputStream(this.path, this.downloaded > 0);
            is = httpEntity.getContent();
            byte[] buffer = new byte[8192];
            int count;
            while((count = is.read(buffer)) != -1)
            {
                fos.write(buffer, 0, count);
                // Counted before saveProgress is called, so the owner sees a total that includes
                // this chunk of up to 8192 bytes.
                this.downloaded += count;
                this.owner.saveProgress();//记录进度，以便续传
            }
            if(this.length <= 0)
            {
                this.length = this.downloaded;//服务器未给长度，读完即为全长
            }
            fos.flush();
        }catch (Exception ex) {
            ex.printStackTrace();
        }finally{
            try {
                if(is != null){
                    is.close();
                }
                if(fos != null){
                    fos.close();
                }
            } catch (Exception ex) {
            }
            this.stopped = true;
        }
    }
}
