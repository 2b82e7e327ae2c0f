/*
 * Robolectric checks on the filter presets and on filters with a texture resource. For each group,
 * every preset is built, initialised, sized, drawn once on a full-screen quad and destroyed, and
 * the number of distinct filter classes used is compared with a fixed count. The vintage and
 * mapping filters must have no bitmap before init, the pixels of their own resource after it, and,
 * for mapping, none after destroy.
 */
package com.km.gpuimage.filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.km.SelfiesCamera.R;
import com.km.gpuimage.GPUImageFilter;
import com.km.selfiescamera.selfiefilters.model.FilterCatalog;
import com.km.selfiescamera.selfiefilters.model.FilterType;
import com.km.selfiescamera.selfiefilters.ui.FilterPresets;
import com.km.testhost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    private final Context context = Host.app();

    /**
     * This lets drawAll run any group's create method from FilterPresets through a method
     * reference.
     */
    private interface Factory {
        GPUImageFilter create(Context context, FilterType type);
    }

    /**
     * The buffer is direct and in native byte order, 4 bytes per float, and rewound to position 0
     * so the draw reads from the first value.
     */
    private static FloatBuffer buffer(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** Builds and draws each filter of the group; returns how many classes it made. */
    private int drawAll(FilterCatalog catalog, Factory factory) {
        // A set of classes is used, so types that share a class count once; the counts below are
        // classes, not types.
        Set<Class<?>> classes = new HashSet<>();
        for (FilterType type : catalog.types) {
            GPUImageFilter filter = factory.create(context, type);
            filter.init();
            // A program id of 0 means no program was built; the type's name labels which preset
            // failed.
            assertNotEquals(type.name(), 0, filter.getProgram());
            filter.onOutputSizeChanged(640, 480);
            // A full-screen quad from -1 to 1, with texture t running 1 at the bottom to 0 at the
            // top, drawn with texture id 1.
            filter.onDraw(1, buffer(-1, -1, 1, -1, -1, 1, 1, 1), buffer(0, 1, 1, 1, 0, 0, 1, 0));
            filter.destroy();
            classes.add(filter.getClass());
        }
        return classes.size();
    }

    @Test
    public void everyFilterOfEveryGroupBuildsAndDraws() {
        assertEquals(17, drawAll(FilterPresets.buildDefaultFilterList(), FilterPresets::createFilter));
        assertEquals(3, drawAll(FilterPresets.buildVintageFilterList(), FilterPresets::createVintageFilter));
        assertEquals(16, drawAll(FilterPresets.buildShaderFilterList(), FilterPresets::createShaderFilter));
        assertEquals(1, drawAll(FilterPresets.buildMappingFilterList(), FilterPresets::createMappingFilter));
    }

    @Test
    public void vintageAndMappingFiltersLoadTheirResource() {
        ShaderFilter vintage = new Vintage1980Filter(context, context.getResources(), R.drawable.photoeffects_1980_2);
        ShaderFilter mapping = new MappingFilter(context, R.raw.tex003);
        for (ShaderFilter filter : new ShaderFilter[]{vintage, mapping}) {
            // The texture is loaded during init, not in the constructor.
            assertNull(filter.textureBitmap);
            filter.init();
            assertTrue(filter.textureBitmap.getWidth() > 0);
        }
        // Each has the pixels of its own resource, not just one of the right size.
        assertEquals(BitmapFactory.decodeResource(context.getResources(), R.drawable.photoeffects_1980_2).getPixel(64, 64),
                vintage.textureBitmap.getPixel(64, 64));
        assertEquals(BitmapFactory.decodeResource(context.getResources(), R.raw.tex003).getPixel(5, 5),
                mapping.textureBitmap.getPixel(5, 5));
        mapping.destroy();
        assertNull(mapping.textureBitmap);
    }
}
