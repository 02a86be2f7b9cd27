/*
 * Generic callback interface with one method that receives a value of type T.
 */
package com.quavatro.cyvozo.business.audio.room.interfaces;

public interface ModelGottenListener<T> {
    void onModelGotten(T modelContainerN);
}
