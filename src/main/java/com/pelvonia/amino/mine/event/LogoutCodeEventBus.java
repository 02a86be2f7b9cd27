/*
 * Has no fields or methods; only its type can tell instances apart.
 */
package com.pelvonia.amino.mine.event;

public class LogoutCodeEventBus {
}
