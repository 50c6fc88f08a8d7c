package org.velritor.extension.uglyfakecamera;

public final class R {

	public static final class drawable {
		public static final int camera_lower_btn = 0x7f020000;
		public static final int camera_take_photo = 0x7f020001;
		public static final int camera_upper_btn = 0x7f020002;
	}

	public static final class id {
		public static final int imageView1 = 0x7f09000b;
		public static final int imageView2 = 0x7f09000c;
		public static final int imageView3 = 0x7f09000d;
		public static final int button_container = 0x7f09000a;
		public static final int camera_preview = 0x7f090009;
	}

	public static final class layout {
		public static final int main = 0x7f030000;
	}

}
