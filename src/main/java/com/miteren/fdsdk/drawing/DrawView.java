/*
 * Lets the user draw on an offscreen ARGB bitmap by touch and shows the result, with a clip-art
 * placement mode and a flood-fill mode. During a stroke the touch handlers build mPath, which
 * onDraw paints live over the bitmap; on finger up the path is written into drawingBitmap and
 * reset. onDraw stacks four layers in order: the drawing bitmap, the live path, the clip-art
 * preview and a centered foreground bitmap. In clip-art mode, touches move, scale and rotate a
 * matrix, and addClipArtDone writes the clip art into the bitmap. Fill mode runs a scanline flood
 * fill on drawingBitmap in an AsyncTask behind a progress dialog. The mode setters swap mPaint, so
 * colour, width and pattern must be changed through them.
 */
package com.miteren.fdsdk.drawing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miteren.fdsdk.R;
import com.miteren.fdsdk.image.Image;
import com.miteren.fdsdk.utill.Util;

import java.util.LinkedList;
import java.util.Queue;

public class DrawView extends View {

    public static final int DRAWING_MODE_ERASER       = 1;
    public static final int DRAWING_MODE_PATTERN      = 2;
    public static final int DRAWING_MODE_PEN          = 3;
    public static final int DRAWING_MODE_PENCIL       = 4;
    public static final int DRAWING_MODE_BRUSH        = 5;
    public static final int DRAWING_MODE_MARKER       = 6;
    public static final int DRAWING_MODE_FILL         = 7;
    public static final int DRAWING_MODE_CLIP_ART     = 8;

    /**
     * moveTouch ignores a move unless the finger has gone at least this many pixels from the last
     * accepted point on the x or y axis.
     */
    private static final float TOLERANCE                = 5;
    private static final float STROKE_WIDTH_ERASER      = 80f;
    private static final float STROKE_WIDTH_PEN         = 5f;
    private static final float STROKE_WIDTH_PENCIL      = 1f;
    private static final float STROKE_WIDTH_BRUSH       = 80f;
    private static final float STROKE_WIDTH_MARKER      = 30f;

    /**
     * An ARGB colour, opaque blue by default. It is used for every new stroke paint and as the
     * replacement colour for fills.
     */
    private int color = 0xFF0000FF;
    private final Paint.Style style = Paint.Style.STROKE;
    private final Paint.Join join = Paint.Join.ROUND;
    private final Paint.Cap cap = Paint.Cap.ROUND;

    private final Context context;
    private Bitmap foreGroundBitmap;
    private Bitmap bgBitmap;
    /**
     * Holds the committed picture: finished strokes, eraser strokes, the background, fills and
     * placed clip art. The foreground bitmap is never written into it.
     */
    private Bitmap drawingBitmap;
    private Paint mPaint;
    private float mX, mY;
    private Path mPath;
    private Paint mBitmapPaint;
    private Canvas drawingCanvas;
    private boolean isPatternMode = false;
    private boolean isInitialized = false;
    /**
     * Kept apart from mPaint so that setColor can rebuild the paint without losing the chosen
     * width.
     */
    private float strokeWidth = 30f;
    private int canvasWidth, canvasHeight;
    ProgressDialog progressDialog;

    /**
     * onTouchEvent reads this field to choose between clip-art, fill and stroke handling, and
     * onDraw reads it to decide whether to show the clip-art preview.
     */
    public int DRAWING_MODE = DRAWING_MODE_MARKER;

    private BitmapShader patternBMPShader = null;
    private Bitmap clipArtBitmap = null;
    private Matrix clipArtMatrix = null;
    private int clipArtHeight, clipArtWidth;
    /**
     * The clip-art transform is kept as a position in view pixels, a scale that each pinch
     * multiplies, and an angle in radians that each twist adds to.
     */
    private Vector2D clipArtPosition = new Vector2D();
    private float scale = 1f;
    private float angle = 0f;
    private final TouchManager touchManager = new TouchManager(2);

