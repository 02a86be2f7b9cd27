/*
 * View contract extending Lifecycle2; setLoop and setScale return the view so calls can be
 * chained.
 */
package spine.gift;

import app.base.lifecycle.Lifecycle2;

public interface SpineSenderView extends Lifecycle2 {

    void release();

    void onStop();

    void setSpineSenderViewPosition(int position);

    SpineSenderView setLoop(boolean loop);

    SpineSenderView setScale(int scale);
}
