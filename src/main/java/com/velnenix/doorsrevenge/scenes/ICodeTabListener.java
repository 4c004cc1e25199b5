package com.velnenix.doorsrevenge.scenes;

/**
 * Told by a code keypad once a correct code has been entered.
 */
public interface ICodeTabListener {
    public void onCodeVerified();
}
