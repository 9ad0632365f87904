/*
 * Static helpers: decode accepts Base64 split by line breaks, while encode writes one unbroken
 * Base64 line.
 */
package dorriLix;

import java.util.Base64;

/**
 * （Base64Codec类提供base64的编码和解码）
 *
 */

public final class Base64Codec
{
    public static byte[] decode(String data)
    {
        return Base64.getMimeDecoder().decode(data);//解码，忽略换行
    }

    public static String encode(byte[] data)
    {
        return Base64.getEncoder().encodeToString(data);//编码
    }
}
