/*
 * Covers the personal centre and the avatar crop screen. The buttons start cropping from the
 * gallery or the camera, or open the students screen. A picked picture is clipped, uploaded to the
 * StandIn server and fetched back by URL. A crop screen recreated while the camera is open still
 * receives the photo, and a cancelled capture closes the crop. The PickedImage shadow decodes the
 * real file, so the clipped pixels can be checked.
 */
package com.synolix.drivetrain.coach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.ImageView;

import com.draterel.comm.data.Api;
import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** The personal centre: a new avatar picked, clipped, uploaded and served back; the students screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyCenterActivityTest.PickedImage.class)
public class MyCenterActivityTest {

	/** Robolectric's getBitmap answers a blank bitmap; this one reads the picked picture as Android does. */
	@Implements(MediaStore.Images.Media.class)
	public static class PickedImage {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
			// Try-with-resources closes the stream even if decoding throws.
			try (InputStream in = cr.openInputStream(uri)) {
				return BitmapFactory.decodeStream(in);
			}
		}
	}

	@Rule
	public final StandIn standIn = new StandIn();

	/**
	 * Clicks the view and returns the intent the activity then started for a result.
	 */
	private IntentForResult click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void buttonsStartCropFromGalleryOrCameraAndStudents() {
		MyCenterActivity center = Robolectric.setupActivity(MyCenterActivity.class);
		// The -1 default tells a missing extra apart from source 0 or 1.
		assertEquals(0, click(center, R.id.btn_avatar_gallery).intent.getIntExtra(CropAvatarActivity.KEY_FROM, -1));
		IntentForResult camera = click(center, R.id.btn_avatar_camera);
		assertEquals(CropAvatarActivity.class.getName(), camera.intent.getComponent().getClassName());
		assertEquals(1, camera.intent.getIntExtra(CropAvatarActivity.KEY_FROM, -1));
		center.findViewById(R.id.btn_my_students).performClick();
		assertEquals(MyStudentsActivity.class.getName(),
				shadowOf(center).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickedAvatarIsClippedUploadedAndServedBack() throws Exception {
		MyCenterActivity center = Robolectric.setupActivity(MyCenterActivity.class);
		// The crop screen is built from the intent the gallery button produced, so it starts a
		// pick for a result.
		CropAvatarActivity crop = Robolectric.buildActivity(CropAvatarActivity.class,
				click(center, R.id.btn_avatar_gallery).intent).setup().get();
		IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// a tall picture: red, green and blue squares; the clip frame holds the middle one
		Bitmap picture = Bitmap.createBitmap(30, 90, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		// Rows 0 to 29 turn red and rows 60 to 89 blue, since 89 - y runs from 89 down to 60. Rows
		// 30 to 59 stay green.
		for (int y = 0; y < 30; y++) {
			for (int x = 0; x < 30; x++) {
				picture.setPixel(x, y, Color.RED);
				picture.setPixel(x, 89 - y, Color.BLUE);
			}
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The file URI is fed back as the pick result, and idling lets the screen load the
		// picture.
		shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		shadowOf(Looper.getMainLooper()).idle();

		Menu menu = shadowOf(crop).getOptionsMenu();
		assertEquals("完成", menu.getItem(0).getTitle());
		// The done item in the options menu clips and uploads. The screen finishes with RESULT_OK
		// once that is over.
		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		StandIn.waitFor(crop::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

		// the stand-in's first new id
		Bitmap served;
		try (InputStream in = new URL(Api.utils.getImagePath("p13", 100, 100)).openStream()) {
			served = BitmapFactory.decodeStream(in);
		}
		// The served image is a 30 by 30 square. Its opposite corners are both green, so no red
		// top or blue bottom got into the clip.
		assertEquals(30, served.getWidth());
		assertEquals(30, served.getHeight());
		assertEquals(Color.GREEN, served.getPixel(0, 0));
		assertEquals(Color.GREEN, served.getPixel(29, 29));
	}

	@Test
	public void aCropRecreatedWhileTheCameraIsInFrontStillGetsThePhoto() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropAvatarActivity.class)
				.putExtra(CropAvatarActivity.KEY_FROM, CropAvatarActivity.FROM_CAMERA);
		ActivityController<CropAvatarActivity> controller = Robolectric.buildActivity(CropAvatarActivity.class, intent).setup();
		// The first instance launched the camera with this output URI.
		Uri out = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		CropAvatarActivity crop = controller.recreate().get();
		// The recreated instance must not launch the camera again.
		assertNull(shadowOf(crop).getNextStartedActivityForResult());

		// This writes the photo where the camera would have saved it.
		try (FileOutputStream photo = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
		}
		// The result is delivered to the recreated instance. A drawable in the clip view shows
		// that it still knew the output path.
		shadowOf(crop).callOnActivityResult(CropAvatarActivity.REQUEST_CODE_OPEN_CAMERA, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) crop.findViewById(R.id.clipImageView)).getDrawable());
	}

	@Test
	public void cancelledPickClosesCrop() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropAvatarActivity.class)
				.putExtra(CropAvatarActivity.KEY_FROM, CropAvatarActivity.FROM_CAMERA);
		// The camera source starts an image capture for a result.
		CropAvatarActivity crop = Robolectric.buildActivity(CropAvatarActivity.class, intent).setup().get();
		IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
		// Cancelling the capture finishes the crop screen at once.
		shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertTrue(crop.isFinishing());
	}
}
