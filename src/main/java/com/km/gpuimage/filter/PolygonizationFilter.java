/*
 * Cuts the picture into Voronoi cells around one jittered point in each 28-pixel square and fills
 * each pixel with the picture's colour at its nearest point.
 */
package com.km.gpuimage.filter;

/**
 * Polygons: the picture in irregular flat cells, each the colour at its seed point.
 */
public class PolygonizationFilter extends ShaderFilter {

    /**
     * Squares just beyond the edges put their points outside 0..1, so the sample is clamped. E.g.
     * at 560 pixels wide, scale.x is 20 and the grid has 20 columns.
     */
    static final String SHADER = "" +
            "void main() {\n" +
            "    vec2 scale = resolution / 28.0;\n" +
            "    vec2 p = textureCoordinate * scale;\n" +
            "    vec2 cell = floor(p);\n" +
            "    float nearest = 8.0;\n" +
            "    vec2 seed = p;\n" +
            "    for (int y = -1; y <= 1; y++) {\n" +
            "        for (int x = -1; x <= 1; x++) {\n" +
            "            vec2 c = cell + vec2(float(x), float(y));\n" +
            "            vec2 point = c + vec2(hash(c), hash(c + 17.0));\n" +
            "            float d = distance(p, point);\n" +
            "            if (d < nearest) { nearest = d; seed = point; }\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = texture2D(inputImageTexture, clamp(seed / scale, 0.0, 1.0));\n" +
            "}\n";

    public PolygonizationFilter() {
        super(SHADER);
    }
}
