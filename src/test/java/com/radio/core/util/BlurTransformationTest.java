/*
 * Checks on a 5×5 black bitmap that BlurTransformation with radius 1 spreads one coloured pixel
 * evenly over the 3×3 square around it, leaves pixels two away black and recycles the source.
 */
package com.radio.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurTransformationTest {

    @Test
    public void aPixelSpreadsOverItsRadiusAlongRowsAndColumnsAndTheSourceIsRecycled() {
        Bitmap source = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        source.setPixel(2, 2, Color.rgb(255, 0, 90));
        Bitmap blurred = new BlurTransformation(null, 1).transform(source);

        assertTrue(source.isRecycled());
        // 255/9 ≈ 28 and 90/9 = 10: the centre pixel's share of a 3×3 average, which the diagonal
        // neighbour (1,3) gets as well.
        assertEquals(Color.rgb(28, 0, 10), blurred.getPixel(1, 3));
        assertEquals(Color.rgb(28, 0, 10), blurred.getPixel(2, 2));
        assertEquals(Color.BLACK, blurred.getPixel(0, 2));
    }
}
