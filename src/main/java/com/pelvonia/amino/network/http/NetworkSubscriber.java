/*
 * Declares an empty class with no fields or methods.
 */
package com.pelvonia.amino.network.http;

public class NetworkSubscriber {
}
