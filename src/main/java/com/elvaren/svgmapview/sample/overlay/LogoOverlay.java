/*
 * Draws one map icon described by a key/value map. Icon codes from 5000 to 9999 are drawn as a
 * Picture and other codes as a Bitmap, centred on the map's "x" and "y". Each draw reloads the
 * image, rescales it so its longer side matches the "icosize" size while keeping its aspect ratio,
 * and stores the position. As a result, onTap and the getters reflect the last drawn frame. A type
 * 1 tap inside that box posts a Message holding the map to the map view's handler.
 */
package com.elvaren.svgmapview.sample.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Message;

import com.lib.svgmap.SVGMapView;
import com.lib.svgmap.overlay.SVGMapBaseOverlay;
import com.lorvinex.dali.Public;

import java.util.Map;

public class LogoOverlay extends SVGMapBaseOverlay {

	/**
	 * Read again on every draw, so changes to its entries show up on the next frame. The casts
	 * throw if a key is missing or holds another type.
	 */
	private Map<String, Object> OnMap;
	private Bitmap mBitmap;
	private Picture mPicture;
	private SVGMapView mMapView;

	public LogoOverlay(SVGMapView mMapView,Map<String, Object> onMap) {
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
            // The box comes from the Width and Height set by the last draw. Halving is integer
            // division, so with Width 25 the box spans x-12 to x+12.
            if(pt[0]>=x-Width/2 && pt[0]<=x+Width/2 && pt[1]>=y-Height/2 && pt[1]<=y+Height/2){
				isTap=true;
				Message m = new Message();
				m.what = 515;
				// Here arg1 is 6; TextOverlay sends the same what with arg1 5, which lets the
				// handler tell the two overlays apart.
				m.arg1 = 6;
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
		// Replaces the canvas matrix with the map transform, so x and y are in map coordinates.
		// The surrounding save and restore undo this.
		canvas.setMatrix(curMatrix);

        // Only one branch runs, so only one of the two image fields is set per frame. Any code
        // outside 5000 to 9999, including a negative one, loads a Bitmap.
        if (((Integer) OnMap.get("icono")).intValue() >= 5000  && ((Integer) OnMap.get("icono")).intValue()<10000 ) {
            mPicture = Public.getImage3(mMapView.getContext(), (Integer) OnMap.get("icono"), (String) OnMap.get("icoplocation"), (String) OnMap.get("icocolor"), (String) OnMap.get("icobackcolor"));

            }
		   else {
            mBitmap=Public.getImage2(mMapView.getContext(),(Integer)OnMap.get("icono"),(String)OnMap.get("icoplocation"), (String)OnMap.get("icocolor"), (String)OnMap.get("icobackcolor"));
	        }


		if(mPicture!=null) {
			int frameWidth = mPicture.getWidth();
			int frameHeight = mPicture.getHeight();
			float rel = 0F;

			// The longer side gets the icosize length, and the shorter side is scaled by the ratio
			// plus 1, then truncated. For example, a 50x100 frame with size 40 gives rel 0.5,
			// Height 40 and Width (int)21.0 = 21.
			if (frameHeight > frameWidth) {
				rel = (float) frameWidth / (float) frameHeight;
				Height = Public.getICOsize((Integer) OnMap.get("icosize"));
				Width = (int) (Height * rel + 1);
			} else if (frameHeight < frameWidth) {
				rel = (float) frameHeight / (float) frameWidth;
				Width = Public.getICOsize((Integer) OnMap.get("icosize"));
				Height = (int) (Width * rel + 1);
			} else {
				Height = Public.getICOsize((Integer) OnMap.get("icosize"));
				Width = Public.getICOsize((Integer) OnMap.get("icosize"));
			}

            x = (Integer) OnMap.get("x");
            y = (Integer) OnMap.get("y");

			// With Width 21, integer halving gives a rect 20 wide, so the drawn size can be one
			// pixel below Width.
			canvas.drawPicture(mPicture, new Rect(x-Width/2,y-Height/2,x+Width/2,y+Height/2));

		}
        if(mBitmap!=null) {
            int frameWidth = mBitmap.getWidth();
            int frameHeight = mBitmap.getHeight();
            float rel = 0F;

            if (frameHeight > frameWidth) {
                rel = (float) frameWidth / (float) frameHeight;
                Height = Public.getICOsize((Integer) OnMap.get("icosize"));
                Width = (int) (Height * rel + 1);
            } else if (frameHeight < frameWidth) {
                rel = (float) frameHeight / (float) frameWidth;
                Width = Public.getICOsize((Integer) OnMap.get("icosize"));
                Height = (int) (Width * rel + 1);
            } else {
                Height = Public.getICOsize((Integer) OnMap.get("icosize"));
                Width = Public.getICOsize((Integer) OnMap.get("icosize"));
            }

            x = (Integer) OnMap.get("x");
            y = (Integer) OnMap.get("y");

            // A null source rect scales the whole bitmap into the destination box.
            canvas.drawBitmap(mBitmap, null, new Rect(x-Width/2,y-Height/2,x+Width/2,y+Height/2), new Paint(Paint.ANTI_ALIAS_FLAG));


        }

		/* Restauramos el estado DESPUES de realizar el ZOOM*/
		canvas.restore();
		// Both cleared so each frame draws only the icon loaded in that frame.
		mBitmap=null;
		mPicture=null;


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
