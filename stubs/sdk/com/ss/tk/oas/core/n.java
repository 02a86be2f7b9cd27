// Stand-in for the ad SDK com.ss.tk.oas (not served; an ad service): the store of ad events (no member is called).
package com.ss.tk.oas.core;

public interface n<T> {
}
