/*
 * List adapter over the static ExternalPartner.products array that fills the subject, body and
 * price text views of a product_item row for each position. Positions index the array directly and
 * double as item ids. A row view is inflated only when the list passes no convertView, so recycled
 * rows are refilled rather than rebuilt.
 */
package dorriLix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landanix.xiyou.R;

/**
 * 适配器
 * （适配器负责显示出要提交支付的商品的信息）
 */

final class ProductAdapter extends BaseAdapter 
{
    /**
     * Private, so package code builds the adapter through the constructor that takes an extra
     * byte.
     */
    private ProductAdapter(ExternalPartner externalPartner) {
		activity = externalPartner;
	}
	final ExternalPartner activity;
    public final int getCount()
    {
        // The array is read on every call, so the count always reflects the current contents of
        // products.
        return ExternalPartner.products.length;//获取商品的数量
    }

    public final Object getItem(int position)
    {
        // A position outside the array throws ArrayIndexOutOfBoundsException.
        return ExternalPartner.products[position];//获取该商品信息（根据position判断该商品的名字、描述、价格）
    }

    public final long getItemId(int position)
    {
        return (long)position;//获得该商品的id值
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
        {
            // Inflating with a null parent means the row's root layout parameters from the XML are
            // not applied.
            convertView = LayoutInflater.from(this.activity)
            .inflate(R.layout.product_item, null);
        }
        Product product = (Product)getItem(position);//Product类作中间枢纽作用
        TextView textView = (TextView)convertView.findViewById(
        R.id.subject);
        textView.setText(product.subject);//把商品的名称显示在应用中
        textView = (TextView)convertView.findViewById(R.id.body);
        textView.setText(product.body);//把商品的描述显示在应用中
        textView = (TextView)convertView.findViewById(R.id.price);
        textView.setText(product.price);//把商品的金额显示在应用中
        return convertView;
    }

    ProductAdapter(ExternalPartner externalPartner, byte b)
    {
        this(externalPartner);
    }
}
