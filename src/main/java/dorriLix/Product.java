package dorriLix;

/**
 *   （Product类保存商品的信息）
 *
 */

public final class Product
{
    public String body;//商品描述
    public String price;//商品金额
    public String subject;//商品标题
}
