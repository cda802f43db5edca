package com.miteren.fdsdk.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miteren.fdsdk.R;
import com.miteren.fdsdk.image.Image;
import com.miteren.fdsdk.utill.Util;

import java.io.File;
import java.util.LinkedList;

/**
 * Drawing canvas of the whiteboard. Strokes, shapes and placed clip art go into a transparent
 * bitmap layer drawn over the View background, so the eraser (CLEAR) uncovers the background and
 * View.draw renders both for saving, uploading and sharing.
 */
public class Draw extends View {

	private static final float TOLERANCE = 5;
	// every snapshot is a full-size bitmap, so the history is kept short
	private static final int HISTORY_SIZE = 5;

	/**
	 * current tool: "pen", "line", "polyline", "circle", "oval", "rect", "roundRect", "square",
	 * "eraser" or "clipArt"
	 */
	public String mode = "pen";
	private Paint.Style style = Paint.Style.STROKE;
	private int color = Color.BLACK;
	private float strokeWidth = 5f;
	private Brush.BrushType brushType = Brush.BrushType.BRUSH_NORMAL;
	private Brush.BrushEffect brushEffect = Brush.BrushEffect.EFFECT1;

	private Bitmap drawingBitmap;
	private Canvas drawingCanvas;
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	private Paint penPaint;
	private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	// touch state: the pen path, the start point of a line or shape and the last finger point
	private final Path path = new Path();
	private final RectF rect = new RectF();
	private boolean isTouching = false;
	private boolean isPolylineStarted = false;
	private float startX, startY, mX, mY;

	// layer states before (undo) and after (redo) the operations; each bitmap is in one place only
	private final LinkedList<Bitmap> undoList = new LinkedList<>();
	private final LinkedList<Bitmap> redoList = new LinkedList<>();

	private Bitmap clipArtBitmap = null;
	private final Matrix clipArtMatrix = new Matrix();
	private final Vector2D clipArtPosition = new Vector2D();
	private float scale = 1f;
	private float angle = 0f;
	private final TouchManager touchManager = new TouchManager(2);

	public Draw(Context context) {
		super(context);
		init();
	}

