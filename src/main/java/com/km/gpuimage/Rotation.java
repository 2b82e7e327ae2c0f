package com.km.gpuimage;

/**
 * Clockwise rotation of the camera picture, in steps of 90 degrees.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /**
     * Degrees as given by the camera orientation; anything but 90, 180 and 270 counts as 0.
     */
    public static Rotation fromInt(int degrees) {
        switch (degrees) {
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            default:
                return NORMAL;
        }
    }
}
