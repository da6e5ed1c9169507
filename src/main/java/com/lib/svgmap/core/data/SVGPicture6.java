package com.lib.svgmap.core.data;

/**
 * Placeholder icon set 6 (see SVGPicture1).
 */
public class SVGPicture6 {
    public static String[] SVGPicture = SVGPicture1.make(36, 256, 23, 36, 64);
}
