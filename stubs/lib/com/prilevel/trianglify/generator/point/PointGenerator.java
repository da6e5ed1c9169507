// Stand-in for the unserved library Trianglify (com.prilevel.trianglify): only the members this app calls.
package com.prilevel.trianglify.generator.point;

import android.graphics.Point;

import java.util.List;

// Points for a width x height area.
public interface PointGenerator {
    List<Point> generate(int width, int height);
}
