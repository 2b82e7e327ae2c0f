package com.km.gpuimage.filter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.os.SystemClock;

import com.km.gpuimage.GPUImageFilter;
import com.km.gpuimage.GPUImageRenderer;

/**
 * Shared base of the filters in this package. Each gives a fragment shader body, which sees the
 * picture (inputImageTexture), the picture's size in screen pixels along the texture's own axes
 * (resolution, given as the filter's output size), the seconds since it was built (time),
 * its own numbers (values) and, when a resource is given, that image as inputImageTexture2. The
 * image is loaded on the GL thread when the filter is built and freed with it.
 */
public class ShaderFilter extends GPUImageFilter {

    static final String HEADER = "" +
            "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
            "precision highp float;\n" +
            "#else\n" +
            "precision mediump float;\n" +
            "#endif\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform vec2 resolution;\n" +
            "uniform float time;\n" +
            "uniform float values[10];\n" +
            "float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\n" +
            "float hash(vec2 p) { return fract(sin(dot(p, vec2(127.1, 311.7))) * 43758.5453); }\n";

    /**
     * values: saturation, contrast, brightness, tint r, g, b, lift r, g, b (the colour of the
     * shadows), vignette strength.
     */
    static final String COLOR_GRADE = "" +
            "void main() {\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 c = mix(vec3(luma(color.rgb)), color.rgb, values[0]);\n" +
            "    c = (c - 0.5) * values[1] + 0.5 + values[2];\n" +
            "    c *= vec3(values[3], values[4], values[5]);\n" +
            "    vec3 lift = vec3(values[6], values[7], values[8]);\n" +
            "    c = lift + c * (1.0 - lift);\n" +
            "    c *= 1.0 - values[9] * smoothstep(0.3, 0.75, distance(textureCoordinate, vec2(0.5)));\n" +
            "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), color.a);\n" +
            "}\n";

    /**
     * values: saturation, contrast, tint r, g, b, fade, overlay strength, then 0 blends the
     * overlay as screen (lightens) and 1 as multiply (darkens).
     */
    static final String VINTAGE = "" +
            "void main() {\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate);\n" +
            "    vec3 c = mix(vec3(luma(color.rgb)), color.rgb, values[0]);\n" +
            "    c = clamp((c - 0.5) * values[1] + 0.5, 0.0, 1.0) * vec3(values[2], values[3], values[4]);\n" +
            "    c = values[5] + c * (1.0 - values[5]);\n" +
            "    vec3 screen = 1.0 - (1.0 - c) * (1.0 - overlay.rgb);\n" +
            "    vec3 blended = mix(screen, c * overlay.rgb, values[7]);\n" +
            "    c = mix(c, blended, overlay.a * values[6]);\n" +
            "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), color.a);\n" +
            "}\n";

    private final float[] values;
    private final Resources resources;
    private final int textureResourceId;
    Bitmap textureBitmap;
    private int textureId = NO_TEXTURE;
    private int uniformTexture2;
    private int uniformResolution;
    private int uniformTime;
    private int uniformValues;
    private long startTime;

    public ShaderFilter(final String body) {
        this(body, null, null, 0);
    }

    public ShaderFilter(final String body, final float[] values, final Resources resources,
                        final int textureResourceId) {
        super(NO_FILTER_VERTEX_SHADER, HEADER + body);
        this.values = values;
        this.resources = resources;
        this.textureResourceId = textureResourceId;
    }

    @Override
    protected void onInitialized() {
        uniformTexture2 = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        uniformResolution = GLES20.glGetUniformLocation(program, "resolution");
        uniformTime = GLES20.glGetUniformLocation(program, "time");
        uniformValues = GLES20.glGetUniformLocation(program, "values");
        startTime = SystemClock.uptimeMillis();
        if (resources != null) {
            textureBitmap = BitmapFactory.decodeResource(resources, textureResourceId);
            textureId = GPUImageRenderer.loadTexture(textureBitmap, NO_TEXTURE);
        }
    }

    @Override
    protected void onDestroy() {
        if (textureId != NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = NO_TEXTURE;
        }
        if (textureBitmap != null) {
            textureBitmap.recycle();
            textureBitmap = null;
        }
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniform2f(uniformResolution, Math.max(outputWidth, 1), Math.max(outputHeight, 1));
        GLES20.glUniform1f(uniformTime, (SystemClock.uptimeMillis() - startTime) / 1000.0f);
        if (values != null) {
            GLES20.glUniform1fv(uniformValues, values.length, values, 0);
        }
        if (textureId != NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(uniformTexture2, 3);
        }
    }
}
