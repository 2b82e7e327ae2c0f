/*
 * Draws a still image through a 9×9 blur shader, writes a frame mask into the stencil buffer,
 * draws an overlay image only where that mask is set, and then blends a frame border on top, all
 * on a GLSurfaceView's GL thread. Other threads hand work to that thread through two task queues,
 * which onDrawFrame drains at the start and at the end of each frame; camera frames, camera setup
 * and image changes all arrive this way. Each frame, loadTexture uploads the bitmaps held in
 * fields, and updateBuffers rebuilds the shared quad and texture coordinates from the surface
 * size, image size, rotation and scale type. setFrameStyle swaps the pair of frame bitmaps under
 * the renderer's lock and recomputes the static frame placement through updateFrameLayout and
 * setFrameParams.
 */
package com.km.gpuimage;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Build;
import android.util.Log;

import com.km.SelfiesCamera.R;
import com.km.gpuimage.util.GlShaderUtils;
import com.km.gpuimage.util.TextureRotationUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Implements both Camera.PreviewCallback and GLSurfaceView.Renderer. onPreviewFrame runs on the
 * camera callback thread and hands each frame to the GL thread as a queued task, while every
 * Renderer method runs on the GL thread.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FrameRenderer implements Camera.PreviewCallback, GLSurfaceView.Renderer {

    /**
     * onSurfaceChanged notifies this object after it has stored the new surface size, so a thread
     * waiting on it can then read getFrameWidth and getFrameHeight.
     */
    public final Object surfaceLock = new Object();
    public final float frameRefA = 500.0f;
    public final float frameRefB = 500.0f;
    public final float maskRefA = 500.0f;
    public final float maskRefB = 500.0f;
    public final float imageRefA = 720.0f;
    public final float imageRefB = 720.0f;
    /**
     * Four (x, y) corners of a full-screen quad in clip space, ordered bottom-left, bottom-right,
     * top-left, top-right, so that GL_TRIANGLE_STRIP draws them as two triangles covering -1..1 on
     * both axes.
     */
    static final float cubeVertices[] = {
            -1.0f,
            -1.0f,
            1.0f,
            -1.0f,
            -1.0f,
            1.0f,
            1.0f,
            1.0f,
    };
    static int[] sharedTextures;
    /**
     * Layout numbers for the current frame style, set by the constructor and by setFrameStyle and
     * read by updateFrameLayout. They are static, so every FrameRenderer shares one set and the
     * last writer wins.
     */
    private static int frameWidth;
    private static int frameHeight;
    private static int frameOffsetX;
    private static int frameOffsetY;
    private static float frameRefWidth;
    private static float frameRefHeight;
    /**
     * Written only by setFrameParams. Of these values, only translateX and translateY are read in
     * this class, by the glTranslatef call in onDrawFrame made before the foreground is drawn.
     */
    private static float cropLeft;
    private static float cropTop;
    private static float cropRight;
    private static float cropBottom;
    private static float translateX;
    private static float translateY;
    private static float scaleX;
    private static float scaleY;
    private static float renderWidth;
    private static float renderHeight;
    /**
     * Rebuilt on each updateFrameLayout call, in view pixel coordinates.
     */
    private static Rect frameRect;
    short drawIndices[] = {0, 1, 2, 1, 3, 2};
    /**
     * Direct, native-order buffers, because GL reads vertex data from native memory and not from
     * Java arrays. updateBuffers rewrites vertexBuffer and textureBuffer and leaves
     * flippedTextureBuffer alone.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    /**
     * Always holds the unrotated, uncropped coordinates, so the frame mask and border art ignore
     * the image's rotation, flip and crop.
     */
    private FloatBuffer flippedTextureBuffer;
    /**
     * Shader and program handles created in onSurfaceCreated. They are only valid in the GL
     * context that created them.
     */
    private int vertexShader;
    private int fragmentShader;
    private int program;
    private int blurVertexShader;
    private int blurFragmentShader;
    private int blurProgram;
    private int highlightVertexShader;
    private int highlightFragmentShader;
    private int highlightProgram;
    private Rotation rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;
    /**
     * Surface size in pixels from onSurfaceChanged. Both are 0 before the first call.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Read by updateBuffers as divisors; nothing in this class assigns them. With 0, the float
     * divisions yield Infinity or NaN rather than throwing.
     */
    int imageWidth;
    int imageHeight;
    /**
     * Non-null bitmaps are uploaded every frame. imageBitmap is drawn blurred across the enlarged
     * viewport, and overlayBitmap is drawn only inside the stencil mask.
     */
    Bitmap imageBitmap;
    Bitmap overlayBitmap;
    /**
     * One-element arrays, so that loadTexture can store a generated id into them. loadTexture
     * treats an id of 0 or less as not yet created, while the draw methods skip binding only when
     * the id is exactly -1.
     */
    int[] imageTexture = new int[1];
    int[] overlayTexture = new int[1];
    private GPUImageFilter host;
    /**
     * LinkedList is not thread-safe, so each queue is guarded by synchronizing on the queue
     * itself, both when adding and when draining.
     */
    private final Queue<Runnable> runOnDrawQueue;
    private final Queue<Runnable> runOnDrawEndQueue;
    /**
     * Chooses whether updateBuffers crops the texture coordinates (CENTER_CROP) or shrinks the
     * quad instead.
     */
    private GPUImageView.ScaleType scaleType;
    private final float[] mvpMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    /**
     * When surfaceTexture is non-null, updateTexImage is called on it at the end of each frame.
     */
    int previewTextureId = -1;
    SurfaceTexture surfaceTexture = null;
    /**
     * Allocated on the first preview frame as width × height ints and then kept. A later change of
     * preview size does not resize it here.
     */
    IntBuffer previewBuffer;
    /**
     * Surface width divided by height, for example 1080/1920 = 0.5625. It is passed to glOrthof as
     * the x range.
     */
    private float aspectRatio;
    private int frameIndex = -1;
    private float[] backgroundColor = {0xFF, 0xFF, 0xFF};
    private int pendingWidth;
    private int pendingHeight;
    private boolean initialized = true;
    /**
     * Start at 0, so the first onDrawFrame creates both textures. They are uploaded under this
     * renderer's lock.
     */
    int[] highlightTexture = new int[1];
    int[] borderTexture = new int[1];
    /**
     * Static, so it holds the context from the most recent constructor call. setFrameStyle decodes
     * its resources through it.
     */
    private static Context appContext;
    /**
     * Replaced only inside synchronized setFrameStyle and read for upload inside
     * synchronized(this). The constructor assigns them before any other thread can see the object.
     */
    private Bitmap frameMaskBitmap;
    private Bitmap frameBorderBitmap;
    /**
     * Edges of frameRect, scaled by 2/view size into a 0..2 range.
     */
    private static float rectLeft;
    private static float rectTop;
    private static float rectRight;
    private static float rectBottom;
    /**
     * Set by setViewWidth and setViewHeight, and read only when updateFrameLayout runs. They are 0
     * until set, and then 2 / viewWidth is Infinity.
     */
    static float viewWidth;
    static float viewHeight;
    /**
     * Not changed in this class. While it stays empty, width() and height() are both 0, so
     * updateFrameLayout takes the else branch and scaleY becomes 0/0, which is NaN.
     */
    private static RectF aspectRect = new RectF();
    int textureCount;
    private int[] maskTexture = new int[1];
    private Bitmap maskBitmap;

    public FrameRenderer(GPUImageFilter host, Context context) {
        this.host = host;
        // CENTER_CROP is the default until setScaleType is called; it fills the surface and cuts
        // off the image's overflow.
        scaleType = GPUImageView.ScaleType.CENTER_CROP;

        runOnDrawQueue = new LinkedList<>();
        runOnDrawEndQueue = new LinkedList<>();
        appContext = context;
        // Each float takes 4 bytes, hence length × 4. Native byte order is what GL expects when it
        // reads the buffer.
        vertexBuffer = ByteBuffer.allocateDirect(cubeVertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(cubeVertices).position(0);

        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtils.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // Both vertexBuffer and textureBuffer must already be allocated here, because
        // setRotationAndFlip runs updateBuffers, which writes into both. updateBuffers refills
        // them on onSurfaceChanged and on every frame, so the values written now only matter until
        // then.
        setRotationAndFlip(Rotation.NORMAL, false, false);

        flippedTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtils.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        flippedTextureBuffer.put(TextureRotationUtils.TEXTURE_NO_ROTATION).position(0);
        setRotationAndFlip(Rotation.NORMAL, false, false);

        // Loads the same first frame style that the thumb_frame1 case of setFrameStyle loads, but
        // without recycling anything or taking the lock, since no other thread holds a reference
        // yet.
        frameMaskBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame1_new);
        frameBorderBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame1);

        frameWidth = 247;
        frameHeight = 240;
        frameOffsetX = 252;
        frameOffsetY = 322;
        frameRefWidth = 500;
        frameRefHeight = 500;

        // Needs both frame bitmaps decoded first, because it reads their sizes. It runs with
        // whatever static viewWidth and viewHeight hold at this point, which is 0 if no setter has
        // been called yet.
        updateFrameLayout();

        // -1 tells drawImage not to bind anything. loadTexture also treats it as "not created",
        // since it is 0 or less.
        imageTexture[0] = -1;


    }

    /**
     * Creates a texture and allocates its storage at the bitmap's size when the id is 0 or less
     * and a bitmap is given. Otherwise it binds the existing id and overwrites its pixels in place
     * from (0,0). That update requires the new bitmap to fit inside the size the texture was
     * created with, or GL rejects it and the old pixels remain. With a null bitmap it only binds
     * the id. The same array comes back, with its id filled in when a texture was created.
     */
    private int[] loadTexture(GL10 gl,Bitmap bitmap,int[] textures){
        if (textures[0] <= 0 && bitmap != null) {
            // Writes the new id into textures[0], so the caller's array sees it.
            GLES20.glGenTextures(1, textures,0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            // Clamp-to-edge matters for the blur shader: samples that fall past the border repeat
            // the edge pixels instead of wrapping to the opposite side.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
                    GL10.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
                    GL10.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
                    GL10.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
                    GL10.GL_NEAREST);

            if (bitmap != null) {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                        bitmap, 0);
            }
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            if (bitmap != null) {
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            }
        }
        return textures;
    }

    /**
     * Draws the background image through the blur program, using the coordinates that
     * updateBuffers cropped or rotated. Attribute and uniform locations are looked up by name on
     * every call.
     */
    public void drawImage(GL10 gl) {
        GLES20.glUseProgram(blurProgram);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        int positionHandle = GLES20.glGetAttribLocation(blurProgram, "position");
        int textureCoordinateHandle = GLES20.glGetAttribLocation(blurProgram, "inputTextureCoordinate");
        int textureUniformHandle = GLES20.glGetUniformLocation(blurProgram, "inputImageTexture");
        // When no image texture exists, the sampler reads whatever texture is currently bound to
        // unit 0.
        if (imageTexture[0] != -1) {
            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture[0]);

            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(textureUniformHandle, 0);
        }
        // glVertexAttribPointer reads from the buffer's current position, so each buffer is
        // rewound before it is handed over.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false,
                0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 2, GLES20.GL_FLOAT, false,
                0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        // Four vertices of two floats each, matching the size 2 given to glVertexAttribPointer:
        // the whole quad as one triangle strip.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture[0]);
    }

    /**
     * Draws the frame mask with the alpha-discarding program and the uncropped coordinates.
     * onDrawFrame calls it while stencil writes are on, so only the mask's non-transparent pixels
     * mark the stencil buffer.
     */
    public void drawFrameMask(GL10 gl){
        GLES20.glUseProgram(highlightProgram);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        int hHandle = GLES20.glGetAttribLocation(highlightProgram, "position");
        int hcoordHandle = GLES20.glGetAttribLocation(highlightProgram, "inputTextureCoordinate");
        int hTextureUniformHandle = GLES20.glGetUniformLocation(highlightProgram, "inputImageTexture");

        if (highlightTexture[0] != -1) {
            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, highlightTexture[0]);

            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(hTextureUniformHandle, 0);
        }
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(hHandle, 2, GLES20.GL_FLOAT, false,
                0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(hHandle);
        flippedTextureBuffer.position(0);
        GLES20.glVertexAttribPointer(hcoordHandle, 2, GLES20.GL_FLOAT, false,
                0, flippedTextureBuffer);
        GLES20.glEnableVertexAttribArray(hcoordHandle);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glBindTexture(GLES20.GL_TEXTURE_2D, highlightTexture[0]);

    }

    /**
     * Same program and coordinates as drawFrameMask, but with the border texture. onDrawFrame
     * calls it with blending on and the stencil test off, so it covers the whole frame.
     */
    public void drawBorder(GL10 gl){

        GLES20.glUseProgram(highlightProgram);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        int hHandle = GLES20.glGetAttribLocation(highlightProgram, "position");
        int hcoordHandle = GLES20.glGetAttribLocation(highlightProgram, "inputTextureCoordinate");
        int hTextureUniformHandle = GLES20.glGetUniformLocation(highlightProgram, "inputImageTexture");
        if (borderTexture[0] != -1) {
            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, borderTexture[0]);

            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(hTextureUniformHandle, 0);
        }
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(hHandle, 2, GLES20.GL_FLOAT, false,
                0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(hHandle);
        flippedTextureBuffer.position(0);
        GLES20.glVertexAttribPointer(hcoordHandle, 2, GLES20.GL_FLOAT, false,
                0, flippedTextureBuffer);
        GLES20.glEnableVertexAttribArray(hcoordHandle);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glBindTexture(GLES20.GL_TEXTURE_2D, borderTexture[0]);
    }

    /**
     * Draws the overlay with the same cropped and rotated textureBuffer as drawImage, so the
     * overlay lines up with the background image. onDrawFrame calls it with the stencil test set
     * to pass only where the mask wrote 1.
     */
    public void drawForeground(GL10 gl, boolean drawLeft) {

        GLES20.glUseProgram(highlightProgram);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        int hHandle = GLES20.glGetAttribLocation(highlightProgram, "position");
        int hcoordHandle = GLES20.glGetAttribLocation(highlightProgram, "inputTextureCoordinate");
        int hTextureUniformHandle = GLES20.glGetUniformLocation(highlightProgram, "inputImageTexture");
        if (overlayTexture[0] != -1) {
            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture[0]);

            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(hTextureUniformHandle, 0);
        }
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(hHandle, 2, GLES20.GL_FLOAT, false,
                0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(hHandle);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(hcoordHandle, 2, GLES20.GL_FLOAT, false,
                0, textureBuffer);
        GLES20.glEnableVertexAttribArray(hcoordHandle);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture[0]);
    }

    /**
     * Runs on the GL thread each time a context is created, including after the context is lost,
     * so every shader and program handle is built again here.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glEnable(GL10.GL_TEXTURE_2D);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        gl.glClearDepthf(1.0f);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        // Vertices are used in clip space exactly as given, so the quad's placement comes entirely
        // from vertexBuffer.
        String vertexShaderCode =
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 iResolution;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform highp mat4 uMVPMatrix;\n"+
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position ;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}";
        String fragmentShaderCode =
                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}";
        vertexShader = GlShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        fragmentShader = GlShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
        program = GlShaderUtils.linkProgram(vertexShader, fragmentShader, new String[]{"position", "inputTextureCoordinate"});

        //Highlight stuff: transparent pixels are discarded
        highlightVertexShader = GlShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        // A discarded fragment writes no color, depth or stencil. This is what makes the stencil
        // buffer take the exact shape of the mask's non-transparent pixels.
        highlightFragmentShader = GlShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER,
                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     highp vec4 val1 = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "if (val1.a > 0.0) {\n" +
                        "gl_FragColor = val1;" +
                        "} else {\n"+
                        "discard;\n"+
                        "}\n" +
                        "}");
        highlightProgram = GlShaderUtils.linkProgram(highlightVertexShader, highlightFragmentShader,
                new String[]{"position", "inputTextureCoordinate"});

        //Blur stuff: 9x9 box blur
        blurVertexShader = GlShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER,
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "varying vec2 iResolution;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform highp mat4 uMVPMatrix;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position ;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}");
        // Each output pixel averages a 9×9 grid of samples, stepped 1/300 horizontally and 1/200
        // vertically, each weighted 1/81 so the weights sum to 1. At coordinate x = 0.5, for
        // example, the samples span 0.5 ± 4/300, that is 0.4867 to 0.5133, and ±0.02 vertically.
        blurFragmentShader = GlShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER,
                "uniform sampler2D inputImageTexture;\n" +
                        "varying highp vec2 textureCoordinate;\n" +

                        "const highp float blurSizeH = 1.0 / 300.0;\n" +
                        "const highp float blurSizeV = 1.0 / 200.0;\n" +

                        "void main()\n" +
                        "{\n" +
                        "    highp vec4 sum = vec4(0.0);\n" +

                        "    for (int x = -4; x <= 4; x++) {\n" +
                        "        for (int y = -4; y <= 4; y++){\n" +

                        "highp float tx = textureCoordinate.x;\n" +
                        "highp float ty = textureCoordinate.y;\n" +
                        "            sum += texture2D(\n" +
                        "                inputImageTexture,\n" +
                        "                vec2( tx + float(x) * blurSizeH, ty + float(y) * blurSizeV)\n" +
                        "            ) / 81.0;\n" +
                        "}\n" +
                        "}\n" +

                        "    gl_FragColor = sum;\n" +

                        "}\n");
        blurProgram = GlShaderUtils.linkProgram(blurVertexShader, blurFragmentShader,
                new String[]{"position", "inputTextureCoordinate"});
    }

    /**
     * Stores the new size and refits the buffers. It then notifies waiters on surfaceLock once the
     * new values are in place.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        aspectRatio = (float) surfaceWidth / surfaceHeight;

        gl.glViewport(0, 0, width, height);
        updateBuffers();
        synchronized (surfaceLock) {

            surfaceLock.notifyAll();
        }
    }

    /**
     * Per-frame order: queued tasks, texture uploads, blurred image in an enlarged viewport, mask
     * into stencil, foreground clipped by stencil, border blended on top, end tasks, then the
     * camera texture update.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // Runs first, so that a task that swaps a bitmap or an image size takes effect in this
        // same frame.
        runPending(runOnDrawQueue);
        // The mask viewport is 1.2 times the surface, truncated to int. For example, 1080×1920
        // becomes 1296×2304. Anchored at (0,0), it pushes 216 px off the right and 384 px off the
        // top, so the blurred image shows larger and only its lower-left 83% is visible.
        int surfaceMaskWidth = (int) (surfaceWidth * 1.2);
        int surfaceMaskHeight = (int) (surfaceHeight * 1.2);

        // glClear obeys the stencil write mask, so it must be fully open for the stencil clear
        // below to reset every bit.
        GLES20.glStencilMask(0xFF);

        // Resets the stencil to 0, so only this frame's mask marks pixels. If the surface's EGL
        // config has no stencil bits, the stencil test passes everywhere and the foreground is not
        // clipped.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
        GLES20.glViewport(0,0,surfaceMaskWidth,surfaceMaskHeight);
        gl.glLoadIdentity();
        gl.glOrthof(-aspectRatio, aspectRatio, -1, 1, 4, 7);
        gl.glTranslatef(0, 0, -4);
        // Uploads run after the pending tasks, so a bitmap swapped in by a task appears in the
        // same frame. Every non-null bitmap is uploaded again each frame, even when unchanged.
        // The frame bitmaps are uploaded under the lock that setFrameStyle holds while it swaps
        // them on the UI thread.
        imageTexture = loadTexture(gl,imageBitmap,imageTexture);
        overlayTexture = loadTexture(gl,overlayBitmap,overlayTexture);
        synchronized (this) {
            highlightTexture = loadTexture(gl,frameMaskBitmap,highlightTexture);
            borderTexture = loadTexture(gl,frameBorderBitmap,borderTexture);
        }
        maskTexture = loadTexture(gl,maskBitmap,maskTexture);

        drawImage(gl);

        // Restores the real surface size before the mask, foreground and border are drawn.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        gl.glLoadIdentity();
        gl.glOrthof(-aspectRatio, aspectRatio, -1, 1, 2, 7);
        gl.glTranslatef(0, 0, -4);
        // Runs every frame, so a rotation, scale type or image size changed since the last frame
        // is applied before the foreground draw.
        updateBuffers();

        //Fill stuff: the frame mask writes 1 into the stencil buffer
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);
        // The quad sits at z = 0, which passes against the depth cleared to 1.0. The mask
        // therefore writes depth here, which is why depth testing is turned off again before the
        // foreground.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // Reference 1 with ALWAYS and REPLACE on every outcome: each mask fragment that survives
        // the discard writes 1.
        GLES20.glStencilFunc(GLES20.GL_ALWAYS, 1, 0xFF);
        GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
        drawFrameMask(gl);
        GLES20.glViewport(0,0,surfaceWidth,surfaceHeight);
        gl.glLoadIdentity();
        gl.glOrthof(-aspectRatio, aspectRatio, -1, 1, 4, 7);
        gl.glTranslatef(translateX, translateY, -4);
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);
        // With depth testing still on, the foreground at the same depth as the mask would fail the
        // default less-than test and be rejected.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // The foreground is only drawn inside the masked area
        GLES20.glStencilFunc(GLES20.GL_EQUAL, 1, 0xFF);
        // KEEP leaves the stencil unchanged, so the foreground does not alter the mask.
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
        drawForeground(gl, false);

        // Turned off so that the border draws everywhere, not just inside the mask.
        gl.glDisable(GL10.GL_STENCIL_TEST);

        //Highlight stuff
        GLES20.glEnable(GLES20.GL_BLEND);
        // The result is source + destination × (1 − source alpha). For example, a border color of
        // 0.4 at alpha 0.5 over a pixel of 0.8 gives 0.4 + 0.4 = 0.8.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        drawBorder(gl);
        GLES20.glDisable(GLES20.GL_BLEND);

        // Runs after all drawing for this frame, so these tasks see this frame's GL state.
        runPending(runOnDrawEndQueue);
        // updateTexImage must run on the thread that owns the GL context; it latches the newest
        // camera frame into the SurfaceTexture's texture.
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
    }

    /**
     * Holds the queue's lock while every task runs. A runOnDraw from another thread therefore
     * waits until the whole drain finishes. A task on the GL thread that queues onto the same
     * queue re-enters the lock, because Java monitors are reentrant, and its new task runs in this
     * same loop.
     */
    private void runPending(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        if (previewBuffer == null) {
            previewBuffer = IntBuffer.allocate(previewSize.width * previewSize.height);
        }
        // Drops the frame whenever anything is still queued, not only a previous preview task. At
        // most one preview task waits per draw, and a slow GL thread skips camera frames. The
        // check reads the queue without its lock.
        if (runOnDrawQueue.isEmpty()) {
            runOnDraw(
                    new PreviewFrameTask(this, bytes, previewSize));
        }
    }

    /**
     * Like releaseImage and setImage, this only queues a task. Nothing happens until the GL thread
     * draws its next frame.
     */
    public void setCamera(Camera camera) {
        runOnDraw(new SetCameraTask(this, camera));
    }

    public void releaseImage() {
        runOnDraw(new ReleaseImageTask(this));
    }

    /**
     * A null image is ignored, with no task queued.
     */
    public void setImage(Bitmap image, boolean clear) {
        if (image != null) {
            runOnDraw(new SetImageTask(this, image, clear));
        }
    }

    /**
     * Not queued. The next updateBuffers call, at the latest on the next frame, uses the new
     * value.
     */
    public void setScaleType(GPUImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Returns the surface size, not the frame art's size. It is 0 before onSurfaceChanged.
     */
    protected int getFrameWidth() {
        return surfaceWidth;
    }

    protected int getFrameHeight() {
        return surfaceHeight;
    }

    /**
     * For 90° and 270° rotations the surface's sides are swapped, so scaling is measured in the
     * image's own orientation. scaleFactor is the larger ratio, so the scaled image covers the
     * surface. Each normalized size is therefore about 1 or more, and that overflow is what the
     * crop insets or the vertex shrink then remove.
     */
    final void updateBuffers() {
        float width = surfaceWidth;
        float height = surfaceHeight;
        if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
            width = surfaceHeight;
            height = surfaceWidth;
        }
        float scaleFactor = Math.max(width / imageWidth, height / imageHeight);
        int scaledWidth = Math.round(imageWidth * scaleFactor);
        int scaledHeight = Math.round(imageHeight * scaleFactor);

        float normalizedWidth = scaledWidth / width;
        float normalizedHeight = scaledHeight / height;

        float[] cubeBuffer = cubeVertices;

        float[] textureBuffer = TextureRotationUtils.getRotation(rotation, flipHorizontal, flipVertical);
        // Center-crop example: a 1080x1920 surface and a 720x720 image give scaleFactor max(1.5,
        // 2.667) = 2.667 and a scaled size of 1920x1920. That makes normalizedWidth 1.778 and
        // normalizedHeight 1. Then insetX = (1 - 0.5625) / 2 = 0.219 and insetY = 0, so x samples
        // 0.219 to 0.781 and the image's sides are cut off.
        if (scaleType == GPUImageView.ScaleType.CENTER_CROP) {
            float insetX = (1.0f - 1.0f / normalizedWidth) / 2.0f;
            float insetY = (1.0f - 1.0f / normalizedHeight) / 2.0f;
            textureBuffer = new float[]{
                    flipCoordinate(textureBuffer[0], insetX), flipCoordinate(textureBuffer[1], insetY),
                    flipCoordinate(textureBuffer[2], insetX), flipCoordinate(textureBuffer[3], insetY),
                    flipCoordinate(textureBuffer[4], insetX), flipCoordinate(textureBuffer[5], insetY),
                    flipCoordinate(textureBuffer[6], insetX), flipCoordinate(textureBuffer[7], insetY),
            };
        } else {
            // Scale types other than CENTER_CROP keep the full texture and divide the quad's
            // coordinates by the normalized sizes. Because those are about 1 or more, the quad can
            // only shrink.
            cubeBuffer = new float[]{
                    cubeVertices[0] / normalizedHeight, cubeVertices[1] / normalizedWidth,
                    cubeVertices[2] / normalizedHeight, cubeVertices[3] / normalizedWidth,
                    cubeVertices[4] / normalizedHeight, cubeVertices[5] / normalizedWidth,
                    cubeVertices[6] / normalizedHeight, cubeVertices[7] / normalizedWidth,
            };
        }

        // clear resets position and limit, so the put writes from index 0. The position(0) after
        // it lets GL read from the start.
        vertexBuffer.clear();
        vertexBuffer.put(cubeBuffer).position(0);
        this.textureBuffer.clear();
        this.textureBuffer.put(textureBuffer).position(0);
    }

    /**
     * Any texture coordinate of 0 maps to delta, and every other value maps to 1 − delta, so the
     * input coordinates are expected to be 0 or 1. With delta 0.219, for example, 0 becomes 0.219
     * and 1 becomes 0.781.
     */
    private float flipCoordinate(float coordinate, float delta) {
        if (coordinate == 0.0f) return delta;
        else return 1.0f - delta;
    }

    public void setRotationFlipped(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        setRotationAndFlip(rotation, flipVertical, flipHorizontal);
    }

    /**
     * Applies at once, on the caller's thread, rather than through the draw queue.
     */
    public void setRotation(final Rotation rotation) {
        this.rotation = rotation;
        updateBuffers();
    }

    /**
     * The flags must be stored before setRotation, because setRotation runs updateBuffers, which
     * reads them.
     */
    public void setRotationAndFlip(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        setRotation(rotation);
    }

    /**
     * Uses the same lock as runPending, so adding never interleaves with draining.
     */
    protected void runOnDraw(final Runnable runnable) {
        synchronized (runOnDrawQueue) {
            runOnDrawQueue.add(runnable);
        }
    }

    /**
     * These tasks run after the border is drawn and before the SurfaceTexture update.
     */
    protected void runOnDrawEnd(final Runnable runnable) {
        synchronized (runOnDrawEndQueue) {
            runOnDrawEndQueue.add(runnable);
        }
    }

    /**
     * If the mask, scaled to the view width, fits the view height, frameRect is the border
     * bitmap's own pixel size. Otherwise it is fitted to the view height with the border's aspect.
     * It is centered using frameWidth and frameHeight. For a 1080×1920 view and the first style
     * (247×240), offsetX = -833... no: offsetX = (int)(833)/2 = 416 and offsetY = (int)(1680)/2 =
     * 840, so rectLeft = 416 × 2/1080 = 0.770.
     */
    private void updateFrameLayout() {
        frameRect = new Rect();
        float maskHeightRatio = frameMaskBitmap.getHeight() / (float) frameMaskBitmap.getWidth();
        float maskWidthRatio = frameMaskBitmap.getWidth() / (float) frameMaskBitmap.getHeight();
        if (viewWidth * maskHeightRatio <= viewHeight) {
            frameRect = new Rect(0, 0, frameBorderBitmap.getWidth(), frameBorderBitmap.getHeight());
        } else {
            frameRect = new Rect(0, 0, (int) (viewHeight * ((float) frameBorderBitmap.getWidth() / frameBorderBitmap.getHeight())), (int) viewHeight);
        }

        // The cast applies before the division, so the halving is integer division and truncates
        // toward zero. With a view width of 0, for example, (int)(-247) / 2 = -123.
        int offsetX = (int) (viewWidth - frameWidth) / 2;
        int offsetY = (int) (viewHeight - frameHeight) / 2;
        frameRect.offsetTo(offsetX, offsetY);

        float frameMaskWidth = frameWidth / frameMaskBitmap.getWidth();
        float frameMaskHeight = frameHeight / frameMaskBitmap.getHeight();

        // For a square mask bitmap, with both ratios equal to 1, the first style gives x = (252 −
        // 240) × 2/1080 = 0.0222 and y = (322 − 247) × 2/1920 = 0.078. These become the
        // translation used before the foreground is drawn.
        float x = (frameOffsetX - maskWidthRatio * frameHeight) * (2 / viewWidth);
        float y = (frameOffsetY - maskHeightRatio * frameWidth) * (2 / viewHeight);

        Log.e("FrameRenderer", "Reading2" + ":" + x + "," + y);
        rectLeft = frameRect.left * (2 / viewWidth);
        rectTop = frameRect.top * (2 / viewHeight);
        rectBottom = frameRect.bottom * (2 / viewHeight);
        rectRight = frameRect.right * (2 / viewWidth);
        float scaleX = 1, scaleY = 1;
        if (aspectRect.width() > aspectRect.height()) {
            scaleX = (aspectRect.height() / aspectRect.width());
            scaleY = 1;
        } else {
            scaleX = 1;
            scaleY = (aspectRect.width() / aspectRect.height());
        }
        FrameRenderer.setFrameParams(rectLeft, rectTop, rectBottom, rectRight,
                x, y, scaleX, scaleY, frameWidth, frameHeight);
    }

    /**
     * Static and unsynchronized: it is a plain copy into the shared statics, and the last caller
     * wins for every instance.
     */
    public static void setFrameParams(float left, float top, float right, float bottom,
                                      float tx, float ty, float sx, float sy, float width, float height) {

        cropLeft = left;
        cropTop = top;
        cropRight = right;
        cropBottom = bottom;
        translateX = tx;
        translateY = ty;
        scaleX = sx;
        scaleY = sy;
        renderWidth = width;
        renderHeight = height;
    }


    /**
     * frameStyle must be one of the thumb_frame ids. Any other value leaves both bitmaps recycled
     * and null, and updateFrameLayout then throws a NullPointerException. It holds this renderer's
     * lock, so the GL thread never uploads a recycled or half-replaced pair of frame bitmaps.
     */
    public synchronized void setFrameStyle(int frameStyle) {
        // Recycles the old pair before decoding the new one. Because the method holds this
        // renderer's lock, the GL thread cannot upload a bitmap in between.
        if (frameMaskBitmap != null && !frameMaskBitmap.isRecycled()) {
            frameMaskBitmap.recycle();
            frameMaskBitmap = null;
        }
        if (frameBorderBitmap != null && !frameBorderBitmap.isRecycled()) {
            frameBorderBitmap.recycle();
            frameBorderBitmap = null;
        }
        // Every case decodes a matching mask and border and sets the layout numbers. Styles 9 to
        // 13 share the same numbers and differ only in their art.
        switch (frameStyle) {
            case R.drawable.thumb_frame1:
                frameMaskBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame1_new);
                frameBorderBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame1);

                frameWidth = 247;
                frameHeight = 240;
                frameOffsetX = 252;
                frameOffsetY = 322;
                frameRefWidth = 500;
                frameRefHeight = 500;
                break;
            case R.drawable.thumb_frame2:
                frameMaskBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame2_new);
                frameBorderBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame2);

                frameWidth = 170;
                frameHeight = 221;
                frameOffsetX = 252;
                frameOffsetY = 315;
                frameRefWidth = 500;
                frameRefHeight = 500;
                break;
            case R.drawable.thumb_frame3:
                frameMaskBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame3_new);
                frameBorderBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame3);

                frameWidth = 231;
                frameHeight = 242;
                frameOffsetX = 320;
                frameOffsetY = 301;
                frameRefWidth = 500;
                frameRefHeight = 500;
                break;
            case R.drawable.thumb_frame4:
                frameMaskBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame4_new);
                frameBorderBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame4);

                frameWidth = 234;
                frameHeight = 245;
                frameOffsetX = 280;
                frameOffsetY = 173;
                frameRefWidth = 500;
                frameRefHeight = 500;
                break;
            case R.drawable.thumb_frame5:
                frameMaskBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame5_new);
                frameBorderBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame5);

                frameWidth = 274;
                frameHeight = 270;
                frameOffsetX = 232;
                frameOffsetY = 183;
                frameRefWidth = 500;
                frameRefHeight = 500;
                break;
            case R.drawable.thumb_frame6:
                frameMaskBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame6_new);
                frameBorderBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame6);

                frameWidth = 221;
                frameHeight = 225;
                frameOffsetX = 320;
                frameOffsetY = 346;
                frameRefWidth = 500;
                frameRefHeight = 500;
                break;
            case R.drawable.thumb_frame7:
                frameMaskBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame7_new);
                frameBorderBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame7);

                frameWidth = 385;
                frameHeight = 253;
                frameOffsetX = 256;
                frameOffsetY = 319;
                frameRefWidth = 500;
                frameRefHeight = 500;
                break;
            case R.drawable.thumb_frame8:
                frameMaskBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame8_new);
                frameBorderBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame8);

                frameWidth = 235;
                frameHeight = 172;
                frameOffsetX = 141;
                frameOffsetY = 254;
                frameRefWidth = 500;
                frameRefHeight = 500;
                break;
            case R.drawable.thumb_frame9:
                frameMaskBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame9_new);
                frameBorderBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame9);

                frameWidth = 222;
                frameHeight = 162;
                frameOffsetX = 308;
                frameOffsetY = 356;
                frameRefWidth = 500;
                frameRefHeight = 500;
                break;
            case R.drawable.thumb_frame10:
                frameMaskBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame10_new);
                frameBorderBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame10);

                frameWidth = 222;
                frameHeight = 162;
                frameOffsetX = 308;
                frameOffsetY = 356;
                frameRefWidth = 500;
                frameRefHeight = 500;
                break;
            case R.drawable.thumb_frame11:
                frameMaskBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame11_new);
                frameBorderBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame11);

                frameWidth = 222;
                frameHeight = 162;
                frameOffsetX = 308;
                frameOffsetY = 356;
                frameRefWidth = 500;
                frameRefHeight = 500;
                break;
            case R.drawable.thumb_frame12:
                frameMaskBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame12_new);
                frameBorderBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame12);

                frameWidth = 222;
                frameHeight = 162;
                frameOffsetX = 308;
                frameOffsetY = 356;
                frameRefWidth = 500;
                frameRefHeight = 500;
                break;
            case R.drawable.thumb_frame13:
                frameMaskBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame13_new);
                frameBorderBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.frame13);

                frameWidth = 222;
                frameHeight = 162;
                frameOffsetX = 308;
                frameOffsetY = 356;
                frameRefWidth = 500;
                frameRefHeight = 500;
                break;
        }
        // Recomputes the placement with the new bitmaps and numbers, still under the lock.
        updateFrameLayout();
    }


    /**
     * Only stores the value. The frame placement does not change until updateFrameLayout next
     * runs, which happens in the constructor or in setFrameStyle.
     */
    public void setViewHeight(int height) {
        this.pendingHeight = height;
        viewHeight = pendingHeight;
    }

    public void setViewWidth(int width) {
        this.pendingWidth = width;
        viewWidth = pendingWidth;
    }
}
