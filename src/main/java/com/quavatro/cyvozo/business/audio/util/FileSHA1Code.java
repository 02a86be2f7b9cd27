package com.quavatro.cyvozo.business.audio.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 使用Java的Security包，获取文件的SHA1 校验码
 *
 */
public class FileSHA1Code {
    public FileSHA1Code() {

    }

    public static void main(String[] args) throws IOException,
            NoSuchAlgorithmException {
        FileSHA1Code testSHA1 = new FileSHA1Code();
        String fileName = "testfile.txt";
        String fileCode = testSHA1.sha1Code(fileName);
        System.out.println(fileCode);
    }

    /**
     * 主要使用了java.security.MessageDigest类，此类为应用程序提供信息摘要算法的功能， 如 MD5 或 SHA
     * 算法。信息摘要是安全的单向哈希函数，它接收任意大小的数据，并输出固定长度的哈希值。
     * <p/>
     * MessageDigest 对象开始被初始化。 该对象通过使用 update()
     * 方法处理数据。任何时候都可以调用 reset() 方法重置摘要。 一旦所有需要更新的数据都已经被更新了，应该调用
     * digest() 方法之一完成哈希计算。
     * <p/>
     * 对于给定数量的更新数据，digest 方法只能被调用一次。在调用 digest 之后，MessageDigest
     * 对象被重新设置成其初始状态。
     *
     * @return 计算出的SHA-1校验码。
     */
    public static String sha1Code(String filename)
            throws NoSuchAlgorithmException, IOException {
        // Every byte read through the DigestInputStream is fed into messagedigest, so the loop
        // below only drains the file. read returns -1 at end of file.
        FileInputStream fileinputstream = new FileInputStream(filename);
        MessageDigest messagedigest = MessageDigest.getInstance("SHA-1");

        @SuppressWarnings("resource")
        DigestInputStream digestinputstream = new DigestInputStream(
                fileinputstream, messagedigest);
        byte[] buffer = new byte[1024];
        // read the file and update the hash calculation
        try {
            while (digestinputstream.read(buffer) > 0)
                ;
        } finally {
            digestinputstream.close();
        }

        // get the hash value as byte array
        byte[] digest = messagedigest.digest();

        return bytesToHexString(digest);
    }

    /**
     * Uppercase hex, two characters per byte, so a SHA-1 digest gives 40 characters. Byte -1 masks
     * to 0xFF and gives "FF"; 0x0A gives "0A". An empty array gives "".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // When you want to convert a byte to hex value
            // you mask b with 0xFF, and in this case
            // the constant's already of int type, so you skip the int
            // conversion
            int v = b & 0xFF;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v).toUpperCase());
        }
        return sb.toString();
    }
}
