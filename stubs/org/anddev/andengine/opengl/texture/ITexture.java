// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; a texture the texture manager can load and unload.
package org.anddev.andengine.opengl.texture;

public interface ITexture {
}
