/*
 * Models an ad configuration as a tree of mutable beans. The response holds one AdConfigModel,
 * which holds identity strings, integer switches, a dimension map, a registration time, three
 * UnitedEnable switch sets and lists of the other nested types. Every nested type is a non-static
 * inner class, so each instance is bound to an enclosing AdConfigResponse and is created through
 * one, for example response.new PositionBean(). Values enter only through setters and leave
 * through getters, and no setter depends on another having run first. Many setters also call a
 * static helper of their own class; each helper either has an empty body or returns a fixed value
 * without reading its arguments.
 */
package ad.tracking;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Response wrapper for the ad configuration. It extends BaseResponse and carries the whole
 * configuration as a single AdConfigModel.
 */
public class AdConfigResponse extends BaseResponse {
    /**
     * Nothing in this class assigns this field, so getModel returns null until it is set by other
     * means. Callers should check for null before reaching into the nested lists.
     */
    private AdConfigModel model;

    public AdConfigModel getModel() {
        return model;
    }


    /**
     * Returns the same constant for every input, including NaN or infinity, because the argument
     * is never read.
     */
    public static double constantRatio(double ratio) {
        return 0.4824408673479139;
    }

    /**
     * Like constantRatio, this ignores weight and returns one fixed double on every call.
     */
    public static double constantWeight(float weight) {
        return 0.8624916864222634;
    }

    /**
     * Overrides BaseResponse's conversion hook, which takes an org.json JSONObject.
     */
    @Override
    public BaseResponse jsonObjToJavaBean(JSONObject obj) {
        return null;
    }

    /**
     * Root of the configuration. Int fields start at 0 and reference fields start at null, so any
     * list, map, String or UnitedEnable getter below can return null when its setter was never
     * called. Setters store values exactly as given, with no validation, trimming or defensive
     * copy.
     */
    public class AdConfigModel {

        private String activity_platform;
        private String channel;
        private String aid;
        private int templateAppGroupId;
        private String tr;
        private String ab_test_groups;
        private String csite;
        private int isForceWaterfall;
        private int exAdTurn;
        private String maxSdkKey;

        /**
         * These three interactive lists are independent of one another. The two "new" lists use
         * their own element types, and nothing here links an entrance to a config entry.
         */
        private List<NewInteractiveEntrance> newInteractiveEntrance;
        private List<NewInteractiveConfig> newInteractiveConfig;
        private List<InteractiveConfig> interactiveConfig;

        /**
         * The top-level position and priority lists are separate from the PriorityBean that each
         * PositionBean carries, and nothing keeps the two in agreement.
         */
        private List<PositionBean> position;
        private List<PriorityBean> priority;
        private int appId;
        private int turn;
        private int adPopConfirm;
        private AppConfig template;
        private int adTurn;
        private List<PlatformBean> platform;

        private List<PlatformRuleBean> platformRuleGroup; // 平台广告规则


        /**
         * day and off are plain ints with no range check; both read 0 until set.
         */
        private int day;
        private int off;
        private UnitedEnable is_unEnable;  // is 广告开关列表
        /**
         * topon_unEnable and max_unEnable have the same shape as is_unEnable: one int switch per
         * ad format plus splashBottomCode. Each of the three is set and read on its own.
         */
        private UnitedEnable topon_unEnable;
        private UnitedEnable max_unEnable;
        private String abk;
        /**
         * The setter stores the caller's map by reference. Changes made to that map later are
         * therefore visible through getDimension.
         */
        private Map<String, String> dimension;
        private String platform_str;
        /**
         * This is a long, so values above Integer.MAX_VALUE, which an int field would overflow,
         * are held exactly.
         */
        private long register_time;

        public String getChannel() {
            return channel;
        }

        public String getActivity_platform() {
            return activity_platform;
        }

        public String getAid() {
            return aid;
        }

        public int getTemplateAppGroupId() {
            return templateAppGroupId;
        }

        public String getTr() {
            return tr;
        }

        public String getAb_test_groups() {
            return ab_test_groups;
        }

        public int getIsForceWaterfall() {
            return isForceWaterfall;
        }

        public int getExAdTurn() {
            return exAdTurn;
        }

        /**
         * Returns the stored list itself rather than a copy. A caller that adds or removes entries
         * changes the model that every other reader sees.
         */
        public List<InteractiveConfig> getInteractiveConfig() {
            return interactiveConfig;
        }

        public String getMaxSdkKey() {
            return maxSdkKey;
        }

        public List<NewInteractiveEntrance> getNewInteractiveEntrance() {
            return newInteractiveEntrance;
        }

        public List<NewInteractiveConfig> getNewInteractiveConfig() {
            return newInteractiveConfig;
        }

        public List<PositionBean> getPosition() {
            return position;
        }

