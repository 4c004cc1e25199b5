// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; something the engine or an entity calls on every tick.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
