package com.lib.svgmap.core.data;

/**
 * Placeholder icon set 4 (see SVGPicture1).
 */
public class SVGPicture4 {
    public static String[] SVGPicture = SVGPicture1.make(60, 32, 0, 0, 0);
}
