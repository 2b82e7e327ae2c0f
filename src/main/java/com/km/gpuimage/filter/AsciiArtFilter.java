/*
 * Splits the picture into a grid of 8-unit cells and draws in each a glyph picked by the cell's
 * brightness, tinted with the colour at its centre.
 */
package com.km.gpuimage.filter;

/**
 * Text art: cells of 8 pixels drawn as . - + x # or a ring, busier the brighter the cell, in its colour.
 */
public class AsciiArtFilter extends ShaderFilter {

    /**
     * Every fragment of a cell samples that cell's centre, so the cell shows one colour;
     * floor(luma * 6.99) gives levels 0 to 6 for luma in 0..1, with 0 left black. Example: luma
     * 0.5 gives 3.495, level 3, the cross of both bars.
     */
    static final String SHADER = "" +
            "float bar(float v, float centre, float width) { return step(abs(v - centre), width); }\n" +
            "void main() {\n" +
            "    vec2 p = textureCoordinate * resolution;\n" +
            "    vec2 q = fract(p / 8.0);\n" +
            "    vec3 c = texture2D(inputImageTexture, (floor(p / 8.0) + 0.5) * 8.0 / resolution).rgb;\n" +
            "    float level = floor(luma(c) * 6.99);\n" +
            "    float across = bar(q.y, 0.5, 0.09) * bar(q.x, 0.5, 0.35);\n" +
            "    float down = bar(q.x, 0.5, 0.09) * bar(q.y, 0.5, 0.35);\n" +
            "    float glyph = 0.0;\n" +
            "    if (level == 1.0) glyph = step(length(q - vec2(0.5, 0.2)), 0.13);\n" +
            "    if (level == 2.0) glyph = across;\n" +
            "    if (level == 3.0) glyph = max(across, down);\n" +
            "    if (level == 4.0) glyph = max(bar(q.x - q.y, 0.0, 0.1), bar(q.x + q.y, 1.0, 0.1)) * bar(q.x, 0.5, 0.38);\n" +
            "    if (level == 5.0) glyph = max(bar(q.y, 0.33, 0.07) + bar(q.y, 0.67, 0.07), bar(q.x, 0.33, 0.07) + bar(q.x, 0.67, 0.07)) * bar(q.x, 0.5, 0.4) * bar(q.y, 0.5, 0.4);\n" +
            "    if (level == 6.0) glyph = bar(length(q - 0.5), 0.3, 0.08) + step(length(q - 0.5), 0.1);\n" +
            "    gl_FragColor = vec4(c * min(glyph, 1.0), 1.0);\n" +
            "}\n";

    public AsciiArtFilter() {
        super(SHADER);
    }
}
