package com.km.gpuimage.filter;

/**
 * Banknote engraving: green ink in wavy lines, thicker where the picture is darker.
 */
public class MoneyFilter extends ShaderFilter {

    static final String SHADER = "" +
            "void main() {\n" +
            "    vec2 p = textureCoordinate * resolution;\n" +
            "    float l = luma(texture2D(inputImageTexture, textureCoordinate).rgb);\n" +
            "    float wave = 0.5 + 0.5 * sin((p.y + 4.0 * sin(p.x * 0.06)) * 0.9);\n" +
            "    float ink = step(l, wave);\n" +
            "    gl_FragColor = vec4(mix(vec3(0.88, 0.92, 0.82), vec3(0.1, 0.3, 0.15), ink), 1.0);\n" +
            "}\n";

    public MoneyFilter() {
        super(SHADER);
    }
}
