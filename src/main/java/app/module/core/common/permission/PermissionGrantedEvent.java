package app.module.core.common.permission;

/**
 * Posted on the event bus once the permissions asked for with requestCode are held.
 */
public class PermissionGrantedEvent {
    public final int requestCode;

    public PermissionGrantedEvent(int requestCode) {
        this.requestCode = requestCode;
    }
}
