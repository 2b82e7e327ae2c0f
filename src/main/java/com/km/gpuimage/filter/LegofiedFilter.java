/*
 * Samples each 16-pixel cell at its centre, then multiplies that colour by a shade built from the
 * pixel's offset f from the cell centre, in -0.5 to 0.5.
 */
package com.km.gpuimage.filter;

/**
 * Toy bricks: squares of 16 pixels in one colour each, with dark seams and a lit round stud.
 */
public class LegofiedFilter extends ShaderFilter {

    /**
     * The outer 0.06 of each side drops shade to 0.7. Inside radius 0.3, shade gains 0.5 * (f.x -
     * f.y), up to about ±0.21, and the rim from 0.27 to 0.3 loses 0.25.
     */
    static final String SHADER = "" +
            "void main() {\n" +
            "    vec2 size = vec2(16.0) / resolution;\n" +
            "    vec2 cell = floor(textureCoordinate / size);\n" +
            "    vec2 f = fract(textureCoordinate / size) - 0.5;\n" +
            "    vec3 c = texture2D(inputImageTexture, (cell + 0.5) * size).rgb;\n" +
            "    float shade = 1.0 - 0.3 * step(0.44, max(abs(f.x), abs(f.y)));\n" +
            "    float d = length(f);\n" +
            "    shade += step(d, 0.3) * 0.5 * (f.x - f.y);\n" +
            "    shade -= 0.25 * step(0.27, d) * step(d, 0.3);\n" +
            "    gl_FragColor = vec4(clamp(c * shade, 0.0, 1.0), 1.0);\n" +
            "}\n";

    public LegofiedFilter() {
        super(SHADER);
    }
}
