/*
 * Declares no members, so it has only Object's behaviour.
 */
package com.quavatro.cyvozo.business.audio.campaign;

public class SimpleWebViewUiCallback {
}
