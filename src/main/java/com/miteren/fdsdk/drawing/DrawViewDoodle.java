/*
 * A drawing view that lets the user paint freehand strokes, erase, flood-fill, and place a
 * movable, scalable, rotatable clip art image. Work is stored in an offscreen bitmap, drawn
 * between an optional centred background bitmap and an optional centred foreground bitmap. For
 * stroke modes, touch points build mPath, which onDraw shows live and which is committed to
 * drawingBitmap through drawingCanvas when the finger lifts. updateDrawing then snapshots
 * drawingBitmap into a bounded undo list. Clip art gestures update position, scale and angle,
 * which are rebuilt into clipArtMatrix until addClipArtDone commits the image. onSizeChanged must
 * run first, because it sets the canvas size and creates drawingCanvas, which most other methods
 * rely on.
 */
package com.miteren.fdsdk.drawing;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.miteren.fdsdk.R;
import com.miteren.fdsdk.image.Image;
import com.miteren.fdsdk.utill.Util;

import java.util.LinkedList;
import java.util.Queue;

public class DrawViewDoodle extends View {
    /**
     * Minimum movement in pixels on either axis before moveTouch adds a curve segment; smaller
     * jitter is ignored.
     */
    private static final float TOLERANCE = 5;
    private final String tag = getClass().getSimpleName();
    private final Context context;
    private int canvasWidth;
    private int canvasHeight;
    /**
     * Subtracted twice (once for each side) from each canvas dimension when the background or
     * foreground is scaled; it stays 0 unless setCanvasPadding is called.
     */
    private int canvasPadding = 0;
    // Drawing path
    private Path mPath;

    // Image on the screen
    private Bitmap bgBitmap;
    /**
     * Painted last in onDraw, so it covers the strokes and any pending clip art.
     */
    private Bitmap foreGroundBitmap;
    /**
     * Holds the committed strokes, fills and clip art; undo, redo and flood fill work only on this
     * layer, never on the background or foreground.
     */
    private Bitmap drawingBitmap;
    private Canvas drawingCanvas;


    // Defines what to draw
    private Paint mBitmapPaint; // Image
    /**
     * setColor and the non-pattern branch of setBrush replace this object outright, so shader and
     * xfermode settings do not carry over.
     */
    private Paint mPaint;       // Line
    // Line
    private int color = Color.BLUE;
    private final Paint.Style style = Paint.Style.STROKE;
    private final Paint.Join join = Paint.Join.ROUND;
    private final Paint.Cap cap = Paint.Cap.ROUND;
    // Pattern
    private boolean isPatternMode = false;

    // strokeWidth from size property file
    private boolean isInitialized = false;
    /**
     * These field initialisers run after super(context), so getResources() is usable here; the
     * values are dimension resources already converted to pixels.
     */
    private final float STROKE_WIDTH_PEN = getResources().getDimension(R.dimen.penSize);
    private final float STROKE_WIDTH_PENCIL = getResources().getDimension(R.dimen.pencilSize);
    private final float STROKE_WIDTH_MARKER = getResources().getDimension(R.dimen.markerSize);
    private final float STROKE_WIDTH_BRUSH = getResources().getDimension(R.dimen.brushSize);
    private float strokeWidth = STROKE_WIDTH_MARKER;
    // Drawing mode
    public int DRAWING_MODE = DRAWING_MODE_BACKGROUND;
    public static final int DRAWING_MODE_ERASER = 1;
    private static final int DRAWING_MODE_PATTERN = 2;
    private static final int DRAWING_MODE_PEN = 3;
    private static final int DRAWING_MODE_PENCIL = 4;
    public static final int DRAWING_MODE_BRUSH = 5;
    public static final int DRAWING_MODE_MARKER = 6;
    private static final int DRAWING_MODE_FILL = 7;
    public static final int DRAWING_MODE_CLIP_ART = 8;
    private static final int DRAWING_MODE_BACKGROUND = 9;

    /**
     * Last accepted touch point; moveTouch uses it as the control point of the next quadratic
     * segment.
     */
    private float mX, mY;
    //For pattern drawing
    private BitmapShader patternBMPShader = null;

