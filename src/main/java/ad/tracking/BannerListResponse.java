/*
 * Models a banner list reply made of a message, a status, a QTime value and a list of Banner
 * entries. Each Banner holds an image, content, a title, a type, a jump url, and an image width
 * and height. Unlike the other replies in this package it does not extend BaseResponse, so it
 * keeps its own status and message and has no ext block or JSON parsing hook. Each setter stores
 * its argument and then calls a static helper that either returns a constant or does nothing, and
 * no helper touches a field.
 */
package ad.tracking;

import java.io.Serializable;
import java.util.List;

/**
 *	广告列表数据模型
 */
public class BannerListResponse {
	private String message;
	/**
	 *	广告数据列表 
	 */
	private List<Banner> model;
	/**
	 * The field name starts with a capital letter, and setQTime's parameter is spelled qTime, so
	 * that method can assign QTime without writing this. and the two names do not clash.
	 */
	private int QTime;
	/**
	 *	状态
	 */
	private int status;

	public String getMessage() {
		return message;
	}

	/**
	 *	广告数据列表 
	 */
	public List<Banner> getModel() {
		// Returns the stored list itself, which is null until setModel is called, so changes made
		// through the returned list show up in this response.
		return model;
	}

	public int getQTime() {
		return QTime;
	}

	/**
	 *	状态
	 */
	public int getStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
		computeLayoutScore(0.014518142f, 0.9525928f, 0.20546913f, "nmsrxrwt");
	}

	/**
	 *	广告数据列表 
	 */
	public void setModel(List<Banner> model) {
		// Keeps the caller's list as given, with no check, so a null or empty list is stored as
		// is.
		this.model = model;
	}

	public void setQTime(int qTime) {
		QTime = qTime;
		computeLayoutScore(0.3320036f, 0.8980975f, 0.94204205f, "jcafl");
	}

	/**
	 *	状态
	 */
	public void setStatus(int status) {
		this.status = status;
		computeLayoutScore(0.28881067f, 0.8252683f, 0.9193304f, "lbkwbfbkfs");
	}
	public static int computeLayoutScore(float q, float u, float p, java.lang.String w) {
    	return -1084295816;
    }
    /**
     * Banner is a static nested class: it keeps no reference to a BannerListResponse, so it
     * serializes on its own.
     */
    public static class Banner implements Serializable{
		
		/**
		 *	图片
		 */
		private String banner;
		/**
		 * Banner declares no serialVersionUID, so the JVM computes one from the class shape;
		 * adding or renaming a field changes that value, and copies serialized earlier then fail
		 * to read back.
		 */
		private String content;
		/**
		 *	图片大小
		 */
		private int height;
		private String title;
		private int type;
		/**
		 *	跳转url
		 */
		private String url;
		/**
		 *	图片宽度
		 */
		private int width;

		/**
		 *	图片
		 */
		public String getBanner() {
			return banner;
		}

		public String getContent() {
			return content;
		}

		/**
		 *	图片大小
		 */
		public int getHeight() {
			return height;
		}

		public String getTitle() {
			return title;
		}

		public int getType() {
			return type;
		}

		/**
		 *	跳转url
		 */
		public String getUrl() {
			return url;
		}

		/**
		 *	图片宽度
		 */
		public int getWidth() {
			return width;
		}

		/**
		 *	图片
		 */
		public void setBanner(String banner) {
			this.banner = banner;
			computeBannerRatio(false, 1585956734, 0.79199773f, -292630319804282846L);
		}

		public void setContent(String content) {
			this.content = content;
			computeContentHash(4080132482151650991L, false, "fwgc", "dlurdb");
		}

		/**
		 *	图片大小
		 */
		public void setHeight(int height) {
			this.height = height;
			logBannerEvent("vhllvg", 0.7498324862501478, 0.1591481048698632);
		}

		public void setTitle(String title) {
			this.title = title;
			validateTitle(true);
		}

		public void setType(int type) {
			this.type = type;
			logBannerEvent("byxbqmric", 0.3981566120767046, 0.7179085762804609);
		}

		/**
		 *	跳转url
		 */
		public void setUrl(String url) {
			this.url = url;
			logBannerEvent("kgq", 0.24209414210906832, 0.14750243179631028);
		}

		/**
		 *	图片宽度
		 */
		public void setWidth(int width) {
			this.width = width;
			logBannerEvent("tsqnql", 0.8752164983845138, 0.9045308044299799);
		}
        public static double computeBannerRatio(boolean q, int y, float n, long o) {
            return 0.15232704950860276;
        }
        public static int validateTitle(boolean p) {
            return -1666237004;
        }
        public static void logBannerEvent(java.lang.String n, double y, double m) {
        }
        public static double computeContentHash(long l, boolean o, java.lang.String p, java.lang.String q) {
            return 0.3278640246472937;
        }
    }
}
