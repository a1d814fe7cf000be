package com.dravotor.mandalapaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Clicks a start-screen button and returns the intent that it starts. */
    static Intent click(int buttonId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(buttonId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The pixel at (x, y) of what Draw's canvas shows. */
    static int pixel(Draw draw, int x, int y) {
        DrawingView view = draw.findViewById(R.id.drawing);
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown.getPixel(x, y);
    }

    @Test
    public void firstLaunchSeedsThePrefsAndALaterLaunchKeepsThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
        assertEquals(ContextCompat.getColor(main, R.color.firstPaint), prefs().getInt("paintColor", 0));
        assertEquals("eraseOff", prefs().getString("erase", null));
        assertEquals(101, prefs().getInt("firstStart", 0));
        assertEquals("sline", prefs().getString("line", null));
        assertEquals("FILL", prefs().getString("stileM", null));
        assertEquals(12, prefs().getInt("sites", 0));
        assertEquals(12, prefs().getInt("sitesM", 0));
        assertEquals(3, prefs().getInt("width", 0));
        assertEquals(0, prefs().getInt("predefAdv", -1));

        prefs().edit().putString("line", "circle").putInt("width", 20).apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("circle", prefs().getString("line", null));
        assertEquals(20, prefs().getInt("width", 0));
    }

    @Test
    public void transparentButtonOpensDrawOnATransparentCanvas() {
        Intent intent = click(R.id.btn1);
        assertEquals(Draw.class.getName(), intent.getComponent().getClassName());
        assertEquals(16777215, intent.getIntExtra("color", 0));

        Draw draw = Robolectric.buildActivity(Draw.class, intent).setup().get();
        assertEquals(0, pixel(draw, 10, 10));
    }

    @Test
    public void whiteButtonOpensDrawOnAWhiteCanvas() {
        Intent intent = click(R.id.btn2);
        assertEquals(Draw.class.getName(), intent.getComponent().getClassName());
        assertEquals(-1, intent.getIntExtra("color", 0));

        Draw draw = Robolectric.buildActivity(Draw.class, intent).setup().get();
        assertEquals(0xFFFFFFFF, pixel(draw, 10, 10));
    }

    @Test
    public void helpButtonOpensTheHelpText() {
        Intent intent = click(R.id.btnHelp);
        assertEquals(MainHelp.class.getName(), intent.getComponent().getClassName());

        MainHelp help = Robolectric.buildActivity(MainHelp.class, intent).setup().get();
        String text = ((TextView) help.findViewById(R.id.helpText)).getText().toString();
        assertTrue(text.contains("bezier2"));
        assertTrue(text.contains("Pick centre"));
    }
}
