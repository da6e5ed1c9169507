/*
 * Draws a tappable button icon on an SVG map at a point taken from a shared attribute map, and
 * turns taps on it into handler messages. Once zoom reaches Public.ShowViewZoomValue, draw picks a
 * vector Picture or a Bitmap by icon number, sizes it from an icon grade, can cancel map zoom, and
 * frames it in a white rounded box with a grey outline, with an optional title label. Below that
 * zoom it draws only a small red dot. Width, Height, x and y are inherited fields written by draw
 * and read by onTap and the getters, so the tap area follows the last drawn size.
 */
package com.elvaren.svgmapview.sample.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lib.svgmap.SVGMapView;
import com.lib.svgmap.overlay.SVGMapBaseOverlay;
import com.lorvinex.dali.BitmapFillet;
import com.lorvinex.dali.Public;

import java.util.Map;

public class ButtonOverlay extends SVGMapBaseOverlay {
    private SVGMapView mMapView;
    /**
     * Attribute map shared with the caller and sent as the message payload on a tap. Every value
     * read through an (int) cast must be an Integer: a null fails with NullPointerException when
     * unboxed, and another type throws ClassCastException.
     */
    private Map<String, Object> OnMap;
    /**
     * Image fetched during one draw pass; only one of the two is assigned per pass, and both are
     * cleared before the zoomed-in pass ends.
     */
    private Bitmap mBitmap;
    private Picture mPicture;

    private CardView cardView;
    private TextView title, value;
    private NumberProgressBar bar1;
    private View view;
    /**
     * Size grade passed to Public.getICOsize; every zoomed-in draw overwrites it from the global
     * setting or from the map's icosize, and twice its value becomes the frame stroke width.
     */
    private int ICOSizeGrade = 5;
    private int StrokeWidth = 2;

    public ButtonOverlay(SVGMapView mapView, Map<String, Object> OnMap) {
        this.initLayer(mapView, OnMap);
    }

