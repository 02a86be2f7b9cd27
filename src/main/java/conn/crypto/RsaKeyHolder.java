/*
 * Declares get and set access to an RsaKey plus a byte-array encrypt operation.
 */
package conn.crypto;

import androidx.annotation.NonNull;

import com.wellara.conn.core.crypto.RsaKey;

public interface RsaKeyHolder {

    void setKey(@NonNull RsaKey key);

    @NonNull
    RsaKey getKey();

    byte[] encrypt(@NonNull byte[] key);
}
