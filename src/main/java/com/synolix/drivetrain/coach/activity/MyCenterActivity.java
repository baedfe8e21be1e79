/*
 * Wires the personal centre's buttons. Both avatar buttons start CropAvatarActivity for a result,
 * differing only in the KEY_FROM value. The students button opens MyStudentsActivity.
 */
package com.synolix.drivetrain.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synolix.drivetrain.coach.R;

/**
 * Personal centre: a new avatar from the gallery or the camera (CropAvatarActivity), and the
 * coach's students.
 */
public class MyCenterActivity extends AActivity {

	/**
	 * Request code handed to startActivityForResult for the avatar crop.
	 */
	public static final int REQUEST_CODE_AVATAR = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_center);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_avatar_gallery:
				changeAvatar(CropAvatarActivity.FROM_GALLERY);
				break;
			case R.id.btn_avatar_camera:
				changeAvatar(CropAvatarActivity.FROM_CAMERA);
				break;
			case R.id.btn_my_students:
				startActivity(new Intent(this, MyStudentsActivity.class));
				break;
		}
	}

	private void changeAvatar(int from) {
		Intent intent = new Intent(this, CropAvatarActivity.class);
		intent.putExtra(CropAvatarActivity.KEY_FROM, from);
		startActivityForResult(intent, REQUEST_CODE_AVATAR);
	}
}
