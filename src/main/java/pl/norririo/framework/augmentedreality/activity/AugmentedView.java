/*
 * Custom view that draws the augmented-reality overlay on each onDraw. It takes the closest
 * markers from ARData and sets the global radius from the last of them. It then updates each
 * marker against the canvas and keeps those on the radar and in view, optionally pushing
 * overlapping ones apart. Finally it draws them by type up to the limit, followed by the frame,
 * the photo and the radar. The busy flag and scratch collections are static, so they are shared by
 * every instance. Activities switch the layers on and off through the public flags and setters.
 */
package pl.norririo.framework.augmentedreality.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.norririo.framework.augmentedreality.common.Vector;
import pl.norririo.framework.augmentedreality.data.ARData;
import pl.norririo.framework.augmentedreality.ui.Frame;
import pl.norririo.framework.augmentedreality.ui.IconMarker;
import pl.norririo.framework.augmentedreality.ui.Marker;
import pl.norririo.framework.augmentedreality.ui.Photo;
import pl.norririo.framework.augmentedreality.ui.PhotoMarker;
import pl.norririo.framework.augmentedreality.ui.PositionMarker;
import pl.norririo.framework.augmentedreality.ui.Radar;

public class AugmentedView extends View {

	/**
	 * Set while a draw pass runs; a second onDraw that finds it set draws nothing.
	 */
	private static final AtomicBoolean drawing = new AtomicBoolean(false);
	private static final float[] locationArray = new float[3];
	private static final List<Marker> cache = new ArrayList<Marker>();
	private static final TreeSet<Marker> updated = new TreeSet<Marker>();

	private ARData mArData;
    private Frame frame = new Frame(0.8f);
	/**
	 * Single photo drawn over the camera view while drawPhotoFlag is set.
	 */
	public Photo photo = null;
	public final Radar radar;
	public boolean drawPositionMarkersFlag = true;
	public boolean drawPhotoMarkersFlag = false;
	public boolean drawFrameFlag = false;
	public boolean drawIconMarkersFlag = true;

	public boolean drawPhotoFlag = false;

	private boolean drawRadarFlag = true;

	/**
	 * Caps both how many markers are fetched and how many are drawn; the two-argument constructor
	 * keeps the default of 10.
	 */
	protected int drawnMarkersLimit = 10;

	public AugmentedView(Context context, int drawnMarkersLimit, ARData arData) {
		super(context);

		this.drawnMarkersLimit = drawnMarkersLimit;
		mArData = arData;
		radar = new Radar(this, mArData);
	}

	public AugmentedView(Context context, ARData arData) {
		super(context);

		mArData = arData;
		radar = new Radar(this, mArData);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (canvas != null) {
			List<Marker> collection = mArData.getXClosestMarkers(drawnMarkersLimit);

			// Ustawienie radiusa strefy zoom tak, aby był wiekszy niż największy marker
            // Dla każdego markera dowolnego typu
            if (collection.size() > 0) {
                // The radius becomes 1.1 times the last marker's distance divided by 1000; a
                // distance of 5000 gives 5 + 0.5 = 5.5. Whenever markers exist, this replaces the
                // radius the activity set through ARData.setRadius.
                double zoomLevelDouble = (float) collection.get(collection.size() - 1).getDistance() / 1000;
                AugmentedRealityPoi.zoomLevel = (float) (collection.get(collection.size() - 1).getDistance() / 1000 * 0.1f + zoomLevelDouble);
                ARData.setRadius(AugmentedRealityPoi.zoomLevel);
            }


            if (drawing.compareAndSet(false, true)) {
				// The shared cache is reused for each pass. From here on, collection points at it
				// and holds only markers that are on the radar and in view after this pass's
				// update.
				cache.clear();

				for (Marker marker : collection) {
					marker.update(canvas, 0f, 0f);
					if (marker.isOnRadar() && marker.isInView()) {
						cache.add(marker);
					}
				}
				collection = cache;

				if (ARData.useCollisionDetection) {
					adjustForCollisions(canvas, collection);
				}

				int markerCounter = 0;
				ListIterator it = collection.listIterator(0);
				Marker marker;
				// The counter only grows for markers that are actually drawn. Because && binds
				// tighter than ||, each marker type is paired with its own flag.
				while (it.hasNext() && markerCounter < drawnMarkersLimit) {
					marker = (Marker) it.next();
					if (marker instanceof IconMarker && drawIconMarkersFlag || marker instanceof PositionMarker
							&& drawPositionMarkersFlag || marker instanceof PhotoMarker
							&& drawPhotoMarkersFlag) {
						marker.draw(canvas);
						markerCounter++;
					}

				}

				if (drawFrameFlag) {
					frame.draw(canvas);
				}
				// Any exception while drawing the photo, including when none is set, is logged and
				// the radar still draws.
				try {
					if (drawPhotoFlag)
						photo.draw(canvas);
				} catch (Exception e) {
					Log.e("Photo", e.toString());
				}

				if (drawRadarFlag) {
					radar.draw(canvas);
				}
				drawing.set(false);
			}
		}
	}

