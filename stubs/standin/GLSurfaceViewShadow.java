/*
 * Stand-in for the GPU (stubs/): a Robolectric shadow of GLSurfaceView, listed in
 * robolectric.properties. Robolectric never calls a GLSurfaceView's renderer, so this one does, on
 * the main thread, with a GL10 that does nothing: onSurfaceCreated once, onSurfaceChanged when the
 * view's size changes, and onDrawFrame for each requested render. In continuous mode it draws a
 * frame every 33 ms of looper time while the view is attached and not paused. Queued events run
 * at once. The GLES20 calls of the renderers are Robolectric's no-ops.
 */
package standin;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

@Implements(GLSurfaceView.class)
public class GLSurfaceViewShadow extends ShadowSurfaceView {

    private static final GL10 NO_GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return false;
                if (type == int.class) return 0;
                return null;
            });

    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private boolean created;
    private int width;
    private int height;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean paused;
    private boolean frameScheduled;
    private boolean attached;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextFrame = () -> {
        frameScheduled = false;
        if (renderMode != GLSurfaceView.RENDERMODE_CONTINUOUSLY || paused) {
            return;
        }
        if (view.isAttachedToWindow()) {
            attached = true;
            draw();
        } else if (!attached) {
            // Not shown yet: wait for it. Once taken off the window, it stops.
            schedule();
        }
    };

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        schedule();
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void requestRender() {
        draw();
    }

    @Implementation
    protected void queueEvent(Runnable runnable) {
        runnable.run();
    }

    @Implementation
    protected void onPause() {
        paused = true;
    }

    @Implementation
    protected void onResume() {
        paused = false;
        schedule();
    }

    private void draw() {
        if (renderer == null) {
            return;
        }
        if (!created) {
            created = true;
            renderer.onSurfaceCreated(NO_GL, null);
        }
        if (view.getWidth() > 0 && view.getHeight() > 0
                && (view.getWidth() != width || view.getHeight() != height)) {
            width = view.getWidth();
            height = view.getHeight();
            renderer.onSurfaceChanged(NO_GL, width, height);
        }
        renderer.onDrawFrame(NO_GL);
        schedule();
    }

    private void schedule() {
        if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY && !frameScheduled) {
            frameScheduled = true;
            handler.postDelayed(nextFrame, 33);
        }
    }
}
