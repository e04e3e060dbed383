/*
 * Checks the VivoValues texts under different default locales, and DeviceInfo's readings of screen
 * size, status bar, package version and the vivo product version property under Robolectric. Both
 * tests change process-wide state, so restore puts back the starting locale and clears the system
 * property overrides after each test.
 */
package com.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.vivo.unionpay.sdk.VivoValues;
import com.vivo.utils.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VivoTest {
    /**
     * Captured when the test instance is created, before any test changes the default.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        ShadowSystemProperties.reset();
    }

    @Test
    public void textsFollowTheDeviceLanguage() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("取消", VivoValues.getString(VivoValues.VIVO_PERMISSION_DENY_CANCEL));
        Locale.setDefault(new Locale("th", "TH"));
        assertEquals("ยกเลิก", VivoValues.getString(VivoValues.VIVO_PERMISSION_DENY_CANCEL));
        assertEquals("กำลังดำเนินการ โปรดรอสักครู่", VivoValues.getString(VivoValues.VIVO_COMMON_LOADING_TEXT));
        Locale.setDefault(new Locale("hi", "IN"));
        assertEquals("प्रोसेस किया जा रहा है, कृपया प्रतीक्षा करें", VivoValues.getString(VivoValues.VIVO_COMMON_LOADING_TEXT));
        Locale.setDefault(new Locale("ms", "MY"));
        assertTrue(VivoValues.getString(VivoValues.VIVO_SERVICE_PLUGIN_INSTALL_MESSAGE)
                .startsWith("Anda belum memasang \"pemalam keselamatan perkhidmatan\". "));
        // A locale without its own texts, here French, must fall back to English.
        Locale.setDefault(Locale.FRANCE);
        assertEquals("Cancel", VivoValues.getString(VivoValues.VIVO_PERMISSION_DENY_CANCEL));
        // The deny text is a format string whose placeholder takes the permission name, here
        // Storage.
        assertEquals("Disabled the use of Storage by \"services security plug-in\". You can enable the permission"
                        + " in \"Settings\" > \"More Settings\" > \"Apps\"",
                String.format(VivoValues.getString(VivoValues.VIVO_PERMISSION_DENY_CONTENT),
                        VivoValues.getString(VivoValues.VIVO_PERMISSION_WRITE_EXTERNAL_STORAGE)));
        // An unknown key yields an empty string, not null or an exception.
        assertEquals("", VivoValues.getString("vivo_no_such_text"));
    }

    /**
     * 360 by 640 dp at xhdpi, a scale of 2, gives 720 by 1280 pixels and a density of 2.0.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void initInfoReadsScreenStatusBarAndPackage() {
        Application app = RuntimeEnvironment.getApplication();
        // Editing the package info that Robolectric keeps for the app makes initInfo read version
        // code 42 and name 4.2.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 42;
        info.versionName = "4.2";

        DeviceInfo.initInfo(app);

        assertEquals(720, DeviceInfo.getDeviceWidth());
        assertEquals(1280, DeviceInfo.getDeviceHeight());
        assertEquals(2.0f, DeviceInfo.getDeviceDensity(), 0f);
        // The expected size is the diagonal at xhdpi's 320 pixels per inch: hypot(2.25, 4.0) is
        // about 4.59.
        assertEquals(Math.hypot(720 / 320.0, 1280 / 320.0), DeviceInfo.getDeviceScreenInch(), 0.01);
        // The expected status bar height is read the same way, from the framework's
        // status_bar_height dimension.
        int id = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertEquals(app.getResources().getDimensionPixelSize(id), DeviceInfo.getDeviceStatusBarHeight());
        assertTrue(DeviceInfo.getDeviceStatusBarHeight() > 0);
        assertEquals(42, DeviceInfo.PackageUtil.getVerCode());
        assertEquals("4.2", DeviceInfo.PackageUtil.getVerName());
    }

    @Test
    public void vivoModelAndVersionComeFromTheProductVersionProperty() {
        DeviceInfo.initInfo(RuntimeEnvironment.getApplication());
        assertNull(DeviceInfo.getDeviceModel()); // not a vivo device: the property is unset

        ShadowSystemProperties.override("ro.vivo.product.version", "PD1901_A_1.12.5");
        // initInfo is called again after the override, because the vivo fields are read at that
        // point, not when a getter runs.
        DeviceInfo.initInfo(RuntimeEnvironment.getApplication());
        assertEquals("PD1901_A_1.12.5", DeviceInfo.getSoftwareVersion());
        // For PD1901_A_1.12.5 the model must be PD1901 and the version 1.12.5, the parts before
        // the first underscore and after the last one.
        assertEquals("PD1901", DeviceInfo.getDeviceModel());
        assertEquals("1.12.5", DeviceInfo.getDeviceSoftwareVersion());
    }
}
