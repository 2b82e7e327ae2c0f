package com.km.testhost;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * The host's camera while another app holds it: opening it fails, as Camera.open does then.
 */
@Implements(Camera.class)
public class BusyCamera extends ShadowCamera {

    @Implementation
    protected static Camera open(int cameraId) {
        throw new RuntimeException("Fail to connect to camera service");
    }
}
