/*
 * Shifts bands four pixels tall sideways for a fifteenth of a second at a time, takes red from
 * slightly further right, and dims the picture with moving sine scan lines.
 */
package com.km.gpuimage.filter;

/**
 * Electromagnetic interference: rows that jump sideways at random moments, a red fringe and rolling scan lines.
 */
public class EMInterferenceFilter extends ShaderFilter {

    /**
     * Only rows whose noise is 0.8 or more move, by (noise - 0.5) * 0.08, so 0.024 to 0.04 of the
     * width; fract wraps x around the other edge. scan stays between 0.7 and 1.0.
     */
    static final String SHADER = "" +
            "void main() {\n" +
            "    float row = floor(textureCoordinate.y * resolution.y / 4.0);\n" +
            "    float noise = hash(vec2(row, floor(time * 15.0)));\n" +
            "    float shift = (noise - 0.5) * 0.08 * step(0.8, noise);\n" +
            "    vec2 uv = vec2(fract(textureCoordinate.x + shift), textureCoordinate.y);\n" +
            "    vec3 c = texture2D(inputImageTexture, uv).rgb;\n" +
            "    c.r = texture2D(inputImageTexture, uv + vec2(0.008, 0.0)).r;\n" +
            "    float scan = 0.85 + 0.15 * sin(textureCoordinate.y * resolution.y * 1.5 + time * 12.0);\n" +
            "    gl_FragColor = vec4(c * scan, 1.0);\n" +
            "}\n";

    public EMInterferenceFilter() {
        super(SHADER);
    }
}
