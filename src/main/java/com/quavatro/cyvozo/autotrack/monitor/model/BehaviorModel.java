package com.quavatro.cyvozo.autotrack.monitor.model;

/**
 * A user behaviour seen by the monitor: a page shown or a click.
 */
public class BehaviorModel {
}