    public DrawView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(style);
        mPaint.setStrokeJoin(join);
        mPaint.setStrokeCap(cap);
        mPaint.setStrokeWidth(strokeWidth);
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero-size layout pass is skipped, because Bitmap.createBitmap throws for a width or
        // height of zero.
        if (w > 0 && h > 0) {
            canvasWidth = w;
            canvasHeight = h;
            // Each resize replaces the drawing bitmap; the earlier drawing is copied into it.
            Bitmap oldBitmap = drawingBitmap;
            drawingBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawingCanvas = new Canvas(drawingBitmap);
            if (oldBitmap != null) {
                drawingCanvas.drawBitmap(oldBitmap, 0, 0, null);
            }
        }
    }

    /**
     * Used before writing into the bitmap when onSizeChanged has not run yet. In that case
     * canvasWidth and canvasHeight are still 0, and createBitmap throws.
     */
    private void initDrawingCanvasIfNull() {
        if (drawingCanvas == null) {
            if (drawingBitmap == null) {
                drawingBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            }
            drawingCanvas = new Canvas(drawingBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawingBitmap != null) {
            canvas.drawBitmap(drawingBitmap, 0, 0, mBitmapPaint);
        }
        if (mPath != null) {
            canvas.drawPath(mPath, mPaint);
        }
        if (DRAWING_MODE == DRAWING_MODE_CLIP_ART) {
            if (clipArtBitmap != null && clipArtMatrix != null) {
                canvas.drawBitmap(clipArtBitmap, clipArtMatrix, mBitmapPaint);
            }
        }
        if (foreGroundBitmap != null) {
            // The halves use integer division. For example, a canvas 1080 wide and a bitmap 501
            // wide give 540 - 250 = 290.
            float left = (canvasWidth / 2) - (foreGroundBitmap.getWidth() / 2);
            float top = (canvasHeight / 2) - (foreGroundBitmap.getHeight() / 2);
            canvas.drawBitmap(foreGroundBitmap, left, top, mBitmapPaint);
        }
    }

    private void startTouch(float x, float y) {
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    /**
     * Each accepted point adds a quadratic curve whose control point is the previous point and
     * whose end is the midpoint, which smooths the stroke. For example, with mX=10 and x=20, dx=10
     * passes the tolerance and the curve ends at x=15.
     */
    private void moveTouch(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOLERANCE || dy >= TOLERANCE) {
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
            }
        // The eraser writes each segment, with a line on to the last point, into the bitmap as the
        // finger moves. Drawing resets the path, so moveTo starts it again from the last point.
        if (DRAWING_MODE == DRAWING_MODE_ERASER) {
            mPath.lineTo(mX, mY);
            drawPathOnCanvas();
            mPath.moveTo(mX, mY);
        }
    }

    /**
     * lineTo covers the last half segment, from the last midpoint to the last accepted point.
     * drawPathOnCanvas then commits the path and resets it, so onDraw no longer draws it live.
     */
    private void upTouch() {
        mPath.lineTo(mX, mY);
        drawPathOnCanvas();
    }

    /**
     * Uses the same matrix as the onDraw preview, so the committed clip art lands exactly where it
     * was shown. Clearing the fields then ends the preview.
     */
    private void drawClipArtOnCanvas() {
        initDrawingCanvasIfNull();
        if (clipArtBitmap != null && clipArtMatrix != null && mBitmapPaint != null) {
            drawingCanvas.drawBitmap(clipArtBitmap, clipArtMatrix, mBitmapPaint);
        }
        clipArtBitmap = null;
        clipArtMatrix = null;
    }

    private void drawPathOnCanvas() {
        initDrawingCanvasIfNull();
        drawingCanvas.drawPath(mPath, mPaint);
        mPath.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (DRAWING_MODE == DRAWING_MODE_CLIP_ART) {
            try {
                // Any Throwable from the gesture or matrix code is swallowed, and invalidate below
                // still runs.
                touchManager.update(event);
                // With one pointer, the clip art follows the first pointer's movement. With two,
                // the scale is multiplied by the change in distance between the pointers and the
                // angle follows their change in direction.
                if (touchManager.getPressCount() == 1) {
                    Vector2D delta = touchManager.moveDelta(0);
                    clipArtPosition.add(delta);
                } else if (touchManager.getPressCount() == 2) {
                    Vector2D vNow = touchManager.getVector(0, 1);
                    Vector2D vPrev = touchManager.getPreviousVector(0, 1);
                    float sNow = vNow.getLength();
                    float sPrev = vPrev.getLength();
                    // Skipping a zero previous distance avoids dividing by zero. Pointers moving
                    // from 100 to 150 pixels apart multiply the scale by 1.5.
                    if (sPrev != 0) {
                        scale *= sNow / sPrev;
                    }
                    angle -= Vector2D.getSignedAngleBetween(vNow, vPrev);
                }
                // addClipArt sets isInitialized to true, so this centring runs only when clip-art
                // mode was entered another way, such as setBrushMode.
                if (!isInitialized) {
                    int w = getWidth();
                    int h = getHeight();
                    clipArtPosition.set(w / 2, h / 2);
                    isInitialized = true;
                }
                // The post steps apply in order: move the clip art's centre to the origin, rotate
                // and scale about it, then move it to the position. For 200x100 art at scale 2
                // placed at (540,960), the corner (0,0) goes to (-100,-50), then (-200,-100), then
                // (340,860).
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.postTranslate(-clipArtWidth / 2f, -clipArtHeight / 2f);
                matrix.postRotate(getDegreesFromRadians(angle));
                matrix.postScale(scale, scale);
                matrix.postTranslate(clipArtPosition.getX(), clipArtPosition.getY());
                clipArtMatrix = matrix;
            } catch (Throwable ignore) {}
            invalidate();
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The fill's target is the colour under the finger in drawingBitmap. The point
                    // must lie inside the bitmap, since getPixel throws for coordinates outside
                    // it.
                    if (DRAWING_MODE == DRAWING_MODE_FILL) {
                        new FloodFillAsyncTask(new Point((int) x, (int) y), drawingBitmap.getPixel((int) x, (int) y), color).execute();
                    } else {
                        startTouch(x, y);
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A fill happens entirely on ACTION_DOWN, so moves and lifts are ignored in
                    // fill mode.
                    if (DRAWING_MODE != DRAWING_MODE_FILL) {
                        moveTouch(x, y);
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (DRAWING_MODE != DRAWING_MODE_FILL) {
                        upTouch();
                        invalidate();
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * CLEAR makes committed strokes set the bitmap's pixels to transparent. The existing mPaint is
     * changed in place, so any pattern shader stays on it.
     */
    private void setDrawModeEraser() {
        mPath.reset();
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPaint.setStrokeWidth(STROKE_WIDTH_ERASER);
        invalidate();
    }

    /**
     * Replaces the drawing with a blank bitmap the size of the view, which discards the background
     * written into the old one. It needs the size from onSizeChanged.
     */
    public void resetView() {
        foreGroundBitmap = null;
        bgBitmap = null;
        clipArtBitmap = null;
        clipArtMatrix = null;
        mPath.reset();
        drawingBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        drawingCanvas = new Canvas(drawingBitmap);
        invalidate();
    }

    /**
     * The foreground is scaled and then drawn centered by onDraw on each frame, over everything
     * else. If scaling throws, the earlier foreground stays.
     */
    public void setForeGroundBitmap(Bitmap bitmap) {
        try {
            foreGroundBitmap = Util.scaleBitmapKeepRatio(bitmap, canvasHeight, canvasWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    /**
     * The background is written into drawingBitmap only once, centered, so later strokes cover it
     * and the eraser clears it. If scaling throws, any earlier bgBitmap is drawn again.
     */
    public void setBackGroundBitmap(Bitmap bitmap) {
        try {
            bgBitmap = Util.scaleBitmapKeepRatio(bitmap, canvasHeight, canvasWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bgBitmap != null) {
            float left = (canvasWidth / 2) - (bgBitmap.getWidth() / 2);
            float top = (canvasHeight / 2) - (bgBitmap.getHeight() / 2);
            initDrawingCanvasIfNull();
            drawingCanvas.drawBitmap(bgBitmap, left, top, mBitmapPaint);
        }
        invalidate();
    }

    /**
     * REPEAT tiles the bitmap in both directions, so strokes are painted with the pattern rather
     * than a plain colour.
     */
    public void setPatternBitmap(Bitmap bitmap) {
        BitmapShader bitmapShader = new BitmapShader(
                bitmap,
                Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);
        patternBMPShader = bitmapShader;
        mPaint.setShader(bitmapShader);
        setPatternMode();
        invalidate();
    }

    /**
     * In eraser mode the mode is left alone, but the shader set by the caller stays on the paint.
     */
    private void setPatternMode() {
        if (DRAWING_MODE != DRAWING_MODE_ERASER) {
            isPatternMode = true;
            DRAWING_MODE = DRAWING_MODE_PATTERN;
        }
    }

    /**
     * Builds a fresh Paint, which drops any pattern shader or eraser xfermode and leaves pattern
     * mode. Eraser and clip-art modes are switched to marker first.
     */
    public void setColor(int newColor) {
        color = newColor;
        if (DRAWING_MODE == DRAWING_MODE_ERASER || DRAWING_MODE == DRAWING_MODE_CLIP_ART) {
            DRAWING_MODE = DRAWING_MODE_MARKER;
            setBrush(STROKE_WIDTH_MARKER);
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStyle(style);
        mPaint.setStrokeJoin(join);
        mPaint.setStrokeCap(cap);
        isPatternMode = false;
    }

    /**
     * Modes that have no case here, such as pattern, fill and clip art, only change DRAWING_MODE
     * and keep the current paint.
     */
    public void setBrushMode(int mode) {
        DRAWING_MODE = mode;
        switch (DRAWING_MODE) {
            case DRAWING_MODE_PEN:
                setBrush(STROKE_WIDTH_PEN);
                break;
            case DRAWING_MODE_PENCIL:
                setBrush(STROKE_WIDTH_PENCIL);
                break;
            case DRAWING_MODE_BRUSH:
                setBrush(STROKE_WIDTH_BRUSH);
                break;
            case DRAWING_MODE_MARKER:
                setBrush(STROKE_WIDTH_MARKER);
                break;
            case DRAWING_MODE_ERASER:
                setDrawModeEraser();
                break;
        }
    }

    /**
     * Renders the whole view, foreground included, through draw(). RGB_565 has no alpha channel,
     * so erased areas lose their transparency. Returns whatever Image.saveBitmapAsJPG returns.
     */
    public String saveImage(String directory) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        draw(new Canvas(bitmap));
        return Image.saveBitmapAsJPG(bitmap, directory, context);
    }

    /**
     * Same rendering as saveImage, then passed to Util.scaleBitmapKeepRatio with a limit of 800 by
     * 800. Any exception gives null.
     */
    public String uploadImage() {
        try {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
            draw(new Canvas(bitmap));
            bitmap = Util.scaleBitmapKeepRatio(bitmap, 800, 800);
            return Image.saveUploadBitmapAsJPG(bitmap, context.getResources().getString(R.string.whiteboard), context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * In pattern mode the existing paint is kept, the xfermode is cleared (which undoes the
     * eraser) and the pattern shader is put back. Otherwise a new path and new paints drop any
     * unfinished stroke, shader and xfermode.
     */
    private void setBrush(float newStrokeWidth) {
        if (isPatternMode) {
            mPaint.setXfermode(null);
            mPaint.setShader(patternBMPShader);
            setPatternMode();
            strokeWidth = newStrokeWidth;
            mPaint.setStrokeWidth(newStrokeWidth);
            DRAWING_MODE = DRAWING_MODE_PATTERN;
        } else {
            mPath = new Path();
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(color);
            mPaint.setStyle(style);
            mPaint.setStrokeJoin(join);
            mPaint.setStrokeCap(cap);
            strokeWidth = newStrokeWidth;
            mPaint.setStrokeWidth(newStrokeWidth);
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        }
    }

    /**
     * Scanline fill. For each seed it walks left to the start of the matching run, then recolours
     * rightward while pixels equal the target. Above and below it queues one seed per run of
     * target pixels, and spanUp and spanDown mark when a run is already queued. The target !=
     * newColor check prevents an endless loop, because recoloured pixels would still match.
     */
    public class FloodFill {
        public void floodFill(Bitmap image, Point node, int target, int newColor) {
            int width = image.getWidth();
            int height = image.getHeight();
            int x;
            if (target != newColor) {
                Queue<Point> queue = new LinkedList<>();
                do {
                    x = node.x;
                    int y = node.y;
                    // The walk stops at column 0 or at the first pixel that does not match.
                    while (x > 0 && image.getPixel(x - 1, y) == target) {
                        x--;
                    }
                    boolean spanUp = false;
                    boolean spanDown = false;
                    while (x < width && image.getPixel(x, y) == target) {
                        image.setPixel(x, y, newColor);
                        if (!spanUp && y > 0 && image.getPixel(x, y - 1) == target) {
                            queue.add(new Point(x, y - 1));
                            spanUp = true;
                        } else if (spanUp && y > 0 && image.getPixel(x, y - 1) != target) {
                            spanUp = false;
                        }
                        if (!spanDown && y < height - 1 && image.getPixel(x, y + 1) == target) {
                            queue.add(new Point(x, y + 1));
                            spanDown = true;
                        } else if (spanDown && y < height - 1 && image.getPixel(x, y + 1) != target) {
                            spanDown = false;
                        }
                        x++;
                    }
                    // poll returns null once the queue is empty, which ends the do-while.
                    node = queue.poll();
                } while (node != null);
            }
        }
    }

    /**
     * For example, PI/2 radians gives 90 degrees.
     */
    private static float getDegreesFromRadians(float rad) {
        return (float) (rad * 180d / Math.PI);
    }

    /**
     * The clip art is scaled down only when it is larger than the view. If scaling throws, the
     * method returns with the mode already set to clip art and the earlier clip-art fields
     * unchanged.
     */
    public void addClipArt(Bitmap clipArt) {
        DRAWING_MODE = DRAWING_MODE_CLIP_ART;
        if (clipArt.getHeight() > canvasHeight || clipArt.getWidth() > canvasWidth) {
            try {
                clipArtBitmap = Util.scaleBitmapKeepRatio(clipArt, canvasHeight, canvasWidth);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            clipArtBitmap = clipArt;
        }
        clipArtHeight = clipArtBitmap.getHeight();
        clipArtWidth = clipArtBitmap.getWidth();
        clipArtMatrix = new Matrix();
        clipArtPosition = new Vector2D();
        clipArtPosition.set(canvasWidth / 2, canvasHeight / 2);
        scale = 1f;
        angle = 0f;
        isInitialized = false;
        int w = getWidth();
        int h = getHeight();
        clipArtPosition.set(w / 2, h / 2);
        isInitialized = true;
        // With scale 1 and angle 0, this matrix only centers the clip art on the view.
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postTranslate(-clipArtWidth / 2f, -clipArtHeight / 2f);
        matrix.postRotate(getDegreesFromRadians(angle));
        matrix.postScale(scale, scale);
        matrix.postTranslate(clipArtPosition.getX(), clipArtPosition.getY());
        clipArtMatrix = matrix;
        invalidate();
    }

    /**
     * Only the mode value goes back to marker, without setBrush, so the paint and width stay as
     * they were before the clip art.
     */
    public void addClipArtDone() {
        DRAWING_MODE = DRAWING_MODE_MARKER;
        drawClipArtOnCanvas();
        clipArtBitmap = null;
        clipArtMatrix = null;
        invalidate();
    }

    public void addClipArtCancel() {
        DRAWING_MODE = DRAWING_MODE_MARKER;
        clipArtBitmap = null;
        clipArtMatrix = null;
        invalidate();
    }

    private void showProgressDialog() {
        // Any dialog still showing is dismissed first, so the field refers to a single live
        // dialog.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // The context is cast to Activity, so the view must be created with an Activity context.
        // Dismissal is skipped once that Activity is finishing.
        if (progressDialog != null && progressDialog.isShowing() && !((Activity) context).isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * onPreExecute shows the dialog on the UI thread. doInBackground changes drawingBitmap on a
     * worker thread, and onPostExecute redraws and hides the dialog on the UI thread.
     */
    public class FloodFillAsyncTask extends AsyncTask<String, Void, String> {
        final Point point;
        final int replaceColor;
        final int targetColor;

        /**
         * The caller passes the pixel under the finger as targetColor and the current colour as
         * replaceColor.
         */
        FloodFillAsyncTask(Point point, int targetColor, int replaceColor) {
            this.point = point;
            this.targetColor = targetColor;
            this.replaceColor = replaceColor;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... strings) {
            // floodFill moves only its own local reference through the queue, so this Point is
            // never reassigned.
            new FloodFill().floodFill(drawingBitmap, point, targetColor, replaceColor);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            invalidate();
            hideProgressDialog();
        }
    }
}
