package com.km.gpuimage.filter;

import android.content.Context;

/**
 * Maps the picture through a texture: each pixel takes the texture's colour at x = its brightness,
 * on its own row, so the texture's shapes and colours paint the picture's tones.
 */
public class MappingFilter extends ShaderFilter {

    static final String SHADER = "" +
            "void main() {\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 mapped = texture2D(inputImageTexture2, vec2(luma(color.rgb), textureCoordinate.y)).rgb;\n" +
            "    gl_FragColor = vec4(mix(color.rgb, mapped, 0.8), color.a);\n" +
            "}\n";

    public MappingFilter(Context context, int rawResourceId) {
        super(SHADER, null, context.getResources(), rawResourceId);
    }
}
