package com.km.gpuimage.filter;

/**
 * Pixelize: the picture in squares of 12 pixels, each the colour at its centre.
 */
public class PixelizeFilter extends ShaderFilter {

    static final String SHADER = "" +
            "void main() {\n" +
            "    vec2 cell = vec2(12.0) / resolution;\n" +
            "    vec2 uv = (floor(textureCoordinate / cell) + 0.5) * cell;\n" +
            "    gl_FragColor = texture2D(inputImageTexture, uv);\n" +
            "}\n";

    public PixelizeFilter() {
        super(SHADER);
    }
}
