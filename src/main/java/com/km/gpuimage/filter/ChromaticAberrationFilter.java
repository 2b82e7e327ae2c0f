package com.km.gpuimage.filter;

/**
 * Chromatic aberration: red pushed out from the centre, blue pulled in, as a cheap lens does.
 */
public class ChromaticAberrationFilter extends ShaderFilter {

    static final String SHADER = "" +
            "void main() {\n" +
            "    vec2 away = (textureCoordinate - 0.5) * 0.025;\n" +
            "    float r = texture2D(inputImageTexture, textureCoordinate - away).r;\n" +
            "    float g = texture2D(inputImageTexture, textureCoordinate).g;\n" +
            "    float b = texture2D(inputImageTexture, textureCoordinate + away).b;\n" +
            "    gl_FragColor = vec4(r, g, b, 1.0);\n" +
            "}\n";

    public ChromaticAberrationFilter() {
        super(SHADER);
    }
}
