package com.dravotor.mandalapaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * The Draw screen's menu, from the white canvas that the start screen opens, checked on the
 * pixels that the canvas shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawTest {

    private static final int WHITE = 0xFFFFFFFF;

    private Draw draw;
    private Menu menu;
    private int paint;
    private int cx, cy;

    @Before
    public void openWhiteCanvas() {
        draw = Robolectric.buildActivity(Draw.class, MainActivityTest.click(R.id.btn2)).setup().get();
        menu = new RoboMenu(draw);
        draw.onCreateOptionsMenu(menu);
        paint = ContextCompat.getColor(draw, R.color.firstPaint);
        cx = draw.findViewById(R.id.drawing).getWidth() / 2;
        cy = draw.findViewById(R.id.drawing).getHeight() / 2;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(draw);
    }

    private void select(int itemId) {
        draw.onOptionsItemSelected(menu.findItem(itemId));
    }

    /** Selects a menu item, then the entry of its list that reads value. */
    private void choose(int itemId, String value) {
        select(itemId);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(value)) list.performItemClick(null, i, 0);
        }
    }

    private void touch(int action, float x, float y) {
        draw.findViewById(R.id.drawing).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        touch(MotionEvent.ACTION_MOVE, x2, y2);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    /** In circle mode: a circle of radius 5 about (x, y), stamped around the centre. */
    private void dot(float x, float y) {
        drag(x, y, x + 5, y);
    }

    private int pixel(float x, float y) {
        return MainActivityTest.pixel(draw, (int) x, (int) y);
    }

    private Uri image() {
        Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://pictures/red.png");
        shadowOf(draw.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Selects an image item and answers its pick with the result given. */
    private void pick(int itemId, int result, Uri uri) {
        select(itemId);
        ShadowActivity.IntentForResult asked = shadowOf(draw).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertEquals("image/*", asked.intent.getType());
        shadowOf(draw).receiveResult(asked.intent, result, new Intent().setData(uri));
    }

    @Test
    public void modeAndSidesStampEachStrokeAroundTheCentre() {
        choose(R.id.mode, "circle");
        choose(R.id.sides, "4");
        assertEquals("circle", prefs().getString("line", null));
        assertEquals(4, prefs().getInt("sites", 0));

        dot(cx + 60, cy);

        assertEquals(paint, pixel(cx + 60, cy));
        assertEquals(paint, pixel(cx, cy + 60));
        assertEquals(paint, pixel(cx - 60, cy));
        assertEquals(paint, pixel(cx, cy - 60));
        assertEquals(WHITE, pixel(cx + 42, cy + 42));
        assertEquals(WHITE, pixel(cx, cy));
    }

    @Test
    public void star1StampsItsCurveAndNotTheFirstGesturesTrace() {
        choose(R.id.mode, "star1");
        choose(R.id.sides, "2");
        choose(R.id.style, "STROKE");
        touch(MotionEvent.ACTION_DOWN, cx + 20, cy - 40);
        touch(MotionEvent.ACTION_MOVE, cx + 80, cy - 40);
        touch(MotionEvent.ACTION_UP, cx + 20, cy + 40);

        drag(cx + 40, cy, cx + 40, cy);
        assertNotEquals(WHITE, pixel(cx - 30, cy));
        assertEquals(WHITE, pixel(cx + 60, cy - 40));
        assertEquals(WHITE, pixel(cx - 60, cy + 40));
    }

    @Test
    public void bezier1StampsOnlyItsCurveOnTheSecondGesture() {
        choose(R.id.mode, "bezier1");
        choose(R.id.sides, "2");
        choose(R.id.style, "STROKE");
        drag(cx + 20, cy - 40, cx + 20, cy + 40);
        assertEquals(WHITE, pixel(cx - 20, cy));

        drag(cx + 60, cy, cx + 60, cy);
        assertNotEquals(WHITE, pixel(cx - 40, cy));
        assertEquals(WHITE, pixel(cx - 20, cy));
    }

    @Test
    public void pickCentreMovesTheCentreOnReleaseAndBringsTheModeBack() {
        choose(R.id.mode, "circle");
        choose(R.id.sides, "2");
        select(R.id.pickCentre);
        assertEquals("point", prefs().getString("line", null));

        touch(MotionEvent.ACTION_DOWN, 60, 60);
        touch(MotionEvent.ACTION_UP, 60, 60);
        assertEquals("circle", prefs().getString("line", null));

        dot(100, 60);
        assertEquals(paint, pixel(20, 60));
        assertEquals(WHITE, pixel(2 * cx - 100, 2 * cy - 60));
    }

    @Test
    public void theCentresMarkerIsNotStampedByStar2OrStar3() {
        choose(R.id.sides, "2");
        for (String mode : new String[] {"star2", "star3"}) {
            choose(R.id.mode, mode);
            select(R.id.pickCentre);
            touch(MotionEvent.ACTION_DOWN, 60, 60);
            touch(MotionEvent.ACTION_UP, 60, 60);
            drag(cx, cy, cx + 10, cy);
            assertEquals(mode, WHITE, pixel(60, 60));
        }
    }

    @Test
    public void resetCentreBringsTheCentreBackToTheMiddle() {
        choose(R.id.mode, "circle");
        choose(R.id.sides, "2");
        select(R.id.pickCentre);
        touch(MotionEvent.ACTION_DOWN, 60, 60);
        touch(MotionEvent.ACTION_UP, 60, 60);
        select(R.id.resetCentre);

        dot(100, 60);
        assertEquals(paint, pixel(2 * cx - 100, 2 * cy - 60));
        assertEquals(WHITE, pixel(20, 60));
    }

    @Test
    public void colourPaintsTheNextStrokesAndIsKept() {
        choose(R.id.mode, "circle");
        choose(R.id.colour, "red");
        dot(cx + 60, cy);
        assertEquals(Color.RED, pixel(cx + 60, cy));
        assertEquals(Color.RED, prefs().getInt("paintColor", 0));
    }

    @Test
    public void backgroundFillsTheCanvas() {
        choose(R.id.background, "blue");
        assertEquals(Color.BLUE, pixel(10, 10));
    }

    @Test
    public void widthThickensTheNextStrokesAndIsKept() {
        choose(R.id.mode, "line");
        choose(R.id.style, "STROKE");
        choose(R.id.width, "20");
        drag(cx + 20, cy, cx + 60, cy);
        assertEquals(paint, pixel(cx + 40, cy + 8));
        assertEquals(20, prefs().getInt("width", 0));
    }

    @Test
    public void styleStrokeDrawsOnlyTheOutlineAndIsKept() {
        choose(R.id.mode, "circle");
        choose(R.id.style, "STROKE");
        drag(cx + 60, cy, cx + 80, cy);
        assertEquals(WHITE, pixel(cx + 60, cy));
        assertEquals(paint, pixel(cx + 80, cy));
        assertEquals("STROKE", prefs().getString("stileM", null));
    }

    @Test
    public void guidesShowOverTheDrawingAndGoAgain() {
        select(R.id.guides);
        assertNotEquals(WHITE, pixel(cx + 10, cy));
        select(R.id.guides);
        assertEquals(WHITE, pixel(cx + 10, cy));
    }

    @Test
    public void eraserClearsStrokesAndStaysOnWhenDrawOpensAgain() {
        choose(R.id.mode, "circle");
        select(R.id.eraser);
        assertEquals("eraseOn", prefs().getString("erase", null));
        dot(cx + 60, cy);
        assertEquals(0, pixel(cx + 60, cy));

        openWhiteCanvas();
        assertTrue(menu.findItem(R.id.eraser).isChecked());
        dot(cx + 60, cy);
        assertEquals(0, pixel(cx + 60, cy));

        select(R.id.eraser);
        assertEquals("eraseOff", prefs().getString("erase", null));
        dot(cx + 60, cy);
        assertEquals(paint, pixel(cx + 60, cy));
    }

    @Test
    public void newClearsTheCanvas() {
        choose(R.id.mode, "circle");
        dot(cx + 60, cy);
        select(R.id.newDrawing);
        assertEquals(0, pixel(cx + 60, cy));
        assertEquals(0, pixel(10, 10));
    }

    @Test
    public void undoAndRedoStepThroughTheStacksAndANewStrokeDropsRedo() {
        choose(R.id.mode, "circle");
        dot(cx + 60, cy);
        dot(cx + 30, cy);
        select(R.id.undo);
        assertEquals(WHITE, pixel(cx + 30, cy));
        assertEquals(paint, pixel(cx + 60, cy));
        select(R.id.redo);
        assertEquals(paint, pixel(cx + 30, cy));

        select(R.id.undo);
        dot(cx, cy + 90);
        select(R.id.redo);
        assertEquals(WHITE, pixel(cx + 30, cy));
        select(R.id.undo);
        assertEquals(WHITE, pixel(cx, cy + 90));
        assertEquals(paint, pixel(cx + 60, cy));
    }

    @Test
    public void undoTakesOffOnlyTheLastBackground() {
        choose(R.id.mode, "circle");
        dot(cx + 60, cy);
        choose(R.id.background, "blue");
        select(R.id.undo);
        assertEquals(paint, pixel(cx + 60, cy));
        assertEquals(WHITE, pixel(10, 10));
    }

    @Test
    public void openImageDrawsThePickedImageAtItsOwnSize() {
        Uri red = image();
        pick(R.id.openImage, Activity.RESULT_CANCELED, null);
        assertEquals(WHITE, pixel(5, 5));

        pick(R.id.openImage, Activity.RESULT_OK, red);
        assertEquals(Color.RED, pixel(5, 5));
        assertEquals(0, pixel(30, 30));
        dot(cx, cy);
        select(R.id.undo);
        assertEquals(Color.RED, pixel(5, 5));
    }

    @Test
    public void fitImageStretchesThePickedImageOverTheCanvas() {
        pick(R.id.fitImage, Activity.RESULT_OK, image());
        assertEquals(Color.RED, pixel(2 * cx - 5, 2 * cy - 5));
        dot(cx, cy);
        select(R.id.undo);
        assertEquals(Color.RED, pixel(2 * cx - 5, 2 * cy - 5));
    }

    @Test
    public void aStreamThatIsNoImageLeavesTheDrawingAsItWas() {
        Uri text = Uri.parse("content://pictures/notes.txt");
        shadowOf(draw.getContentResolver()).registerInputStreamSupplier(text, () -> new ByteArrayInputStream("notes".getBytes()));
        pick(R.id.openImage, Activity.RESULT_OK, text);
        pick(R.id.fitImage, Activity.RESULT_OK, text);
        assertEquals(WHITE, pixel(5, 5));
    }

    @Test
    public void wallpaperIsSetToTheDrawing() {
        choose(R.id.background, "blue");
        select(R.id.wallpaper);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(draw)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Color.BLUE, wallpaper.getPixel(10, 10));
    }
}
