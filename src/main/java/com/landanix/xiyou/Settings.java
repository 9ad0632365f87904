/*
 * Holds static flags, a shared 20-byte buffer and a few instance string fields; run() has an empty
 * body, so running this Runnable does nothing.
 */
package com.landanix.xiyou;

public final class Settings implements Runnable {

   static int counter = 1;
   public static boolean debugMode = true;
   static boolean running = true;
   static byte[] buffer = new byte[20];
   
   private Thread worker = null;
   private String scheme = "sms://";
   private String memo =  "show me the money";
   
   String contact = "10000000000";

   
   public final void run(){

   }
}
