// Stand-in for the ad SDK com.ss.tk.oas (not served; an ad service): the queue of ad events (no member is called).
package com.ss.tk.oas.event;

public interface d<T> {
}
