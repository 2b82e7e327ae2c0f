package com.km.gpuimage.filter;

/**
 * Triangle mosaic: squares of 24 pixels cut along the diagonal, each half the colour at its centre.
 */
public class TrianglesMosaicFilter extends ShaderFilter {

    static final String SHADER = "" +
            "void main() {\n" +
            "    vec2 size = vec2(24.0) / resolution;\n" +
            "    vec2 cell = floor(textureCoordinate / size);\n" +
            "    vec2 f = fract(textureCoordinate / size);\n" +
            "    vec2 centre = f.x > f.y ? vec2(2.0 / 3.0, 1.0 / 3.0) : vec2(1.0 / 3.0, 2.0 / 3.0);\n" +
            "    gl_FragColor = texture2D(inputImageTexture, (cell + centre) * size);\n" +
            "}\n";

    public TrianglesMosaicFilter() {
        super(SHADER);
    }
}
