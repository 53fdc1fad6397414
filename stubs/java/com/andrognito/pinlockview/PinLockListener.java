/*
 * Replacement for the PIN keypad library (not served here), written from its callers: what the
 * keypad reports.
 */
package com.andrognito.pinlockview;

public interface PinLockListener {
    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
