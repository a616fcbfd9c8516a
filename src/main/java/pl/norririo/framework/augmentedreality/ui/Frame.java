package pl.norririo.framework.augmentedreality.ui;

import android.graphics.Canvas;
import android.graphics.Color;

import pl.norririo.framework.augmentedreality.ui.objects.PaintableLine;
import pl.norririo.framework.augmentedreality.ui.objects.PaintablePosition;

/**
 * The Class Frame.
 */
public class Frame {

    /**
     * The canvas height.
     */
    private int canvasHeight = 0;

    /**
     * The canvas weight.
     */
    private int canvasWeight = 0;

    /**
     * The center x.
     */
    private int centerX = 0;

    /**
     * The center y.
     */
    private int centerY = 0;

    /**
     * The frame height.
     */
    private float frameHeight = 0;

    /**
     * The left, right, top and bottom containers.
     */
    PaintablePosition leftContainer, rightContainer, topContainer,
            bottomContainer;

    /**
     * The color.
     */
    private int color = Color.RED;

    /**
     * The size.
     */
    private float frameSize = 0;

    /**
     * Instantiates a new frame.
     *
     * @param frameHeightPercentage the frame height percentage
     */
    public Frame(float frameHeightPercentage) {
        // Stored as a fraction of the canvas height, not pixels: 0.5 on an 800 px tall canvas
        // gives a 400 px square.
        frameHeight = frameHeightPercentage;
    }

    /**
     * Draw.
     *
     * @param canvas the canvas
     */
    public void draw(Canvas canvas) {
        if (canvas == null) {
            throw new NullPointerException();
        }
        // These cached sizes are what isPointInFrame tests against. Until the first draw they are
        // 0, so every point counts as outside.
        canvasHeight = canvas.getHeight();
        canvasWeight = canvas.getWidth();
        centerX = canvas.getWidth() / 2;
        centerY = canvasHeight / 2;
        drawLines(canvas);

    }

    /**
     * Gets the color.
     * 
     * @return the color
     */
    public int getColor() {
        return color;
    }

    /**
     * Sets the color.
     * 
     * @param color
     *            the new color
     */
    public void setColor(int color) {
        // Takes effect on the next draw, because the lines are rebuilt there.
        this.color = color;
    }

    private void drawLines(Canvas canvas) {

        // The square's side comes from the height alone: 0.5 × 800 = 400, so it spans centerX ±
        // 200 and centerY ± 200.
        frameSize = (frameHeight * canvasHeight);
        leftContainer = new PaintablePosition(new PaintableLine(color, 0, frameHeight * canvasHeight), centerX - frameSize / 2, centerY - frameSize / 2, 0, 1);

        leftContainer.paint(canvas);
        rightContainer = new PaintablePosition(new PaintableLine(color, 0, frameHeight * canvasHeight), centerX + frameSize / 2, centerY - frameSize / 2, 0, 1);

        rightContainer.paint(canvas);
        topContainer = new PaintablePosition(new PaintableLine(color, frameSize, 0), centerX - frameSize / 2, centerY - frameSize / 2, 0, 1);

        topContainer.paint(canvas);
        bottomContainer = new PaintablePosition(new PaintableLine(color, frameSize, 0), centerX - frameSize / 2, centerY + frameSize / 2, 0, 1);

        bottomContainer.paint(canvas);
    }

    /**
     * A point must lie strictly inside the canvas and within the square, edges included, using
     * sizes from the last draw.
     */
    public boolean isPointInFrame(float x, float y){
        return !(x <= 0 || y <= 0 || y >= canvasHeight || x >= canvasWeight || x < centerX - frameSize / 2 || x > centerX + frameSize / 2 || y < centerY - frameSize / 2 || y > centerY + frameSize / 2);
    }

}
