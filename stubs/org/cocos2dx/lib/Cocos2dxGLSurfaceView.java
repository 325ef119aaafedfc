/*
 * Stand-in for the Cocos2d-x engine's GL view (org.cocos2dx.lib): a plain view that remembers the
 * view in use and whether it is paused. Nothing is rendered here.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.SurfaceView;

public class Cocos2dxGLSurfaceView extends SurfaceView {
    private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;
    private boolean mPaused = false;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        mCocos2dxGLSurfaceView = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mCocos2dxGLSurfaceView;
    }

    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize,
            int depthSize, int stencilSize) {
    }

    public void onResume() {
        mPaused = false;
    }

    public void onPause() {
        mPaused = true;
    }

    public boolean isPaused() {
        return mPaused;
    }
}
