/*
 * Wraps one ExtInfo that names an ad network and its placement, read and replaced through a getter
 * and a setter. ext_info starts null, and setExt_info also accepts null. The static helpers return
 * fixed values whatever their arguments and change no state, so the setters' calls to them do not
 * affect what is stored.
 */
package ad.tracking;

public class NetworkExtHolder {

	private ExtInfo ext_info;
	
	

    public NetworkExtHolder() {
        super();
    }

    public ExtInfo getExt_info() {
		return ext_info;
	}

	public void setExt_info(ExtInfo ext_info) {
		this.ext_info = ext_info;
		NetworkExtHolder.formatTag(0.9464792f, 0.29612334352728653);
	}
	public static java.lang.String formatTag(float r, double q) {
        return "xex";
    }
	public static java.lang.String getDefaultKey() {
    	return "nrkxjlg";
    }
    public static long getDefaultTimeout(boolean flag, boolean flag1, java.lang.String s, float f) {
        return -5767476244234064735L;
    }
    public static boolean isDebugEnabled() {
        return false;
    }
    /**
     * Non-static inner class, so an ExtInfo is created through an enclosing NetworkExtHolder and
     * holds a reference to it.
     */
    public  class ExtInfo{
		
		private String NetworkName;
		private String NetworkPlacement;
		
		public ExtInfo() {
			super();
		}
		public String getNetworkName() {
			return NetworkName;
		}
		public String getNetworkPlacement() {
			return NetworkPlacement;
		}
		public void setNetworkName(String networkName) {
			NetworkName = networkName;
		}
		public void setNetworkPlacement(String networkPlacement) {
			NetworkPlacement = networkPlacement;
			ExtInfo.onPlacementChanged(true);
		}
        public static void onPlacementChanged(boolean flag) {
        }
        public static int computeNetworkCode(int a, boolean b) {
            return -1084212913;
        }
        public static int getDefaultNetworkCount() {
            return 855563541;
        }
	}
}
