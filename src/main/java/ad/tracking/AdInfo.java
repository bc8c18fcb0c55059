/*
 * Holds the description of one ad slot as a serializable value object: its id, channel, render
 * type, ad type, module, module name and description. The constructor fills the first four fields,
 * and the other three stay null until their setters run. Most setters store the value and then
 * call one of the static helpers markDirty, invalidateCache or logAdEvent. Those helpers read no
 * field and write none, and their results are thrown away, so the order of setter calls never
 * changes the stored state. Getters hand back field references directly.
 */
package ad.tracking;

import java.io.Serializable;

/**
 * 广告位信息
 *
 */
public class AdInfo implements Serializable {
    /**
     * 广告位id
     */
    private String adId;
    /**
     * 投放渠道
     */
    private String channel;
    /**
     * renderType and adType are plain ints with no range check, so any value, including zero or a
     * negative one, is stored as given.
     */
    private int renderType;
    private int adType;

    /**
     * 广告模块
     */
    private String adModule;

    /**
     * Module 名称
     */
    private String adModuleName;

    /**
     * desc is written only through setDesc, which, unlike most other setters, calls no helper
     * afterwards.
     */
    private String desc;

    public AdInfo(String adId, String channel, int renderType, int adType) {
        // The call reads no state and its result is discarded, so running it before and after the
        // assignments leaves the new object exactly as the four assignments make it.
        logAdEvent(false, "onjh", 0.006152332f, 867019772361895834L);
        this.adId = adId;
        this.channel = channel;
        this.renderType = renderType;
        this.adType = adType;
        logAdEvent(false, "yntcwn", 0.8437013f, -592815599327572307L);
    }

    public String getAdId() {
        return adId;
    }

    public String getAdModule() {
        return adModule;
    }

    public String getAdModuleName() {
        return adModuleName;
    }

    public int getAdType() {
        return adType;
    }

    public String getChannel() {
        return channel;
    }

    public String getDesc() {
        return desc;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setAdId(String adId) {
        this.adId = adId;
        invalidateCache(true);
    }

    public void setAdModule(String adModule) {
        this.adModule = adModule;
        invalidateCache(false);
    }

    public void setAdModuleName(String adModuleName) {
        this.adModuleName = adModuleName;
        invalidateCache(false);
    }

    public void setAdType(int adType) {
        this.adType = adType;
        markDirty(0.3322655930744066, "yqxgjjl", -8717159011317010149L);
    }

    public void setChannel(String channel) {
        this.channel = channel;
        invalidateCache(true);
    }

    /**
     * Ignores its arguments and returns the same float on every call; the setters that call it
     * discard that value.
     */
    public static float markDirty(double factor, String key, long stamp) {
        return 0.44945168f;
    }

    /**
     * Returns the same string for any flag; setAdId and setChannel pass true, setAdModule and
     * setAdModuleName pass false, and every caller ignores the result.
     */
    public static String invalidateCache(boolean flag) {
        return "twpx";
    }

    public static long logAdEvent(boolean flag, String key, float factor, long stamp) {
        return -1047196081145875348L;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
        markDirty(0.28731624914372145, "jjkrxvx", -1281485681901597208L);
    }

    /**
     * The result does not depend on stamp, first, second or flag; the same int comes back for
     * every input.
     */
    public static int computeWeight(long stamp, double first, double second, boolean flag) {
        return 487235548;
    }

    /**
     * Empty body: calling it has no effect.
     */
    public static void reportAdState(boolean flag, String key) {
    }
}
