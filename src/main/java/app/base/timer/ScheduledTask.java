package app.base.timer;

import java.util.TimerTask;

/**
 * A task for RepeatingTimer; run() is called on the timer's thread.
 */
public abstract class ScheduledTask extends TimerTask {
}
