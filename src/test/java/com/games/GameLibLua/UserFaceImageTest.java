/*
 * Robolectric tests of the photo flow: JniCommon.getPhoto shows a two-item picker, the camera or
 * album answer is sent on to a crop activity, and the cropped file is shrunk and handed to the
 * game through the native call whose bytes ShadowJniCommon keeps in lastPhoto. Each step is driven
 * by feeding a result back with receiveResult, and the crop's output is a fixed file in external
 * storage.
 */
package com.games.GameLibLua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.games.SSPlatform.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Native graphics mode makes Bitmap compress and decode work on real pixels, so byte sizes and
 * decoded dimensions are meaningful.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserFaceImageTest
{
	private MainActivity activity;
	private ShadowActivity shadowActivity;

	@Before
	public void startGame()
	{
		// lastPhoto is static and outlives each test, so it is cleared before the activity starts.
		ShadowJniCommon.lastPhoto = null;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowActivity = shadowOf(activity);
	}

	/** Asks for a photo as the game does and picks one of the picker's items. */
	private ShadowActivity.IntentForResult choose(int item)
	{
		JniCommon.getPhoto();
		// Idling runs any main-thread work getPhoto queued, so the picker exists before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new CharSequence[] { "拍照", "相册" }, picker.getItems());
		// Index 0 leads to the camera and index 1 to the album, as the tests below show.
		picker.clickOnItem(item);
		return shadowActivity.getNextStartedActivityForResult();
	}

	@Test
	public void albumPhotoIsCroppedAndHandedToTheGame() throws Exception
	{
		Intent album = choose(1).intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		assertEquals("image/*", album.getType());

		shadowActivity.receiveResult(album, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowActivity.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		File cropped = new File(Environment.getExternalStorageDirectory(), "temporary_holder.jpg");
		// The test fills this output file itself below, acting as the crop app.
		assertEquals(Uri.fromFile(cropped), crop.getParcelableExtra("output"));

		// A noisy 640x480 photo, far over the byte limit at the first quality tried.
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		// A fixed seed keeps the noise, and so the JPEG sizes, the same on every run.
		Random random = new Random(1);
		for (int y = 0; y < 480; y++)
		{
			for (int x = 0; x < 640; x++)
			{
				// Full alpha with random RGB in each pixel leaves JPEG little to compress.
				photo.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
			}
		}
		try (FileOutputStream out = new FileOutputStream(cropped))
		{
			photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// The crop answers with an empty intent, so the photo must be read from the output file,
		// not from the result data.
		shadowActivity.receiveResult(crop, Activity.RESULT_OK, new Intent());

		byte[] handed = ShadowJniCommon.lastPhoto;
		assertNotNull(handed);
		// The 640x480 source must come out as a 300x300 square within 16350 bytes, so it is both
		// resized and compressed further.
		assertTrue(handed.length <= 16350);
		Bitmap face = BitmapFactory.decodeByteArray(handed, 0, handed.length);
		assertEquals(300, face.getWidth());
		assertEquals(300, face.getHeight());
	}

	@Test
	public void cameraStoresANewTempNameAndDeletesThePreviousPhoto() throws Exception
	{
		File previous = new File(Environment.getExternalStorageDirectory(), "previous.jpg");
		assertTrue(previous.createNewFile());
		// The stored name points at an earlier file in external storage; choosing the camera is
		// expected to delete it and store a fresh name.
		activity.getSharedPreferences("temp", Context.MODE_PRIVATE).edit().putString("tempName", "previous.jpg").commit();

		ShadowActivity.IntentForResult camera = choose(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertFalse(previous.exists());
		String tempName = activity.getSharedPreferences("temp", Context.MODE_PRIVATE).getString("tempName", "");
		// The fresh name must differ from the stored one and end in .jpg, and the camera's output
		// URI must point at that file.
		assertNotEquals("previous.jpg", tempName);
		assertTrue(tempName.endsWith(".jpg"));
		Uri saved = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tempName));
		assertEquals(saved, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// A camera that answers with an intent but no data URI: the saved file is cropped.
		shadowActivity.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		Intent crop = shadowActivity.getNextStartedActivityForResult().intent;
		// With no data URI in the camera's answer, the crop is fed the file named in the
		// preferences.
		assertEquals(saved, crop.getData());

		// The crop reports success but leaves its file empty: nothing is handed on, nothing crashes.
		shadowActivity.receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertNull(ShadowJniCommon.lastPhoto);
	}

	@Test
	public void cancelledResultHandsNothingToTheGame()
	{
		Intent album = choose(1).intent;
		// A cancelled album result with no intent must start no crop and hand nothing on.
		shadowActivity.receiveResult(album, Activity.RESULT_CANCELED, null);
		assertNull(shadowActivity.getNextStartedActivityForResult());
		assertNull(ShadowJniCommon.lastPhoto);
	}
}
