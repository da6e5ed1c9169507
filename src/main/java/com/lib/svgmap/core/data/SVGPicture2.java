package com.lib.svgmap.core.data;

/**
 * Placeholder icon set 2 (see SVGPicture1).
 */
public class SVGPicture2 {
    public static String[] SVGPicture = SVGPicture1.make(500, 32, 0, 0, 0);
}
