/*
 * Ripples the picture over time by offsetting each lookup up to 0.02 along x and y.
 */
package com.km.gpuimage.filter;

/**
 * Deform: the picture ripples in slow waves.
 */
public class BasicDeformFilter extends ShaderFilter {

    static final String SHADER = "" +
            "void main() {\n" +
            "    vec2 uv = textureCoordinate;\n" +
            "    uv.x += 0.02 * sin(uv.y * 18.0 + time * 2.0);\n" +
            "    uv.y += 0.02 * cos(uv.x * 14.0 + time * 1.5);\n" +
            "    gl_FragColor = texture2D(inputImageTexture, clamp(uv, 0.0, 1.0));\n" +
            "}\n";

    public BasicDeformFilter() {
        super(SHADER);
    }
}
