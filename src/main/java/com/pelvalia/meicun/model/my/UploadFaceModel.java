/*
 * Holds the result of a face image upload in Content, as Face and SFace paths, and sends no
 * request of its own.
 */
package com.pelvalia.meicun.model.my;

import com.pelvalia.meicun.model.shared.BaseModel;

public class UploadFaceModel extends BaseModel {
	public GetClass Content; //主体内容
	public class GetClass {
		public String Face;
		public String SFace;
	}
}
