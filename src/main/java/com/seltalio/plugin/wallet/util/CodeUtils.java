/*
 * One shared instance holds the Random and the latest code. Each createBitmap call replaces that
 * code, so a check against getCode only matches the bitmap drawn most recently.
 */
package com.seltalio.plugin.wallet.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Local picture captcha: createBitmap() draws a new random code of letters and digits, crossed by
 * a few lines; getCode() returns the code of the bitmap drawn last.
 */
public class CodeUtils {
    // Characters that are easy to mistake for each other (0/O, 1/I/l) are left out.
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static final int FONT_SIZE = 48;
    private static final int LINE_COUNT = 3;

    private static CodeUtils instance;

    private final Random random = new Random();
    private String code = "";

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CodeUtils getInstance() {
        if (instance == null) {
            instance = new CodeUtils();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            builder.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = builder.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        // Each of the four characters gets a 50 px column of the 200 px width.
        int step = WIDTH / LENGTH;
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            // nextInt(5)/10 − 0.2 gives a skew of −0.2, −0.1, 0, 0.1 or 0.2.
            paint.setTextSkewX(random.nextInt(5) / 10f - 0.2f);
            // x starts 10-19 px into the column. The baseline y is 48 plus 0..21, so 48-69,
            // keeping the baseline inside the 70 px height.
            canvas.drawText(String.valueOf(code.charAt(i)), i * step + 10 + random.nextInt(10),
                    FONT_SIZE + random.nextInt(HEIGHT - FONT_SIZE), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Channels stay below 160, so text and lines are darker than the light grey background of
        // 238.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
