/*
 * Plain holder for a user's id, session token and device id.
 */
package app.model;

public class AccountInfo {
    public String userId;
    public String sessionToken;
    public String deviceId;
}
