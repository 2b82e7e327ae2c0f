/*
 * Makes each pixel black or white from its luma: below 0.8 it inks one diagonal line set, and each
 * further drop of 0.2 adds another set.
 */
package com.km.gpuimage.filter;

/**
 * Cross-hatch: pen strokes on white, in more directions the darker the picture.
 */
public class CrossHatchFilter extends ShaderFilter {

    /**
     * A set inks where mod(p.x ± p.y, 10) is under 1.5; the third and fourth sets are offset by 5
     * to fall between the first two. E.g. luma 0.5 gets two crossing sets.
     */
    static final String SHADER = "" +
            "void main() {\n" +
            "    vec2 p = textureCoordinate * resolution;\n" +
            "    float l = luma(texture2D(inputImageTexture, textureCoordinate).rgb);\n" +
            "    float ink = 0.0;\n" +
            "    if (l < 0.8 && mod(p.x + p.y, 10.0) < 1.5) ink = 1.0;\n" +
            "    if (l < 0.6 && mod(p.x - p.y, 10.0) < 1.5) ink = 1.0;\n" +
            "    if (l < 0.4 && mod(p.x + p.y - 5.0, 10.0) < 1.5) ink = 1.0;\n" +
            "    if (l < 0.2 && mod(p.x - p.y - 5.0, 10.0) < 1.5) ink = 1.0;\n" +
            "    gl_FragColor = vec4(vec3(1.0 - ink), 1.0);\n" +
            "}\n";

    public CrossHatchFilter() {
        super(SHADER);
    }
}
