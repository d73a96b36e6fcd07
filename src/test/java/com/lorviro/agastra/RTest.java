/*
 * Robolectric tests that check the generated R class against the resources packaged with the app.
 * They confirm that each id maps back to its own name, that the manifest label and the themes
 * point at the expected resources, that bundled npm assets hold real file data, and that the dev
 * server port is set. All tests share one application Context and its Resources, taken from the
 * Robolectric runtime.
 */
package com.lorviro.agastra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyIdResolvesToItsResource() throws Exception {
        int count = 0;
        // Reflection walks each nested type class of R, such as string or style, and reads every
        // public static int field; the null receiver works because the fields are static.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // Style fields use underscores where resource names use dots, so
                // Theme_App_SplashScreen must resolve to style/Theme.App.SplashScreen.
                String name = type.getSimpleName().equals("style") ? field.getName().replace('_', '.') : field.getName();
                assertEquals(field.toString(), "com.lorviro.agastra:" + type.getSimpleName() + "/" + name, res.getResourceName(id));
                count++;
            }
        }
        // Total fields across all types, so adding or removing any resource fails this test until
        // the count is updated.
        assertEquals(85, count);
    }

    @Test
    public void applicationLabelIsAppName() {
        assertEquals(R.string.app_name, app.getApplicationInfo().labelRes);
        assertEquals("agastra", app.getPackageManager().getApplicationLabel(app.getApplicationInfo()));
    }

    @Test
    public void themesJoinTheirResources() {
        Resources.Theme theme = res.newTheme();
        theme.applyStyle(R.style.AppTheme, true);
        TypedArray appTheme = theme.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary});
        assertEquals(res.getColor(R.color.colorPrimary, null), appTheme.getColor(0, 0));

        // Applied over AppTheme with force true, so the splash attributes override any values
        // AppTheme set.
        theme.applyStyle(R.style.Theme_App_SplashScreen, true);
        TypedArray splash = theme.obtainStyledAttributes(
                new int[] {android.R.attr.windowSplashScreenBackground, android.R.attr.windowSplashScreenAnimatedIcon});
        assertEquals(R.color.splashscreen_background, splash.getResourceId(0, 0));
        assertEquals(R.drawable.splashscreen_logo, splash.getResourceId(1, 0));
    }

    @Test
    public void npmAssetsAreTheRealFiles() throws Exception {
        try (InputStream font = res.openRawResource(R.raw.node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons)) {
            // A TrueType font begins with the sfnt version bytes 00 01 00 00, which shows the raw
            // resource is the font itself.
            assertArrayEquals(new byte[] {0, 1, 0, 0}, font.readNBytes(4));
        }
        Bitmap backIcon = BitmapFactory.decodeResource(res, R.drawable.node_modules_reactnavigation_elements_lib_commonjs_assets_backicon);
        assertEquals(96, backIcon.getWidth());
        assertEquals(96, backIcon.getHeight());
    }

    @Test
    public void devServerPortIs8081() {
        assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    }
}
