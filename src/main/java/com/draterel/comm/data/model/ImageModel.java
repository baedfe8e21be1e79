package com.draterel.comm.data.model;

/**
 * Body of user.uploadPhoto; Gson writes both fields under their own names.
 */
public class ImageModel {

	/** PNG bytes in base64 */
	private String Image;
	private String ImageExt;

	public void setImage(String image) {
		Image = image;
	}

	public void setImageExt(String imageExt) {
		ImageExt = imageExt;
	}
}
