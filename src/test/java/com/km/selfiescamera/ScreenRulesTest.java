package com.km.selfiescamera;

import android.hardware.Camera;
import android.view.Surface;
import android.widget.LinearLayout;

import com.km.gpuimage.GPUImageFilter;
import com.km.selfiescamera.mapping.MappingActivity;
import com.km.selfiescamera.selfiefilters.model.FilterApplier;
import com.km.selfiescamera.selfiefilters.ui.FilterBar;
import com.km.selfiescamera.selfiefilters.ui.FilterPresets;
import com.km.selfiescamera.selfieOldPhotos.SelfieOldPhotosActivity;
import com.km.testhost.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the filter screens rest on: stepping through each group, showing a bar, the preview
 * size and the preview rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {

    @Before
    public void setUp() {
        Host.addCameras();
        Host.grantAll();
    }

    /** Steps forward from the last entry and back from the first; returns where each lands. */
    private static int[] ends(int size, Function<android.content.Context, GPUImageFilter> next,
                              Function<android.content.Context, GPUImageFilter> previous) {
        FilterPresets.filterNameID = size - 1;
        next.apply(Host.app());
        int afterLast = FilterPresets.filterNameID;
        previous.apply(Host.app());
        previous.apply(Host.app());
        return new int[]{afterLast, FilterPresets.filterNameID};
    }

    @Test
    public void eachGroupWrapsAtItsEnds() {
        // No bar is shown: the bar of an earlier test would be highlighted otherwise.
        FilterBar.barImages.clear();
        // Forward from the last entry comes back to 0; back from 0 goes to the last, but the
        // default group stays at 0.
        assertEquals("[0, 0]", java.util.Arrays.toString(ends(17, FilterPresets::nextFilter, FilterPresets::previousFilter)));
        assertEquals("[0, 8]", java.util.Arrays.toString(ends(10, FilterPresets::nextVintageFilter, FilterPresets::previousVintageFilter)));
        assertEquals("[0, 14]", java.util.Arrays.toString(ends(16, FilterPresets::nextShaderFilter, FilterPresets::previousShaderFilter)));
        assertEquals("[0, 8]", java.util.Arrays.toString(ends(10, FilterPresets::nextMappingFilter, FilterPresets::previousMappingFilter)));
        FilterPresets.filterNameID = 3;
        FilterPresets.previousFilter(Host.app());
        assertEquals(2, FilterPresets.filterNameID);
        // Back from an index that the shader or default group left past the end: the last entry.
        FilterPresets.filterNameID = 15;
        FilterPresets.previousVintageFilter(Host.app());
        assertEquals(9, FilterPresets.filterNameID);
        FilterPresets.filterNameID = 16;
        FilterPresets.previousMappingFilter(Host.app());
        assertEquals(9, FilterPresets.filterNameID);
    }

    @Test
    public void eachBarStartsAtItsFirstFilter() {
        FilterApplier applier = filter -> { };
        LinearLayout bar = new LinearLayout(Host.app());
        // An index left by a longer group, then a bar shown with its first icon selected.
        FilterPresets.filterNameID = 15;
        FilterPresets.setupFilterBar(Host.app(), applier, bar);
        assertEquals("No filter", FilterPresets.currentFilterName());
        FilterPresets.filterNameID = 15;
        FilterPresets.showVintageBar(Host.app(), applier, bar);
        assertEquals(0, FilterPresets.filterNameID);
        FilterPresets.filterNameID = 15;
        FilterPresets.showMappingBar(Host.app(), applier, bar);
        assertEquals(0, FilterPresets.filterNameID);
        FilterPresets.filterNameID = 16;
        FilterPresets.showShaderBar(Host.app(), applier, bar);
        assertEquals(0, FilterPresets.filterNameID);
    }

    private static Camera.Size previewSize() {
        MappingActivity activity = Robolectric.buildActivity(MappingActivity.class).setup().get();
        return Host.camera(activity).getParameters().getPreviewSize();
    }

    @Test
    public void previewSizeMatchesScreenShapeElseNearestHeight() {
        // Upright, no 4:3 size has the screen's shape: the height nearest the screen's wins.
        assertEquals(640, previewSize().width);
        // Sideways (470 x 320), both sizes have its shape within 0.1: the nearer height wins.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(320, previewSize().width);
    }

    @Test
    public void rotationForFrontAndBackCameras() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        Camera.getCameraInfo(Host.FRONT, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        Camera.getCameraInfo(Host.BACK, back);
        MappingActivity mapping = Robolectric.buildActivity(MappingActivity.class).setup().get();
        SelfieOldPhotosActivity oldPhotos = Robolectric.buildActivity(SelfieOldPhotosActivity.class).setup().get();
        assertEquals(270, mapping.getDisplayOrientation(front));
        assertEquals(90, oldPhotos.getCameraRotation(back));
        shadowOf(mapping.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        assertEquals(0, mapping.getDisplayOrientation(front));
        assertEquals(0, oldPhotos.getCameraRotation(back));
        shadowOf(mapping.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        assertEquals(180, mapping.getDisplayOrientation(front));
        assertEquals(180, oldPhotos.getCameraRotation(back));
    }
}
