/*
 * Runs one download on a worker thread. It builds a DownloadTask for the downloader's url and
 * filePath and prepares where that task starts. It then runs the task on its own thread and
 * reports to the handler while the task runs. When the downloader's a flag is set, the server
 * length and the progress file decide the starting byte; otherwise any old file and progress file
 * are deleted so the task starts at byte zero. Each report is an empty message with what 0, sent
 * every 1.5 seconds and once more when the task stops.
 */
package com.alipay.android.app.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

final class DownloadMonitor implements Runnable
{
    final a downloader;
    private final d handler;

    DownloadMonitor(a downloader, d handler)
    {
        super();
        this.downloader = downloader;
        this.handler = handler;
    }

    @SuppressWarnings("resource")
    public final void run()
    {

       // Stays -1 outside resume mode; the task then learns the length from the response itself.
       long contentLength = -1;

       this.downloader.task = new DownloadTask(
       		this.downloader.url, this.downloader.filePath, this.downloader);

       if(this.downloader.a)
       {
          contentLength = this.downloader.contentLength();
          // With no positive length there is nothing to compare the saved progress with, so one
          // message is sent and no task thread starts.
          if(contentLength<=0)
          {
             this.handler.sendEmptyMessage(0);
             return;
          }
       }
       else
       {
          File downloadedFile = new File(this.downloader.filePath);

          if(downloadedFile.exists())
          {
             downloadedFile.delete();
          }

          downloadedFile = new File(this.downloader.progressPath);

          if(downloadedFile.exists())
          {
             downloadedFile.delete();
          }

        }


       if(this.downloader.a)
       {
          ObjectInputStream ois=null;
          FileInputStream fis=null;

          try {
              fis= new FileInputStream(this.downloader.progressPath);
              ois = new ObjectInputStream(fis);
              // Reads two longs in the order they were written: bytes already downloaded, then
              // total length. If the file is missing or short, the exception is printed and the
              // task keeps length 0.
              this.downloader.task.setDownloaded(ois.readLong());
              this.downloader.task.setLength(ois.readLong());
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

           // Saved progress is kept only when its length matches the server's. A saved 20000
           // against 20000 keeps 8000 downloaded bytes, while a missing file (length 0) or a
           // changed length deletes both files and restarts from 0.
           if(this.downloader.task.length()!=contentLength)
           {
              File file = new File(
              this.downloader.filePath);

              if(file.exists())
              {
                 file.delete();
              }

              file = new File(
              this.downloader.progressPath);

              if(file.exists())
              {
                 file.delete();
              }

              this.downloader.task.setDownloaded(0);
              this.downloader.task.setLength(contentLength);
           }
        }

       new Thread(this.downloader.task).start();
       
       this.handler.reported = false;

       do
       {
          if(this.downloader.task.isStopped())
          {
             this.handler.sendEmptyMessage(0);
             return;
          }

          try {
             // An interrupt only shortens this wait; the loop goes on until the task marks itself
             // stopped.
             Thread.sleep(1500);
          }catch (InterruptedException e) {

             e.printStackTrace();
          }

          this.handler.sendEmptyMessage(0);
        }while(true);
    }
}