	public Draw(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		penPaint = brushEffect.getPaint(getContext(), color, (int) strokeWidth);
		shapePaint.setColor(color);
		shapePaint.setStrokeWidth(strokeWidth);
		shapePaint.setStrokeCap(Paint.Cap.ROUND);
		shapePaint.setStrokeJoin(Paint.Join.ROUND);
		eraserPaint.setStyle(Paint.Style.STROKE);
		eraserPaint.setStrokeCap(Paint.Cap.ROUND);
		eraserPaint.setStrokeJoin(Paint.Join.ROUND);
		eraserPaint.setStrokeWidth(30f);
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	/**
	 * The layer follows the view size and keeps what was drawn; the history is dropped, as its
	 * snapshots have the old size.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			drawingCanvas = new Canvas(bitmap);
			if (drawingBitmap != null) {
				drawingCanvas.drawBitmap(drawingBitmap, 0, 0, null);
			}
			drawingBitmap = bitmap;
			undoList.clear();
			redoList.clear();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawingBitmap != null) {
			canvas.drawBitmap(drawingBitmap, 0, 0, bitmapPaint);
		}
		// the eraser works on the layer straight away, so only pen and shapes have a preview
		if (isTouching && mode.equals("pen")) {
			drawPen(canvas);
		} else if (isTouching && !mode.equals("eraser")) {
			drawShape(canvas);
		}
		if (clipArtBitmap != null) {
			canvas.drawBitmap(clipArtBitmap, clipArtMatrix, bitmapPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode.equals("clipArt")) {
			moveClipArt(event);
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				saveHistory();
				isTouching = true;
				path.reset();
				path.moveTo(x, y);
				// a polyline goes on from the end of its previous segment
				if (!(mode.equals("polyline") && isPolylineStarted)) {
					startX = x;
					startY = y;
				}
				mX = x;
				mY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode.equals("pen") || mode.equals("eraser")) {
					if (Math.abs(x - mX) >= TOLERANCE || Math.abs(y - mY) >= TOLERANCE) {
						// smooth the stroke: the previous point is the control point
						path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
						mX = x;
						mY = y;
					}
					if (mode.equals("eraser")) {
						drawingCanvas.drawPath(path, eraserPaint);
						path.reset();
						path.moveTo(mX, mY);
					}
				} else {
					mX = x;
					mY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mode.equals("pen") || mode.equals("eraser")) {
					path.lineTo(mX, mY);
					if (mode.equals("pen")) {
						drawPen(drawingCanvas);
					} else {
						drawingCanvas.drawPath(path, eraserPaint);
					}
					path.reset();
				} else {
					drawShape(drawingCanvas);
					if (mode.equals("polyline")) {
						startX = mX;
						startY = mY;
						isPolylineStarted = true;
					}
				}
				isTouching = false;
				break;
		}
		invalidate();
		return true;
	}

	/**
	 * pen strokes are shaped by the brush type and painted with the brush effect, as the brush
	 * adapters draw their samples
	 */
	private void drawPen(Canvas canvas) {
		Path brushPath = brushType.getPath(path, (int) strokeWidth);
		// must follow getPath: BRUSH_NORMAL takes its width from that call
		penPaint.setStrokeWidth(brushType.getPathStrokeWidth());
		canvas.drawPath(brushPath, penPaint);
	}

	/**
	 * the line or shape from the start point to the finger; lines are always outlines
	 */
	private void drawShape(Canvas canvas) {
		shapePaint.setStyle(mode.equals("line") || mode.equals("polyline") ? Paint.Style.STROKE : style);
		if (mode.equals("square")) {
			float side = Math.max(Math.abs(mX - startX), Math.abs(mY - startY));
			rect.set(startX, startY, startX + Math.copySign(side, mX - startX), startY + Math.copySign(side, mY - startY));
		} else {
			rect.set(startX, startY, mX, mY);
		}
		rect.sort();
		switch (mode) {
			case "line":
			case "polyline":
				canvas.drawLine(startX, startY, mX, mY, shapePaint);
				break;
			case "circle":
				canvas.drawCircle(startX, startY, (float) Math.hypot(mX - startX, mY - startY), shapePaint);
				break;
			case "oval":
				canvas.drawOval(rect, shapePaint);
				break;
			case "roundRect":
				float radius = Math.min(rect.width(), rect.height()) / 5;
				canvas.drawRoundRect(rect, radius, radius, shapePaint);
				break;
			case "rect":
			case "square":
				canvas.drawRect(rect, shapePaint);
				break;
		}
	}

	/**
	 * one finger moves the clip art, two fingers scale and rotate it
	 */
	private void moveClipArt(MotionEvent event) {
		touchManager.update(event);
		if (touchManager.getPressCount() == 1) {
			clipArtPosition.add(touchManager.moveDelta(0));
		} else if (touchManager.getPressCount() == 2) {
			Vector2D vNow = touchManager.getVector(0, 1);
			Vector2D vPrev = touchManager.getPreviousVector(0, 1);
			if (vPrev.getLength() != 0) {
				scale *= vNow.getLength() / vPrev.getLength();
			}
			angle -= Vector2D.getSignedAngleBetween(vNow, vPrev);
		}
		updateClipArtMatrix();
		invalidate();
	}

	/**
	 * centre of the art to the origin, rotate, scale, then move to its position
	 */
	private void updateClipArtMatrix() {
		clipArtMatrix.reset();
		clipArtMatrix.postTranslate(-clipArtBitmap.getWidth() / 2f, -clipArtBitmap.getHeight() / 2f);
		clipArtMatrix.postRotate((float) Math.toDegrees(angle));
		clipArtMatrix.postScale(scale, scale);
		clipArtMatrix.postTranslate(clipArtPosition.getX(), clipArtPosition.getY());
	}

	/**
	 * keeps a copy of the layer before an operation; a new operation ends the redo chain
	 */
	private void saveHistory() {
		undoList.add(drawingBitmap.copy(Bitmap.Config.ARGB_8888, true));
		if (undoList.size() > HISTORY_SIZE) {
			undoList.removeFirst();
		}
		redoList.clear();
	}

	private void setLayer(Bitmap bitmap) {
		drawingBitmap = bitmap;
		drawingCanvas.setBitmap(bitmap);
		isPolylineStarted = false;
		invalidate();
	}

	public void unDo() {
		if (!undoList.isEmpty()) {
			redoList.add(drawingBitmap);
			setLayer(undoList.removeLast());
		}
	}

	public void reDo() {
		if (!redoList.isEmpty()) {
			undoList.add(drawingBitmap);
			setLayer(redoList.removeLast());
		}
	}

	/**
	 * Changing to another mode ends a polyline; setting the same mode again (done on every touch)
	 * keeps it going.
	 */
	public void setMode(String mode) {
		if (!mode.equals(this.mode)) {
			isPolylineStarted = false;
		}
		this.mode = mode;
	}

	/**
	 * STROKE draws outlines, FILL filled shapes
	 */
	public void setStyle(Paint.Style style) {
		this.style = style;
	}

	public void setColor(int color) {
		this.color = color;
		penPaint = brushEffect.getPaint(getContext(), color, (int) strokeWidth);
		shapePaint.setColor(color);
	}

	public int getColor() {
		return color;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		shapePaint.setStrokeWidth(strokeWidth);
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidthEraser(float strokeWidth) {
		eraserPaint.setStrokeWidth(strokeWidth);
	}

	public int getBrushType() {
		return brushType.ordinal();
	}

	public int getBrushEffect() {
		return brushEffect.ordinal();
	}

	public void setBrushType(Brush.BrushType brushType) {
		this.brushType = brushType;
	}

	public void setBrushEffect(Brush.BrushEffect brushEffect) {
		this.brushEffect = brushEffect;
		penPaint = brushEffect.getPaint(getContext(), color, (int) strokeWidth);
	}

	/**
	 * Erases everything drawn (undoable) and keeps the View background and a clip art still
	 * waiting for accept or cancel. Does nothing to the layer before layout.
	 */
	public void clear() {
		if (drawingBitmap != null) {
			saveHistory();
			drawingBitmap.eraseColor(Color.TRANSPARENT);
		}
		isPolylineStarted = false;
		invalidate();
	}

	/**
	 * the whole canvas becomes color: it is the new background and the drawing is cleared
	 */
	public void solidFill(int color) {
		setBackgroundColor(color);
		clear();
	}

	public void reDraw() {
		invalidate();
	}

	/**
	 * the view as shown, background included, on white where both layers are transparent
	 */
	private Bitmap getImage() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		draw(canvas);
		return bitmap;
	}

	/**
	 * writes the view's image as the default background file
	 * <external storage>/<app name>/.setting/<bg_image_name>
	 */
	public void settingImage() {
		File file = new File(Environment.getExternalStorageDirectory(), Util.getAppName(getContext()) + "/.setting/"
				+ getContext().getString(com.miteren.whiteboard.R.string.bg_image_name));
		Image.saveBitmapAsJPG(getImage(), file);
	}

	/**
	 * writes a new JPG in dirPath and returns its path
	 */
	public String saveImage(String dirPath) {
		return Image.saveBitmapAsJPG(getImage(), dirPath, getContext());
	}

	/**
	 * writes the upload image (within 800x800) and returns its path
	 */
	public String uploadImage() throws Exception {
		Bitmap bitmap = Util.scaleBitmapKeepRatio(getImage(), 800, 800);
		return Image.saveUploadBitmapAsJPG(bitmap, getContext().getString(R.string.whiteboard), getContext());
	}

	public void shareImage() {
		String imagePath = Image.saveTempBitmapAsJPG(getImage(), Util.getAppName(getContext()), getContext());
		Image.shareImage(imagePath, getContext());
	}

	/**
	 * Shows bitmap in the middle of the view, shrunk to fit, to be moved, scaled and rotated
	 * until addClipArtDone or addClipArtCancel. A clip art still waiting is replaced.
	 */
	public void addClipArt(Bitmap bitmap) {
		setMode("clipArt");
		clipArtBitmap = bitmap;
		scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
		angle = 0f;
		clipArtPosition.set(getWidth() / 2f, getHeight() / 2f);
		updateClipArtMatrix();
		invalidate();
	}

	/**
	 * puts the clip art into the drawing (undoable) and goes back to the pen
	 */
	public void addClipArtDone() {
		if (clipArtBitmap != null) {
			saveHistory();
			drawingCanvas.drawBitmap(clipArtBitmap, clipArtMatrix, bitmapPaint);
		}
		addClipArtCancel();
	}

	/**
	 * drops the clip art and goes back to the pen
	 */
	public void addClipArtCancel() {
		clipArtBitmap = null;
		setMode("pen");
		invalidate();
	}
}
