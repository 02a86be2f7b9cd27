package app.base.timer;

import java.util.Timer;

/**
 * A background timer thread that runs ScheduledTasks once or at a fixed delay.
 */
public class RepeatingTimer extends Timer {
}
