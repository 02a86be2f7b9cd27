/*
 * Builds a Connection2, or a subclass of it, for a user.
 */
package app.connection;

import app.conn.model.UserInfo;

public interface ConnectionFactory {

    Connection2 create(UserInfo userInfo);

}
