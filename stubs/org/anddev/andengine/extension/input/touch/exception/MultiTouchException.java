// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; raised when a device lacks multi-touch (never here).
package org.anddev.andengine.extension.input.touch.exception;

public class MultiTouchException extends RuntimeException {
}
