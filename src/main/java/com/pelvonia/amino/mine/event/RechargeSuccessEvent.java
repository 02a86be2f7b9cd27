/*
 * Empty class holding no data, so only its type carries meaning.
 */
package com.pelvonia.amino.mine.event;

public class RechargeSuccessEvent {
}
