/*
 * Draws a four-character captcha on a light grey background. refresh() makes all the randomness at
 * once, meaning the characters with their colours, offsets and tilts and the end points of five
 * noise lines, and stores it in fields. onDraw only reads those fields, so a redraw never changes
 * the picture. Positions are kept as fractions, so the same code scales to any view size.
 */
package com.soltenia.android.alarmclient.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Local picture captcha: a random code of letters and digits drawn over noise lines. The code
 * is made on creation and by refresh(); getText() returns it for comparison.
 */
public class ImageCodeView extends View {

    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
    private static final int CODE_LENGTH = 4;
    private static final int LINE_COUNT = 5;

    private final Random random = new Random();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String code;
    /**
     * The arrays are sized by the constants, so changing CODE_LENGTH or LINE_COUNT resizes them,
     * and refresh fills every slot.
     */
    private int[] charColors = new int[CODE_LENGTH];
    /** Per character: vertical offset and rotation, as fractions of the height and degrees. */
    private float[] charOffsets = new float[CODE_LENGTH];
    private float[] charRotations = new float[CODE_LENGTH];
    /** Per line: x0, y0, x1, y1 as fractions of the view size. */
    private float[][] lines = new float[LINE_COUNT][4];
    private int[] lineColors = new int[LINE_COUNT];

    public ImageCodeView(Context context) {
        this(context, null);
    }

    public ImageCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Stroke of 2 dp in pixels, e.g. 6 px at density 3.
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.parseColor("#EEEEEE"));
        // Called in the constructor, so code is never null before the first draw or getText().
        refresh();
    }

    /**
     * Makes a new code and redraws.
     */
    public void refresh() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Each character is picked independently, so repeats occur; with 55 choices there are
            // 55^4 = 9,150,625 codes.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
            charColors[i] = randomColor();
            // nextFloat is in [0, 1), so the offset lies in [-0.1, 0.1) of the height.
            charOffsets[i] = (random.nextFloat() - 0.5f) * 0.2f;
            // nextInt(41) gives 0 to 40, so the tilt is -20 to 20 degrees inclusive.
            charRotations[i] = random.nextInt(41) - 20;
        }
        code = sb.toString();
        for (int i = 0; i < LINE_COUNT; i++) {
            for (int j = 0; j < 4; j++) {
                // End points can fall anywhere in the view, so lines may cross the characters.
                lines[i][j] = random.nextFloat();
            }
            lineColors[i] = randomColor();
        }
        // Schedules onDraw with the new values; like any invalidate(), it must be called on the UI
        // thread.
        invalidate();
    }

    public String getText() {
        return code;
    }

    private int randomColor() {
        // Each channel is 0 to 159, so the colours stay darker than the EEEEEE background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 90x40 dp default unless the parent fixes the size or allows less;
        // at density 2 the default is 180x80 px.
        int width = resolveSize((int) (90 * density), widthMeasureSpec);
        int height = resolveSize((int) (40 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float cellWidth = (float) width / CODE_LENGTH;
        // The smaller of 70% of the height and one cell's width: 180x80 px gives cells of 45, and
        // min(56, 45) = 45.
        textPaint.setTextSize(Math.min(height * 0.7f, cellWidth));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean from the middle
        // centres the glyphs vertically.
        float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < CODE_LENGTH; i++) {
            float x = cellWidth * (i + 0.5f);
            float y = baseline + charOffsets[i] * height;
            textPaint.setColor(charColors[i]);
            canvas.save();
            // Each character turns about its own cell centre, and restore undoes the turn before
            // the next one.
            canvas.rotate(charRotations[i], x, height / 2f);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, textPaint);
            canvas.restore();
        }
        // Drawn after the text, so the lines lie over the characters.
        for (int i = 0; i < LINE_COUNT; i++) {
            linePaint.setColor(lineColors[i]);
            canvas.drawLine(lines[i][0] * width, lines[i][1] * height,
                    lines[i][2] * width, lines[i][3] * height, linePaint);
        }
    }
}
