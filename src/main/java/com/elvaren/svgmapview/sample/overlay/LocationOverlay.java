/*
 * Draws a location marker on an SVG map, with its bottom centre on a point read from an attribute
 * map, and an optional directions caption rendered from an inflated card layout above it. draw
 * fetches a Picture or a Bitmap by icon number and sizes it from icosize scaled against zoom. It
 * stores Width, Height, x and y in inherited fields that onTap and the getters read, so the tap
 * area follows the last drawn size. Only taps of type 1 are reported, as message 515.
 */
package com.elvaren.svgmapview.sample.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lib.svgmap.SVGMapView;
import com.lib.svgmap.overlay.SVGMapBaseOverlay;
import com.lorvinex.dali.Public;
import com.szyh.RemoteDALI.R;

import java.util.Map;

public class LocationOverlay extends SVGMapBaseOverlay {
    private CardView cardView;
    private TextView title;
    private Map<String, Object> OnMap;
    private Bitmap mBitmap;
    private Picture mPicture;
    private SVGMapView mMapView;

    public LocationOverlay(SVGMapView mapView, Map<String, Object> OnMap) {
        this.initLayer(mapView, OnMap);

    }

    /**
     * 初始化图层
     */
    private void initLayer(SVGMapView mapView, Map<String, Object> OnMap) {
        this.mMapView = mapView;
        this.OnMap = OnMap;

        // Read once so the position is available before the first draw; draw rereads both values
        // each pass.
        x = (int) this.OnMap.get("x");
        y = (int) this.OnMap.get("y");

    }

    /**
     * 销毁图层.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * 地图View暂停时调用.
     */
    @Override
    public void onPause() {
    }

    /**
     * 地图View重新开始时调用.
     */
    @Override
    public void onResume() {

    }

    /**
     * 实现父类中当地图View中屏幕点击事件回调函数.
     */
    @Override
    public boolean onTap(float[] tapPoint, int type, int mListId) {
        boolean isHit = false;
        // The hit box spans Width centred on x and Height upward from y, the same box the icon is
        // drawn in. A hit sends message 515 with arg1 fixed at 7, the list id and the map.
        if (type == 1) {
            if (tapPoint[0] >= x - Width / 2 && tapPoint[0] <= x + Width / 2 && tapPoint[1] >= y - Height && tapPoint[1] <= y) {
                isHit = true;
                Message msg = new Message();
                msg.what = 515;
                msg.arg1 = 7;
                msg.arg2 = mListId;
                msg.obj = OnMap;
                mMapView.handler.sendMessage(msg);
            }
        }
        return isHit;
    }