    //for clip art  anim
    private Bitmap clipArtBitmap = null;
    /**
     * Maps clip art bitmap coordinates to view coordinates; it is null whenever no clip art is
     * pending.
     */
    private Matrix clipArtMatrix = null;
    private int clipArtHeight;
    private int clipArtWidth;
    /**
     * View coordinates where the centre of the clip art is placed.
     */
    private Vector2D clipArtPosition = new Vector2D();
    /**
     * Cumulative zoom factor; angle below is a cumulative rotation in radians, converted to
     * degrees only when the matrix is built.
     */
    private float scale = 1F;
    private float angle = 0.0f;

    /**
     * onTouchEvent reads pointer indices 0 and 1 from this manager for the clip art drag, pinch
     * and rotate gestures.
     */
    private final TouchManager touchManager = new TouchManager(2);
    // eraser
    private float eraserSize;

    //for undo redo
    private LinkedList<Bitmap> redoList = null;
    /**
     * Snapshots of drawingBitmap, oldest first, where the last entry matches the current drawing;
     * with at most 5 entries, at most 4 undo steps are possible.
     */
    private LinkedList<Bitmap> undoList = null;
    private final int undoRedoMaxSize = 5;

    /*
     * Required Methods
     */
    private void init() {
        // init is called by both constructors so every instance starts with the same paint, path
        // and empty history.
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(style);
        mPaint.setStrokeJoin(join);
        mPaint.setStrokeCap(cap);
        mPaint.setStrokeWidth(strokeWidth); //default first time
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        eraserSize = getResources().getDimension(R.dimen.eraserSize50);
        undoList = new LinkedList<>();
        redoList = new LinkedList<>();
    }

