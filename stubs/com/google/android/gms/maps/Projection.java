package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for the Maps SDK's Projection (not served for the support library here): computes the
 * visible region from the camera, for a Mercator world of 256-px tiles (256 * 2^zoom px wide) seen
 * through a fixed 1080 x 1920 px viewport.
 */
public final class Projection {
    private static final double VIEW_WIDTH = 1080;
    private static final double VIEW_HEIGHT = 1920;

    private final CameraPosition camera;

    Projection(final CameraPosition camera) {
        this.camera = camera;
    }

    public VisibleRegion getVisibleRegion() {
        final double world = 256 * Math.pow(2, camera.zoom);
        final double halfLongitude = VIEW_WIDTH / 2 * 360 / world;
        final double latitude = Math.toRadians(camera.target.latitude);
        final double y = world * (0.5 - Math.log(Math.tan(Math.PI / 4 + latitude / 2)) / (2 * Math.PI));
        final double north = latitudeAt(Math.max(0, y - VIEW_HEIGHT / 2) / world);
        final double south = latitudeAt(Math.min(world, y + VIEW_HEIGHT / 2) / world);
        double west = -180;
        double east = 180;
        if (halfLongitude < 180) {
            west = wrap(camera.target.longitude - halfLongitude);
            east = wrap(camera.target.longitude + halfLongitude);
        }
        return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    /** The latitude at a fraction (0 top, 1 bottom) of the world's height. */
    private static double latitudeAt(final double fraction) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * fraction))));
    }

    private static double wrap(final double longitude) {
        return ((longitude + 180) % 360 + 360) % 360 - 180;
    }
}