        public List<PriorityBean> getPriority() {
            return priority;
        }

        public int getAppId() {
            return appId;
        }

        public int getTurn() {
            return turn;
        }

        public int getAdPopConfirm() {
            return adPopConfirm;
        }

        public AppConfig getTemplate() {
            return template;
        }

        public int getAdTurn() {
            return adTurn;
        }

        public List<PlatformBean> getPlatform() {
            return platform;
        }

        public List<PlatformRuleBean> getPlatformRuleGroup() {
            return platformRuleGroup;
        }

        public int getDay() {
            return day;
        }

        public int getOff() {
            return off;
        }

        public UnitedEnable getIs_unEnable() {
            return is_unEnable;
        }

        public UnitedEnable getTopon_unEnable() {
            return topon_unEnable;
        }

        public UnitedEnable getMax_unEnable() {
            return max_unEnable;
        }

        public String getAbk() {
            return abk;
        }

        public String getPlatform_str() {
            return platform_str;
        }

        /**
         * Hands back the same Map instance that setDimension stored, or null if none was stored.
         */
        public Map<String, String> getDimension() {
            return dimension;
        }

        public String getCsite() {
            return csite;
        }

        public long getRegister_time() {
            return register_time;
        }

        /**
         * Returns one fixed long on every call. The setters that call it discard the result, so it
         * never affects the stored field.
         */
        public static long modelStamp() {
            return -5665762482852399837L;
        }

        /**
         * None of the four parameters is read, and the method returns the same int for any
         * combination of them.
         */
        public static int modelScore(float weight, double ratio, double offset, long seed) {
            return -774344745;
        }

        /**
         * Has an empty body, so it does nothing for any count or seed, including zero and negative
         * values.
         */
        public static void touchModel(int count, long seed) {
        }

        /**
         * Stores the groups string verbatim, without parsing it into separate groups. The
         * touchModel call that follows changes no state.
         */
        public void setAb_test_groups(String ab_test_groups) {
            this.ab_test_groups = ab_test_groups;
            touchModel(1566536273, 2169372736630831285L);
        }

        /**
         * Keeps any int, including negatives. Other code reading the flag decides what each value
         * means.
         */
        public void setIsForceWaterfall(int isForceWaterfall) {

            this.isForceWaterfall = isForceWaterfall;
            modelScore(0.8681524F, 0.13397268551291985, 0.6165790233045808, -1669735344496927756L);
        }

        /**
         * Stores the value as is. The modelScore call returns a constant that is discarded, so the
         * assignment is the only lasting effect.
         */
        public void setExAdTurn(int exAdTurn) {

            this.exAdTurn = exAdTurn;
            modelScore(0.73725116F, 0.1648027203887953, 0.7826260890875235, -856336915072526256L);
        }

        /**
         * Keeps the list reference, so later edits to the caller's list show through
         * getInteractiveConfig.
         */
        public void setInteractiveConfig(List<InteractiveConfig> interactiveConfig) {
            this.interactiveConfig = interactiveConfig;
            touchModel(900405357, 9000332534557485431L);
        }

        /**
         * Stores the key string unchanged; null and empty strings are accepted.
         */
        public void setMaxSdkKey(String maxSdkKey) {

            this.maxSdkKey = maxSdkKey;
            modelScore(0.7083784F, 0.5259556177964378, 0.681988973498203, 3044432790144439453L);
        }

        /**
         * Plain assignment. A null argument is stored and later returned by the getter.
         */
        public void setNewInteractiveEntrance(List<NewInteractiveEntrance> newInteractiveEntrance) {
            this.newInteractiveEntrance = newInteractiveEntrance;
        }

        public void setNewInteractiveConfig(List<NewInteractiveConfig> newInteractiveConfig) {
            this.newInteractiveConfig = newInteractiveConfig;
            touchModel(-1944991079, 619350921532893748L);
        }

        /**
         * modelStamp only returns a constant here, so this setter reduces to the field write.
         */
        public void setCsite(String csite) {
            this.csite = csite;
            modelStamp();
        }

