/*
 * Call readFromAsset or readFromString first to fill svg, then optionally setWhiteMode and
 * setFillColor, then build(); getPicture and getDrawable return something only after that. Each
 * setter returns this, so the steps chain in that order. readFromAsset passes parse and IO errors
 * to the caller, while readFromString prints a parse error and leaves svg as it was.
 */
package com.lib.svgmap.core.helper.map;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;

/**
 * Turns SVG text into a Picture through androidsvg. build() renders and returns this builder,
 * whose getPicture/getDrawable then give the result (null when the SVG did not parse). In white
 * mode everything is drawn in the fill colour (white unless setFillColor is called).
 */
public class SVGBuilder {
    private SVG svg;
    private Picture picture;
    private boolean whiteMode;
    private int fillColor = Color.WHITE;

    public SVGBuilder readFromAsset(AssetManager assets, String path) throws SVGParseException, IOException {
        svg = SVG.getFromAsset(assets, path);
        return this;
    }

    public SVGBuilder readFromString(String text) {
        try {
            svg = SVG.getFromString(text);
        } catch (SVGParseException e) {
            e.printStackTrace();
        }
        return this;
    }

    public SVGBuilder setWhiteMode(boolean whiteMode) {
        this.whiteMode = whiteMode;
        return this;
    }

    public SVGBuilder setFillColor(int color) {
        fillColor = color;
        return this;
    }

    public SVGBuilder build() {
        // With nothing parsed, picture keeps its earlier value, which is null on a fresh builder.
        if (svg == null) return this;
        picture = svg.renderToPicture();
        if (whiteMode) {
            Picture tinted = new Picture();
            Canvas canvas = tinted.beginRecording(picture.getWidth(), picture.getHeight());
            Paint paint = new Paint();
            // SRC_IN keeps each pixel's alpha and replaces its colour with fillColor, so shapes
            // and soft edges survive in one flat colour and transparent areas stay clear.
            paint.setColorFilter(new PorterDuffColorFilter(fillColor, PorterDuff.Mode.SRC_IN));
            // The filter is on the layer paint, so it acts on the whole layer when restore()
            // merges it back.
            canvas.saveLayer(null, paint);
            canvas.drawPicture(picture);
            canvas.restore();
            tinted.endRecording();
            picture = tinted;
        }
        return this;
    }

    public Picture getPicture() {
        return picture;
    }

    public Drawable getDrawable() {
        // Each call wraps the same Picture in a new PictureDrawable.
        return picture == null ? null : new PictureDrawable(picture);
    }
}
