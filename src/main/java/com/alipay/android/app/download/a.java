/*
 * Holds the settings for one resumable download and starts it on a background thread; the settings
 * are the target URL, an output file path, a sibling progress file and a listener. a() creates a
 * main-looper handler d and hands it, with this object, to DownloadMonitor on a new thread. d then
 * reads task, listener and both paths back through this instance to report the outcome.
 * saveProgress records the task's byte counts in the progress file, and contentLength probes the
 * URL with a GET to learn its size. The URL, file path and task must be set before these methods
 * run.
 */
package com.alipay.android.app.download;

import android.os.Looper;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
* 这整个java文件几乎都是为下载而设计
 */
public final class a
{
	/**
	 * When true, d computes the percentage on every message instead of only after the task has
	 * stopped.
	 */
	public boolean a = false;// 可恢复
    String filePath;
    String progressPath;
    c listener;
    String url;
    DownloadTask task;

    public final void a()
    {
        // Binding the handler to the main looper makes the listener callbacks run on the UI thread
        // even though the monitor runs elsewhere; the trailing byte only selects d's
        // package-visible constructor.
        d progressHandler = new d(
                Looper.getMainLooper(), this, (byte)0);//progressHandler使用主线程(UI线程)的Looper
        (new Thread(new DownloadMonitor(this, progressHandler)))
                .start();
    }

    public final void a(c param)
    {
        // A null argument is ignored, so any listener set earlier stays in place.
        if(param != null)
        {
            this.listener = param;
        }
    }

    public final void a(String param)
    {
        this.url = param;
    }

    protected final void saveProgress()
    {
        ObjectOutputStream oos=null;
        FileOutputStream fos=null;
        try {
            // Each call truncates and rewrites the file with two longs, downloaded bytes first and
            // total length second, so a reader must read them in that order; a null task throws
            // inside the try and is only printed.
            fos = new FileOutputStream(this.progressPath);
            oos = new ObjectOutputStream(fos);
            oos.writeLong(this.task.downloaded());
            oos.writeLong(this.task.length());
            oos.flush();
        }catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
                if(fos!=null){
                    fos.close();
                }
            } catch (Exception e) {
            }
            try {
                if(oos!=null){
                    oos.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public final void b(String param)
    {
        this.filePath = param;
        // The progress file is the output path plus ".tmp", e.g. "game.apk" gives "game.apk.tmp";
        // d deletes both files when the computed percentage passes 100.
        this.progressPath = param + ".tmp";
    }

    final long contentLength()
    {
       // Stays -1 when the probe fails: fetchEntity then returns null, getContentLength throws
       // NullPointerException, and the catch leaves len unchanged.
       long len = -1;
       try {
           HttpEntity httpEntity = fetchEntity(this.url);
           len = httpEntity.getContentLength();
        }catch (Exception e) {
           e.printStackTrace();
        }

       return len;
    }

    private static HttpEntity fetchEntity(String url)
    {
       HttpEntity httpEntity = null;
       HttpClient httpClient = null;
       try {
           HttpResponse Res = null;
           HttpGet HG = new HttpGet(url);
           httpClient = new DefaultHttpClient();
           Res = httpClient.execute(HG);
           int statusCode = Res.getStatusLine().getStatusCode();
           // Every status except 200, including 206 for a partial range, is thrown here and caught
           // below, so the method returns null.
           if(statusCode!=200)
           {
              throw new Exception("net work exception,ErrorCode :" + statusCode);
           }

           httpEntity = Res.getEntity();
        }catch (SSLException e) {
           e.printStackTrace();
        }catch (Exception e) {
           e.printStackTrace();
        }finally{
           if(httpClient != null)
           {
              // Runs on success and failure alike; because the connections are closed before
              // returning, callers can rely on the returned entity only for header values such as
              // its length.
              httpClient.getConnectionManager().shutdown();//只取长度，不读内容，关闭连接
           }
        }

       return httpEntity;
    }
}
