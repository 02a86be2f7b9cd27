/*
 * Immutable event holding an avatar file URI, posted after an avatar upload.
 */
package app.user.home.view;

public class AvatarPathEvent {
    public final String path;

    public AvatarPathEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }
}
