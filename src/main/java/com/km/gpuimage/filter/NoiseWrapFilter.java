/*
 * Offsets each pixel's sample by two drifting value-noise fields, one for x and one for y, so the
 * picture bends smoothly over time.
 */
package com.km.gpuimage.filter;

/**
 * Noise warp: the picture pushed about by drifting smooth noise.
 */
public class NoiseWrapFilter extends ShaderFilter {

    /**
     * smoothNoise blends the hash values at the four corners of p's unit cell with the curve 3f² -
     * 2f³, which keeps the field smooth across cells. Six cells span the picture; the offset stays
     * within ±0.025 and the clamp repeats edge pixels.
     */
    static final String SHADER = "" +
            "float smoothNoise(vec2 p) {\n" +
            "    vec2 i = floor(p);\n" +
            "    vec2 f = fract(p);\n" +
            "    f = f * f * (3.0 - 2.0 * f);\n" +
            "    return mix(mix(hash(i), hash(i + vec2(1.0, 0.0)), f.x),\n" +
            "               mix(hash(i + vec2(0.0, 1.0)), hash(i + vec2(1.0, 1.0)), f.x), f.y);\n" +
            "}\n" +
            "void main() {\n" +
            "    vec2 p = textureCoordinate * 6.0;\n" +
            "    vec2 offset = vec2(smoothNoise(p + time * 0.5), smoothNoise(p - time * 0.5 + 7.0)) - 0.5;\n" +
            "    gl_FragColor = texture2D(inputImageTexture, clamp(textureCoordinate + offset * 0.05, 0.0, 1.0));\n" +
            "}\n";

    public NoiseWrapFilter() {
        super(SHADER);
    }
}
