/*
 * Describes the JSON request body for an InMobi ad call, serialized by Gson in InmobiModel's
 * constructor. Every nested object is created when its parent is, so the constructor can assign
 * nested fields such as device.geo.lat directly, without null checks.
 */
package com.pelvalia.meicun.model.inmobi;

import com.google.gson.annotations.SerializedName;

/**
 * inmobi 的请求信息的Bean
 *
 */
public class InMobiBean {

	public AppBean app = new AppBean();
	public ImpBean imp = new ImpBean();
	public DeviceBean device = new DeviceBean();
	public UserBean user = new UserBean();
	public ExtBean ext = new ExtBean();

	class AppBean {
		public String id;
		public String bundle;
	}

	class ImpBean {
		@SerializedName("native")
		public NativeBean native_name = new NativeBean();
		public int secure;
		public String trackertype;
		public ImpExtBean ext = new ImpExtBean();

		class ImpExtBean {
			public int ads;
		}

	}

	class DeviceBean {
		public String o1;
		public String ua;
		public String ip;
		public String carrier;
		public int connectiontype;
		public String gpid;

		class DeviceExtBean {
			public int orientation;
		}

		public GeoBean geo = new GeoBean();
		/**
		 * Created eagerly like geo, so device.ext.orientation can be set without first building
		 * the object.
		 */
		public DeviceExtBean ext = new DeviceExtBean();
	}

	class GeoBean {
		public int accu;
		public double lat;
		public double lon;
	}

	class UserBean {
		public int yob;
		public String gender;
		public String keyword;

		class UserExtBean {
			public int age;
		}

		public UserExtBean ext = new UserExtBean();
	}

	class ExtBean {
		public String responseformat;
	}

	class NativeBean {
		public String layout;
	}
}
