package conn.protocol;

import app.link.conn.core.number.ByteValue;

public final class ResultCodes {

    public static final ByteValue PRIMARY = ByteValue.of(0);

    public static final ByteValue SECONDARY = ByteValue.of(1);
}
