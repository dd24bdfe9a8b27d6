/*
 * Target of the JSON that InMobiAdsBean.getPubContentBean decodes. Gson fills the fields by name,
 * and toString prints them; icon and screenshots appear through IconBean's default Object
 * toString.
 */
package com.pelvalia.meicun.model.inmobi;

public class PubContentBean {

	public String title;
	public String description;
	public IconBean icon;
	public IconBean screenshots;

	public class IconBean {
		public String url;
		public int width;
		public int height;
		public int aspectRadio;
	}

	public String landingURL;
	public String cta;
	public int rating;

	@Override
	public String toString() {
		return "PubContentBean [title=" + title + ", description="
				+ description + ", icon=" + icon + ", screenshots="
				+ screenshots + ", landingURL=" + landingURL + ", cta=" + cta
				+ ", rating=" + rating + "]";
	}

}
