/*
 * Tints the picture from deep blue in shadows to orange in highlights.
 */
package com.km.gpuimage.filter;

/**
 * Blue and orange: shadows toward deep blue, highlights toward orange.
 */
public class BlueOrangeFilter extends ShaderFilter {

    static final String SHADER = "" +
            "void main() {\n" +
            "    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            "    vec3 toned = mix(vec3(0.05, 0.2, 0.6), vec3(1.0, 0.6, 0.15), smoothstep(0.1, 0.9, luma(c)));\n" +
            "    gl_FragColor = vec4(mix(c, toned, 0.7), 1.0);\n" +
            "}\n";

    public BlueOrangeFilter() {
        super(SHADER);
    }
}
