package cn.zenbedex.android.bugly.codec;

import cn.zenbedex.android.shell.device.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    private static String padHex(String s) {
        if (s.length() != 32) {
            s = padHex(StringDecoder.decode( "",  "",  "") + s);
        }
        return s;
    }

    public static String md5(String pData) {
        String aMD5 = StringDecoder.decode( "",  "",  "");

        try {
            MessageDigest aMessageDigest = MessageDigest.getInstance(StringDecoder.decode( "",  "", ""));

            aMessageDigest.reset();
            aMessageDigest.update(pData.getBytes(StringDecoder.decode( "",  "",  "")));

            byte[] aDigest = aMessageDigest.digest();

            BigInteger aBigInt = new BigInteger(1, aDigest);
            aMD5 = aBigInt.toString(16);
        } catch (NoSuchAlgorithmException eMessageDigest) {
            eMessageDigest.printStackTrace();
            aMD5 =StringDecoder.decode( "",  "",  "");
        } catch (UnsupportedEncodingException eUnsupportedEncoding) {
            eUnsupportedEncoding.printStackTrace();
            aMD5 =StringDecoder.decode( "",  "",  "");
        }
        return padHex(aMD5);
    }

    public static String md5Middle16(String pData) {
        String md5 = md5(pData);
        md5 = md5.substring(8, 24);
        return md5;
    }
}
