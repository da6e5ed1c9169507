// Stand-in for the unserved library Trianglify (com.prilevel.trianglify): only the members this app calls.
package com.prilevel.trianglify.generator.point;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// The centre and RINGS evenly spaced circles around it, reaching the corners;
// each circle holds points about one ring spacing apart, turned by a random angle.
public class CircularPointGenerator implements PointGenerator {

    private static final int RINGS = 10;
    private final Random random = new Random();

    public List<Point> generate(int width, int height) {
        List<Point> points = new ArrayList<>();
        int cx = width / 2, cy = height / 2;
        double step = Math.hypot(cx, cy) / RINGS;
        points.add(new Point(cx, cy));
        for (int ring = 1; ring <= RINGS; ring++) {
            int n = (int) (2 * Math.PI * ring);
            double start = random.nextDouble() * 2 * Math.PI;
            for (int i = 0; i < n; i++) {
                double a = start + 2 * Math.PI * i / n;
                points.add(new Point(cx + (int) Math.round(ring * step * Math.cos(a)), cy + (int) Math.round(ring * step * Math.sin(a))));
            }
        }
        return points;
    }
}