    public DrawViewDoodle(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DrawViewDoodle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stored size is used for centring layers, scaling backgrounds and clip art, and for
        // resetView.
        canvasWidth = w;
        canvasHeight = h;

        // Create bitmap to store pixels and create drawingCanvas with it
        Bitmap oldBitmap = drawingBitmap;
        // A fresh bitmap of the new size is created and the old contents are copied to the
        // top-left, so strokes survive a resize (cropped if the view shrank); the undo history is
        // kept as it is.
        drawingBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawingCanvas = new Canvas(drawingBitmap);
        if (oldBitmap != null) {
            drawingCanvas.drawBitmap(oldBitmap, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are painted back to front: background, committed drawing, live stroke, pending
        // clip art (clip art mode only), then foreground.
        super.onDraw(canvas);
        // draw background
        if (bgBitmap != null) {
            // Integer division happens before the float conversion; for example, canvas width 1080
            // and bitmap width 801 give 540 - 400 = 140.
            float bgLeft = canvasWidth / 2 - bgBitmap.getWidth() / 2;
            float bgTop = canvasHeight / 2 - bgBitmap.getHeight() / 2;
            canvas.drawBitmap(bgBitmap, bgLeft, bgTop, mBitmapPaint);
        }


        // Draw in a bitmap
        if (drawingBitmap != null) {
            canvas.drawBitmap(drawingBitmap, 0, 0, mBitmapPaint);
        }
        //draw in a path
        if (mPath != null) {
            // Drawing the uncommitted path here shows the stroke during the drag; after a commit
            // the path is reset, so this draws nothing.
            canvas.drawPath(mPath, mPaint);
        }


        // Draw clip art
        if (DRAWING_MODE == DRAWING_MODE_CLIP_ART) {
            if (clipArtBitmap != null && clipArtMatrix != null) {
                canvas.drawBitmap(clipArtBitmap, clipArtMatrix, mBitmapPaint);
            }
        }

        // draw foreground
        if (foreGroundBitmap != null) {
            float fgLeft = canvasWidth / 2 - foreGroundBitmap.getWidth() / 2;
            float fgTop = canvasHeight / 2 - foreGroundBitmap.getHeight() / 2;
            canvas.drawBitmap(foreGroundBitmap, fgLeft, fgTop, mBitmapPaint);
        }

    }

    /*
     * Required Methods End
     */

    /*
     * Drawing Method Start
     */

    private void startTouch(float x, float y) {

        // Starts a new contour at the down point, so separate strokes are not joined.
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void moveTouch(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // Curves from the previous point toward the midpoint for smoothing; for example, mX=10 and
        // x=20 give control x 10 and end x 15.
        if (dx >= TOLERANCE || dy >= TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            // update new x , y for controlling points
            mX = x;
            mY = y;
        }
        // In eraser mode each move is committed at once, so pixels vanish during the drag; the
        // moveTo restarts the reset path at the current point so the next segment connects.
        if (DRAWING_MODE == DRAWING_MODE_ERASER) {
            mPath.lineTo(mX, mY);
            drawPathOnCanvas();
            mPath.moveTo(mX, mY);
        }
    }

    private void upTouch() {
        // Extends to the last accepted point, then commits the stroke and resets the path.
        mPath.lineTo(mX, mY);
        drawPathOnCanvas();
    }

    private void drawClipArtOnCanvas() {
        // Requires a pending clip art bitmap and matrix; it clears both after stamping the image
        // into the drawing layer.
        drawingCanvas.drawBitmap(clipArtBitmap, clipArtMatrix, mBitmapPaint);
        clipArtBitmap = null;
        clipArtMatrix = null;
    }

    private void drawPathOnCanvas() {
        // Reset after committing so onDraw does not paint the same stroke twice.
        drawingCanvas.drawPath(mPath, mPaint);
        mPath.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // In clip art mode every action goes to the touch manager, and nothing is drawn into the
        // drawing layer until addClipArtDone.
        if (DRAWING_MODE == DRAWING_MODE_CLIP_ART) {
            try {
                touchManager.update(event);
                if (touchManager.getPressCount() == 1) {
                    // One finger drags: the pointer's movement delta is added to the clip art
                    // position.
                    clipArtPosition.add(touchManager.moveDelta(0));
                } else if (touchManager.getPressCount() == 2) {

                    // Two fingers: the vector between pointers 0 and 1, now and before, gives zoom
                    // by length ratio (200/100 doubles scale) and rotation by signed angle change.
                    Vector2D scaleRotateVector = touchManager.getVector(0, 1);
                    Vector2D preScaleRotateVector = touchManager.getPreviousVector(0, 1);

                    // The length of the vector
                    float scaleRate = scaleRotateVector.getLength();
                    float preScaleRate = preScaleRotateVector.getLength();

                    // Skips scaling when the previous pointers coincide, avoiding division by
                    // zero.
                    if (preScaleRate != 0) {
                        // Scale operation
                        float scaleDelta = scaleRate / preScaleRate;
                        scale *= scaleDelta;
                    }
                    // Rotation operation
                    float angleBetweenLines = Vector2D.getSignedAngleBetween(
                            scaleRotateVector, preScaleRotateVector);
                    angle -= angleBetweenLines;
                }


                // Centres the clip art on the view the first time; addClipArt already sets the
                // flag, so this only runs if it was cleared elsewhere.
                if (!isInitialized) {

                    int screenWidth = getWidth();
                    int screenHeight = getHeight();
                    float centerX = (float) screenWidth / 2;
                    float centerY = (float) screenHeight / 2;
                    clipArtPosition.set((int) centerX, (int) centerY);
                    isInitialized = true;
                }
                // Rebuilt from scratch on each event: the bitmap centre is moved to the origin,
                // rotated and scaled about it, then moved to the position. For example, 100x60 art
                // at (540,960) with scale 2 spans 440..640 by 900..1020 before rotation.
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.postTranslate(-(clipArtWidth / 2F), -(clipArtHeight / 2F));
                // Matrix.postRotate takes degrees, while angle is kept in radians.
                matrix.postRotate(getDegreesFromRadians(angle));
                matrix.postScale(scale, scale);
                matrix.postTranslate(clipArtPosition.getX(), clipArtPosition.getY());
                clipArtMatrix = matrix;
            } catch (Throwable t) {
                //Do nothing
            }
            invalidate();
        } else {

            switch (event.getAction()) {
                // Start touch
                case MotionEvent.ACTION_DOWN:
                    // The fill samples the colour from drawingBitmap, not from the background, so
                    // on a blank layer it matches connected transparent pixels.
                    if (DRAWING_MODE == DRAWING_MODE_FILL) {
                        // set pixels
                        int sourceColor = drawingBitmap.getPixel((int) x, (int) y);
                        int replacementColor = color;
                        Point startPoint = new Point((int) x, (int) y);
                        new FloodFillAsyncTask(startPoint, sourceColor, replacementColor).execute();

                    } else if (DRAWING_MODE == DRAWING_MODE_BACKGROUND) {
                        invalidate();
                    } else {
                        // draw path
                        startTouch(x, y);
                        invalidate();
                    }
                    break;
                // end touch
                case MotionEvent.ACTION_UP:
                    // Fill and background modes ignore up and move events; the fill takes its undo
                    // snapshot in onPostExecute instead.
                    if (DRAWING_MODE == DRAWING_MODE_FILL || DRAWING_MODE == DRAWING_MODE_BACKGROUND) {

                    } else {
                        upTouch();
                        // A snapshot is taken after each committed stroke, which also clears the
                        // redo history.
                        updateDrawing();
                    }
                    break;
                // during touch
                case MotionEvent.ACTION_MOVE:

                    if (DRAWING_MODE == DRAWING_MODE_FILL || DRAWING_MODE == DRAWING_MODE_BACKGROUND) {

                    } else {
                        moveTouch(x, y);
                        invalidate();

                    }
                    break;
            }
        }
        // Returning true for every event keeps the move and up events of a gesture coming to this
        // view.
        return true;
    }

    private void setDrawModeEraser() {
        mPath.reset();
        // CLEAR sets the stroked pixels of drawingBitmap to transparent, revealing the background
        // beneath.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPaint.setStrokeWidth(eraserSize);
    }

    public void resetView() {
        foreGroundBitmap = null;
        bgBitmap = null;
        clipArtBitmap = null;
        clipArtMatrix = null;
        mPath.reset();
        // Needs a non-zero canvas size from onSizeChanged; the history restarts with a single
        // blank snapshot through updateDrawing.
        drawingBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        drawingCanvas = new Canvas(drawingBitmap);
        undoList = new LinkedList<>();
        redoList = new LinkedList<>();
        updateDrawing();
    }


    public void updateDrawing() {
        // Any new change invalidates the redo history.
        redoList.clear();
        addBitmapToUndoList(drawingBitmap);
        invalidate();
    }


    private void addBitmapToUndoList(Bitmap bitmap) {
        Bitmap copyBitmap = Bitmap.createBitmap(bitmap);
        undoList.add(copyBitmap);
        // Once a sixth entry is added, the oldest snapshot is dropped, keeping the list at 5.
        if (undoList.size() > undoRedoMaxSize) {
            undoList.remove(0);
        }
    }

    public boolean undo() {

        // Needs two entries because the last one is the current state. For example, [A,B,C]
        // becomes a mutable copy of B, C moves to redo, and the list is [A,B].
        if (undoList.size() >= 2) {
            drawingBitmap = undoList.get(undoList.size() - 2).copy(Bitmap.Config.ARGB_8888, true);
            drawingCanvas.setBitmap(drawingBitmap);
            addBitmapToRedoList(undoList.getLast());
            undoList.removeLast();
            invalidate();
            return true;
        }
        return false;
    }


    public boolean redo() {
        if (redoList.size() >= 1) {
            // Restores the newest redo entry and pushes it back onto undo so its last entry again
            // matches the drawing. For example, undo [A,B] and redo [C] become drawing C, undo
            // [A,B,C] and redo [].
            drawingBitmap = redoList.getLast().copy(Bitmap.Config.ARGB_8888, true);
            drawingCanvas.setBitmap(drawingBitmap);
            addBitmapToUndoList(redoList.getLast());
            redoList.removeLast();
            invalidate();
            return true;

        }
        return false;
    }

    public boolean isUndoEnable() {
        // Matches the condition undo() checks, so callers can enable the button only when undo
        // will succeed.
        return undoList.size() >= 2;
    }

    public boolean isRedoEnable() {
        return redoList.size() >= 1;
    }

    private void addBitmapToRedoList(Bitmap bitmap) {
        Bitmap copyBitmap = Bitmap.createBitmap(bitmap);
        redoList.add(copyBitmap);
        if (redoList.size() > undoRedoMaxSize) {
            redoList.remove(0);
        }
    }

    /**
     * The size passed is the canvas minus padding on both sides, height first; for example,
     * 1080x1920 with padding 20 gives 1880 and 1040. stretch selects which Util scaler is used,
     * and any failure leaves no foreground.
     */
    public void setForeGroundBitmap(Bitmap bitmap, Boolean stretch) {
        if (bitmap != null) {
            try {
                if (stretch) {
                    foreGroundBitmap = Util.scaleBitmap(bitmap, (canvasHeight - (canvasPadding * 2)), (canvasWidth - (canvasPadding * 2)));
                } else {
                    foreGroundBitmap = Util.scaleBitmapKeepRatio(bitmap, (canvasHeight - (canvasPadding * 2)), (canvasWidth - (canvasPadding * 2)));
                }

            } catch (Exception e) {
                foreGroundBitmap = null;
                e.printStackTrace();
            }
        } else {
            foreGroundBitmap = null;
            Log.e("DrawView","forGroundBitmap null");
        }
    }

    /**
     * Same scaling and failure handling as setForeGroundBitmap, applied to the background layer.
     */
    public void setBackGroundBitmap(Bitmap bitmap, Boolean stretch) {

        if (bitmap != null) {
            try {
                if (stretch) {
                    bgBitmap = Util.scaleBitmap(bitmap, canvasHeight - (canvasPadding * 2), canvasWidth - (canvasPadding * 2));
                } else {
                    bgBitmap = Util.scaleBitmapKeepRatio(bitmap, canvasHeight - (canvasPadding * 2), canvasWidth - (canvasPadding * 2));
                }

            } catch (Exception e) {
                bgBitmap = null;
                e.printStackTrace();
            }

        } else {
            bgBitmap = null;
            Log.e("DrawView","backGroundBitmap null");
        }
    }

    public void setBackGroundBitmap(int color) {
        // Builds a full canvas-sized bitmap filled with the colour as the background, then
        // snapshots and redraws, although snapshots cover only the drawing layer.
        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bgBitmap = bitmap;
        updateDrawing();
    }

    public void setPatternBitmap(Bitmap bitmap) {
        // REPEAT on both axes tiles the pattern, and the shader makes strokes paint the pattern
        // instead of the solid colour.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        patternBMPShader = bitmapShader;
        mPaint.setShader(patternBMPShader);
        setPatternMode();
        updateDrawing();
    }

    private void setPatternMode() {
        // Pattern mode is not entered while the eraser is active.
        if (DRAWING_MODE != DRAWING_MODE_ERASER) {
            isPatternMode = true;
            DRAWING_MODE = DRAWING_MODE_PATTERN;
        }

    }

    public void setColor(int color) {
        this.color = color;
        // Eraser and clip art modes drop back to marker mode; because isPatternMode is still set
        // during that setBrush call, it may reapply the shader, but the new paint built below
        // discards it.
        if (DRAWING_MODE == DRAWING_MODE_ERASER || DRAWING_MODE == DRAWING_MODE_CLIP_ART) {
            DRAWING_MODE = DRAWING_MODE_MARKER;
            setBrush(STROKE_WIDTH_MARKER);
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(this.color);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStyle(style);
        mPaint.setStrokeJoin(join);
        mPaint.setStrokeCap(cap);
        isPatternMode = false;
    }

    public void setBrushMode(int brushMode) {
        // Any integer is stored, but only the listed modes change the paint; the other modes keep
        // the current paint.
        DRAWING_MODE = brushMode;
        switch (brushMode) {
            case DRAWING_MODE_ERASER:
                setDrawModeEraser();
                break;
            case DRAWING_MODE_PENCIL:
                setBrush(STROKE_WIDTH_PENCIL);
                break;
            case DRAWING_MODE_MARKER:
                setBrush(STROKE_WIDTH_MARKER);
                break;
            case DRAWING_MODE_BRUSH:
                setBrush(STROKE_WIDTH_BRUSH);
                break;
            case DRAWING_MODE_PEN:
                setBrush(STROKE_WIDTH_PEN);
                break;
        }
    }

    public String saveImage(String dirPath) {
        // Renders the whole view, background and foreground included; RGB_565 has no alpha
        // channel, so the export is opaque. The return value is whatever Image.saveBitmapAsJPG
        // returns.
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        this.draw(c);
        return Image.saveBitmapAsJPG(b, dirPath, context);
    }

    public String uploadImage() {
        String imgUrl = null;
        try {
            Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
            Canvas c = new Canvas(b);
            this.draw(c);
            // 800 is passed as both bounds to the ratio-keeping scaler before saving; any
            // exception makes the method return null.
            b = Util.scaleBitmapKeepRatio(b, 800, 800);
            imgUrl = Image.saveUploadBitmapAsJPG(b, context.getResources().getString(R.string.whiteboard), context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return imgUrl;
    }


    private void setBrush(float strokeWidth) {
        // Pattern branch: the current paint is kept, the eraser xfermode is cleared, and the
        // shader and new width are reapplied.
        if (isPatternMode) {
            mPaint.setXfermode(null);
            mPaint.setShader(patternBMPShader);
            setPatternMode();
            this.strokeWidth = strokeWidth;
            mPaint.setStrokeWidth(this.strokeWidth);
            DRAWING_MODE = DRAWING_MODE_PATTERN;
        } else {

            // A new path discards any uncommitted stroke, and the fresh paint uses the current
            // colour and the given width.
            mPath = new Path();

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(color);
            mPaint.setStyle(style);
            mPaint.setStrokeJoin(join);
            mPaint.setStrokeCap(cap);
            this.strokeWidth = strokeWidth;
            mPaint.setStrokeWidth(this.strokeWidth);
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        }
    }

    private static float getDegreesFromRadians(float angle) {
        // Converts radians to degrees; for example, π gives 180.
        return (float) ((double) angle * 180 / Math.PI);
    }

    public void addClipArt(Bitmap bitmap) {
        DRAWING_MODE = DRAWING_MODE_CLIP_ART;

        // Art is scaled down only when it exceeds the canvas in either dimension; on a scaling
        // failure the method returns early with DRAWING_MODE already switched to clip art.
        if (bitmap.getHeight() > canvasHeight || bitmap.getWidth() > canvasWidth) {
            try {
                clipArtBitmap = Util.scaleBitmapKeepRatio(bitmap, canvasHeight, canvasWidth);

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            clipArtBitmap = bitmap;
        }
        clipArtHeight = clipArtBitmap.getHeight();
        clipArtWidth = clipArtBitmap.getWidth();
        clipArtMatrix = new Matrix();
        clipArtPosition = new Vector2D();
        clipArtPosition.set(canvasHeight / 2, canvasWidth / 2);
        // Each new clip art starts unscaled and unrotated, centred on the view, using the same
        // matrix construction as onTouchEvent.
        scale = 1F;
        angle = 0.0f;
        isInitialized = false;
        int screenWidth = getWidth();
        int screenHeight = getHeight();
        float centerX = (float) screenWidth / 2;
        float centerY = (float) screenHeight / 2;
        clipArtPosition.set((int) centerX, (int) centerY);
        isInitialized = true;
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postTranslate(-(clipArtWidth / 2F), -(clipArtHeight / 2F));
        matrix.postRotate(getDegreesFromRadians(angle));
        matrix.postScale(scale, scale);
        matrix.postTranslate(clipArtPosition.getX(), clipArtPosition.getY());
        clipArtMatrix = matrix;
    }


    public void addClipArtDone() {
        // Commits the current placement into the drawing layer, returns to marker mode and takes
        // an undo snapshot.
        DRAWING_MODE = DRAWING_MODE_MARKER;
        drawClipArtOnCanvas();
        clipArtBitmap = null;
        clipArtMatrix = null;
        updateDrawing();
    }

    public void addClipArtCancel() {
        // The pending art is discarded without being drawn, but a snapshot is still added and redo
        // is cleared.
        DRAWING_MODE = DRAWING_MODE_MARKER;
        // If cancel do not draw clip art on canvas
        clipArtBitmap = null;
        clipArtMatrix = null;
        updateDrawing();
    }

    public void shareImage() {
        //Get bitmap of the image view
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmap);
        this.draw(c);
        String imageUri = Image.saveTempBitmapAsJPG(bitmap, Util.getAppName(context), context);
        Log.e(tag, "imageUri::" + imageUri);
        Image.shareImage(imageUri, context);
    }


    /*
     *  Drawing Method End
     * */

    public void setBackGroundColor(int color) {
        // Fills drawingBitmap itself, not bgBitmap, blending the colour over the existing pixels;
        // no snapshot or redraw is triggered here.
        drawingCanvas.drawColor(color);
    }

    public void setEraserSize(int size) {
        // The width is applied to the current paint whatever the mode, so in eraser mode the
        // change takes effect immediately.
        eraserSize = size;
        mPaint.setStrokeWidth(eraserSize);
    }


    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Uses xdpi divided by DENSITY_DEFAULT (160); for example, xdpi 320 and 10 dp give 20 px.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public void setCanvasPadding(int canvasPadding) {
        // Affects only later calls to the background and foreground setters.
        this.canvasPadding = canvasPadding;
    }

    /*
    INNER CLASS
     */
    public class FloodFill {

        /**
         * Scanline fill: from each seed it walks left to the start of the run, fills rightward,
         * and queues one seed per matching run in the rows above and below. It mutates the image
         * in place, so the bitmap must be mutable.
         */
        public void floodFill(Bitmap image, Point node, int sourceColor, int replacementColor) {
            int width = image.getWidth();
            int height = image.getHeight();
            // Equal colours return early; otherwise filled pixels would still match and the fill
            // would never finish.
            if (sourceColor == replacementColor) {
                return;
            }
            Queue<Point> queue = new LinkedList<Point>();
            do {
                int x = node.x;
                int y = node.y;
                // Walks left to the first matching pixel of the run containing the seed.
                while (x > 0 && image.getPixel(x - 1, y) == sourceColor) {

                    x--;
                }
                boolean spanUp = false;
                boolean spanDown = false;
                while (x < width && image.getPixel(x, y) == sourceColor) {


                    image.setPixel(x, y, replacementColor);
                    // spanUp queues only one seed per contiguous run above and resets when the run
                    // breaks; for example, matches at x=3..5 and 8..9 queue (3,y-1) and (8,y-1).
                    if (!spanUp && y > 0 && image.getPixel(x, y - 1) == sourceColor) {
                        queue.add(new Point(x, y - 1));
                        spanUp = true;
                    } else if (spanUp && y > 0 && image.getPixel(x, y - 1) != sourceColor) {
                        spanUp = false;
                    }
                    if (!spanDown && y < height - 1 && image.getPixel(x, y + 1) == sourceColor) {
                        queue.add(new Point(x, y + 1));
                        spanDown = true;
                    } else if (spanDown && y < height - 1 && image.getPixel(x, y + 1) != sourceColor) {
                        spanDown = false;
                    }
                    x++;
                }
            } while ((node = queue.poll()) != null);
            return;
        }
    }

    /**
     * The dialog is built on the calling thread, and the fill runs on a background thread,
     * changing drawingBitmap directly. onPostExecute then takes the undo snapshot, redraws and
     * dismisses the dialog; the String parameters and result go unused.
     */
    public class FloodFillAsyncTask extends AsyncTask<String, Void, String> {
        final Point point;
        final int targetColor;

        final int replaceColor;
        final ProgressDialog progressDialog;

        FloodFillAsyncTask(Point point, int targetColor, int replaceColor) {
            this.point = point;
            this.targetColor = targetColor;
            this.replaceColor = replaceColor;
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please wait...");
            progressDialog.setMessage("Filling Color...");
            progressDialog.setIcon(R.drawable.ic_launcher);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            new FloodFill().floodFill(drawingBitmap, point, targetColor, replaceColor);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            updateDrawing();
            progressDialog.dismiss();
        }
    }
}
