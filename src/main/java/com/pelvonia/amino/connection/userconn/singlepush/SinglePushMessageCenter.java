/*
 * Singleton that fans out pushed JSON objects to subscribers through java.util.Observable.
 * dispatch marks the center changed and notifies every registered observer on the calling thread.
 * subscribe wraps an Action1 as an Observer and returns a Cancellable that removes it.
 */
package com.pelvonia.amino.connection.userconn.singlepush;

import androidx.annotation.NonNull;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

import rx.functions.Action1;
import rx.functions.Cancellable;

public class SinglePushMessageCenter {

  private static final SinglePushMessageCenter instance = new SinglePushMessageCenter();

  public static SinglePushMessageCenter getInstance() {
    return instance;
  }

  private final MessageCenter center = new MessageCenter();

  private SinglePushMessageCenter() {

  }

  void dispatch(@NonNull JSONObject json) {
    // notifyObservers delivers nothing unless the changed flag is set, and it clears the flag, so
    // each dispatch must set it again.
    center.setChanged();
    center.notifyObservers(json);
  }

  /**
   * Each call adds a new wrapper. Subscribing the same action twice therefore delivers each
   * message twice, and each Cancellable removes only its own wrapper.
   */
  public Cancellable subscribe(@NonNull final Action1<JSONObject> subscriber) {
    final Observer observer = toObserver(subscriber);
    center.addObserver(observer);

    return new Cancellable() {
      @Override
      public void cancel() throws Exception {
        center.deleteObserver(observer);
      }
    };
  }

  private static Observer toObserver(final Action1<JSONObject> subscriber) {
    return new Observer() {
      @Override
      public void update(Observable o, Object arg) {
        subscriber.call((JSONObject) arg);
      }
    };
  }

  private static class MessageCenter extends Observable {

    @Override
    public synchronized void setChanged() {
      super.setChanged();
    }
  }
}
