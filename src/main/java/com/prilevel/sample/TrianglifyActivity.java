package com.prilevel.sample;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvinex.dali.Language;
import com.lorvinex.dali.PreferenceService;
import com.prilevel.sample.point.PointGeneratorFactory;
import com.prilevel.trianglify.generator.point.PointGenerator;
import com.prilevel.trianglify.generator.point.RegularPointGenerator;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Generates a low-poly background: points from a regular or circular generator, Delaunay
 * triangles, each filled from a two-colour gradient at its centroid. "Save" writes the image to a
 * PNG in the app's files dir, stores its path as the "background" preference ("appset") and
 * finishes with RESULT_OK; backing out leaves the preference as it was.
 */
public class TrianglifyActivity extends Activity {
    private ImageView imageView;
    private Bitmap bitmap;
    private final Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        Button generate = new Button(this);
        generate.setText(Language.get(1110));
        generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generate();
            }
        });
        Button save = new Button(this);
        save.setText(Language.get(258));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        bar.addView(generate, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(save, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        setContentView(root);
        generate();
    }

    /**
     * Draws a new image the size of the screen, with a random point layout and random colours.
     */
    private void generate() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels, height = dm.heightPixels;
        int cell = Math.max(width, height) / 12;

        PointGenerator generator = PointGeneratorFactory.from(random.nextBoolean() ? "REGULAR" : "CIRCULAR");
        if (generator instanceof RegularPointGenerator) {
            RegularPointGenerator regular = (RegularPointGenerator) generator;
            regular.setBleedX(cell);
            regular.setBleedY(cell);
            regular.setGridWidth(cell);
            regular.setGridHeight(cell);
        }
        List<Coordinate> sites = new ArrayList<>();
        for (Point p : generator.generate(width, height)) {
            sites.add(new Coordinate(p.x, p.y));
        }
        // The corners make sure the triangles cover the whole image.
        sites.add(new Coordinate(0, 0));
        sites.add(new Coordinate(width, 0));
        sites.add(new Coordinate(0, height));
        sites.add(new Coordinate(width, height));
        DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
        builder.setSites(sites);
        Geometry triangles = builder.getTriangles(new GeometryFactory());

        float h = random.nextFloat() * 360;
        int from = Color.HSVToColor(new float[]{h, 0.6f, 0.95f});
        int to = Color.HSVToColor(new float[]{(h + 60 + random.nextFloat() * 120) % 360, 0.8f, 0.45f});

        Bitmap next = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(next);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
        for (int i = 0; i < triangles.getNumGeometries(); i++) {
            Coordinate[] c = triangles.getGeometryN(i).getCoordinates();
            Path path = new Path();
            path.moveTo((float) c[0].x, (float) c[0].y);
            path.lineTo((float) c[1].x, (float) c[1].y);
            path.lineTo((float) c[2].x, (float) c[2].y);
            path.close();
            // Position along the diagonal from the top-left to the bottom-right corner, 0..1.
            double cx = (c[0].x + c[1].x + c[2].x) / 3, cy = (c[0].y + c[1].y + c[2].y) / 3;
            float t = (float) Math.max(0, Math.min(1, (cx / width + cy / height) / 2));
            paint.setColor(blend(from, to, t));
            canvas.drawPath(path, paint);
        }
        bitmap = next;
        imageView.setImageBitmap(bitmap);
    }

    private static int blend(int a, int b, float t) {
        return Color.rgb((int) (Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                (int) (Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                (int) (Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    /**
     * Writes the shown image as a PNG and makes it the background; on a write failure the
     * activity stays open and the preference is left alone.
     */
    private void save() {
        File file = new File(getFilesDir(), "trianglify.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        new PreferenceService(this).saveone(0, "background", file.getAbsolutePath());
        setResult(RESULT_OK);
        finish();
    }
}