	/**
	 * For each in-view marker, every other in-view marker that overlaps it is moved vertically
	 * from its original y by growing steps of collisions*distance/height until they no longer
	 * overlap. For example, a distance of 200 and a height of 50 tries y+4, then y+8, and so on.
	 * The counter is not reset between pairs, so successive resolved pairs alternate between
	 * downward and upward pushes.
	 */
	private static void adjustForCollisions(Canvas canvas, List<Marker> collection) {
		updated.clear();
		int collisions = 1, counter = 0;
		float y;
		for (Marker marker1 : collection) {
			if (!updated.contains(marker1) && marker1.isInView()) {
				collisions = 1;
				for (Marker marker2 : collection) {
					if (!marker1.equals(marker2) && !updated.contains(marker2) && marker2.isInView()
							&& marker1.isMarkerOnMarker(marker2)) {
						marker2.getLocation().get(locationArray);
						y = locationArray[1];
						while (marker1.isMarkerOnMarker(marker2)) {
							float off = (float) (collisions * marker2.getDistance() / marker2.getHeight());
							if (counter % 2 == 0) {
								locationArray[1] = y + off;
							} else {
								locationArray[1] = y - off;
							}
							marker2.getLocation().set(locationArray);
							// Recomputes the screen position from the changed location so that
							// isMarkerOnMarker tests the new place.
							marker2.update(canvas, 0f, 0f);
							collisions++;

						}
						counter++;
					}
				}
			}
		}
	}

	/**
	 * @see #isMarkerInFrame(Marker)
	 */
	@Deprecated
    public boolean isPointInFrame(float x, float y) {
		return frame.isPointInFrame(x, y);
	}

	/**
	 * Uses the marker's vertical midpoint.
	 */
	public boolean isMarkerInFrame(Marker marker) {
		Vector v = marker.getScreenPosition();
		// The x coordinate is unchanged and y is moved up by half the marker's height before the
		// frame test.
		return frame.isPointInFrame(v.getX(), v.getY() - marker.getHeight() / 2f);
	}


	public void setDrawFrameFlag(boolean drawFrameFlag) {
		this.drawFrameFlag = drawFrameFlag;
	}

	/**
	 * Green marks a marker inside the frame and red marks one outside.
	 */
	public void setFrameGreen(boolean isMarkerInFrame) {
		if (isMarkerInFrame) {
			frame.setColor(Color.GREEN);
		} else {
			frame.setColor(Color.RED);
		}

	}

	public void setDrawPositionMarkersFlag(boolean drawMarkersFlag) {
		this.drawPositionMarkersFlag = drawMarkersFlag;
	}

	public void setDrawPhotoMarkersFlag(boolean drawPhotoMarkersFlag) {
		this.drawPhotoMarkersFlag = drawPhotoMarkersFlag;
	}

	public void setDrawRadarFlag(boolean drawRadarFlag) {
		this.drawRadarFlag = drawRadarFlag;
	}

	public void setPhotoAlpha(int alpha) {
		photo.setAlpha(alpha);
	}

	public void scalePhoto(float percentage) {
		photo.scale(percentage);
	}

	public void setRadarRadius(float radarRadius) {
		radar.RADIUS = radarRadius;
	}


	public void setDrawPhotoFlag(boolean drawPhotoFlag) {
		this.drawPhotoFlag = drawPhotoFlag;
	}
}
