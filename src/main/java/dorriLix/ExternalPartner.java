/*
 * Payment screen. onCreate builds a product list from three parallel string resources and shows
 * it. A tap on an item builds a key="value" order string, signs it with the key from resources and
 * hands it to PaymentThread. Results come back to handler as messages with what 1 and become a
 * toast. onPaySuccess writes payResult to a private file through the static instance, so onCreate
 * must have run first.
 */
package dorriLix;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.landanix.xiyou.R;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * （ExternalPartner是支付界面：列出商品，点击商品后生成签名订单并交给支付宝SDK）
 *
 */

public final class ExternalPartner extends Activity
{
    /**
     * Static and rebuilt on each onCreate; the click listener indexes it by list position.
     */
    public static Product[] products;//可购买的商品
    public static int payResult = 0;//支付结果，1表示已支付
    private static ExternalPartner instance;

    //显示PaymentThread发来的支付结果
    final Handler handler = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(Message message)
        {
            if(message.what != 1)
            {
                return;
            }
            // Only the text before the first ';' is compared, so a result starting
            // "resultStatus={6001};" gives the unpaid text. Any status other than the two matched
            // shows the failure text.
            String status = ((String)message.obj).split(";")[0];
            int text = R.string.pay_failed;//订单失败
            if("resultStatus={9000}".equals(status))
            {
                text = R.string.pay_success;
            }
            else if("resultStatus={6001}".equals(status))
            {
                text = R.string.pay_unpaid;
            }
            Toast.makeText(ExternalPartner.this, text, Toast.LENGTH_LONG).show();
        }
    };

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        Resources res = getResources();
        String[] subjects = res.getStringArray(R.array.product_subjects);
        String[] bodies = res.getStringArray(R.array.product_bodies);
        String[] prices = res.getStringArray(R.array.product_prices);
        // Sized by the subjects array; bodies and prices need at least as many entries or the loop
        // throws.
        products = new Product[subjects.length];
        for(int i = 0; i < products.length; i++)
        {
            products[i] = new Product();
            products[i].subject = subjects[i];
            products[i].body = bodies[i];
            products[i].price = prices[i];
        }
        ListView list = new ListView(this);
        list.setAdapter(new ProductAdapter(this, (byte)0));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                pay(products[position]);
            }
        });
        setContentView(list);
    }

    //生成订单，签名后在子线程中提交
    private void pay(Product product)
    {
        // out_trade_no is the current time in milliseconds, so two orders made in the same
        // millisecond would share it.
        String order = "partner=\"" + getString(R.string.partner) + "\""
                + "&seller=\"" + getString(R.string.seller) + "\""
                + "&out_trade_no=\"" + System.currentTimeMillis() + "\""
                + "&subject=\"" + product.subject + "\""
                + "&body=\"" + product.body + "\""
                + "&total_fee=\"" + product.price + "\""
                + "&notify_url=\"" + getString(R.string.notify_url) + "\"";
        String sign = RsaSigner.sign(order, getString(R.string.private_key));
        try {
            // Encoded as UTF-8 URL text so characters such as '+' or '=' in the signature do not
            // split the &-joined fields.
            order += "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"";
        } catch (Exception e) {
            e.printStackTrace();
            order += "&sign_type=\"RSA\"";//无签名，SDK会拒绝此订单
        }
        new PaymentThread(this, order).start();
    }

    /**
     * 支付成功：把payResult写入游戏读取的文件，下次启动游戏时不再要求支付
     */
    static void onPaySuccess() throws IOException
    {
        // MODE_PRIVATE replaces any earlier content, so the file holds just this int. The instance
        // used here is set only in onCreate.
        DataOutputStream out = new DataOutputStream(
                instance.openFileOutput("palyerData1.dat", Context.MODE_PRIVATE));
        try {
            // Four big-endian bytes, the same form BoardTest writes when it marks the game as
            // paid.
            out.writeInt(payResult);
        } finally {
            out.close();
        }
    }
}
