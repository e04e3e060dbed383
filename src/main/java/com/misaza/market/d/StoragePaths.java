/*
 * Builds fixed paths on external storage for the SDK's own folder and for a log folder inside it.
 */
package com.misaza.market.d;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {

    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"mksdk"+File.separator;

    public static String logDir = rootDir+File.separator+"log"+File.separator;

}
