/*
 * Draws a texture onto a full-screen quad with a GLES 2 program built from two shader sources; the
 * default sources pass the picture through unchanged. init builds the program on the GL thread,
 * records the attribute and uniform locations, then calls onInitialized. destroy deletes the
 * program and clears the flag, so a later init builds it again. Each onDraw first runs tasks
 * queued by runOnDraw from any thread, then binds the vertex buffers and the texture, lets
 * onDrawArraysPre set subclass uniforms and draws.
 */
package com.km.gpuimage;

import android.opengl.GLES20;

import com.km.gpuimage.util.GlShaderUtils;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * Base of every filter. This class itself is the plain filter: it draws the picture unchanged.
 * The shader program is built once, on the GL thread, by init(); subclasses give their own
 * fragment shader and set their uniforms in onInitialized and onDrawArraysPre.
 */
public class GPUImageFilter {

    public static final int NO_TEXTURE = -1;

    /**
     * Passes the clip-space position through and hands the xy of the texture coordinate to the
     * fragment stage.
     */
    public static final String NO_FILTER_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * Samples the bound texture at the interpolated coordinate.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * Tasks from other threads, run in order at the start of the next onDraw; the list itself is
     * the lock on both sides.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private final String vertexShader;
    private final String fragmentShader;
    protected int program;
    protected int attribPosition;
    protected int uniformTexture;
    protected int attribTextureCoordinate;
    /**
     * Stored by onOutputSizeChanged; the base class only keeps them for subclasses.
     */
    protected int outputWidth;
    protected int outputHeight;
    private boolean initialized;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(final String vertexShader, final String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Builds the program the first time only; later calls do nothing until destroy.
     */
    public final void init() {
        // Keeps a renderer that calls init again for the same filter from building a second
        // program.
        if (initialized) return;
        program = GlShaderUtils.linkProgram(
                GlShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShader),
                GlShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader),
                new String[]{"position", "inputTextureCoordinate"});
        attribPosition = GLES20.glGetAttribLocation(program, "position");
        uniformTexture = GLES20.glGetUniformLocation(program, "inputImageTexture");
        attribTextureCoordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        initialized = true;
        onInitialized();
    }

    protected void onInitialized() {
    }

    public final void destroy() {
        // Cleared first, so a draw after destroy still runs its queued tasks but stops before
        // using the deleted program.
        initialized = false;
        GLES20.glDeleteProgram(program);
        onDestroy();
    }

    protected void onDestroy() {
    }

    public int getProgram() {
        return program;
    }

    public void onOutputSizeChanged(final int width, final int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * Runs the queued tasks, then draws textureId over the cube with this filter's program.
     */
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        // The program is made current before the tasks run, so a task that sets uniforms sets them
        // on this program.
        GLES20.glUseProgram(program);
        runPendingOnDrawTasks();
        // Before init nothing is drawn, though the queue is still emptied.
        if (!initialized) {
            return;
        }
        cubeBuffer.position(0);
        // Two floats per vertex, tightly packed; position(0) makes GL read each buffer from its
        // start.
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        // With NO_TEXTURE nothing is bound here, and the sampler reads whatever unit 0 already
        // holds.
        if (textureId != NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(uniformTexture, 0);
        }
        onDrawArraysPre();
        // Four vertices as a strip form two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        // Leaves no texture bound for whatever draws next.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    protected void onDrawArraysPre() {
    }

    protected void runPendingOnDrawTasks() {
        // The lock is held while tasks run, so a task added meanwhile from another thread waits
        // and runs at the following draw.
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    /**
     * Queues a task for the next draw of this filter, on the GL thread.
     */
    protected void runOnDraw(final Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }
}
