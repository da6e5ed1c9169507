package com.lib.svgmap.core.data;

/**
 * Placeholder icon set 5 (see SVGPicture1).
 */
public class SVGPicture5 {
    public static String[] SVGPicture = SVGPicture1.make(216, 32, 138, 216, 256);
}
