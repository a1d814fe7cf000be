/*
 * A custom View that keeps an off-screen ARGB bitmap as its drawing surface and stamps each
 * finished stroke several times around a centre point to build radially symmetric patterns.
 * onTouchEvent reads the shape mode ("line") and the repeat count ("sites") from the default
 * SharedPreferences on every event. It grows drawPath while the finger moves and, on release,
 * usually hands the path to rotateCentre, which draws it onto drawCanvas once per rotation step.
 * Committed changes call addToUndo, which snapshots the bitmap, and newCanvas then swaps in a
 * mutable copy of the newest snapshot, so undo and redo only move bitmaps between two lists.
 * onDraw layers the bitmap, the in-progress path and a helper overlay of guide lines.
 */
package com.dravotor.mandalapaint;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DrawingView extends View {

    // drawing path
    private Path drawPath, drawPathTemp;

    // drawing and canvas paint
    private Paint drawPaint, canvasPaint,drawPaintTemp;

    // initial color
    private int paintColor;
    /**
     * bx1/by1 and bx2/by2 hold the start and end of the first gesture of the multi-gesture curve
     * modes; xx1/yy1 and xx2/yy2 hold the control points dragged in the later gestures.
     */
    float bx1, by1,angle,bx2,by2,xx1,yy1,xx2,yy2;
    /**
     * pointX/pointY is the rotation centre shared by rotateCentre and setHelper; x1..y2 hold the
     * down and up positions of the single-gesture shapes.
     */
    float pointX,pointY,x1,y1,x2,y2;
    // canvas
    private Canvas drawCanvas;

    // canvas bitmap
    private Bitmap canvasBitmap;

    //brush and eraser sizes
    private int brushSize = 20;

    // erasing flag
    private boolean erase= false;
    /**
     * Overwritten from the "sites" preference before each use, so this initial value only matters
     * until the first read.
     */
    int sides = 5;
    /**
     * Step counter for the multi-gesture modes: 0 before the first gesture, then 1 and 2 for later
     * ones in the bezier modes, while star1 uses 7 to mark its second gesture.
     */
    int firsttime=0;
    int sites=12;

    /**
     * After addToUndo, Undo or Redo, the live canvasBitmap is a copy of the last entry, so strokes
     * leave the entries as they were.
     */
    private ArrayList<Bitmap> UndoBitmaps = new ArrayList<>();
    /**
     * Filled only by Undo and emptied by every addToUndo, so any new committed change discards the
     * redo history.
     */
    private ArrayList<Bitmap> RedoBitmaps = new ArrayList<>();
    /**
     * The bitmap is sized from the display metrics because the view has no size yet while it is
     * being constructed; onDraw draws it unscaled at the origin, so any part beyond the view's
     * bounds is simply not shown.
     */
    public DrawingView(Context context, AttributeSet attrs){
        super(context, attrs);
        setupDrawing();

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        canvasBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);

        // Two entries, because Undo never pops the last one; a copy of the top entry becomes the
        // live canvas.
        addToUndo();
        addToUndo();
    }

    /**
     * Colour, width and style come from preferences that MainActivity seeds on first start; a
     * missing int key reads as 50 through loadInt. The stored "stileM" value must be a Paint.Style
     * constant name such as FILL, because valueOf throws for any other string, including the empty
     * one loadText returns when the key is unset.
     */
    private void setupDrawing(){

        //drawing
        drawPath = new Path();
        drawPaint = new Paint();

        // set initial color
        paintColor = loadInt("paintColor");

        // set paint color
        drawPaint.setColor(paintColor);

        // paint settings
        drawPaint.setAntiAlias(true);

        // set brush size
        brushSize = loadInt("width");
        drawPaint.setStrokeWidth(brushSize);

        // set stroke style
        setStyle(loadText("stileM"));

        // stroke shape
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);

        canvasPaint = new Paint(Paint.DITHER_FLAG);

        //Helper drawings
        drawPathTemp = new Path();
        // Separate paint for the guide overlay: a 3-pixel outline, so the guide circles are
        // stroked rather than filled and never touch the bitmap.
        drawPaintTemp = new Paint();
        drawPaintTemp.setColor(0xccCCCCCC);

        drawPaintTemp.setStrokeWidth(3);
        drawPaintTemp.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getWidth();
        int height = getHeight();

        // Integer division happens before the float conversion, so a width of 1081 gives a centre
        // of 540. This runs on every size change and overwrites any centre picked in "point" mode.
        pointX = width/2;
        pointY = height/2;
    }
    @Override
    protected void onDraw(Canvas canvas) {

        // Order matters: the committed bitmap first, then a preview of the unfinished stroke in
        // the brush paint, then the guides on top.
        canvas.drawBitmap(canvasBitmap, 0,0, canvasPaint);
        canvas.drawPath(drawPath, drawPaint);
        canvas.drawPath(drawPathTemp, drawPaintTemp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        sites  = loadInt("sites");
        // Both preferences are re-read on each touch, so a mode chosen on another screen takes
        // effect at the next event. An unset mode reads as "", matches no case and reaches
        // default, so the event is still consumed but nothing is drawn.
        String sline = loadText("line");

        float touchX = event.getX();
        float touchY = event.getY();

        // respond to user touch according to the preference

        switch (sline) {
            // Freehand mode: the traced path itself is stamped around the centre on release.
            case "sline":
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        drawPath.reset();
                        drawPath.moveTo(touchX, touchY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        drawPath.lineTo(touchX, touchY);
                        break;
                    case MotionEvent.ACTION_UP:
                        rotateCentre(drawPath);
                        drawPath.reset();
                        // The snapshot comes after rotateCentre has drawn the copies, so a single
                        // Undo removes the whole symmetric stroke.
                        addToUndo();
                        break;
                    default:
                        // Other actions, such as a cancel, return false here and skip the
                        // invalidate at the end.
                        return false;
                }
                break;
            // The freehand trace built during the move events is only a preview; on release it is
            // replaced by one straight segment from the down point to the up point.
            case "line":
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        drawPath.moveTo(touchX, touchY);
                        x1 = event.getX();
                        y1 = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        drawPath.lineTo(touchX, touchY);
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        y2 = event.getY();

                        drawPath.reset();
                        drawPath.moveTo(x1, y1);
                        drawPath.lineTo(x2, y2);
                        rotateCentre(drawPath);
                        drawPath.reset();
                        addToUndo();
                        break;
                    default:
                        return false;
                }
                break;
            case "circle":
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        drawPath.moveTo(touchX, touchY);
                        x1 = event.getX();
                        y1 = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        drawPath.lineTo(touchX, touchY);
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        y2 = event.getY();
                        // Distance from the down point to the up point: down at (100,100) and up
                        // at (130,140) give sqrt(900 + 1600) = 50, a circle centred where the
                        // finger went down.
                        float radius = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));

                        drawPath.reset();
                        drawPath.addCircle(x1, y1, radius, Path.Direction.CCW);
                        rotateCentre(drawPath);
                        drawPath.reset();
                        addToUndo();
                        break;
                    default:
                        return false;
                }
                break;
            case "oval":
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        drawPath.moveTo(touchX, touchY);
                        x1 = event.getX();
                        y1 = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        drawPath.lineTo(touchX, touchY);
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        y2 = event.getY();

                        drawCanvas.drawOval(x1, y1, x2, y2, drawPaint);
                        drawPath.reset();
                        drawPath.addOval(x1, y1, x2, y2, Path.Direction.CCW);
                        rotateCentre(drawPath);

                        drawPath.reset();
                        addToUndo();
                        break;
                    default:
                        return false;
                }
                break;
            case "rect":
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        drawPath.moveTo(touchX, touchY);
                        x1 = event.getX();
                        y1 = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        drawPath.lineTo(touchX, touchY);
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        y2 = event.getY();
                        drawPath.reset();
                        drawPath.addRect(x1, y1, x2, y2, Path.Direction.CCW);
                        rotateCentre(drawPath);
                        drawPath.reset();
                        addToUndo();
                        break;
                    default:
                        return false;
                }
                break;
            // Two gestures: the first records the end points of a chord, and the second drags a
            // quadratic control point between them, with firsttime set to 7 as the marker between
            // the two.
            case "star1":
                sides = loadInt("sites");

                if (firsttime != 7) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            bx1 = touchX;
                            by1 = touchY;
                            drawPath.moveTo(bx1, by1);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            drawPath.lineTo(touchX, touchY);
                            break;
                        case MotionEvent.ACTION_UP:
                            bx2 = touchX;
                            by2 = touchY;
                            firsttime = 7;
                            // Returning false skips the invalidate, and the first gesture's trace
                            // stays in drawPath until the second gesture's down event resets it.
                            return false;
                        default:
                            return false;
                    }
                }
                else{
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            drawPath.reset();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            xx1 = touchX;
                            yy1 = touchY;
                            drawPath.reset();
                            drawPath.moveTo(bx1, by1);
                            drawPath.quadTo(xx1, yy1, bx2, by2);
                            break;
                        case MotionEvent.ACTION_UP:
                            // On release the final curve is drawn once without rotation and the
                            // path is then cleared, so the rotateCentre call after this switch
                            // draws nothing for the up event.
                            drawCanvas.drawPath(drawPath, drawPaint);
                            addToUndo();
                            drawPath.reset();
                            firsttime = 0;
                            break;
                        default:
                            return false;
                    }
                    // This runs for every event of the second gesture, not only on release. Each
                    // move stamps the current curve around the centre, and each down and move
                    // pushes a snapshot.
                    rotateCentre(drawPath);
                    addToUndo();
                }
                break;
            // Unlike the other modes, this one rotates around the stroke's own starting point
            // (x1,y1) instead of pointX/pointY.
            case "star2":
                sides = loadInt("sites");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        drawPath.reset();
                        drawPath.moveTo(touchX, touchY);
                        x1 = event.getX();
                        y1 = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        drawPath.lineTo(touchX, touchY);
                        break;
                    case MotionEvent.ACTION_UP:
                        // 360.0 divided by the count: 5 gives 72 degrees. If the count were 0, the
                        // angle would be infinite and the loop below would not run.
                        angle = (float) (360.0 / sides);
                        for (int i = 0; i < sides; i++) {
                            drawCanvas.drawPath(drawPath, drawPaint);
                            // Rotations accumulate on drawCanvas without save/restore; after sides
                            // steps of 360/sides degrees the total is a full turn, for example 5 ×
                            // 72 = 360, so the matrix ends where it began apart from float
                            // rounding.
                            drawCanvas.rotate(angle, x1, y1);
                        }
                        drawPath.reset();
                        addToUndo();
                        break;
                    default:
                        return false;
                }
                break;
            case "star3":
                sides = loadInt("sites");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = getWidth() / 2;
                        y1 = getHeight() / 2;
                        drawPath.reset();
                        drawPath.moveTo(touchX, touchY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        x2 = event.getX();
                        y2 = event.getY();
                        drawPath.lineTo(x2, y2);
                        break;
                    case MotionEvent.ACTION_UP:
                        // No reset is needed here, because rotateCentre clears the path it is
                        // given.
                        rotateCentre(drawPath);
                        addToUndo();
                        break;
                    default:
                        return false;
                }
                break;
            // A 50-pixel circle follows the finger as a marker, and on release the new rotation
            // centre becomes the release point.
            case "point":
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        drawPath.reset();
                        drawPath.addCircle(touchX, touchY,50, Path.Direction.CCW);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        drawPath.reset();
                        drawPath.addCircle(touchX, touchY,50, Path.Direction.CCW);
                        break;
                    case MotionEvent.ACTION_UP:
                        drawPath.reset();
                        drawPath.addCircle(touchX, touchY,50, Path.Direction.CCW);
                        pointX = event.getX();
                        pointY = event.getY();

                        // The mode is switched back to the one stored under "lineOld", so point
                        // mode lasts for one gesture only; the marker circle stays in drawPath
                        // until a later reset.
                        saveText("line", loadText("lineOld"));
                        break;
                    default:
                        return false;
                }
                break;
            // Two gestures: the first fixes the curve's end points and shows "1/2"; the second
            // drags a quadratic control point and commits on release.
            case "bezier1":
                switch (firsttime) {
                    case 0:
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                bx1 = touchX;
                                by1 = touchY;
                                drawPath.moveTo(bx1, by1);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                drawPath.lineTo(touchX, touchY);
                                break;
                            case MotionEvent.ACTION_UP:
                                bx2 = touchX;
                                by2 = touchY;
                                firsttime = 1;
                                Toast mToast = Toast.makeText(getContext(), "1/2", Toast.LENGTH_SHORT);
                                mToast.setGravity(Gravity.CENTER_VERTICAL, -600, -800);
                                mToast.show();
                                return false;
                            default:
                                return false;
                        }
                        break;
                    case 1:
                        switch (event.getAction()) {
                            // Nothing happens on down, so the first gesture's trace stays visible
                            // until the first move replaces it with the curve.
                            case MotionEvent.ACTION_DOWN:

                                break;
                            case MotionEvent.ACTION_MOVE:
                                xx1 = touchX;
                                yy1 = touchY;

                                drawPath.reset();
                                drawPath.moveTo(bx1, by1);
                                drawPath.quadTo(xx1, yy1, bx2, by2);
                                break;
                            case MotionEvent.ACTION_UP:
                                firsttime = 0;
                                Toast mToast1 = Toast.makeText(getContext(), "2/2", Toast.LENGTH_SHORT);
                                mToast1.setGravity(Gravity.CENTER_VERTICAL, -600, -800);
                                mToast1.show();
                                rotateCentre(drawPath);
                                drawPath.reset();
                                addToUndo();
                                break;
                            default:
                                return false;
                        }
                        break;
                    default:
                        // Any other step value, such as the 7 that star1 leaves behind, resets the
                        // counter to 0, and that event draws nothing.
                        firsttime = 0;
                }
                break;
            // Three gestures: the end points, then the first cubic control point, then the second
            // one, with the committed curve stamped around the centre at the end.
            case "bezier2":
                sides = loadInt("sites");
                switch (firsttime) {
                    case 0:
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                bx1 = touchX;
                                by1 = touchY;
                                drawPath.moveTo(bx1, by1);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                drawPath.lineTo(touchX, touchY);
                                break;
                            case MotionEvent.ACTION_UP:
                                bx2 = touchX;
                                by2 = touchY;
                                firsttime = 1;
                                Toast mToast = Toast.makeText(getContext(), "1/3", Toast.LENGTH_SHORT);
                                mToast.setGravity(Gravity.CENTER_VERTICAL, -600, -800);

                                mToast.show();
                                return false;
                            default:
                                return false;
                        }
                        break;
                    case 1:
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:

                                break;
                            case MotionEvent.ACTION_MOVE:
                                xx1 = touchX;
                                yy1 = touchY;

                                drawPath.reset();
                                drawPath.moveTo(bx1, by1);
                                // Until the third gesture the second control point sits on the end
                                // point, so the preview bends only toward the first control point.
                                drawPath.cubicTo(xx1,yy1,bx2,by2,bx2,by2);
                                break;
                            case MotionEvent.ACTION_UP:
                                firsttime = 2;
                                Toast mToast1 = Toast.makeText(getContext(), "2/3", Toast.LENGTH_SHORT);
                                mToast1.setGravity(Gravity.CENTER_VERTICAL, -600, -800);
                                mToast1.show();
                                break;
                            default:
                                return false;
                        }
                        break;
                    case 2:
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:

                                break;
                            case MotionEvent.ACTION_MOVE:
                                xx2 = touchX;
                                yy2 = touchY;

                                drawPath.reset();
                                drawPath.moveTo(bx1, by1);
                                drawPath.cubicTo(xx1,yy1,xx2,yy2,bx2,by2);
                                break;
                            case MotionEvent.ACTION_UP:
                                firsttime = 0;
                                Toast mToast1 = Toast.makeText(getContext(), "3/3", Toast.LENGTH_SHORT);
                                mToast1.setGravity(Gravity.CENTER_VERTICAL, -600, -800);
                                mToast1.show();
                                rotateCentre(drawPath);
                                drawPath.reset();
                                addToUndo();
                                break;
                            default:
                                return false;
                        }
                        break;
                    default:
                        // Same recovery as in bezier1: an unexpected counter value restarts the
                        // sequence.
                        firsttime = 0;
                }
                break;
            default:
                break;
        }

        // redraw
        invalidate();

        // tell the system event handled
        return true;
    }

    /**
     * Only the paint changes; strokes already on the bitmap keep their colour. The new colour is
     * not written to preferences here, so a newly created view starts again with the stored
     * "paintColor".
     */
    public void setColor(int newColor){
        invalidate();
        // set the color
        drawPaint.setColor(newColor);
    }

    /**
     * drawColor blends over what is there, so an opaque colour covers everything already drawn. An
     * undo snapshot is pushed, so Undo takes the colour off again.
     */
    public void setBGColor(int newColor){
        // fill the canvas with the background color
        drawCanvas.drawColor(newColor);
        addToUndo();
        invalidate();
    }

    /**
     * Affects only strokes drawn from now on; the value is not written to the "width" preference.
     */
    public void setStrokeWidth(int newStroke){

        invalidate();

        drawPaint.setStrokeWidth(newStroke);
    }

    // ghost drawings Setup
    public void setHelper(){

        // Outer guide radius is pointX, which is half the width when the centre is in the middle;
        // with a width of 1080 the circles have radii 540 and about 245.5. addCircle appends to
        // the path, so calling setHelper twice without killHelper in between draws the guides
        // twice.
        drawPathTemp.addCircle(pointX, pointY, pointX,Path.Direction.CCW);
        drawPathTemp.addCircle(pointX, pointY,(float) (pointX/2.2),Path.Direction.CCW);

        sides  = loadInt("sites");
        // Radians here because Math.cos and Math.sin expect them, while rotateCentre uses degrees
        // for Canvas.rotate; 12 sides give spokes 30 degrees apart in both.
        angle = (float) (2*Math.PI / sides);

        for (int i = 0; i < sides; i++) {
            drawPathTemp.moveTo(pointX, pointY);
            // Spoke length is pointY, half the height, so on a portrait screen the spokes reach
            // past the outer circle.
            drawPathTemp.lineTo((float) (pointX + pointY * Math.cos(angle*i)), (float) (pointY + pointY * Math.sin(angle*i)));
        }
        invalidate();
    }

    public void killHelper(){
        drawPathTemp.reset();
        invalidate();
    }

    public void setErase(boolean isErase){
        erase=isErase;
        // With CLEAR, strokes set the bitmap's pixels to transparent instead of painting the brush
        // colour; null restores normal blending.
        if(erase) drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        else drawPaint.setXfermode(null);
    }

    public void startNew(){
        // The clear happens on the current bitmap before the lists are emptied, so the first new
        // snapshot taken below is blank.
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        UndoBitmaps.clear();
        RedoBitmaps.clear();
        invalidate();
        addToUndo();
        addToUndo();
    }

    public void setStyle(String mode){
        // The name must match a Paint.Style constant exactly; valueOf throws
        // IllegalArgumentException for anything else.
        drawPaint.setStyle(Paint.Style.valueOf(mode));
        invalidate();
    }

    /**
     * Pushes a copy of the current bitmap and draws on in a copy of that.
     */
    private void addToUndo() {
        RedoBitmaps.clear();

        // The cap is checked before adding: at 21 entries the oldest is recycled and removed,
        // leaving 20, and the add brings the count back to 21, so the list holds at most 21
        // snapshots.
        if (UndoBitmaps.size() > 20) {
            UndoBitmaps.get(0).recycle();
            UndoBitmaps.remove(0);
        }
        try {
            UndoBitmaps.add(Bitmap.createBitmap(canvasBitmap));
            newCanvas();
        } catch (OutOfMemoryError e){
            // On running out of memory, index 1 is dropped instead of 0, so the base entry that
            // Undo stops at stays in place; this path does not call newCanvas, so drawing
            // continues on the current bitmap.
            UndoBitmaps.get(1).recycle();
            UndoBitmaps.remove(1);
            UndoBitmaps.add(Bitmap.createBitmap(canvasBitmap));
        }
    }

    public void Undo() {
        // Stops at one entry: after the constructor there are two, one stroke makes three, and two
        // Undo calls bring the list back to one, after which Undo does nothing.
        if (UndoBitmaps.size() > 1) {
            RedoBitmaps.add(UndoBitmaps.remove(UndoBitmaps.size() - 1));
            newCanvas();
        }
    }

    public void Redo() {
        if (RedoBitmaps.size() > 0) {
            // The bitmap moved back becomes the newest entry, and newCanvas rebuilds the drawing
            // target from it.
            UndoBitmaps.add(RedoBitmaps.remove(RedoBitmaps.size() - 1));
            newCanvas();
        }

    }

    /**
     * Clears first, then draws the image at the origin at its own size, cropped by the canvas
     * edges. A stream that is no image leaves the drawing as it was.
     */
    public void setImage(InputStream fileName){
        Bitmap temp = BitmapFactory.decodeStream(fileName);
        if (temp == null) return;
        startNew();
        drawCanvas.drawBitmap(temp,0,0, null);
        // This snapshot comes after startNew's two blank entries, so Undo returns to an empty
        // canvas.
        addToUndo();
        invalidate();
    }

    /**
     * The whole source is scaled into the canvas rectangle, so an image whose aspect ratio differs
     * from the canvas is stretched; a null bitmap leaves the drawing unchanged.
     */
    public void setBitmap(Bitmap Bmp){
        if (Bmp == null) return;

        int width = drawCanvas.getWidth();
        int height = drawCanvas.getHeight();

        Rect srcRect = new Rect(0, 0, Bmp.getWidth(), Bmp.getHeight());
        Rect dstRect = new Rect(0, 0, width, height);
        startNew();
        drawCanvas.drawBitmap(Bmp, srcRect, dstRect, null);
        addToUndo();

        invalidate();
    }

    int loadInt(String valueName){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // 50 is returned for any missing key, so an unseeded "sites" gives 50 rotations and an
        // unseeded "width" gives a 50-pixel brush.
        return preferences.getInt(valueName , 50);
    }

    String loadText(String valueName){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return preferences.getString(valueName , "");
    }

    void saveText(String tag_name, String value){

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(tag_name, value);
        // apply writes asynchronously, but the in-memory value is visible to the next loadText at
        // once, which the following touch event relies on.
        editor.apply();
    }

    public void setPointCenter(){
        //point drawing setup
        pointX = getWidth()/ 2;
        pointY = getHeight() / 2;
    }

    public void rotateCentre(Path input){

        sides  = loadInt("sites");

        // save and restore bracket the rotations, so the accumulated rotation does not carry over
        // to later drawing on drawCanvas.
        drawCanvas.save();

        // 12 rotations give 30 degrees; twelve draws, each followed by one more step, cover the
        // full circle around pointX/pointY.
        angle = (float) (360.0 / sides);

        for (int i = 0; i < sides; i++) {

            drawCanvas.drawPath(input , drawPaint);
            drawCanvas.rotate(angle,  pointX, pointY);
        }
        // The caller's path is emptied here, which is why several callers add to the undo list
        // directly afterwards without resetting it again.
        input.reset();
        drawCanvas.restore();
    }

    /**
     * Makes a copy of the top undo entry the drawing target, so the entry keeps its state.
     */
    public void newCanvas(){
        // Needs at least one entry in UndoBitmaps; Undo keeps one, and addToUndo adds an entry
        // before it calls this.
        canvasBitmap = UndoBitmaps.get(UndoBitmaps.size()-1).copy(Bitmap.Config.ARGB_8888, true);
        drawCanvas = new Canvas(canvasBitmap);
        invalidate();
    }

    public void setWPaper(){
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
        try {
            // Sets the current drawing as the system wallpaper through WallpaperManager, which
            // needs the SET_WALLPAPER permission; an IOException is only printed, and the drawing
            // is left as it was.
            wallpaperManager.setBitmap(canvasBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
