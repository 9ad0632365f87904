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
	public boolean a = false;// 可恢复
    String c;
    String d;
    c e;
    String b;
    e f;

    public final void a()
    {
        d progressHandler = new d(
                Looper.getMainLooper(), this, (byte)0);//progressHandler使用主线程(UI线程)的Looper
        (new Thread(new b(this, progressHandler)))
                .start();
    }

    public final void a(c param)
    {
        if(param != null)
        {
            this.e = param;
        }
    }

    public final void a(String param)
    {
        this.b = param;
    }

    protected final void b()
    {
        ObjectOutputStream oos=null;
        FileOutputStream fos=null;
        try {
            fos = new FileOutputStream(this.d);
            oos = new ObjectOutputStream(fos);
            oos.writeLong(this.f.a());
            oos.writeLong(this.f.b());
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
        this.c = param;
        StringBuilder SB = (new StringBuilder(String.valueOf(param)))
         .append(".tmp");
        this.d = SB.toString();
    }

    final long c()
    {
       long len = -1;
       try {
           HttpEntity httpEntity = c(this.b);
           len = httpEntity.getContentLength();
        }catch (Exception e) {
           e.printStackTrace();
        }

       return len;
    }

    private static HttpEntity c(String url)
    {
       HttpEntity httpEntity = null;
       HttpClient httpClient = null;
       try {
           HttpResponse Res = null;
           HttpGet HG = new HttpGet(url);
           httpClient = new DefaultHttpClient();
           Res = httpClient.execute(HG);
           int statusCode = Res.getStatusLine().getStatusCode();
           if(statusCode!=200)
           {
              throw new Exception((new StringBuilder(
              "net work exception,ErrorCode :")).append(statusCode).toString());
           }

           httpEntity = Res.getEntity();
        }catch (SSLException e) {
           e.printStackTrace();
        }catch (Exception e) {
           e.printStackTrace();
        }finally{
           if(httpClient != null)
           {
              httpClient.getConnectionManager().shutdown();//只取长度，不读内容，关闭连接
           }
        }

       return httpEntity;
    }
}