        public void setAid(String aid) {

            this.aid = aid;
            modelScore(0.26394016F, 0.5925697369847419, 0.4713844460197274, 4866485882369961906L);
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        /**
         * Stored verbatim. The string is not checked against the entries in the platform list.
         */
        public void setActivity_platform(String activity_platform) {
            this.activity_platform = activity_platform;
            touchModel(-39814609, -7902590824497432043L);
        }

        public void setTemplateAppGroupId(int templateAppGroupId) {
            this.templateAppGroupId = templateAppGroupId;
            modelStamp();
        }

        public void setTr(String tr) {
            this.tr = tr;
        }

        /**
         * Replaces the whole position list reference; it does not merge with the previous list.
         */
        public void setPosition(List<PositionBean> position) {
            this.position = position;
            modelScore(0.438689F, 0.9452515612526537, 0.815846877328231, -7726715212358848665L);
        }

        /**
         * Replaces the priority list reference. PositionBean's own priority fields are left
         * untouched.
         */
        public void setPriority(List<PriorityBean> priority) {
            this.priority = priority;
            modelScore(0.12470931F, 0.5722993730674424, 0.8519461664009691, -7979030341672481264L);
        }

        public void setAppId(int appId) {
            this.appId = appId;
            touchModel(-521686912, 5098244066941514899L);
        }

        /**
         * Accepts any int, including zero and negatives, with no bounds enforced.
         */
        public void setTurn(int turn) {
            this.turn = turn;
            modelStamp();
        }

        public void setAdPopConfirm(int adPopConfirm) {
            this.adPopConfirm = adPopConfirm;
            touchModel(801107473, 5169646129068334600L);
        }

        public void setTemplate(AppConfig template) {
            this.template = template;
        }

        public void setAdTurn(int adTurn) {
            this.adTurn = adTurn;
            modelStamp();
        }

        /**
         * Stores the list of per-network settings by reference. Elements are not inspected, so
         * duplicates or null entries are kept.
         */
        public void setPlatform(List<PlatformBean> platform) {
            this.platform = platform;
            modelScore(0.40460342F, 0.478391237287221, 0.9354405513069035, -5418161112307701469L);
        }

        /**
         * Stores the rule list by reference. The limits inside each rule are not enforced by the
         * model.
         */
        public void setPlatformRuleGroup(List<PlatformRuleBean> platformRuleGroup) {
            this.platformRuleGroup = platformRuleGroup;
            modelStamp();
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setOff(int off) {
            this.off = off;
        }

        /**
         * Replaces the whole UnitedEnable object. A null argument leaves getIs_unEnable returning
         * null.
         */
        public void setIs_unEnable(UnitedEnable is_unEnable) {
            this.is_unEnable = is_unEnable;
            touchModel(-500076045, 1411810752126398829L);
        }

        public void setTopon_unEnable(UnitedEnable topon_unEnable) {
            this.topon_unEnable = topon_unEnable;
        }

        public void setMax_unEnable(UnitedEnable max_unEnable) {
            this.max_unEnable = max_unEnable;
            modelStamp();
        }

        public void setAbk(String abk) {
            this.abk = abk;
        }

        /**
         * platform_str is kept separately from the platform list; setting one does not update the
         * other.
         */
        public void setPlatform_str(String platform_str) {
            this.platform_str = platform_str;
            modelScore(0.8651339F, 0.21307744512457616, 0.23508416919040043, 9077517774199312886L);
        }

        public void setDimension(Map<String, String> dimension) {
            this.dimension = dimension;
            modelScore(0.9999298F, 0.20767173628508284, 0.9159843255536505, -8140446170801531490L);
        }

        /**
         * Keeps the full long value. The modelScore call afterwards leaves every field unchanged.
         */
        public void setRegister_time(long register_time) {
            this.register_time = register_time;
            modelScore(0.67705876F, 0.2570144582450853, 0.82834751966645, -7553577258856875328L);
        }
    }

    /**
     * Per-network settings. Each of six ad formats has a String unit and an int render type, and
     * the bean also holds appKey, channel, id and icon. A unit and its render type are set by
     * separate calls, so one can be present while the other is still at its default.
     */
    public class PlatformBean {

        private String banner;
        private String feed;
        private String interaction;
        private String splash;
        private String reward;
        private String fullscreen;

        private String appKey;
        private String channel;
        private String id;
        private String icon;

        /**
         * Render types default to 0 until set. The bean attaches no meaning to any value.
         */
        private int bannerRenderType;
        private int feedRenderType;
        private int interactionRenderType;
        private int splashRenderType;
        private int rewardRenderType;
        private int fullscreenRenderType;

        public String getBanner() {
            return banner;
        }

        public String getFeed() {
            return feed;
        }

        public String getInteraction() {
            return interaction;
        }

        public String getSplash() {
            return splash;
        }

        public String getReward() {
            return reward;
        }

        public String getFullscreen() {
            return fullscreen;
        }

        public int getBannerRenderType() {
            return bannerRenderType;
        }

        public int getFeedRenderType() {
            return feedRenderType;
        }

        public int getInteractionRenderType() {
            return interactionRenderType;
        }

        public int getSplashRenderType() {
            return splashRenderType;
        }

        public int getRewardRenderType() {
            return rewardRenderType;
        }

        public int getFullscreenRenderType() {
            return fullscreenRenderType;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getChannel() {
            return channel;
        }

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public void setBanner(String banner) {
            this.banner = banner;
            // platformCode returns a constant that is discarded, so storing the banner unit is the
            // only effect.
            platformCode(-5086039131527242655L, 0.7639189F, false, 0.21931205001106668);
        }

        public void setFeed(String feed) {
            this.feed = feed;
            platformCode(-6218420936702394126L, 0.47579968F, false, 0.8159309448097684);
        }

        public void setInteraction(String interaction) {
            this.interaction = interaction;
            platformCode(4547844913993237689L, 0.8081773F, true, 0.09276506119962846);
        }

        public void setSplash(String splash) {
            this.splash = splash;
            platformCode(-4496907329210814788L, 0.673297F, false, 0.47338751163402193);
        }

        public void setReward(String reward) {
            this.reward = reward;
            // The platformScore call does not depend on the reward value and changes no field.
            platformScore(6332623434774433970L, "xgsqjfhiyn", 2256047520715609048L, -2924546639546278370L);
        }

        public void setFullscreen(String fullscreen) {
            this.fullscreen = fullscreen;
        }

        public void setBannerRenderType(int bannerRenderType) {
            this.bannerRenderType = bannerRenderType;
            // Stores any int as the banner render type. Its pairing with the banner unit is by
            // naming only, and the code does not check it.
            platformScore(-3101515488294058004L, "ucgt", 2553733116855559156L, -610378513623152754L);
        }

        public void setFeedRenderType(int feedRenderType) {
            this.feedRenderType = feedRenderType;
            platformScore(2564487712908510833L, "expuexb", 5049834785910523048L, 238447857522977290L);
        }

        public void setInteractionRenderType(int interactionRenderType) {
            this.interactionRenderType = interactionRenderType;
        }

        public void setSplashRenderType(int splashRenderType) {
            this.splashRenderType = splashRenderType;
        }

        public void setRewardRenderType(int rewardRenderType) {
            this.rewardRenderType = rewardRenderType;
        }

        public void setFullscreenRenderType(int fullscreenRenderType) {
            this.fullscreenRenderType = fullscreenRenderType;
            platformCode(-5479873392931798741L, 0.18622929F, true, 0.701714721429914);
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        /**
         * This channel belongs to the network entry. It is separate from AdConfigModel's channel,
         * and the code does not compare the two.
         */
        public void setChannel(String channel) {
            this.channel = channel;
            platformScore(5115572865184069826L, "cjylxl", 1991099861259904774L, -1895366063704960424L);
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * Returns one fixed double; seed, label, start and end are never read.
         */
        public static double platformScore(long seed, String label, long start, long end) {
            return 0.554339329296379;
        }

        /**
         * Returns the same int for every input, whether the flag is true or false.
         */
        public static int platformCode(long seed, float weight, boolean flag, double ratio) {
            return 634433655;
        }
    }

    /**
     * One frequency and quantity rule for a platform and ad type. The bean only stores the counts
     * and limits; nothing here compares a count with its limit or rejects negatives.
     */
    public class PlatformRuleBean {
        private String channel;
        private String advertId;
        private String platformName;
        /**
         * The maximum and the current quantity are independent fields. Setting singleAdSourceQty
         * above singleAdSourceMaxQty is accepted without complaint.
         */
        private int singleAdSourceMaxQty;
        private int singleAdSourceQty;
        private int adType;
        private int ruleTime;
        private int ruleFrequency;
        /**
         * totalFrequency and totalClicks are plain ints, so a caller that increments them past
         * Integer.MAX_VALUE wraps to a negative value.
         */
        private int totalFrequency;
        private int totalClicks;

        public String getChannel() {
            return channel;
        }

        public String getAdvertId() {
            return advertId;
        }

        public String getPlatformName() {
            return platformName;
        }

        public int getSingleAdSourceMaxQty() {
            return singleAdSourceMaxQty;
        }

        public int getSingleAdSourceQty() {
            return singleAdSourceQty;
        }

        public int getAdType() {
            return adType;
        }

        public int getRuleTime() {
            return ruleTime;
        }

        public int getRuleFrequency() {
            return ruleFrequency;
        }

        public int getTotalFrequency() {
            return totalFrequency;
        }

        public int getTotalClicks() {
            return totalClicks;
        }

        public void setChannel(String channel) {
            this.channel = channel;
            ruleScore(761134931563444022L, -562933922, 0.2826265941743652);
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public void setPlatformName(String platformName) {
            this.platformName = platformName;
            ruleScore(-6594245913779029063L, 1944141815, 0.3329749151336179);
        }

        public void setSingleAdSourceMaxQty(int singleAdSourceMaxQty) {
            this.singleAdSourceMaxQty = singleAdSourceMaxQty;
            // Stores the maximum as given. ruleScore returns a constant and modifies nothing.
            ruleScore(7348292763012780557L, 1341560411, 0.9642501874279409);
        }

        public void setSingleAdSourceQty(int singleAdSourceQty) {
            this.singleAdSourceQty = singleAdSourceQty;
        }

        public void setAdType(int adType) {
            this.adType = adType;
            ruleScore(5484580155167645648L, 1511774788, 0.8084223976992502);
        }

        public void setRuleTime(int ruleTime) {
            this.ruleTime = ruleTime;
            ruleScore(-5992516302841835344L, 464026156, 0.7690577536239602);
        }

        public void setRuleFrequency(int ruleFrequency) {
            this.ruleFrequency = ruleFrequency;
            ruleScore(6809655044634251971L, -1820261460, 0.8526279606353384);
        }

        public void setTotalFrequency(int totalFrequency) {
            this.totalFrequency = totalFrequency;
        }

        public void setTotalClicks(int totalClicks) {
            this.totalClicks = totalClicks;
            ruleScore(-7057888467087024518L, -931359287, 0.18213844521257516);
        }

        /**
         * Ignores seed, count and ratio and returns a fixed float.
         */
        public static float ruleScore(long seed, int count, double ratio) {
            return 0.46349704F;
        }
    }

    /**
     * One ad slot. It holds type, code, desc, board fields and a cache int, plus three parallel
     * groups for is_un, topon_un and max_un, each made of a String unit, an int enable flag and an
     * int render type. It also carries its own PriorityBean.
     */
    public class PositionBean {
        private int type;
        private String code;
        private String is_un;
        private String desc;
        private String boardName;
        private String boardToken;
        private int cache;

        /**
         * This is a per-slot int, unlike AdConfigModel's is_unEnable, which is a UnitedEnable
         * object. The two are unrelated fields that share a name.
         */
        private int is_unEnable;
        private int is_unRenderType;

        private String topon_un;
        private int topon_unEnable;
        private int topon_unRenderType;

        private String max_un;
        private int max_unEnable;
        private int max_unRenderType;

        /**
         * A nested PriorityBean reference. The setter keeps the given object, so it may be shared
         * with other slots or appear in the model's priority list.
         */
        private PriorityBean priority;

        public int getType() {
            return type;
        }

        public String getCode() {
            return code;
        }

        public String getIs_un() {
            return is_un;
        }

        public String getDesc() {
            return desc;
        }

        public String getBoardName() {
            return boardName;
        }

        public String getBoardToken() {
            return boardToken;
        }

        public int getCache() {
            return cache;
        }

        public PriorityBean getPriority() {
            return priority;
        }

        public int getIs_unEnable() {
            return is_unEnable;
        }

        public int getIs_unRenderType() {
            return is_unRenderType;
        }

        public String getTopon_un() {
            return topon_un;
        }

        public int getTopon_unEnable() {
            return topon_unEnable;
        }

        public int getTopon_unRenderType() {
            return topon_unRenderType;
        }

        public String getMax_un() {
            return max_un;
        }

        public int getMax_unEnable() {
            return max_unEnable;
        }

        public int getMax_unRenderType() {
            return max_unRenderType;
        }

        /**
         * Always returns false; none of the arguments is read.
         */
        public static boolean positionFlag(float weight, long seed, String label, float scale) {
            return false;
        }

        /**
         * Returns a fixed float whatever values the two booleans and the ratio have.
         */
        public static float positionScore(boolean flag, double ratio, boolean enabled) {
            return 0.2532044F;
        }

        public void setType(int type) {
            this.type = type;
            positionScore(true, 0.06538545684216412, true);
        }

        public void setCode(String code) {
            this.code = code;
            // Stores the slot code verbatim. The positionFlag result is false and is discarded.
            positionFlag(0.3757944F, 3117399845897214375L, "qmnufvpc", 0.15241164F);
        }

        public void setIs_un(String is_un) {
            this.is_un = is_un;
            positionFlag(0.39628476F, 280186358375257723L, "qgj", 0.82371473F);
        }

        public void setDesc(String desc) {
            this.desc = desc;
            positionScore(true, 0.3968482845379151, false);
        }

        public void setBoardName(String boardName) {
            this.boardName = boardName;
            positionFlag(0.011864722F, -4946069991690781912L, "pkvkbnrc", 0.42543566F);
        }

        public void setBoardToken(String boardToken) {
            this.boardToken = boardToken;
            positionFlag(0.023765802F, 391824711966874178L, "vjio", 0.5263863F);
        }

        /**
         * cache is stored as an int with no range; the bean gives 0 or negative values no special
         * treatment.
         */
        public void setCache(int cache) {
            this.cache = cache;
            positionFlag(0.5870435F, 6937072700990188161L, "gtemuivh", 0.32496357F);
        }


        public void setPriority(PriorityBean priority) {
            this.priority = priority;
            positionFlag(0.876723F, 3404604466796425475L, "rdswbop", 0.96648467F);
        }

        public void setIs_unEnable(int is_unEnable) {
            this.is_unEnable = is_unEnable;
            positionScore(true, 0.3410359537970784, false);
        }

        public void setIs_unRenderType(int is_unRenderType) {
            this.is_unRenderType = is_unRenderType;
            positionScore(true, 0.11215720471106716, false);
        }

        /**
         * Plain assignment with no helper call. Null clears the unit for this network.
         */
        public void setTopon_un(String topon_un) {
            this.topon_un = topon_un;
        }

        public void setTopon_unEnable(int topon_unEnable) {
            this.topon_unEnable = topon_unEnable;
            positionFlag(0.13795823F, -9160968460541158863L, "bhuh", 0.7726611F);
        }

        public void setTopon_unRenderType(int topon_unRenderType) {
            this.topon_unRenderType = topon_unRenderType;
            positionScore(false, 0.7481130163646366, false);
        }

        public void setMax_un(String max_un) {
            this.max_un = max_un;
            positionFlag(0.022381485F, -8934008921179362160L, "vvnfoy", 0.23425609F);
        }

        public void setMax_unEnable(int max_unEnable) {
            this.max_unEnable = max_unEnable;
            positionScore(false, 0.7308243660113073, true);
        }

        public void setMax_unRenderType(int max_unRenderType) {
            this.max_unRenderType = max_unRenderType;
            positionScore(true, 0.4293148918141547, true);
        }
    }

    /**
     * Priority data for a slot or for the model's list. Here topon_un and max_un are ints, whereas
     * PositionBean stores them as Strings, so the two are not interchangeable.
     */
    public class PriorityBean {

        private int type;
        private int topon_un;
        private int max_un;
        /**
         * The array is stored by reference. Writing into the caller's array after setNewPriority
         * changes what getNewPriority returns, and a null or zero-length array is kept as is.
         */
        private int[] newPriority;

        public int getType() {
            return type;
        }

        /**
         * Returns one constant; the strings and numbers passed in are never read.
         */
        public static float priorityScore(String label, float weight, double ratio, String tag) {
            return 0.54778475F;
        }

        /**
         * Empty body, so calls from setMax_un and setNewPriority only add the field write.
         */
        public static void refreshPriority() {
        }

        public int getTopon_un() {
            return topon_un;
        }

        public int getMax_un() {
            return max_un;
        }

        public int[] getNewPriority() {
            return newPriority;
        }

        public void setType(int type) {
            this.type = type;
            priorityScore("dtkkv", 0.008019149F, 0.1365587089525533, "iqnj");
        }

        public void setTopon_un(int topon_un) {
            this.topon_un = topon_un;
        }

        public void setMax_un(int max_un) {
            this.max_un = max_un;
            refreshPriority();
        }

        public void setNewPriority(int[] newPriority) {
            this.newPriority = newPriority;
            refreshPriority();
        }
    }

    /**
     * Settings for one interactive ad source: a native flag, frequency and ceiling counts, an ecpm
     * value, a platform int and several strings. Each value is stored as given, and no
     * relationship between frequencyCount and ceilingCount is checked.
     */
    public class InteractiveConfig {
        /**
         * Exposed through isNative() and setNative(boolean) rather than getIsNative and
         * setIsNative, so code that maps by JavaBean accessor names sees a property called native.
         */
        private boolean isNative;

        private int frequencyTime;
        private int ecpmSet;
        private int frequencyCount;
        private int interactivePlatform;
        private int ceilingCount;

        private String placementId;
        /**
         * Stored and returned as a plain String, like the other fields, with no transformation.
         */
        private String secret;
        private String appKey;
        private String interactionUrl;

        public boolean isNative() {
            return isNative;
        }

        public int getFrequencyTime() {
            return frequencyTime;
        }

        public int getEcpmSet() {
            return ecpmSet;
        }

        public int getFrequencyCount() {
            return frequencyCount;
        }

        public int getInteractivePlatform() {
            return interactivePlatform;
        }

        public int getCeilingCount() {
            return ceilingCount;
        }

        public String getPlacementId() {
            return placementId;
        }

        public String getSecret() {
            return secret;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getInteractionUrl() {
            return interactionUrl;
        }

        public void setNative(boolean aNative) {
            isNative = aNative;
            configWeight(6351841890841767750L, true, 0.5623975765025275);
        }

        public void setFrequencyTime(int frequencyTime) {
            this.frequencyTime = frequencyTime;
            // shouldRefresh returns true, but the result is discarded, so setting frequencyTime
            // triggers nothing further.
            shouldRefresh();
        }

        public void setEcpmSet(int ecpmSet) {
            this.ecpmSet = ecpmSet;
            configWeight(8903463743699139016L, false, 0.6701063188981956);
        }

        public void setFrequencyCount(int frequencyCount) {
            this.frequencyCount = frequencyCount;
            configWeight(257401640312629569L, true, 0.0785064646095105);
        }

        public void setInteractivePlatform(int interactivePlatform) {
            this.interactivePlatform = interactivePlatform;
            configWeight(-7536736865521837181L, false, 0.4878352491488168);
        }

        /**
         * Stores the ceiling as given; zero and negative ceilings are accepted.
         */
        public void setCeilingCount(int ceilingCount) {
            this.ceilingCount = ceilingCount;
            shouldRefresh();
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public void setSecret(String secret) {
            this.secret = secret;
            configWeight(3660280005343417930L, false, 0.8197888059729337);
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
            configWeight(7983844387735648509L, false, 0.562464775092684);
        }

        public void setInteractionUrl(String interactionUrl) {
            this.interactionUrl = interactionUrl;
        }

        /**
         * Returns true on every call and reads no state.
         */
        public static boolean shouldRefresh() {
            return true;
        }

        /**
         * Returns a fixed float for any seed, flag and ratio.
         */
        public static float configWeight(long seed, boolean flag, double ratio) {
            return 0.38814938F;
        }
    }

    /**
     * An entry point for interactive ads: an int entrance type and a URL string. Both are stored
     * unchecked, and the URL is not parsed.
     */
    public class NewInteractiveEntrance {


        private int entranceType;

        private String adEntranceUrl;

        public int getEntranceType() {
            return entranceType;
        }

        public String getAdEntranceUrl() {
            return adEntranceUrl;
        }

        public void setEntranceType(int entranceType) {
            this.entranceType = entranceType;
            entranceWeight(1825265420, 0.18705721994413382, 0.04516722477262214, 0.19367399619450432);
        }

        public void setAdEntranceUrl(String adEntranceUrl) {
            this.adEntranceUrl = adEntranceUrl;
            entranceWeight(2010707092, 0.6982051641533766, 0.35541614984435854, 0.014383393428584634);
        }

        /**
         * The four arguments are ignored, and the same float is returned each time.
         */
        public static float entranceWeight(int level, double ratio, double offset, double scale) {
            return 0.91404855F;
        }

        /**
         * Returns the same fixed String on every call.
         */
        public static String entranceTag() {
            return "wxcwa";
        }
    }

    /**
     * Extended interactive settings: frequency, cap, reward cash, task text, platform,
     * credentials, a day flag, an image URL and a list of reward entries. The placement field here
     * is spelled placementID, while InteractiveConfig uses placementId, so name-based mapping
     * treats them as different properties.
     */
    public class NewInteractiveConfig {

        private int frequencyTime;
        private int frequencyCount;

        /**
         * capFrequency sits alongside frequencyCount with no check between them; either may be
         * larger.
         */
        private int capFrequency;

        private int rewardCash;
        private String taskDescription;
        private String placementID;
        private int interactivePlatform;
        private String appKey;
        private String secret;
        private String interactionUrl;
        /**
         * Accessed through isDayLive() and setDayLive(boolean), so the JavaBean property name is
         * dayLive.
         */
        private boolean isDayLive;
        /**
         * Reward entries are stored by reference; an empty list and null are both kept as given.
         */
        private List<InteractiveRewardConfig> rewardConfig;
        private String imgUrl;

        public int getFrequencyTime() {
            return frequencyTime;
        }

        public int getFrequencyCount() {
            return frequencyCount;
        }

        public int getCapFrequency() {
            return capFrequency;
        }

        public int getRewardCash() {
            return rewardCash;
        }

        public String getTaskDescription() {
            return taskDescription;
        }

        public String getPlacementID() {
            return placementID;
        }

        public int getInteractivePlatform() {
            return interactivePlatform;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getSecret() {
            return secret;
        }

        public String getInteractionUrl() {
            return interactionUrl;
        }

        public boolean isDayLive() {
            return isDayLive;
        }

        public List<InteractiveRewardConfig> getRewardConfig() {
            return rewardConfig;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setFrequencyTime(int frequencyTime) {
            this.frequencyTime = frequencyTime;
            // interactiveScore returns a constant and leaves fields alone, so the assignment is
            // the only effect.
            interactiveScore(0.56521153F, 0.10605645F, "mqlcvmssyk", -2686667918871435922L);
        }

        public void setFrequencyCount(int frequencyCount) {
            this.frequencyCount = frequencyCount;
        }

        public void setCapFrequency(int capFrequency) {
            this.capFrequency = capFrequency;
        }

        public void setRewardCash(int rewardCash) {
            this.rewardCash = rewardCash;
            interactiveScore(0.54871947F, 0.4370587F, "pdffvgnbqg", -2797524241349931974L);
        }

        public void setTaskDescription(String taskDescription) {
            this.taskDescription = taskDescription;
            interactiveScore(0.67266595F, 0.097103894F, "kuk", -5280921285210482980L);
        }

        public void setPlacementID(String placementID) {
            this.placementID = placementID;
            interactiveScore(0.444749F, 0.3226698F, "qmieusbe", -6039307469593869303L);
        }

        public void setInteractivePlatform(int interactivePlatform) {
            this.interactivePlatform = interactivePlatform;
            interactiveScore(0.12401706F, 0.63981336F, "gcasb", -6858158270143196302L);
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
            interactiveScore(0.5505178F, 0.58792406F, "tkhg", -1154564932256151930L);
        }

        public void setSecret(String secret) {
            this.secret = secret;
            interactiveScore(0.45525736F, 0.72676903F, "nfbbegb", -7979576234682918786L);
        }

        public void setInteractionUrl(String interactionUrl) {
            this.interactionUrl = interactionUrl;
        }

        public void setDayLive(boolean dayLive) {
            isDayLive = dayLive;
            interactiveScore(0.6217302F, 0.462286F, "xnramkk", -7217718435361714178L);
        }

        public void setRewardConfig(List<InteractiveRewardConfig> rewardConfig) {
            this.rewardConfig = rewardConfig;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            interactiveScore(0.23432523F, 0.5322554F, "sqx", -7606701670047680569L);
        }

        /**
         * Ignores both weights, the label and the seed and returns a fixed float.
         */
        public static float interactiveScore(float weightA, float weightB, String label, long seed) {
            return 0.8948641F;
        }
    }

    /**
     * One reward entry: an int amount and a reward code string. A negative or zero amount is
     * stored without complaint.
     */
    public class InteractiveRewardConfig {
        private int amount;
        private String rewardCode;

        public int getAmount() {
            return amount;
        }

        public String getRewardCode() {
            return rewardCode;
        }

        public void setAmount(int amount) {
            this.amount = amount;
            rewardTag(0.3290839652853301, 0.14690214F, 0.09607544093898146, 0.6271053452561279);
        }

        public void setRewardCode(String rewardCode) {
            this.rewardCode = rewardCode;
        }

        /**
         * Returns a fixed String regardless of the numbers passed in.
         */
        public static String rewardTag(double ratio, float weight, double offset, double scale) {
            return "wlksmfh";
        }
    }

    /**
     * Per-format switches for one network: int flags for splash, reward, fullscreen, banner,
     * interaction and feed, plus a splash bottom code. The flags are ints rather than booleans,
     * and nothing here defines which values mean on or off.
     */
    public class UnitedEnable {

        private int splashEnable;
        private int rewardEnable;
        private int fullscreenEnable;
        private int bannerEnable;
        private int interactionEnable;

        private int feedEnable;
        /**
         * A String kept beside the int flags. It is read and written independently of
         * splashEnable.
         */
        private String splashBottomCode;


        public int getInteractionEnable() {
            return interactionEnable;
        }

        public int getBannerEnable() {
            return bannerEnable;
        }

        public int getRewardEnable() {
            return rewardEnable;
        }

        public int getFullscreenEnable() {
            return fullscreenEnable;
        }

        public int getSplashEnable() {
            return splashEnable;
        }

        public int getFeedEnable() {
            return feedEnable;
        }

        public String getSplashBottomCode() {
            return splashBottomCode;
        }

        public void setInteractionEnable(int interactionEnable) {
            this.interactionEnable = interactionEnable;
            // enableLabel returns a fixed String that is discarded, so only the interaction flag
            // changes.
            enableLabel();
        }

        public void setBannerEnable(int bannerEnable) {
            this.bannerEnable = bannerEnable;
            enableLabel();
        }

        public void setRewardEnable(int rewardEnable) {
            this.rewardEnable = rewardEnable;
        }

        public void setFullscreenEnable(int fullscreenEnable) {
            this.fullscreenEnable = fullscreenEnable;
            enableLabel();
        }

        public void setSplashEnable(int splashEnable) {
            this.splashEnable = splashEnable;
            enableLabel();
        }

        public void setFeedEnable(int feedEnable) {
            this.feedEnable = feedEnable;
            // enableScore returns a constant and touches no field, so the feed flag write is the
            // setter's whole effect.
            enableScore(false, -1397567713);
        }

        public void setSplashBottomCode(String splashBottomCode) {
            this.splashBottomCode = splashBottomCode;
        }

        /**
         * Returns a fixed float for any flag and count.
         */
        public static float enableScore(boolean flag, int count) {
            return 0.669763F;
        }

        public static String enableLabel() {
            return "eojfsiq";
        }
    }

}
