package com.lib.svgmap;

/**
 * Gesture switches of an SVGMapView. All start enabled; the "TouchEventCenter" switches pivot
 * rotation and zoom on the fingers' centre when true, and on the view's centre when false.
 */
public class SVGMapController {
    boolean rotate = true, zoom = true, scroll = true, rotateAtTouch = true, zoomAtTouch = true;

    public void setRotationGestureEnabled(boolean enabled) { rotate = enabled; }
    public void setZoomGestureEnabled(boolean enabled) { zoom = enabled; }
    public void setScrollGestureEnabled(boolean enabled) { scroll = enabled; }
    public void setRotateWithTouchEventCenterEnabled(boolean enabled) { rotateAtTouch = enabled; }
    public void setZoomWithTouchEventCenterEnabled(boolean enabled) { zoomAtTouch = enabled; }
}
