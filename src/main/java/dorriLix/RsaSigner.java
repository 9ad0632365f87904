/*
 * Signs an order string with SHA1withRSA using a Base64-encoded PKCS#8 RSA private key and returns
 * the signature Base64-encoded. Any failure, such as bad Base64, a key in the wrong format or an
 * unavailable algorithm, is printed and the method returns null, so callers must check for null.
 */
package dorriLix;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
* (这里提供了SHA1WithRSA的签名算法)
*
*/

public final class RsaSigner
{

	/**
     * sign the order info. 对订单信息进行签名
    *
     * @param content 待签名订单信息
    */
    public static String sign(String content, String privateKey) 
    {
        String signed = null;
        try {
        	//把私钥字符串base64解码为字节数组(base64是网络上最常见的用于传输8bit字节码的编码方式之一，Base64就是一种基于64个可打印字符来表示二进制数据的方法。它经常在须要通过网络传输数据却又不支持传输二进制数据的场合下被使用。)
            byte[] bytes = Base64Codec.decode(privateKey);
            // The key must be PKCS#8; a PKCS#1 RSA key blob makes generatePrivate throw, which
            // leads to a null result.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(bytes);//该类表示ASN.1将私钥编码为PKCS#8密钥规范。
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");//生成RSA类型的密匙工厂对象（KeyFactory 用来将密钥（透明的密钥材料）转换成密钥（不透明的 Key 对象），反之亦然）
            PrivateKey key = keyFactory.generatePrivate(keySpec);//生成私密钥，根据提供的密钥规范，生成私密钥对象

            Signature signature = Signature.getInstance("SHA1WithRSA");//获得Signature对象和指定的加密算法(SHA1WithRSA)
            signature.initSign(key);//用指定的私钥初始化此对象以进行签名
            // Encoding explicitly as UTF-8 makes the signed bytes independent of the device's
            // default charset.
            signature.update(content.getBytes("UTF-8"));//更新要用要签名或验证的byte数组

            byte[] sign = signature.sign();//对用update()方法添加的byte数组进行签名，返回该签名结果的byte数组

            signed = Base64Codec.encode(sign);//对签名后的byte数组进行base64编码
        } 
        catch (Exception e) {
            e.printStackTrace();
        }

        return signed;//返回签名结果的编码
    }

}
