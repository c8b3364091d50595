/*
 * Two static helpers: deletion runs only when the path names a regular file, so directories and
 * missing paths are skipped; scaling filters while resizing.
 */
package com.games.GameLibLua;

import android.graphics.Bitmap;

import java.io.File;

public class ImageTools
{
	// 删除path目录下名为fileName的图片
	public static void deletePhotoAtPathAndName(String path, String fileName)
	{
		File file = new File(path, fileName);
		if(file.isFile())
		{
			file.delete();
		}
	}

	// 缩放图片到width x height
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height)
	{
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
