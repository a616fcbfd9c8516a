/*
 * Scales a bitmap to a fraction of the screen height, keeping its aspect ratio, and keeps offsets
 * that center it on screen. The constructor builds the scaled copy from the untouched original,
 * and scale() later rebuilds it from that same original so repeated scaling loses no quality.
 * draw() paints the current copy with a half-transparent paint whose alpha setAlpha() changes.
 */
package pl.norririo.framework.augmentedreality.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import pl.norririo.framework.augmentedreality.activity.AbsArActivity;
import pl.norririo.framework.augmentedreality.activity.AugmentedRealityPoi;

public class Photo {

	Bitmap basicPhoto;
	Bitmap photo = null;
    private float screenHeight;
    private float screenWidth;
	private float cx, cy;
    private Paint paint = null;
	private float ratio = 1;


    /**
     * Instantiates a new photo.
     *
     * @param photo   the photo
     * @param screenWeight the screen weight
     * @param screenHeight the screen height
     * @param ratio        the desired ratio
     */
	public Photo(Bitmap photo, float screenWeight, float screenHeight, float ratio) {
		basicPhoto = photo;

		// Height becomes ratio of the screen height and width follows at the same factor: screen
		// height 800, ratio 0.5, bitmap 400x200 gives factor 2 and an 800x400 copy.
		float adjustedRatio = ratio * screenHeight / basicPhoto.getHeight();

        this.screenHeight = screenHeight;
        this.screenWidth = screenWeight;

		this.photo = Bitmap.createScaledBitmap(basicPhoto, (int) (basicPhoto.getWidth() * adjustedRatio), (int) (this.screenHeight * ratio), true);
		this.ratio = ratio;
		if (!AbsArActivity.portrait) {
			cx = (screenWeight - this.photo.getWidth()) / 2;
			cy = (this.screenHeight - this.photo.getHeight()) / 2;
		} else {
			cx = (screenWeight - this.photo.getHeight()) / 2;
			cy = (this.screenHeight - this.photo.getWidth()) / 2;
		}
		paint = new Paint();
		paint.setTextSize(16);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAlpha(150);
		scale(ratio);
	}


	/**
	 * Draw.
	 *
	 * @param canvas the canvas
     */
	public synchronized void draw(Canvas canvas) {
		if (AugmentedRealityPoi.portrait) {
			// Rotating -90 degrees and shifting by the canvas height maps the swapped offsets back
			// on screen, which is why cy is passed as x.
			canvas.rotate(-90);
			canvas.translate(-canvas.getHeight(), 0);
			canvas.drawBitmap(photo, cy, cx, paint);
		} else {
			canvas.drawBitmap(photo, cx, cy, paint);
		}
	}

	/**
	 * Scale.
	 *
	 * @param scaleRatio
	 *            the scale ratio
	 */
	public void scale(float scaleRatio) {
		// Ratios in (0, 1] rescale, zero gives a 1x1 bitmap, and any other value keeps the current
		// copy but still recenters it.
		if (scaleRatio > 0 && scaleRatio <= 1) {
			float adjustedRatio = scaleRatio * screenHeight / basicPhoto.getHeight();
			photo = Bitmap.createScaledBitmap(basicPhoto, (int) (basicPhoto.getWidth() * adjustedRatio), (int) (screenHeight * scaleRatio), true);
		} else if (scaleRatio == 0) {
			photo = Bitmap.createScaledBitmap(basicPhoto, 1, 1, true);
		}
		if (!AbsArActivity.portrait) {
			cx = (screenWidth - photo.getWidth()) / 2;
			cy = (screenHeight - photo.getHeight()) / 2;
		} else {
			cx = (screenWidth - photo.getHeight()) / 2;
			cy = (screenHeight - photo.getWidth()) / 2;
		}
	}

	/**
	 * Sets the alpha.
	 *
	 * @param i
	 *            the new alpha
	 */
	public void setAlpha(int i) {
		paint.setAlpha(i);
	}

}
