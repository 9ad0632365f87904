package com.alipay.android.app.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

final class b implements Runnable
{
    final a a_3;
    private final d b;

    b(a param, d handler)
    {
        super();
        this.a_3 = param;
        this.b = handler;
    }

    @SuppressWarnings("resource")
    public final void run()
    {

       long contentLength = -1;

       this.a_3.f = new e(
       		this.a_3.b, this.a_3.c, this.a_3);

       if(this.a_3.a)
       {
          contentLength = this.a_3.c();
          if(contentLength<=0)
          {
             this.b.sendEmptyMessage(0);
             return;
          }
       }
       else
       {
          File downloadedFile = new File(this.a_3.c);

          if(downloadedFile.exists())
          {
             downloadedFile.delete();
          }

          downloadedFile = new File(this.a_3.d);

          if(downloadedFile.exists())
          {
             downloadedFile.delete();
          }

        }


       if(this.a_3.a)
       {
          ObjectInputStream ois=null;
          FileInputStream fis=null;

          try {
              fis= new FileInputStream(this.a_3.d);
              ois = new ObjectInputStream(fis);
              this.a_3.f.a( ois.readLong());
              this.a_3.f.b(ois.readLong());
           }catch (Exception e) {
              e.printStackTrace();
           }finally{
               try {
                   if(fis!=null){
                       fis.close();
                   }
               } catch (Exception e) {
               }
               try {
                   if(ois!=null){
                       ois.close();
                   }
                } catch (Exception e) {
               }
           }

           if(this.a_3.f.b()!=contentLength)
           {
              File file = new File(
              this.a_3.c);

              if(file.exists())
              {
                 file.delete();
              }

              file = new File(
              this.a_3.d);

              if(file.exists())
              {
                 file.delete();
              }

              this.a_3.f.a(0);
              this.a_3.f.b(contentLength);
           }
        }

       new Thread(this.a_3.f).start();
       
       this.b.b = false;

       do
       {
          if(this.a_3.f.c())
          {
             this.b.sendEmptyMessage(0);
             return;
          }

          try {
             Thread.sleep(1500);
          }catch (InterruptedException e) {

             e.printStackTrace();
          }

          this.b.sendEmptyMessage(0);
        }while(true);
    }
}
