/*
 * Callbacks through which a connection reports channel activity, user events, connect results,
 * errors and shutdown to its observers. Adapter implements every method as a no-op, so a subclass
 * overrides only the events it handles.
 */
package com.pelvonia.amino.connection.core;

public interface ConnectionStateChangeListener {
    void onChannelInactive();
    void onChannelActive();
    void onUserEvent(Object evt);
    void onCancelled();
    void onConnected();
    void onConnectFailed(Throwable t);
    void onError(Throwable t);
    void onShutdown();

    /**
     * A listener built on this ignores any event it does not override.
     */
    abstract class Adapter implements ConnectionStateChangeListener {
        @Override
        public void onChannelInactive() {
        }
        @Override
        public void onChannelActive() {
        }
        @Override
        public void onUserEvent(Object evt) {
        }

        @Override
        public void onCancelled() {

        }
        @Override
        public void onConnected() {

        }
        @Override
        public void onConnectFailed(Throwable cause) {

        }
        @Override
        public void onError(Throwable cause) {
        }

        @Override
        public void onShutdown() {

        }
    }
}
