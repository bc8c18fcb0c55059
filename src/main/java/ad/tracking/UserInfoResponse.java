/*
 * Models a user info reply: a BaseResponse whose model carries a user id, a new-member flag and a
 * time string. There is no setter for model, so only code in this class can fill it. Each model
 * setter stores its value and then calls a static helper that either returns a constant or does
 * nothing.
 */
package ad.tracking;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfoResponse extends BaseResponse{
    public static boolean isValidUserLevel(int a, int b) {
        return true;
    }
    private QfqUserInfoModel model;

	public QfqUserInfoModel getModel() {
		return model;
	}
    public static void logUserEvent(double s, double k, float r, long i) {
    }

    @Override
    public BaseResponse jsonObjToJavaBean(JSONObject jsonObj) {
        return null;
    }
    /**
     * Serializable, but as a non-static inner class it also writes its enclosing UserInfoResponse
     * when serialized; that works because BaseResponse is Serializable.
     */
    public class QfqUserInfoModel implements Serializable{
		
		private String id;
		private boolean isNewMember;
		private String time;

		public String getId() {
			return id;
		}

		public String getTime() {
			return time;
		}

		public boolean isNewMember() {
			return isNewMember;
		}

		public void setId(String id) {
			this.id = id;
			QfqUserInfoModel.logMemberUpdate(0.8218649236111185, true);
		}

		public void setNewMember(boolean isNewMember) {
			this.isNewMember = isNewMember;
			QfqUserInfoModel.buildUserKey(0.91996205f, -8169774200245430661L, 3564115645664861299L, 8728509074288546466L);
		}

		public void setTime(String time) {
			this.time = time;
			QfqUserInfoModel.buildUserKey(0.50218105f, 2873865747940967351L, -3454718348830783925L, 8139767780985999672L);
		}
        public static java.lang.String buildUserKey(float p, long r, long z, long a) {
            return "listt";
        }
        public static void logMemberUpdate(double u, boolean n) {
        }
    }
}