    private void initLayer(SVGMapView mapView, Map<String, Object> OnMap) {
        this.mMapView = mapView;
        this.OnMap = OnMap;
        // Position is read once here so getX, getY and onTap work before the first draw; draw
        // rereads it each pass, so later edits to the map's x and y are picked up.
        x = (Integer) this.OnMap.get("x");
        y = (Integer) this.OnMap.get("y");
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getWidth() {
        return Width;
    }

    @Override
    public int getHeight() {
        return Height;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Hit-tests a tap against a box of Width by Height centred on (x, y), using the size left by
     * the most recent draw. Taps below the show-view zoom are ignored, matching draw, which then
     * paints only a dot. A hit with type 0 sends message 1025 and type 1 sends 515, each carrying
     * the button type, the list id and the map; any other type reports the hit without sending.
     */
    @Override
    public boolean onTap(float[] tapPoint, int type, int mListId) {
        boolean isHit = false;
        if (mMapView.getCurrentZoomValue() >= Public.ShowViewZoomValue) {
            // Integer halving truncates, so an odd Width of 25 gives a box from x-12 to x+12.
            if (tapPoint[0] >= x - Width / 2 && tapPoint[0] <= x + Width / 2 && tapPoint[1] >= y - Height / 2 && tapPoint[1] <= y + Height / 2) {
                isHit = true;
                if (type == 0) {
                    Message msg = new Message();
                    msg.what = 1025;
                    msg.arg1 = (int) OnMap.get("buttontype");
                    msg.arg2 = mListId;
                    msg.obj = OnMap;
                    mMapView.handler.sendMessage(msg);
                } else if (type == 1) {
                    Message msg = new Message();
                    msg.what = 515;
                    msg.arg1 = (int) OnMap.get("buttontype");
                    msg.arg2 = mListId;
                    msg.obj = OnMap;
                    mMapView.handler.sendMessage(msg);
                }
            }
        }
        return isHit;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, float zoom, float rotateDegrees) {
        // Saving the canvas and applying the map matrix puts every drawing below in map
        // coordinates; both branches restore the canvas.
        canvas.save();
        canvas.setMatrix(matrix);
        if (zoom >= Public.ShowViewZoomValue) {
            // Icon numbers 5000 to 9999 come back as a Picture and all others as a Bitmap, so only
            // one of the two blocks below draws.
            if ((int) OnMap.get("icono") >= 5000 && (int) OnMap.get("icono") < 10000)
                mPicture = Public.getImage3(mMapView.getContext(), (int) OnMap.get("icono"), (String) OnMap.get("icoplocation"), (String) OnMap.get("icocolor"), (String) OnMap.get("icobackcolor"));
            else
                mBitmap = Public.getImage2(mMapView.getContext(), (int) OnMap.get("icono"), (String) OnMap.get("icoplocation"), (String) OnMap.get("icocolor"), (String) OnMap.get("icobackcolor"));
            if (mPicture != null) {
                int bmWidth = mPicture.getWidth();
                int bmHeight = mPicture.getHeight();
                if (Public.ButtonICOSameSize)
                    ICOSizeGrade = Public.ButtonICOSizeGrade;
                else
                    ICOSizeGrade = (int) OnMap.get("icosize");
                // The longer side of the source image gets the grade's size, and the shorter side
                // keeps the aspect ratio plus one. If getICOsize returned 60 for a 200 by 100
                // picture, Width is 60 and Height is (int)(60*0.5+1) = 31.
                if (bmHeight > bmWidth) {
                    float ratio = (float) bmWidth / (float) bmHeight;
                    Height = Public.getICOsize(ICOSizeGrade);
                    Width = (int) (Height * ratio + 1);
                } else if (bmHeight < bmWidth) {
                    float ratio = (float) bmHeight / (float) bmWidth;
                    Width = Public.getICOsize(ICOSizeGrade);
                    Height = (int) (Width * ratio + 1);
                } else {
                    Height = Public.getICOsize(ICOSizeGrade);
                    Width = Public.getICOsize(ICOSizeGrade);
                }

                // When buttons must not grow with the map, dividing by zoom cancels the matrix
                // scale. Then (int)zoom is added at zoom 1 or above, or 5 is taken off below it.
                // For example, Width 60 at zoom 2.5 becomes 24 and then 26; at zoom 0.5 it becomes
                // 120 and then 115.
                if (!Public.ButtonZoomWithMap) {
                    Width = (int) (Width / zoom);
                    Height = (int) (Height / zoom);

                    if (zoom >= 1) {
                        Width = Width + (int) zoom;
                        Height = Height + (int) zoom;
                    } else {
                        Width = Width - 5;
                        Height = Height - 5;
                    }
                }
                x = (int) OnMap.get("x");
                y = (int) OnMap.get("y");
                StrokeWidth = ICOSizeGrade * 2;
                // The white background fills exactly the icon box, and the picture is inset by the
                // stroke width so the outline drawn afterwards does not cover it.
                RectF r = new RectF(x - Width / 2, y - Height / 2, x + Width / 2, y + Height / 2);// 定义的圆弧的形状和大小的界限
                Paint paintRect = new Paint(Paint.ANTI_ALIAS_FLAG);
                paintRect.setColor(Color.WHITE);
                canvas.drawRoundRect(r, Width / 8, Height / 8, paintRect);

                canvas.drawPicture(mPicture, new Rect(x - Width / 2 + StrokeWidth, y - Height / 2 + StrokeWidth, x + Width / 2 - StrokeWidth, y + Height / 2 - StrokeWidth));

                // The same paint is reused to stroke the outline last, over the same rounded
                // rectangle, with corner radii of one eighth of each side.
                paintRect.setColor(Color.parseColor("#FF666666"));
                paintRect.setStyle(Paint.Style.STROKE);
                paintRect.setStrokeWidth(StrokeWidth);
                canvas.drawRoundRect(r, Width / 8, Height / 8, paintRect);
            }

            // The bitmap is sized the same way as the picture, but its frame grows outward by the
            // stroke width on every side instead of insetting the image.
            if (mBitmap != null) {
                int bmWidth = mBitmap.getWidth();
                int bmHeight = mBitmap.getHeight();

                if (Public.ButtonICOSameSize)
                    ICOSizeGrade = Public.ButtonICOSizeGrade;
                else
                    ICOSizeGrade = (int) OnMap.get("icosize");
                if (bmHeight > bmWidth) {
                    float ratio = (float) bmWidth / (float) bmHeight;
                    Height = Public.getICOsize(ICOSizeGrade);
                    Width = (int) (Height * ratio + 1);
                } else if (bmHeight < bmWidth) {
                    float ratio = (float) bmHeight / (float) bmWidth;
                    Width = Public.getICOsize(ICOSizeGrade);
                    Height = (int) (Width * ratio + 1);
                } else {
                    Height = Public.getICOsize(ICOSizeGrade);
                    Width = Public.getICOsize(ICOSizeGrade);
                }

                if (!Public.ButtonZoomWithMap) {
                    Width = (int) (Width / zoom);
                    Height = (int) (Height / zoom);

                    if (zoom >= 1) {
                        Width = Width + (int) zoom;
                        Height = Height + (int) zoom;
                    } else {
                        Width = Width - 5;
                        Height = Height - 5;
                    }
                }
                x = (int) OnMap.get("x");
                y = (int) OnMap.get("y");
                StrokeWidth = ICOSizeGrade * 2;
                RectF r = new RectF(x - Width / 2 - StrokeWidth, y - Height / 2 - StrokeWidth, x + Width / 2 + StrokeWidth, y + Height / 2 + StrokeWidth);// 定义的圆弧的形状和大小的界限
                Paint paintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
                paintBitmap.setColor(Color.WHITE);
                canvas.drawRoundRect(r, Width / 8, Height / 8, paintBitmap);

                // Where the bitmap goes depends on the icon number. Negative numbers are rounded
                // by BitmapFillet and fill the enlarged frame. Numbers of 10000 and above extend
                // past the icon box by the size grade. Numbers 1501 to 1504 fill the enlarged
                // frame. All others are inset by the size grade.
                if ((int) OnMap.get("icono") < 0) {
                    mBitmap = BitmapFillet.fillet(347120, mBitmap, 10);
                    canvas.drawBitmap(mBitmap, null, new Rect(x - Width / 2 - StrokeWidth, y - Height / 2 - StrokeWidth, x + Width / 2 + StrokeWidth, y + Height / 2 + StrokeWidth), new Paint(Paint.ANTI_ALIAS_FLAG));
                } else if ((int) OnMap.get("icono") >= 10000)
                    canvas.drawBitmap(mBitmap, null, new Rect(x - Width / 2 - ICOSizeGrade, y - Height / 2 - ICOSizeGrade, x + Width / 2 + ICOSizeGrade, y + Height / 2 + ICOSizeGrade), new Paint(Paint.ANTI_ALIAS_FLAG));
                else if ((int) OnMap.get("icono") >= 1501 && (int) OnMap.get("icono") < 1505)
                    canvas.drawBitmap(mBitmap, null, new Rect(x - Width / 2 - StrokeWidth, y - Height / 2 - StrokeWidth, x + Width / 2 + StrokeWidth, y + Height / 2 + StrokeWidth), new Paint(Paint.ANTI_ALIAS_FLAG));
                else
                    canvas.drawBitmap(mBitmap, null, new Rect(x - Width / 2 + ICOSizeGrade, y - Height / 2 + ICOSizeGrade, x + Width / 2 - ICOSizeGrade, y + Height / 2 - ICOSizeGrade), new Paint(Paint.ANTI_ALIAS_FLAG));

                paintBitmap.setColor(Color.parseColor("#FF666666"));
                paintBitmap.setStyle(Paint.Style.STROKE);
                paintBitmap.setStrokeWidth(StrokeWidth);
                canvas.drawRoundRect(r, Width / 8, Height / 8, paintBitmap);
            }

            // A label is drawn only when showname is positive and this pass produced an image. Its
            // text size is half the icon width, so it follows the same zoom handling.
            if ((int) OnMap.get("showname") > 0 && (mPicture != null || mBitmap != null)) {
                //画文字
                Paint mPaint = new Paint();
                mPaint.setTextSize((Width / 2));

                Rect bounds = new Rect();// 文字宽高
                String mStr = (String) OnMap.get("title");
                mPaint.setTextAlign(Paint.Align.LEFT);//设置文本起始位置
                // Name style 0 draws white text on a translucent dark rounded box; any other style
                // draws plain black text with no box.
                if ((int) OnMap.get("namestyle") == 0) {
                    mPaint.setColor(Color.WHITE);
                    mPaint.getTextBounds(mStr, 0, mStr.length(), bounds);
                    int tWidth = bounds.width();
                    int tHeight = bounds.height();
                    x = (int) OnMap.get("x");
                    y = (int) OnMap.get("y");

                    Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint1.setColor(Color.parseColor("#88000000"));
                    // Position 0 centres the box under the icon, two stroke widths below it; any
                    // other value puts it to the right of the icon, vertically centred on y.
                    if ((int) OnMap.get("nameposition") == 0) {
                        RectF rect1 = new RectF(x - tWidth / 2 - StrokeWidth * 2, y + Height / 2 + StrokeWidth * 2, x + tWidth / 2 + StrokeWidth * 2, y + Height / 2 + tHeight + StrokeWidth * 4);
                        canvas.drawRoundRect(rect1, tHeight / 4, tHeight / 4, paint1);
                        // The baseline sits half the text height below the box centre, less half a
                        // stroke, so the glyphs appear roughly centred in the box.
                        canvas.drawText(mStr, rect1.centerX() - tWidth / 2, rect1.centerY() + tHeight / 2 - StrokeWidth / 2, mPaint);
                    } else {
                        RectF rect1 = new RectF(x + Width / 2 + StrokeWidth * 2, y - tHeight / 2 - StrokeWidth, x + Width / 2 + tWidth + StrokeWidth * 4, y + tHeight / 2 + StrokeWidth);
                        canvas.drawRoundRect(rect1, tHeight / 4, tHeight / 4, paint1);
                        canvas.drawText(mStr, rect1.centerX() - tWidth / 2, rect1.centerY() + tHeight / 2 - StrokeWidth / 2, mPaint);
                    }
                } else {
                    mPaint.setColor(Color.BLACK);
                    mPaint.getTextBounds(mStr, 0, mStr.length(), bounds);
                    int tWidth = bounds.width();
                    int tHeight = bounds.height();
                    x = (int) OnMap.get("x");
                    y = (int) OnMap.get("y");
                    // Same placement without a box: under the icon for position 0, otherwise three
                    // stroke widths to its right.
                    if ((int) OnMap.get("nameposition") == 0)
                        canvas.drawText(mStr, x - tWidth / 2, y + Height / 2 + tHeight + StrokeWidth * 2, mPaint);
                    else
                        canvas.drawText(mStr, x + Width / 2 + StrokeWidth * 3, y + tHeight / 2, mPaint);
                }
            }
            canvas.restore();
            // Clearing both images makes the next pass fetch a fresh one, so an icon number that
            // moves between the Picture and Bitmap ranges cannot leave an old image drawn as well.
            mBitmap = null;
            mPicture = null;
        } else {
            // Zoomed out, the button is marked only by a red dot of radius 6 map units; Width and
            // Height keep their last drawn values.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            /*设置是否使用抗锯齿功能，会消耗较大资源，绘制图形速度会变慢 */
            paint.setAntiAlias(true);
            paint.setStrokeWidth(5);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
			/* 前两个参数确定了圆的圆心坐标,第三个参数是圆的半径,第四个参数是paint指定的特效 */
            canvas.drawCircle(x, y, 6, paint);
            canvas.restore();
        }
    }

    /**
     * Renders a view to a bitmap at its natural size. Measuring with UNSPECIFIED lets the view
     * take the size its content needs, layout places it at the origin, and the drawing cache
     * supplies the bitmap. A null view gives null.
     */
    public static Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = null;
        if (view == null)
            bitmap = null;
        else {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        }
        return bitmap;
    }

    /**
     * Fills the title and value views for contype 1, 2 or 3; any other contype leaves the type
     * text empty. Status 1 shows the live reading, 0 shows a failure and -1 shows offline, with
     * the wording chosen by Public.language. Any other status leaves the value text and the bar
     * untouched.
     */
    public  void setvalue1(){
        title.setText((String) OnMap.get("title"));
        String typestr = "";

        if (Public.language == Public.LANGUAGE.english) {
            if ((int) OnMap.get("contype") == 1)
                typestr = "Type: Dimming";
            else if ((int) OnMap.get("contype") == 2)
                typestr = "Type: Switch";
            else if ((int) OnMap.get("contype") == 3)
                typestr = "Type: Motor";
        } else {
            if ((int) OnMap.get("contype") == 1)
                typestr = "类型：可调型";
            else if ((int) OnMap.get("contype") == 2)
                typestr = "类型：开关型";
            else if ((int) OnMap.get("contype") == 3)
                typestr = "类型：电机型";
        }
        if ((int) OnMap.get("status") == 1) {
            // Type 1 shows the numeric value and sets the bar from percent. Type 2 shows ON when
            // value is above zero and OFF otherwise, and hides the bar. Type 3 shows only the type
            // and hides the bar.
            if ((int) OnMap.get("contype") == 1) {
                if (Public.language == Public.LANGUAGE.english)
                    value.setText(typestr + "     value:" + (int) OnMap.get("value"));
                else
                    value.setText(typestr + "     当前值:" + (int) OnMap.get("value"));
                bar1.setProgress(((int) OnMap.get("percent")));
            }
            if ((int) OnMap.get("contype") == 2) {
                if ((int) OnMap.get("value") > 0) {
                    if (Public.language == Public.LANGUAGE.english)
                        value.setText(typestr + "     Status: ON");
                    else
                        value.setText(typestr + "     当前状态:开");
                } else {
                    if (Public.language == Public.LANGUAGE.english)
                        value.setText(typestr + "     Status: OFF");
                    else
                        value.setText(typestr + "     当前状态:关");
                }
                bar1.setVisibility(View.GONE);
            }
            if ((int) OnMap.get("contype") == 3) {
                bar1.setVisibility(View.GONE);
                value.setText(typestr);
            }
        } else if ((int) OnMap.get("status") == 0) {
            if (Public.language == Public.LANGUAGE.english)
                value.setText(typestr + "     Failure");
            else
                value.setText(typestr + "     故障");
            // In the failure and offline states the bar is zeroed only for type 1, the one type
            // whose bar the live state leaves visible.
            if ((int) OnMap.get("contype") == 1)
                bar1.setProgress(0);
            else
                bar1.setVisibility(View.GONE);
        } else if ((int) OnMap.get("status") == -1) {
            if (Public.language == Public.LANGUAGE.english)
                value.setText(typestr + "     Offline");
            else
                value.setText(typestr + "     离线");
            if ((int) OnMap.get("contype") == 1)
                bar1.setProgress(0);
            else
                bar1.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the hex colour stored under rgbvalue and paints the swatch view with it.
     * Color.parseColor throws IllegalArgumentException unless '#' plus the string forms a valid
     * colour, such as RRGGBB or AARRGGBB.
     */
    public  void setvalue3() {
        title.setText((String) OnMap.get("title"));
        if (Public.language == Public.LANGUAGE.english)
            value.setText("Color:#" + (String) OnMap.get("rgbvalue"));
        else
            value.setText("颜色值:#" + (String) OnMap.get("rgbvalue"));
        view.setBackgroundColor(Color.parseColor("#" + (String) OnMap.get("rgbvalue")));
    }

    /**
     * Shows the warm and grey percentages, while the swatch colour comes from the value key rather
     * than from those two numbers.
     */
    public  void setvalue4(){
        title.setText((String) OnMap.get("title"));
        if (Public.language == Public.LANGUAGE.english)
            value.setText("Warm:" + (int) OnMap.get("wvalue") + "%    Brightness:" + (int) OnMap.get("gvalue") + "%");
        else
            value.setText("暖色:" + (int) OnMap.get("wvalue") + "%    灰度:" + (int) OnMap.get("gvalue") + "%");
        view.setBackgroundColor(Color.parseColor("#" + (String) OnMap.get("value")));
    }
}
