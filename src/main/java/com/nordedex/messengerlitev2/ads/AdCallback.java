/*
 * A one-method hook that the ad code and the screens call to signal that a step has finished.
 */
package com.nordedex.messengerlitev2.ads;

public interface AdCallback {
    void callBack(Object o, int i);
}
