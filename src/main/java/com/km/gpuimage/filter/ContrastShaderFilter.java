package com.km.gpuimage.filter;

/**
 * Contrast: an S curve that deepens shadows and brightens highlights.
 */
public class ContrastShaderFilter extends ShaderFilter {

    static final String SHADER = "" +
            "void main() {\n" +
            "    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            "    c = smoothstep(0.0, 1.0, c);\n" +
            "    gl_FragColor = vec4(clamp((c - 0.5) * 1.5 + 0.5, 0.0, 1.0), 1.0);\n" +
            "}\n";

    public ContrastShaderFilter() {
        super(SHADER);
    }
}
