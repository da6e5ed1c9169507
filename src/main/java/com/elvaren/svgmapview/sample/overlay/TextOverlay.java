/*
 * Draws one text label from a key/value map at map coordinates. Size, colour and style are read
 * from the map on each draw. Width and Height come from the measured text, so the tap hit test
 * matches the last drawn label. A type 1 tap inside that box posts a Message with arg1 5 and the
 * map to the map view's handler.
 */
package com.elvaren.svgmapview.sample.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Message;

import com.lib.svgmap.SVGMapView;
import com.lib.svgmap.overlay.SVGMapBaseOverlay;

import java.util.Map;

public class TextOverlay extends SVGMapBaseOverlay {

	private Map<String, Object> OnMap;
	private SVGMapView mMapView;

	public TextOverlay(SVGMapView mMapView,Map<String, Object> onMap) {
		super();
		initLayer(mMapView, onMap);
	}

	private void initLayer(SVGMapView mMapView,Map<String, Object> onMap) {
		this.mMapView=mMapView;
		OnMap=onMap;
		/* Configuramos la coordenada inicial del icono */
		x = (Integer) OnMap.get("x");
		y = (Integer) OnMap.get("y");
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public boolean onTap(float[] pt, int type, int listIndex) {
		boolean isTap=false;
        if(type==1){
            // The hit box uses the text bounds measured in the last draw, centred on x and y.
            if(pt[0]>=x-Width/2 && pt[0]<=x+Width/2 && pt[1]>=y-Height/2 && pt[1]<=y+Height/2){
				isTap=true;
				Message m = new Message();
				m.what = 515;
				m.arg1 = 5;
				m.arg2=listIndex;
				m.obj = OnMap;
				mMapView.handler.sendMessage(m);
           }
        }
		return isTap;
	}

	@Override
	public void draw(Canvas canvas, Matrix curMatrix, float mapZoom, float degrees) {

		/* Guardamos el estado ANTES de realizar el ZOOM*/
		canvas.save();
		canvas.setMatrix(curMatrix);
		Paint mPaint = new Paint();
		mPaint.setTextSize((Integer)OnMap.get("textsize"));
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
		mPaint.setColor(Color.parseColor((String)OnMap.get("textcolor")));
		/*Style*/
		Typeface mFont = null;
		// Bold and italic are read as 0 or 1. Any other value, such as bold 2, falls through to
		// the final NORMAL branch.
		if((Integer)OnMap.get("bold")==0 && (Integer)OnMap.get("italic")==0){
			mFont= Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		}else if((Integer)OnMap.get("bold")==1 && (Integer)OnMap.get("italic")==1){
			mFont= Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
		}else if((Integer)OnMap.get("bold")==1 && (Integer)OnMap.get("italic")==0){
			mFont= Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		}else if((Integer)OnMap.get("bold")==0 && (Integer)OnMap.get("italic")==1){
			mFont= Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC);
		}else{
			mFont= Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		}
		mPaint.setTypeface(mFont);
		if((Integer)OnMap.get("underline")==1){
			// setFlags replaces the paint's flags as a whole rather than adding to them.
			mPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		}

		mPaint.setTextAlign(Paint.Align.LEFT);
		Rect bounds = new Rect();
		String info=(String)OnMap.get("text");
		// getTextBounds gives the tight box around the glyphs, so Width and Height fit the ink of
		// this string rather than the font's line height.
		mPaint.getTextBounds(info, 0,info.length(), bounds);
		Width=bounds.width();//获取文字的宽度
		Height=bounds.height();//获取文字的高度

        // drawText takes y as the baseline, so passing y+Height/2 puts the baseline half the
        // measured height below y.
        x = (Integer) OnMap.get("x");
		y = (Integer) OnMap.get("y");

	    /* Pintar el Text */
		canvas.drawText(info,x-Width/2,y+Height/2,mPaint);

		/* Restauramos el estado DESPUES de realizar el ZOOM*/
		canvas.restore();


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
}
