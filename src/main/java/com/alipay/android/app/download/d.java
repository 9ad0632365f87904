package com.alipay.android.app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.lang.ref.WeakReference;

final class d extends Handler
{

   WeakReference a_3;
   boolean b = false;

   private d(Looper mainLooper, a downloader)
   {
      super(mainLooper);
      this.a_3 = new WeakReference(downloader);
   }

   d(Looper mainLooper, a downloader, byte b)
   {
      this(mainLooper, downloader);
   }

   public final void handleMessage(Message message)
   {
      if(this.a_3.get()!=null&&((a)this.a_3.get()).e!=null)
      {
         float x = 50.0f;
         try {
            if(((a)this.a_3.get()).a)
            {
                x = 100L * ((a)this.a_3.get())
                .f.a() / ((a)this.a_3.get())
                .f.b();
             }
            else if(((a)this.a_3.get()).f.c())
            {
                x = 100L * ((a)this.a_3.get())
                .f.a() / ((a)this.a_3.get())
                .f.b();
            }

            if(((a)this.a_3.get()).f.c())
            {
               if(x==100&&!this.b)
               {
                  ((a)this.a_3.get())
                  .e.a();
                  this.b = true;
                }
                else if(x>100.0f)
                {
                   File file = new File(
                   ((a)this.a_3.get())
                   .c);

                   if(file.exists())
                   {
                      file.delete();
                    }

                    file = new File(
                    ((a)this.a_3.get())
                    .d);

                    if(file.exists())
                    {
                       file.delete();
                     }
                     ((a)this.a_3.get())
                     .e.b();
                  }
                  else
                  {
                     if(!this.b)
                     {
                      ((a)this.a_3.get())
                      .e.b();
                      }
                  }
               }
            else
            {
               c listener = ((a)this.a_3.get()).e;
            }
        }catch(Exception e){
           ((a)this.a_3.get()).e.b();
        }
        }

   }
}
