/*
 * Holds one shared active flag and one visibility listener behind a lazily created singleton.
 * notifyShow reaches the listener only when one is set and isActive is true. release calls detach
 * on any set listener whatever the flag says. Neither call clears the listener.
 */
package app.floating2;

public class FloatingVisibilityController {
    public interface FloatingVisibilityListener {
        void onVisible();

        void detach();
    }

    public boolean isActive;
    public FloatingVisibilityListener listener;

    /**
     * Declaring this volatile, together with the second null check inside the lock, lets
     * getInstance create exactly one instance across threads.
     */
    public static volatile FloatingVisibilityController instance;

    public FloatingVisibilityController() {

    }

    public static FloatingVisibilityController getInstance(){
        if (instance == null) {
            synchronized (FloatingVisibilityController.class) {
                if (instance == null) {
                    instance = new FloatingVisibilityController();
                }
            }
        }
        return instance;
    }

    public void notifyShow() {
        if (listener != null && isActive) {
            listener.onVisible();
        }
    }

    public void release() {
        if (listener != null) {
            listener.detach();
        }
    }
}
