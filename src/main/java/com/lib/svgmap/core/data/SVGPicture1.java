package com.lib.svgmap.core.data;

/**
 * Placeholder icon set: whole SVG documents, one solid shape each.
 */
public class SVGPicture1 {
    private static final String[] SHAPES = {"M2 2h20v20H2z", "M2 12a10 10 0 1 0 20 0a10 10 0 1 0-20 0z",
            "M12 2l10 20H2z", "M12 1l11 11-11 11L1 12z", "M9 2h6v7h7v6h-7v7H9v-7H2V9h7z"};
    private static final String[] COLORS = {"#3498DB", "#E74C3C", "#2ECC71", "#F39C12", "#9B59B6", "#34495E"};

    public static String[] SVGPicture = make(500, 32, 0, 0, 0);

    /** count documents of size px, those at positions [from, to) of size px2. */
    static String[] make(int count, int size, int from, int to, int size2) {
        String[] a = new String[count];
        for (int i = 0; i < count; i++) {
            int s = i >= from && i < to ? size2 : size;
            a[i] = "<svg xmlns='http://www.w3.org/2000/svg' width='" + s + "' height='" + s
                    + "' viewBox='0 0 24 24'><path fill='" + COLORS[i / SHAPES.length % COLORS.length]
                    + "' d='" + SHAPES[i % SHAPES.length] + "'/></svg>";
        }
        return a;
    }
}
