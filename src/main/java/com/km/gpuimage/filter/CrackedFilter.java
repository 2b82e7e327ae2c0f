/*
 * Splits the picture into about five rows of square Voronoi shards, samples each shard with its
 * own fixed offset of at most ±0.015 of the texture, and paints grey 0.95 where a pixel is almost
 * as near a second shard point as its own.
 */
package com.km.gpuimage.filter;

/**
 * Cracked glass: shards that each shift the picture a little, with light cracks between them.
 */
public class CrackedFilter extends ShaderFilter {

    /**
     * nearest and second start at 8.0, above any distance found in the 3x3 search. A gap second -
     * nearest under 0.05 blends toward grey, so cracks stay thin lines along shard borders.
     */
    static final String SHADER = "" +
            "void main() {\n" +
            "    vec2 aspect = vec2(resolution.x / resolution.y, 1.0);\n" +
            "    vec2 p = textureCoordinate * aspect * 5.0;\n" +
            "    vec2 cell = floor(p);\n" +
            "    float nearest = 8.0;\n" +
            "    float second = 8.0;\n" +
            "    vec2 shard = cell;\n" +
            "    for (int y = -1; y <= 1; y++) {\n" +
            "        for (int x = -1; x <= 1; x++) {\n" +
            "            vec2 c = cell + vec2(float(x), float(y));\n" +
            "            vec2 point = c + vec2(hash(c), hash(c + 31.0));\n" +
            "            float d = distance(p, point);\n" +
            "            if (d < nearest) { second = nearest; nearest = d; shard = c; }\n" +
            "            else if (d < second) { second = d; }\n" +
            "        }\n" +
            "    }\n" +
            "    vec2 shift = (vec2(hash(shard + 7.0), hash(shard + 13.0)) - 0.5) * 0.03;\n" +
            "    vec3 c = texture2D(inputImageTexture, clamp(textureCoordinate + shift, 0.0, 1.0)).rgb;\n" +
            "    gl_FragColor = vec4(mix(vec3(0.95), c, smoothstep(0.0, 0.05, second - nearest)), 1.0);\n" +
            "}\n";

    public CrackedFilter() {
        super(SHADER);
    }
}
