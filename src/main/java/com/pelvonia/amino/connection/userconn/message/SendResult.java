/*
 * Broadcasts send outcomes through one static Rx subject. Producers call send with a message key,
 * and consumers get a stream for one key from observeKey. Results with an empty key or response
 * are dropped before they are published.
 */
package com.pelvonia.amino.connection.userconn.message;

import com.pelvonia.amino.base.utils.Objects;
import app.util2.StringUtils;
import com.pelvonia.amino.connection.core.primitives.UInt16;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class SendResult {

  public static final int stateOne = 1;
  public static final int stateTwo = 2;
  public static final int stateThree = 3;
  public static final int stateFour = 4;
  public static final int stateFive = 5;

  /**
   * A PublishSubject only hands a subscriber the results emitted after it subscribed, so
   * observeKey must be called before the matching send.
   */
  private static final PublishSubject<SendResult> publisher = PublishSubject.create();

  public int state;
  public String key = "";
  public String response = "";
  public UInt16 resCode = UInt16.of(0);

  /**
   * Keeps only results whose key equals the given one, and buffers them when the subscriber is
   * slower than the emitter.
   */
  public static Observable<SendResult> observeKey(final String key) {
    return publisher.asObservable().filter(new Func1<SendResult, Boolean>() {
      @Override
      public Boolean call(SendResult result) {
        return Objects.equal(key, result.key);
      }
    })
        .onBackpressureBuffer()
        ;
  }

  /**
   * Publishes with a result code of 0.
   */
  public static void send(String uniqueKey, int state, String response) {
    send(uniqueKey, UInt16.of(0), state, response);
  }

  public static void send(String uniqueKey, UInt16 resCode, int state, String response) {
    // Both strings must be non-empty by StringUtils.isEmpty. Otherwise nothing is emitted, and
    // observers for that key never receive a result.
    boolean available = !StringUtils.isEmpty(uniqueKey) && !StringUtils.isEmpty(response);
    if (available) {
      publisher.onNext(new SendResult(uniqueKey, resCode, state, response));
    }
  }

  public SendResult(String uniqueKey, UInt16 resCode, int state, String response) {
    this.key = uniqueKey;
    this.state = state;
    this.response = response;
    this.resCode = resCode;
  }

  @Override
  public String toString() {
    return "SendResult{" +
        "key='" + key + '\'' +
        ", state=" + state +
        ", response='" + response + '\'' +
        ", resCode=" + resCode +
        '}';
  }
}
