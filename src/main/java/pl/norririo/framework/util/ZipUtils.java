/*
 * Extracts a ZIP bundled in the app assets into the app files directory or a given directory,
 * streaming each entry through a 1 KB buffer. Directory entries become folders, and each file
 * entry's parent folders are created before it is written. An IOException is logged and stops
 * extraction, leaving any files already written in place.
 */
package pl.norririo.framework.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * ZIP utils
 * 
 */
public class ZipUtils {
	
	private static final String TAG = ZipUtils.class.getName();

	public static void unzipAssets(Context context, String zipFileNameFromAssets) {
		
		File outputDir = FileUtils.getFilesDir(context);
		// Unlike the three-argument overload, this one does not create the directory; if it is
		// missing, the method returns without extracting.
		if(outputDir == null || !outputDir.exists()) {
		    return;
		}
		byte[] buffer = new byte[1024];
		int count;
		try {
			ZipInputStream is = new ZipInputStream(context.getAssets().open(zipFileNameFromAssets));
			ZipEntry ze = null;
			while ((ze = is.getNextEntry()) != null) {
				String filename = ze.getName();
				File outputFile = new File(outputDir.getAbsolutePath() + File.separator + filename);

				if (ze.isDirectory()) {
					if (!outputFile.exists()) {
						if(!outputFile.mkdirs()) {
							// A directory that cannot be created ends the whole extraction, not
							// just that entry.
							break;
						}
					}
					continue;
				}

				// Needed because a file entry may appear without an earlier entry for its folder.
				outputFile.getParentFile().mkdirs();

				FileOutputStream fout = new FileOutputStream(outputFile);

				// read returns -1 at the end of the current entry, so this loop copies exactly one
				// entry.
				while ((count = is.read(buffer)) > 0) {
					fout.write(buffer, 0, count);
				}

				fout.close();
				is.closeEntry();
			}
			is.closeEntry();
			is.close();
		} catch (IOException e) {
			Log.e(TAG, "unzip problem", e);
		}
	}
	
	public static void unzipAssets(Context context, String zipFileNameFromAssets, File outputDirectory) {
		// The target directory is created first; if it still does not exist, nothing is extracted.
		if(outputDirectory != null)
			outputDirectory.mkdirs();
		if(outputDirectory == null || !outputDirectory.exists()) {
			return;
		}

		byte[] buffer = new byte[1024];
		int count;
		try {
			ZipInputStream is = new ZipInputStream(context.getAssets().open(zipFileNameFromAssets));
			ZipEntry ze = null;
			while ((ze = is.getNextEntry()) != null) {
				String filename = ze.getName();
				File outputFile = new File(outputDirectory.getAbsolutePath() + File.separator + filename);

				if (ze.isDirectory()) {
					if (!outputFile.exists()) {
						if(!outputFile.mkdirs()) {
							break;
						}
					}
					continue;
				}

				outputFile.getParentFile().mkdirs();

				FileOutputStream fout = new FileOutputStream(outputFile);

				while ((count = is.read(buffer)) > 0) {
					fout.write(buffer, 0, count);
				}

				fout.close();
				is.closeEntry();
			}
			is.closeEntry();
			is.close();
		} catch (IOException e) {
			Log.e(TAG, "unzip problem", e);
		}
	}
	
}
