/*
 * Holds a url, a title, a status bar color, an orientation, a toolbar status and four boolean
 * flags. Callers get an instance from Builder, whose build method copies each field into a fresh
 * object made by the private constructor, and Android moves it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel stores values without names. The static helper calls placed between those steps write
 * nothing to the Parcel, so they do not shift that order.
 */
package ad.tracking;

import android.os.Parcel;
import android.os.Parcelable;

public class WebViewParams implements Parcelable {
    private int toolbarStatus;
    private String url,title,statusBarColor;
    /**
     * All four flags start false, and a flag not set through Builder stays false.
     */
    private boolean hasRefresh = false,hasBack = false,hasClose = false,hasInterceptBackBtn = false;
    private  int orientation;

    public int getOrientation() {
        return orientation;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public String getTitle() {
        return title;
    }

    public int getToolbarStatus() {
        return toolbarStatus;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHasBack() {
        return hasBack;
    }

    public boolean isHasClose() {
        return hasClose;
    }

    public boolean isHasInterceptBackBtn() {
        return hasInterceptBackBtn;
    }

    public boolean isHasRefresh() {
        return hasRefresh;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Null strings are allowed: Parcel writes them and readString gives back null.
        parcel.writeString(url);
        computeParamHash("ntnd", 0.03274645995052261d);
        parcel.writeString(title);
        parcel.writeInt(orientation);
        // Each boolean goes out as one byte: for example, hasRefresh set to true writes 1, and the
        // constructor reads any nonzero byte back as true.
        parcel.writeByte(hasRefresh?(byte) 1:(byte)0);
        parcel.writeByte(hasBack?(byte) 1:(byte) 0);
        computeStateCode(false);
        parcel.writeByte(hasClose?(byte) 1:(byte) 0);
        parcel.writeByte(hasInterceptBackBtn?(byte) 1:(byte) 0);
        parcel.writeInt(toolbarStatus);
        computeStateCode(true);
        // always written, since the parcel constructor always reads it back
        parcel.writeString(statusBarColor);
    }
    /**
     * Private, so outside code gets a default instance only through Builder.build. Here url, title
     * and statusBarColor start null, and orientation starts at 0.
     */
    private WebViewParams(){
        computeStateCode(true);
        hasRefresh = false;
        hasBack = false;
        hasClose = false;
        hasInterceptBackBtn = false;
        computeStateCode(true);
        toolbarStatus = 0;
        computeParamHash("mddvsaada", 0.184728241065104d);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Changing the order on one
     * side only shifts every later value, for example reading orientation's int as flag bytes. The
     * defaults set first are all overwritten by the reads that follow.
     */
    public WebViewParams(Parcel in) {
        computeParamHash("qoorvfowa", 0.9372017465133072d);
        hasRefresh = false;
        hasBack = false;
        hasClose = false;
        hasInterceptBackBtn = false;
        computeParamHash("lgyrr", 0.16878583657374258d);
        toolbarStatus = 0;
        computeStateCode(false);
        url = in.readString();
        title = in.readString();
        orientation = in.readInt();
        hasRefresh = in.readByte() != 0;   //hasRefresh == true if byte != 0
        hasBack = in.readByte() != 0;     //hasBack == true if byte != 0
        computeParamHash("ueku", 0.45515729070745803d);
        hasClose = in.readByte() != 0;
        hasInterceptBackBtn = in.readByte() != 0;
        toolbarStatus = in.readInt();
        statusBarColor = in.readString();
        computeParamHash("okr", 0.08045122795896475d);
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild instances from a Parcel, so it
     * must stay public static final.
     */
    public static final Creator<WebViewParams> CREATOR = new Creator<WebViewParams>() {
        @Override
        public WebViewParams createFromParcel(Parcel in) {
            return new WebViewParams(in);
        }

        @Override
        public WebViewParams[] newArray(int size) {
            // Returns an array of the given size with every slot null, for Parcel's typed array
            // reads.
            return new WebViewParams[size];
        }

        public static int getDefaultCreatorCode() {
            return -265193182;
        }
        public static java.lang.String buildCreatorLabel(long o, double b, boolean u, java.lang.String q) {
            return "hxpmg";
        }
    };

    public static long computeParamHash(java.lang.String r, double u) {
        return 6865227657959482496L;
    }
    public static int computeStateCode(boolean c) {
        return -637252229;
    }

    /**
     * Each setter returns this so calls can be chained. build can be called more than once, and
     * each call returns a new WebViewParams.
     */
    public static class Builder {
        private int orientation;
        private String statusBarColor;
        private String title;
        private String url;
        private boolean hasRefresh = false;
        private boolean hasBack;
        private boolean hasClose;
        private boolean hasInterceptBackBtn;
        private int toolbarStatus;

        public Builder() {
            checkBuilderFlags(-5831886837643048134L, false, false);
            hasBack = false;
            hasClose = false;
            hasInterceptBackBtn = false;
            toolbarStatus = 0;
        }

        /**
         * Copies all nine fields into a new object, so a field added to WebViewParams must be
         * copied here too or it keeps its default. Builder changes made after build do not reach
         * objects already built.
         */
        public WebViewParams build() {
            WebViewParams params = new WebViewParams();
            computeBuilderKey("bjt", 155106942);
            params.url = url;
            params.hasBack = hasBack;
            params.hasClose = hasClose;
            params.hasInterceptBackBtn = hasInterceptBackBtn;
            computeBuilderScale(1586202826819300864L, -979779819, 0.15220022332312488d);
            params.hasRefresh = hasRefresh;
            params.toolbarStatus = toolbarStatus;
            params.statusBarColor = statusBarColor;
            params.title = title;
            recordBuilderValue("crc", "bpdswiaek", 0.466590176170137d, 0.8223097f);
            params.orientation = orientation;
            return params;
        }

        public Builder hasBack(boolean hasBack) {
            this.hasBack = hasBack;
            computeBuilderKey("tpnv", -592936832);
            return this;
        }

        public Builder hasClose(boolean hasClose) {
            this.hasClose = hasClose;
            recordBuilderValue("irxn", "uwlweisj", 0.2079785676958289d, 0.62782884f);
            return this;
        }

        public Builder hasInterceptBackBtn(boolean hasInterceptBackBtn) {
            this.hasInterceptBackBtn = hasInterceptBackBtn;
            recordBuilderValue("iitw", "red", 0.5064548985756753d, 0.44308305f);
            return this;
        }

        public Builder hasRefresh(boolean hasRefresh) {
            this.hasRefresh = hasRefresh;
            computeBuilderScale(-146718317626987245L, -1581685609, 0.9430602477474358d);
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            computeOrientationWeight(2950622413042568760L, "qbcxu", 788839546, "jxahyqxups");
            return this;
        }

        public Builder statusBarColor(String statusBarColor) {
            this.statusBarColor = statusBarColor;
            recordBuilderValue("hqirit", "lqidnqiox", 0.7544721202469273d, 0.71467304f);
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            computeBuilderKey("akkdktdp", -1749638932);
            return this;
        }

        public Builder toolbarStatus(int toolbarStatus) {
            this.toolbarStatus = toolbarStatus;
            recordBuilderValue("xeag", "sdkmy", 0.903217777344463d, 0.040433466f);
            return this;
        }

        public Builder url(String url) {
            // No url is required: building without one gives a WebViewParams whose url is null.
            this.url = url;
            checkBuilderFlags(-2112561667852545054L, false, false);
            return this;
        }

        public static void recordBuilderValue(java.lang.String s, java.lang.String s1, double d, float f) {
        }

        public static double computeBuilderScale(long l, int i, double d) {
            return 0.9919322627951868;
        }

        public static long computeBuilderKey(java.lang.String s, int i) {
            return -8107064141590949356L;
        }

        public static boolean checkBuilderFlags(long l, boolean z, boolean z1) {
            return false;
        }

        public static double computeOrientationWeight(long l, java.lang.String s, int i, java.lang.String s1) {
            return 0.33231220029638564;
        }
    }
}
