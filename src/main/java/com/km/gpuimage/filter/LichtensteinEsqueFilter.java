/*
 * Prints each 8-pixel cell in its centre colour rounded to steps of a third, darkens a round dot
 * at the cell centre to 0.3 of that, and blacks out pixels where luma changes sharply.
 */
package com.km.gpuimage.filter;

/**
 * Comic print: flat colours, halftone dots that grow in the dark, black outlines.
 */
public class LichtensteinEsqueFilter extends ShaderFilter {

    /**
     * Rounding maps a channel of 0.5 to floor(2.0) / 3 = 0.667. The dot radius is (1 - luma) * 5
     * pixels, so white gets no dot and black covers all but the cell corners. A luma gradient
     * across one pixel each side of 0.25 or more gives black.
     */
    static final String SHADER = "" +
            "void main() {\n" +
            "    vec2 p = textureCoordinate * resolution;\n" +
            "    vec2 centre = (floor(p / 8.0) + 0.5) * 8.0;\n" +
            "    vec3 c = texture2D(inputImageTexture, centre / resolution).rgb;\n" +
            "    vec3 flatColour = floor(c * 3.0 + 0.5) / 3.0;\n" +
            "    float dotRadius = (1.0 - luma(c)) * 5.0;\n" +
            "    vec3 printed = mix(flatColour, flatColour * 0.3, step(length(p - centre), dotRadius));\n" +
            "    vec2 px = 1.0 / resolution;\n" +
            "    float dx = luma(texture2D(inputImageTexture, textureCoordinate + vec2(px.x, 0.0)).rgb)\n" +
            "             - luma(texture2D(inputImageTexture, textureCoordinate - vec2(px.x, 0.0)).rgb);\n" +
            "    float dy = luma(texture2D(inputImageTexture, textureCoordinate + vec2(0.0, px.y)).rgb)\n" +
            "             - luma(texture2D(inputImageTexture, textureCoordinate - vec2(0.0, px.y)).rgb);\n" +
            "    gl_FragColor = vec4(printed * (1.0 - step(0.25, length(vec2(dx, dy)))), 1.0);\n" +
            "}\n";

    public LichtensteinEsqueFilter() {
        super(SHADER);
    }
}
