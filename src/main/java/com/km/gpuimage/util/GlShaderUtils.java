/*
 * Builds a GL program from source: loadShader compiles one stage and returns its id, and
 * linkProgram joins a vertex and a fragment shader id. Both return 0 on failure, and linkProgram
 * also returns 0 when handed a 0 shader, so a failed compile passes straight through as a 0
 * program.
 */
package com.km.gpuimage.util;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Compiles shaders and links programs on the GL thread. Failures are logged and give 0.
 */
public class GlShaderUtils {

    private static final String TAG = "GlShaderUtils";

    public static int loadShader(final int type, final String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // The log is read before the shader is deleted, and the caller gets 0 instead of a broken
        // id.
        if (compiled[0] == 0) {
            Log.e(TAG, "Compilation failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Attribute i of attributes is bound to location i before linking.
     */
    public static int linkProgram(final int vertexShader, final int fragmentShader, final String[] attributes) {
        // A 0 from loadShader returns here before any program object is created.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        // Bindings must precede glLinkProgram, because they take effect only when the program is
        // linked.
        for (int i = 0; i < attributes.length; i++) {
            GLES20.glBindAttribLocation(program, i, attributes[i]);
        }
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            Log.e(TAG, "Linking failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
