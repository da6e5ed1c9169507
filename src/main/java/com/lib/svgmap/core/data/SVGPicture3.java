package com.lib.svgmap.core.data;

/**
 * Placeholder icon set 3 (see SVGPicture1).
 */
public class SVGPicture3 {
    public static String[] SVGPicture = SVGPicture1.make(300, 16, 0, 0, 0);
}
