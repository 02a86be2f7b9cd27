/*
 * Computes the MD5 of a file by streaming it through a MessageDigest in 4 KiB chunks, so memory
 * use stays the same for any file size. Both entry points share updateDigest and close the stream
 * in finally. They differ only in what they return on success and on failure.
 */
package com.pelvonia.amino.util.recorder;

import com.pelvonia.amino.base.utils.digest.DigestUtils;
import com.pelvonia.amino.base.utils.digest.Hex;
import com.quavatro.cyvozo.base.utils.io.IOUtils;
import com.pelvonia.amino.base.utils.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5ForLargeFiles {

  private Md5ForLargeFiles(){
  }

  private static final int BUFFER_SIZE = 4 * 1024;

  /**
   * Returns the hex digest, or the empty string it started with when opening or reading fails,
   * after logging the error.
   */
  public static String computeFileMd5(final File file){
    String fileName = "";
    BufferedInputStream bufferedInputStream = null;
    try {
      byte buffer[] = new byte[BUFFER_SIZE];
      bufferedInputStream= new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
      MessageDigest md5 = DigestUtils.getMd5Digest();
      md5 = updateDigest(buffer, md5, bufferedInputStream);
      byte[] digest = md5.digest();
      fileName = Hex.toHexString(digest);
    } catch (Exception e) {
      Logger.error(e, "获取大文件的md5出错");
    } finally {
      IOUtils.closeQuietly(bufferedInputStream);
    }
    return fileName;
  }

  /**
   * Returns the raw digest bytes, or null on any failure; toHex passes that null through.
   */
  public static byte[] computeFileMd5Bytes(final File file){
    BufferedInputStream bufferedInputStream = null;
    try {
      byte buffer[] = new byte[BUFFER_SIZE];
      bufferedInputStream= new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
      MessageDigest md5 = DigestUtils.getMd5Digest();
      md5 = updateDigest(buffer, md5, bufferedInputStream);
      return md5.digest();
    } catch (Exception e) {
      Logger.error(e, "获取大文件的md5出错");
    } finally {
      IOUtils.closeQuietly(bufferedInputStream);
    }
    return null;

  }

  public static String toHex(byte[] data) {
    if (data == null) {
      return null;
    } else {
      return Hex.toHexString(data);
    }
  }


  private static MessageDigest updateDigest(byte[] buffer, MessageDigest digest,
                                            InputStream inputStream) throws IOException {
    // read returns -1 only at end of stream. Each count it returns, which may be smaller than the
    // buffer, is fed to the digest in full.
    int read = inputStream.read(buffer, 0, BUFFER_SIZE);
    while (read > -1) {
      digest.update(buffer, 0, read);
      read = inputStream.read(buffer, 0, BUFFER_SIZE);
    }
    return digest;
  }
}
