/*
 * Decodes Base64 text and AES-CBC decrypts it with a fixed key and IV, returning the UTF-8
 * plaintext.
 */
package crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecrypter {

	public static String decrypt(String cipherText){
		// Stays null when any step throws, such as bad Base64 or bad padding, so callers get null
		// instead of an exception.
		String output = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); 
			SecretKeySpec key = new SecretKeySpec("examplekey000000".getBytes("ASCII"), "AES"); 
			IvParameterSpec iv = new IvParameterSpec("exampleiv0000000".getBytes()); 
			cipher.init(Cipher.DECRYPT_MODE, key, iv); 
			byte[] decodeByte = Base64.decode(cipherText, Base64.DEFAULT);
			byte[] result = cipher.doFinal(decodeByte); 
			output = new String(result,"utf-8");
		}catch(Exception e){
			e.printStackTrace();
		}
		return output;
	}
}
