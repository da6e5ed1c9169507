package com.lib.svgmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.caverock.androidsvg.SVG;
import com.lib.svgmap.overlay.SVGMapBaseOverlay;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows an SVG or bitmap map with overlays on top. Map coordinates are SVG user units or bitmap
 * pixels; the zoom value is a multiple of the scale that fits the whole map into the view. It
 * sends 257 (touch point in map coordinates, arg1/arg2), 258 (obj float[]{zoom, degrees}) after
 * every matrix change and 513 (obj float[] map point) for a long press no overlay takes.
 */
public class SVGMapView extends View {
    public Handler handler;
    private final SVGMapController controller = new SVGMapController();
    private final List<SVGMapBaseOverlay> overLays = new ArrayList<>();
    private final Matrix matrix = new Matrix();
    private final GestureDetector detector;
    private SVGMapViewListener listener;
    private Picture mapPicture;
    private Bitmap mapBitmap, brand;
    private int mapW, mapH, screenW, screenH, lastN;
    private float fitScale = 1, maxZoom = 5, lastX, lastY, lastD, lastA;

    public SVGMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e, 0);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (!tap(e, 1)) send(513, 0, 0, toMap(e.getX(), e.getY()));
            }
        });
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Used for fitting while the view has no size yet. */
    public void setScreenSize(int width, int height) {
        screenW = width;
        screenH = height;
    }

    public void registerMapViewListener(SVGMapViewListener listener) {
        this.listener = listener;
    }

    public SVGMapController getController() {
        return controller;
    }

    public List<SVGMapBaseOverlay> getOverLays() {
        return overLays;
    }

    /** Drawn at the bottom left, outside the map matrix. */
    public void setBrandBitmap(Bitmap bitmap) {
        brand = bitmap;
        invalidate();
    }

    /** mode 0 parses an SVG file, any other decodes a bitmap; the listener is called on the UI thread. */
    public void loadMap(final String path, final int mode) {
        new Thread() {
            @Override
            public void run() {
                Picture picture = null;
                Bitmap bitmap = null;
                try (InputStream in = new FileInputStream(path)) {
                    if (mode == 0) picture = SVG.getFromInputStream(in).renderToPicture();
                    else bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Picture p = picture;
                final Bitmap b = bitmap;
                post(new Runnable() {
                    @Override
                    public void run() {
                        mapPicture = p;
                        mapBitmap = b;
                        if (p == null && b == null) {
                            if (listener != null) listener.onMapLoadError();
                            return;
                        }
                        mapW = p != null ? p.getWidth() : b.getWidth();
                        mapH = p != null ? p.getHeight() : b.getHeight();
                        mapCenter(true, true);
                        if (listener != null) listener.onMapLoadComplete();
                    }
                });
            }
        }.start();
    }

    /** Centres the map; resetZoom fits the whole map (zoom 1), resetRotation turns it upright. */
    public void mapCenter(boolean resetZoom, boolean resetRotation) {
        float zoom = resetZoom ? 1 : getCurrentZoomValue(), degrees = resetRotation ? 0 : degrees();
        if (mapW == 0) return;
        int w = getWidth() > 0 ? getWidth() : screenW, h = getHeight() > 0 ? getHeight() : screenH;
        fitScale = Math.min((float) w / mapW, (float) h / mapH);
        matrix.setTranslate(-mapW / 2f, -mapH / 2f);
        matrix.postScale(fitScale * zoom, fitScale * zoom);
        matrix.postRotate(degrees);
        matrix.postTranslate(w / 2f, h / 2f);
        changed();
    }

    public void setMaxZoomValue(float value) {
        maxZoom = value;
        float zoom = getCurrentZoomValue();
        if (zoom > maxZoom) {
            matrix.postScale(maxZoom / zoom, maxZoom / zoom, getWidth() / 2f, getHeight() / 2f);
            changed();
        }
    }

    public float getCurrentZoomValue() {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]) / fitScale;
    }

    /** The map's rotation in degrees, -180 to 180. */
    private float degrees() {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }

    /** Redraws; callable from any thread. */
    public void refresh() {
        postInvalidate();
    }

    public void onPause() {
        for (SVGMapBaseOverlay o : overLays) o.onPause();
    }

    public void onResume() {
        for (SVGMapBaseOverlay o : overLays) o.onResume();
    }

    public void onDestroy() {
        for (SVGMapBaseOverlay o : overLays) o.onDestroy();
        if (mapBitmap != null) mapBitmap.recycle();
        mapBitmap = null;
        mapPicture = null;
        mapW = 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mapW > 0) mapCenter(false, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mapW > 0) {
            canvas.save();
            canvas.concat(matrix);
            if (mapPicture != null) canvas.drawPicture(mapPicture);
            else canvas.drawBitmap(mapBitmap, 0, 0, null);
            canvas.restore();
            // Overlays replace the canvas matrix, so they get the view's own transform as well.
            Matrix full = new Matrix(canvas.getMatrix());
            full.preConcat(matrix);
            float zoom = getCurrentZoomValue(), degrees = degrees();
            for (SVGMapBaseOverlay o : overLays) {
                if (!o.isVisible) continue;
                int count = canvas.save();
                o.draw(canvas, full, zoom, degrees);
                canvas.restoreToCount(count);
            }
        }
        if (brand != null) canvas.drawBitmap(brand, 10, getHeight() - brand.getHeight() - 10, null);
    }

    /** One finger pans; two also pinch-zoom and rotate, as the controller allows. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        detector.onTouchEvent(e);
        int n = e.getPointerCount(), action = e.getActionMasked();
        float x = 0, y = 0, d = 0, a = 0;
        for (int i = 0; i < n; i++) {
            x += e.getX(i) / n;
            y += e.getY(i) / n;
        }
        if (n > 1) {
            float dx = e.getX(1) - e.getX(0), dy = e.getY(1) - e.getY(0);
            d = (float) Math.hypot(dx, dy);
            a = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        if (action == MotionEvent.ACTION_DOWN) {
            float[] p = toMap(x, y);
            send(257, (int) p[0], (int) p[1], null);
        } else if (action == MotionEvent.ACTION_MOVE && n == lastN && mapW > 0) {
            if (controller.scroll) matrix.postTranslate(x - lastX, y - lastY);
            if (n > 1 && controller.zoom && lastD > 0) {
                float f = d / lastD, zoom = getCurrentZoomValue();
                if (zoom * f > maxZoom) f = maxZoom / zoom;
                matrix.postScale(f, f, controller.zoomAtTouch ? x : getWidth() / 2f, controller.zoomAtTouch ? y : getHeight() / 2f);
            }
            if (n > 1 && controller.rotate)
                matrix.postRotate(a - lastA, controller.rotateAtTouch ? x : getWidth() / 2f, controller.rotateAtTouch ? y : getHeight() / 2f);
            changed();
        }
        // After a finger lifts, the next move only takes new reference values.
        lastN = action == MotionEvent.ACTION_POINTER_UP ? -1 : n;
        lastX = x;
        lastY = y;
        lastD = d;
        lastA = a;
        return true;
    }

    /** Offers the tap to the overlays, last first, with their list index; true once one takes it. */
    private boolean tap(MotionEvent e, int type) {
        float[] p = toMap(e.getX(), e.getY());
        for (int i = overLays.size() - 1; i >= 0; i--) {
            SVGMapBaseOverlay o = overLays.get(i);
            if (o.isVisible && o.onTap(p, type, i)) return true;
        }
        return false;
    }

    private float[] toMap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p;
    }

    private void changed() {
        send(258, 0, 0, new float[]{getCurrentZoomValue(), degrees()});
        invalidate();
    }

    private void send(int what, int arg1, int arg2, Object obj) {
        if (handler != null) handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }
}
