/*
 * Main-thread handler that turns each message into a percentage of the downloader's task and tells
 * the listener about success or failure. It holds the downloader weakly, so a queued message does
 * not keep it alive; once it has been collected, or while no listener is set, messages are
 * ignored. After the task stops, exactly 100 percent reports success once, more than 100 deletes
 * the output and progress files and reports failure, and any other value reports failure unless
 * success was already reported.
 */
package com.alipay.android.app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.lang.ref.WeakReference;

final class d extends Handler
{

   WeakReference<a> downloader;
   /**
    * Set after the first success callback so that later messages arriving after the task stops do
    * not call listener.a() again.
    */
   boolean reported = false;

   private d(Looper mainLooper, a downloader)
   {
      super(mainLooper);
      this.downloader = new WeakReference<>(downloader);
   }

   d(Looper mainLooper, a downloader, byte b)
   {
      this(mainLooper, downloader);
   }

   public final void handleMessage(Message message)
   {
      if(this.downloader.get()!=null&&this.downloader.get().listener!=null)
      {
         // 50 stays in place when the downloader's flag is false and the task is still running; in
         // that case the stop check below is false too, so no callback fires.
         float x = 50.0f;
         try {
            if(this.downloader.get().a)
            {
                // Long integer division truncates, e.g. 999 of 1000 bytes gives 99 rather than
                // 99.9, so only a complete download reaches exactly 100; a length of 0 throws
                // ArithmeticException, which the catch turns into a failure callback.
                x = 100L * this.downloader.get()
                .task.downloaded() / this.downloader.get()
                .task.length();
             }
            else if(this.downloader.get().task.isStopped())
            {
                x = 100L * this.downloader.get()
                .task.downloaded() / this.downloader.get()
                .task.length();
            }

            if(this.downloader.get().task.isStopped())
            {
               if(x==100&&!this.reported)
               {
                  this.downloader.get().listener.a();
                  this.reported = true;
                }
                else if(x>100.0f)
                {
                   File file = new File(
                   this.downloader.get().filePath);

                   if(file.exists())
                   {
                      file.delete();
                    }

                    file = new File(
                    this.downloader.get().progressPath);

                    if(file.exists())
                    {
                       file.delete();
                     }
                     this.downloader.get().listener.b();
                  }
                  else
                  {
                     if(!this.reported)
                     {
                      this.downloader.get().listener.b();
                      }
                  }
               }
        }catch(Exception e){
           // Any exception, such as a null task or a zero length, reports failure even if the task
           // has not stopped.
           this.downloader.get().listener.b();
        }
        }

   }
}