    @Override
    public void draw(Canvas canvas, android.graphics.Matrix matrix, float zoom, float rotateDegrees) {
        canvas.save();
        canvas.setMatrix(matrix);
        // Icon numbers 5000 to 9999 give a Picture and anything else a Bitmap, so only one of the
        // two blocks below draws.
        if ((int) OnMap.get("icono") >= 5000 && (int) OnMap.get("icono") < 10000)
            mPicture = Public.getImage3(mMapView.getContext(),(int) OnMap.get("icono"), (String) OnMap.get("icoplocation"), (String) OnMap.get("icocolor"), (String) OnMap.get("icobackcolor"));
        else
            mBitmap = Public.getImage2(mMapView.getContext(),(int) OnMap.get("icono"), (String) OnMap.get("icoplocation"), (String) OnMap.get("icocolor"), (String) OnMap.get("icobackcolor"));
        if (mPicture != null) {
            int bmWidth = mPicture.getWidth();
            int bmHeight = mPicture.getHeight();

            // The longer source side takes the icosize value, and the shorter side keeps the
            // aspect ratio plus one.
            if (bmHeight > bmWidth) {
                float ratio = (float) bmWidth / (float) bmHeight;
                Height = Public.getICOsize((int) OnMap.get("icosize"));
                Width = (int) (Height * ratio + 1);
            } else if (bmHeight < bmWidth) {
                float ratio = (float) bmHeight / (float) bmWidth;
                Width = Public.getICOsize((int) OnMap.get("icosize"));
                Height = (int) (Width * ratio + 1);
            } else {
                Height = Public.getICOsize((int) OnMap.get("icosize"));
                Width = Public.getICOsize((int) OnMap.get("icosize"));
            }

            // Sizes are always divided by zoom here, so the marker keeps a near-constant screen
            // size. Then (int)zoom is added at zoom 1 or above, or 5 is removed below it.
            Width = (int) (Width / zoom);
            Height = (int) (Height / zoom);

            if (zoom >= 1) {
                Width = Width + (int) zoom;
                Height = Height + (int) zoom;
            } else {
                Width = Width - 5;
                Height = Height - 5;
            }
            x = (int) OnMap.get("x");
            y = (int) OnMap.get("y");
            // The destination rectangle ends at y, which anchors the marker's bottom edge on the
            // point like a pin.
            canvas.drawPicture(mPicture, new Rect(x - Width / 2, y - Height, x + Width / 2, y));
        }
        if (mBitmap != null) {
            int bmWidth = mBitmap.getWidth();
            int bmHeight = mBitmap.getHeight();

            if (bmHeight > bmWidth) {
                float ratio = (float) bmWidth / (float) bmHeight;
                Height = Public.getICOsize((int) OnMap.get("icosize"));
                Width = (int) (Height * ratio + 1);
            } else if (bmHeight < bmWidth) {
                float ratio = (float) bmHeight / (float) bmWidth;
                Width = Public.getICOsize((int) OnMap.get("icosize"));
                Height = (int) (Width * ratio + 1);
            } else {
                Height = Public.getICOsize((int) OnMap.get("icosize"));
                Width = Public.getICOsize((int) OnMap.get("icosize"));
            }

            Width = (int) (Width / zoom);
            Height = (int) (Height / zoom);

            if (zoom >= 1) {
                Width = Width + (int) zoom;
                Height = Height + (int) zoom;
            } else {
                Width = Width - 5;
                Height = Height - 5;
            }
            x = (int) OnMap.get("x");
            y = (int) OnMap.get("y");
            canvas.drawBitmap(mBitmap, null, new Rect(x - Width / 2, y - Height, x + Width / 2, y), new Paint(Paint.ANTI_ALIAS_FLAG));
        }

        // A caption is built only when an icon was drawn and directions is a non-empty string.
        if (mPicture != null || mBitmap != null) {
            //画文字
            String mStr = (String) OnMap.get("directions");
            if (mStr != null && mStr.length() > 0) {
                // The card is inflated on every draw pass with a null parent, then turned into a
                // bitmap through convertViewToBitmap.
                cardView = (CardView) LayoutInflater.from(mMapView.getContext()).inflate(R.layout.locationitem, null);
                title = (TextView) cardView.findViewById(R.id.title);

                title.setText(mStr);
                // Below API 21 the card gets an opaque white background; from 21 on it gets a
                // half-transparent white.
                if (Build.VERSION.SDK_INT < 21)
                    cardView.setCardBackgroundColor(Color.WHITE);
                else
                    cardView.setCardBackgroundColor(Color.parseColor("#88FFFFFF"));
                Bitmap bitmap = convertViewToBitmap(cardView);
                if (bitmap != null) {
                    int iconWidth = bitmap.getWidth();
                    int iconHeight = bitmap.getHeight();
                    // The caption is scaled to the larger of Width and Height, keeping its aspect
                    // ratio, and placed 5 units above the icon. A 200 by 50 card with Width 30 and
                    // Height 20 gets height 30 and width 120, spanning x-60 to x+60 and y-55 to
                    // y-25.
                    float ratio = (float) iconWidth / (float) iconHeight;
                    int tHeight = 0;
                    if (Width > Height) tHeight = Width;
                    else tHeight = Height;
                    iconWidth = (int) (tHeight * ratio);
                    canvas.drawBitmap(bitmap, null, new Rect(x - iconWidth / 2, y - Height - tHeight - 5, x + iconWidth / 2, y - Height - 5), new Paint(Paint.ANTI_ALIAS_FLAG));
                    bitmap.recycle();
                }
            }
        }
        canvas.restore();
        // Both images are cleared so each pass draws only what it fetched itself.
        mPicture = null;
        mBitmap = null;
    }

    /**
     * 获取图层当前X坐标.
     *
     * @return x 。
     */
    @Override
    public int getX() {
        return x;
    }

    /**
     * 获取图层当前Y坐标.
     *
     * @return y 。
     */
    @Override
    public int getY() {
        return y;
    }

    /**
     * 获取图层当前宽度.
     *
     * @return Width 。
     */
    @Override
    public int getWidth() {
        return Width;
    }

    /**
     * 获取图层当前高度.
     *
     * @return Height 。
     */
    @Override
    public int getHeight() {
        return Height;
    }

    /**
     * Renders a view at its unconstrained measured size through the drawing cache; a null view
     * gives null.
     */
    public static Bitmap convertViewToBitmap(View view) {
        if (view == null)
            return null;
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
}
