// Stand-in for the unserved library Trianglify (com.prilevel.trianglify): only the members this app calls.
package com.prilevel.trianglify.generator.point;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// One point at a random place in each gridWidth x gridHeight cell.
public class RegularPointGenerator implements PointGenerator {

    private final Random random = new Random();
    private int bleedX, bleedY, gridWidth = 50, gridHeight = 50;

    public void setBleedX(int bleedX) {
        this.bleedX = bleedX;
    }

    public void setBleedY(int bleedY) {
        this.bleedY = bleedY;
    }

    public void setGridWidth(int gridWidth) {
        this.gridWidth = gridWidth;
    }

    public void setGridHeight(int gridHeight) {
        this.gridHeight = gridHeight;
    }

    public List<Point> generate(int width, int height) {
        List<Point> points = new ArrayList<>();
        for (int y = -bleedY; y < height + bleedY; y += gridHeight)
            for (int x = -bleedX; x < width + bleedX; x += gridWidth)
                points.add(new Point(x + random.nextInt(gridWidth), y + random.nextInt(gridHeight)));
        return points;
    }
}
