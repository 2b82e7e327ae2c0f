/*
 * Fills each 20-pixel tile with the colour at its centre, shaded by a vertical gradient, and
 * paints the first tenth of each tile along both axes grey 0.85 as grout.
 */
package com.km.gpuimage.filter;

/**
 * Tile mosaic: square tiles of 20 pixels, each one colour, set in light grout.
 */
public class TileMosaicFilter extends ShaderFilter {

    /**
     * bevel runs from 1.075 where f.y is 0 to nearly 0.925 where f.y nears 1, and the grout is 2
     * pixels wide along two sides of each tile.
     */
    static final String SHADER = "" +
            "void main() {\n" +
            "    vec2 size = vec2(20.0) / resolution;\n" +
            "    vec2 f = fract(textureCoordinate / size);\n" +
            "    vec3 c = texture2D(inputImageTexture, (floor(textureCoordinate / size) + 0.5) * size).rgb;\n" +
            "    float tile = step(0.1, f.x) * step(0.1, f.y);\n" +
            "    float bevel = 1.0 + 0.15 * (0.5 - f.y) * tile;\n" +
            "    gl_FragColor = vec4(mix(vec3(0.85), c * bevel, tile), 1.0);\n" +
            "}\n";

    public TileMosaicFilter() {
        super(SHADER);
    }
}
