// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; the engine's multi-touch input switch; touches reach the scene per finger either way.
package org.anddev.andengine.extension.input.touch.controller;

public class MultiTouchController {
    public MultiTouchController() {
    }
}
