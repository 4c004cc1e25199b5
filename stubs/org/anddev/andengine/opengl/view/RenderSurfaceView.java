// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; the view the game is drawn in (a plain View here), inflated from the layout.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RenderSurfaceView extends View {
    public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }
}
