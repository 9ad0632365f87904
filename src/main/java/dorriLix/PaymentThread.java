/*
 * Runs an Alipay SDK payment for ExternalPartner's order string off the UI thread and reports the
 * raw result. The result is split on ';' and each part is logged. If the first part is exactly
 * "resultStatus={9000}", the static payResult is set to 1, onPaySuccess runs, the game activity is
 * started and the process exits. Any other result is sent as a String to the partner's handler in
 * a message with what = 1.
 */
package dorriLix;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.landanix.xiyou.SanguomiaoActivity;

import java.io.IOException;

/**
 * （PaymentThread类是负责支付处理的线程）
 *
 */

final class PaymentThread extends Thread
{
        final ExternalPartner partner;
        private final String orderInfo;
        
        PaymentThread(ExternalPartner externalPartner, String str)
        {
            super();
            this.partner = externalPartner;//保持当前activity的引用
            this.orderInfo = str;//待支付的订单信息字符串
        }

        /**
         * 重写Thread的run方法，在子线程中调用支付宝SDK进行支付。
         */
        public final void run()
        {
            String result = new com.alipay.android.app.sdk.a(this.partner, this.partner.handler)
            .a(this.orderInfo);//调用支付宝提供的类提交支付数据
            
            String[] split = result.split(";");
    		for (int i = 0; i < split.length; i++) 
    		{
    			Log.e("ssssss", "sssss====="+ split[i]);
    		}

            // The comparison is exact and case-sensitive on the first ';'-separated field, so any
            // other first field takes the message path below.
            if("resultStatus={9000}".equals(split[0]))
            {
            	ExternalPartner.payResult = 1;
            	try {
            		ExternalPartner.onPaySuccess();
                } 
                catch (IOException e1) {
					e1.printStackTrace();
				}//支付成功，启动此方法
            	
            	//切换回游戏主界面
            	Intent intent = new Intent();
    			intent.setClass(partner, SanguomiaoActivity.class);
    			partner.startActivity(intent);
            	
            	// Because the process exits right after starting the activity, the handler message
            	// below is sent only for results that did not match.
            	System.exit(0);//此次支付完成，退出程序
            }
            Message message = new Message();
            message.what = 1;
            message.obj = result;//把支付结果赋值给消息
            this.partner.handler.sendMessage(message);//把支付结果发送给handler
        }
}
