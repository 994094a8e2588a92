package kz.lorrobex.shopping_list.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyAssetsFiles {
	protected final String TAG = getClass().getSimpleName().toString();

	/**
	 * Copies every top-level asset into the app's private files, replacing files of the same name.
	 * One failure is skipped so the rest still copy.
	 */
	public void copyAssetFiles(Context pContext) {

		Log.i(TAG, "copying");

		AssetManager vAssetManager = pContext.getAssets();
		String[] vFiles;
		String vDirectoryName = ""; // assets root directory
		try {
			vFiles = vAssetManager.list(vDirectoryName);
			for (int i = 0; i < vFiles.length; i++) {
				try {
					copyAssetFile(pContext, vFiles[i]);
				} catch (Exception e) {
					// may be directory
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "e: CopyAssetFiles :" + e.getMessage());
		}
	}

	// Copy 1 file
	public static void copyAssetFile(Context pContext, String pFileName)
			throws Exception {
		// Copy 1 file; both streams are closed whether the copy ends or fails
		try (InputStream vInStream = pContext.getAssets().open(pFileName);
				// MODE_PRIVATE truncates any existing file with this name.
				FileOutputStream vOutStream = pContext.openFileOutput(pFileName,
						Context.MODE_PRIVATE)) {
			copy(vInStream, vOutStream);
		}
	}

	// Copy File
	private static int copy(InputStream pInput, OutputStream pOutput)
			throws InterruptedException, IOException {
		int DEFAULT_BUFFER_SIZE = 4096;
		byte[] vBuffer = new byte[DEFAULT_BUFFER_SIZE];
		int read;
		int vCount = 0;
		while (true) {
			read = pInput.read(vBuffer);
			if (-1 == read) {
				break;
			}
			pOutput.write(vBuffer, 0, read);
			vCount += read;
			// Checked after each 4096-byte chunk so a cancelled thread stops copying.
			// Thread.interrupted also clears the flag.
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}
		}

		// The total number of bytes copied.
		return vCount;
	}
}
