package br.com.velratia.usertools.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.List;

/**
 * The path of a bus line, a line through its points in order.
 */
public class PathOverlay extends Overlay {

	private List<GeoPoint> geoPoints;
	/**
	 * The map's projection, read at each draw, so the path follows the map's centre and span.
	 */
	private Projection projection;

	public PathOverlay(List<GeoPoint> geoPoints, Projection projection) {
		this.geoPoints = geoPoints;
		this.projection = projection;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		Path path = new Path();
		Point point = new Point();
		for (int i = 0; i < geoPoints.size(); i++) {
			projection.toPixels(geoPoints.get(i), point);
			if (i == 0) {
				path.moveTo(point.x, point.y);
			} else {
				path.lineTo(point.x, point.y);
			}
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(0xc6, 0x28, 0x28));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		canvas.drawPath(path, paint);
	}
}
