/*
 * Makes confetti pieces for the confetti library. The constructor scales five small polygons up to
 * a square bitmap size taken from resources. Each generateConfetto call paints a random subset of
 * colour-and-shape pairs into new bitmaps, then wraps one of them, picked at random, in a
 * BitmapConfetto. The static fill paint is shared by every instance, and its colour is set just
 * before each drawPath.
 */
package app.color.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.belrirel.coloring.App;
import com.belrirel.coloring.R;

import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomPatternProvider implements ConfettoGenerator {

    /**
     * Set to FILL once in the static block below.
     */
    public static final Paint fillPaint = new Paint();

    /**
     * Must hold at least one colour. With none, no bitmap is made and bitmaps.get(0) throws.
     */
    public int[] colors;

    /** 生成位图的边长 */
    public int bitmapSize;

    /** 用于绘制的形状 */
    public Path[] shapePaths;

    static {
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public RandomPatternProvider(int[] colors) {
        // 形状按位图大小缩放，需先取得尺寸
        this.bitmapSize = App.instance.getResources()
                .getDimensionPixelSize(R.dimen.pattern_map_size_floating);

        // Shape coordinates lie within 0 to 15 units, so each factor maps 15 units onto
        // bitmapSize. For example, size 60 gives factor 4, and (9.517578, 13.302734) becomes
        // (38.07, 53.21).
        final int scale = 15;
        Path[] paths = new Path[5];

        float factor = this.bitmapSize * 1.0F / scale;
        Path path = new Path();
        path.moveTo(0.0F, 6.651367F);
        path.lineTo(9.517578F, 13.302734F);
        path.lineTo(12.0F, 6.651367F);
        path.lineTo(7.0031123F, 0.0F);
        path.close();
        // 放大形状
        Matrix matrix = new Matrix();
        // Scaling is about the origin, so each shape stays anchored at the bitmap's top-left
        // corner.
        matrix.postScale(factor, factor);
        path.transform(matrix);
        paths[0] = path;

        float factor1 = this.bitmapSize * 1.0F / scale;
        Path path1 = new Path();
        path1.moveTo(0.0F, 6.651367F);
        path1.lineTo(9.517578F, 13.302734F);
        path1.lineTo(7.0031123F, 6.651367F);
        path1.lineTo(7.0031123F, 0.0F);
        path1.close();
        // 放大形状
        Matrix matrix1 = new Matrix();
        matrix1.postScale(factor1, factor1);
        path1.transform(matrix1);
        paths[1] = path1;

        float factor2 = this.bitmapSize * 1.0F / scale;
        // Same points as path1, so this outline gets twice the weight of the other three shapes.
        Path path2 = new Path();
        path2.moveTo(0.0F, 6.651367F);
        path2.lineTo(9.517578F, 13.302734F);
        path2.lineTo(7.0031123F, 6.651367F);
        path2.lineTo(7.0031123F, 0.0F);
        path2.close();
        // 放大形状
        Matrix matrix2 = new Matrix();
        matrix2.postScale(factor2, factor2);
        path2.transform(matrix2);
        paths[2] = path2;

        float factor3 = this.bitmapSize * 1.0F / scale;
        Path path3 = new Path();
        // A triangle. path4 below reaches x = 15, exactly the bitmap's right edge.
        path3.moveTo(0.0F, 5.1757812F);
        path3.lineTo(4.517578F, 13.302734F);
        path3.lineTo(14.0F, 0.0F);
        path3.close();
        // 放大形状
        Matrix matrix3 = new Matrix();
        matrix3.postScale(factor3, factor3);
        path3.transform(matrix3);
        paths[3] = path3;

        float factor4 = this.bitmapSize * 1.0F / scale;
        Path path4 = new Path();
        path4.moveTo(0.0F, 5.1757812F);
        path4.lineTo(4.517578F, 13.302734F);
        path4.lineTo(15.0F, 0.0F);
        path4.lineTo(2.0031123F, 0.0F);
        path4.close();
        // 放大形状
        Matrix matrix4 = new Matrix();
        matrix4.postScale(factor4, factor4);
        path4.transform(matrix4);
        paths[4] = path4;

        this.shapePaths = paths;

        // Kept by reference, so later edits to the caller's array change later calls.
        this.colors = colors;
    }

    @Override
    public Confetto generateConfetto(Random rand) {
        int[] colors = this.colors;
        Random random = new Random();
        int size = this.bitmapSize;
        List<Bitmap> bitmaps = new ArrayList<>();

        // Each colour-and-shape pair is drawn with probability one half. Four colours make 20
        // pairs, so about 10 bitmaps. The last pair is drawn when none was before it, so there is
        // always one to return.
        for (int color : colors) {
            for (Path path : this.shapePaths) {
                // The fallback matches the colour by value and the path by reference.
                if (random.nextBoolean() || (bitmaps.isEmpty() && color == colors[colors.length - 1]
                        && path == this.shapePaths[this.shapePaths.length - 1])) {
                    // ARGB_8888 starts fully transparent, so only the shape shows.
                    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    fillPaint.setColor(color);
                    canvas.drawPath(path, fillPaint);
                    bitmaps.add(bitmap);
                }
            }
        }

        // 随机返回一个位图
        Bitmap bitmap = bitmaps.get(rand.nextInt(bitmaps.size() > 0 ? bitmaps.size() : 1));
        // The size guard keeps nextInt's bound at least 1. With a non-empty colours array the list
        // is never empty.
        return new BitmapConfetto(bitmap);
    }
}
