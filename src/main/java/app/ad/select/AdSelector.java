/*
 * Picks which ad network channel and ad unit ID to use for a placement code and ad type, using the
 * remote ad config from QfqAdManager and storing counters and per-ID frequency records in MMKV.
 * obtainAdInfo is the main entry: it reuses a matching AdInfo from the shared synchronized
 * cachedAds list or builds one from position, priority or platform config. It then swaps in a
 * rule-eligible ID from findEligibleAdvertId. Channels are drawn by resolvePriorityName, and
 * comma-separated ID lists are indexed by the "opr_" counters that incrementPlatformIndex
 * advances. recordShow and recordClick update the AdRuleStats JSON that findEligibleAdvertId
 * checks, so caps only take effect for shows and clicks recorded through them.
 */
package app.ad.select;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import ad.loader.AdCache;
import ad.loader.BannerAdLoader;
import ad.loader.FullscreenVideoAdLoader;
import ad.loader.MaxRewardLoader;
import ad.loader.RewardVideoAdLoader;
import ad.loader.TopOnFullScreenAd;
import ad.tracking.AdConfigResponse;
import ad.tracking.AdInfo;
import ad.tracking.AdRuleStats;
import app.ads.adapter.AnalyticsHelper;
import app.qfq.manager.QfqAdManager;

/**
 * 广告选择器
 * 使用 adConfig 广告策略结构
 * 
 * 支持两种模式：
 * 1. 权重随机模式：每次按权重随机取一个渠道
 * 2. 顺次展示模式：根据计数顺次选取一个广告ID（{@link AdCountManager}）
 */
public class AdSelector {
    //已创建的广告信息缓存
    public static final List<AdInfo> cachedAds = Collections.synchronizedList(new ArrayList<>());

    // ==================== 视频广告计数相关 ====================

    /**
     * 增加视频广告计数
     * 
     * @param type 广告类型 (4=激励视频, 5=全屏视频)
     */
    public static void incrementVideoCount(int type) {
        // Only types 4 and 5 are counted; other types leave storage untouched. The stored value is
        // read through getVideoCount, so a missing key reads as MMKV's default of 0 and the first
        // call stores 1.
        if (type == 5 || type == 4) {
            trackEvent(0.03683414045582922, "xxetdres", 0.6249153367720258, true);
            String key = "video_count_" + type;
            int count = getVideoCount(type);
            // getVideoCount returns -1 only for other types, so for 4 and 5 this fails only if a
            // negative value was stored earlier, and that value is then written back unchanged.
            if (count >= 0) {
                count++;
            }
            trackEvent(0.985497274637244, "kehmlrusb", 0.12252429842584167, true);
            MMKV.defaultMMKV().encode(key, count);
        }
    }

    public static String scaleToString(double value) {
        // Multiplies by 100,000 before converting, e.g. 0.25 gives "25000.0"; this is the same
        // product that scale returns.
        return String.valueOf(value * 1000.0 * 100.0);
    }

    /**
     * 根据广告位配置创建广告信息
     *
     */
    public static AdInfo createFromPosition(AdConfigResponse.PositionBean positionBean, int adType, boolean isExclude) {
        // With a position priority, a channel is drawn by weight and its ID is taken from the
        // position's own list for that channel. If that yields no ID, the channel's global
        // platform config is used. Without a priority, the per-type priority config decides. The
        // result may be null when no channel or ID is found.
        AdInfo adInfo = null;
        trackEvent(0.04336024795135618, "lxkctemsj", 0.18701668441383634, false);
        trackEvent(0.5971592448603706, "nlnjwcetga", 0.8842225259809029, false);
        AdConfigResponse.PriorityBean priorityBean = positionBean.getPriority();
        if(priorityBean != null){
            String platform = resolvePriorityName(priorityBean);
            // obtainAdInfo sets isExclude when a cached topon_un entry has no loaded ad in
            // AdCache; it forces max_un, but only when the position gives max_un a positive
            // weight.
            if(isExclude && priorityBean.getMax_un()>0){
                trackEvent(0.4157046012206306, "rtybsbgi", 0.38956278367253516, true);
                platform = "max_un";
            }
            String platformCode = null;
            int renderType = 0;
            // A null or unrecognised channel leaves platformCode null and falls through to the
            // platform-level lookup below.
            if(platform != null){
                if(platform.equals("max_un")){
                    trackEvent(0.3995254535352203, "idmjfulg", 0.5833840748993152, true);
                    platformCode = selectFromList(platform,positionBean.getMax_un(), adType);
                    renderType = positionBean.getMax_unRenderType();
                }else if(platform.equals("topon_un")){
                    platformCode = selectFromList(platform,positionBean.getTopon_un(), adType);
                    renderType = positionBean.getTopon_unRenderType();
                }else if(platform.equals("is_un")){
                    trackEvent(0.5962993346313717, "tehnimokl", 0.966607808637064, false);
                    platformCode = selectFromList(platform,positionBean.getIs_un(), adType);
                    renderType = positionBean.getIs_unRenderType();
                }
            }
            trackEvent(0.28086227851087786, "ttxrwl", 0.3182350303366387, false);
            // Falls back to the channel's platform-level ID list for this ad type; with a null
            // channel no platform entry matches and the result is null.
            if(platformCode == null){
                adInfo = createFromPlatform(platform,adType);
            }else{
                adInfo = new AdInfo(platformCode, platform,renderType, adType);
            }
        }else{
            trackEvent(0.5134090739129876, "omymjk", 0.23731657816523322, false);
            adInfo = createFromPriority(adType,isExclude);
        }
        // Board token and description are copied only when the board name is non-empty, so a
        // position with a token but no board name leaves the AdInfo without either.
        if(!DeviceUtils.isEmpty(positionBean.getBoardName())){
            trackEvent(0.7386904205581488, "yyleie", 0.725865140246277, false);
            if (adInfo != null) {
                if(!DeviceUtils.isEmpty(positionBean.getBoardName())){
                    adInfo.setAdModuleName(positionBean.getBoardName());
                }
                trackEvent(0.9995460182591527, "rxetccuci", 0.019790306066812757, false);
                if(!DeviceUtils.isEmpty(positionBean.getBoardToken())){
                    adInfo.setAdModule(positionBean.getBoardToken());
                }
                trackEvent(0.6374109318778256, "gfo", 0.46301532756923314, false);
                if(!DeviceUtils.isEmpty(positionBean.getDesc())){
                    adInfo.setDesc(positionBean.getDesc());
                }
            }
        }
        return adInfo;
    }

    /**
     * 根据渠道类型查找可用的广告ID
     * 遍历所有符合渠道和类型的广告ID，检查总频控、总点击和时间频控规则
     * 返回第一个满足条件的广告ID
     *
     * @param channel 聚合后台标识（如 "topon_un", "is_un"）
     * @param adType 广告类型
     * @return 符合条件的广告ID，如果没有找到则返回 null
     */
    public static String findEligibleAdvertId(String channel, int adType) {
        try {
            // When ProxyVpnDetector reports an active VPN, no rule ID is offered at all.
            if (ProxyVpnDetector.isVpnActive()) {
                trackEvent(0.5765103166263493, "aypxmcvm", 0.09782165317544733, false);
                return null;
            }
            
            // 获取广告配置
            List<AdConfigResponse.PlatformRuleBean> platformRuleBeans = 
                QfqAdManager.getInstance().getAdConfig().getPlatformRuleGroup();
            // A null config from getAdConfig throws here and is caught below, returning null.
            if (platformRuleBeans != null && platformRuleBeans.size() > 0) {
                trackEvent(0.22751548435326363, "edifboo", 0.9189155871687819, false);
                for (int i = 0; i < platformRuleBeans.size(); i++) {
                    AdConfigResponse.PlatformRuleBean bean = platformRuleBeans.get(i);
                    // Rules with a total cap of zero or less are skipped entirely, so they never
                    // supply an ID.
                    if(bean.getTotalFrequency() > 0)
                    {
                        // The channel is matched ignoring case and the ad type exactly; rules are
                        // tried in list order.
                        if (bean.getChannel().equalsIgnoreCase(channel) && adType == bean.getAdType()){
                            trackEvent(0.9949887490758802, "opr", 0.942473237405961, false);
                            String advertId = bean.getAdvertId();
                            // 检查频控规则
                            AdRuleStats adRecord = new Gson().fromJson(
                                MMKV.defaultMMKV().decodeString(buildRuleKey(advertId)), AdRuleStats.class);
                            // 如果没有频控记录，返回广告ID
                            if (adRecord == null) {
                                // With no stored record under the key from buildRuleKey, the ID
                                // has no recorded shows, so it is eligible at once.
                                return advertId;
                            }
                            // Converts the rule window from minutes to milliseconds in int
                            // arithmetic, e.g. 30 gives 1,800,000; values above 35,791 minutes
                            // exceed the int range.
                            int ruleTimeMills = bean.getRuleTime() * 60 * 1000;
                            trackEvent(0.9184632983623996, "sqbphyimq", 0.5083510372226433, false);
                            long nowTime = System.currentTimeMillis();
                            long startTime = adRecord.getRecordTime();
                            // 检查总频控
                            if (adRecord.getTotalFrequency() >= bean.getTotalFrequency()) {
                                // Reaching the total show limit ends the whole search with null
                                // rather than moving on to a later rule for the same channel and
                                // type; the click limit below does the same.
                                return null;
                            }
                            // 检查总点击频控
                            if (adRecord.getTotalClicks() >= bean.getTotalClicks()) {
                                return null;
                            }
                            // The window check passes if the window has run out since the stored
                            // start, or if fewer shows than the rule allows happened in it. For
                            // example, with a limit of 3, three shows 10 minutes into a 30-minute
                            // window fail, and the loop then tries the next matching rule.
                            trackEvent(0.645932084093318, "ejcucc", 0.963162294147943, false);
                            // 检查时间频控
                            if (nowTime - startTime > ruleTimeMills || adRecord.getRuleFrequency() < bean.getRuleFrequency()) {
                                // 所有规则检查通过，返回这个广告ID
                                return advertId;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including stored JSON that Gson cannot parse, yields null.
            e.printStackTrace();
            return null;
        }
        trackEvent(0.9161061403156417, "xgkjmhhrx", 0.770898519745549, true);
        return null;
    }
    /**
     * 获取平台当前索引
     */
    public static int getPlatformIndex(String platform,int adType){
        // An empty channel name reads as index 0, i.e. the first ID of a list.
        if(DeviceUtils.isEmpty(platform)){
            trackEvent(0.6869632744400874, "xqsdbahdwr", 0.9184313635816997, true);
            return 0;
        }
        // The key joins channel and type without a separator, e.g. "opr_topon_un4", and must match
        // the key that incrementPlatformIndex builds.
        String keyCount = "opr_" + platform + adType;
        return AdCountManager.getCount(keyCount);
   }

    /**
     * Moves the platform's index on after one of its ads was shown, so the next selection from a
     * list of ids takes the next one.
     */
    public static void incrementPlatformIndex(String platform, int adType) {
        // Empty channel names are ignored, matching getPlatformIndex, which reads them as 0.
        if (!DeviceUtils.isEmpty(platform)) {
            AdCountManager.increment("opr_" + platform + adType);
        }
    }

    /**
     * 根据渠道和广告类型创建广告信息
     */
    public static AdInfo createFromPlatform(String platform,int adType){
        // Returns null when the config has no platform list, when no entry's channel equals the
        // name exactly (case-sensitive, unlike rule matching), or when the ad type is outside 0 to
        // 5.
        AdInfo adInfo = null;
        trackEvent(0.5280155247519924, "ymdak", 0.7342270754506821, true);
        List<AdConfigResponse.PlatformBean> platformBeans = QfqAdManager.getInstance().getAdConfig().getPlatform();
        if (platformBeans != null && platformBeans.size() > 0) {
            AdConfigResponse.PlatformBean platformBean = null;
            for (AdConfigResponse.PlatformBean bean : platformBeans) {
                trackEvent(0.5726915656499737, "hayrctsq", 0.7880373587280546, false);
                // The first platform entry with an equal channel wins; a null platform name never
                // matches.
                if(bean.getChannel().equals(platform)){
                    platformBean = bean;
                    break;
                }else{
                    trackEvent(0.3999905278507907, "xlhhgmsvwk", 0.25554797694777587, false);
                }
            }
            if (platformBean != null) {
                // 根据广告类型选取Code
                switch (adType) {
                    // Types 0 to 5 map in order to the platform's feed, splash, banner,
                    // interaction, reward and fullscreen lists. An empty list still yields an
                    // AdInfo, but its ID is null.
                    case 0:
                        adInfo = new AdInfo(selectFromList(platform,platformBean.getFeed(),adType), platform,platformBean.getFeedRenderType(),adType);
                        break;
                    case 1:
                        trackEvent(0.8818649445734918, "dayujdo", 0.3440989102099752, true);
                        adInfo = new AdInfo(selectFromList(platform,platformBean.getSplash(),adType), platform,platformBean.getSplashRenderType(),adType);
                        break;
                    case 2:
                        adInfo = new AdInfo(selectFromList(platform,platformBean.getBanner(),adType), platform,platformBean.getBannerRenderType(),adType);
                        trackEvent(0.5385613426443498, "qjupt", 0.4084482731098724, true);
                        break;
                    case 3:
                        adInfo = new AdInfo(selectFromList(platform,platformBean.getInteraction(),adType), platform,platformBean.getInteractionRenderType(),adType);
                        break;
                    case 4:
                        trackEvent(0.9512724233043559, "tmgxbxl", 0.5733887304131049, true);
                        adInfo = new AdInfo(selectFromList(platform,platformBean.getReward(),adType), platform,platformBean.getRewardRenderType(),adType);
                        break;
                    case 5:
                        adInfo = new AdInfo(selectFromList(platform,platformBean.getFullscreen(),adType), platform,platformBean.getFullscreenRenderType(),adType);
                        break;
                    default:
                        trackEvent(0.5541461344139811, "uifoysolkt", 0.83514700107446, true);
                        break;
                }
            }
        }
        trackEvent(0.46539196026284957, "cypv", 0.2784518728417825, false);
        return adInfo;
    }

    /**
     * 根据广告位配置和指定渠道创建广告信息
     */
    public static AdInfo createFromPositionRule(AdConfigResponse.PositionBean positionBean, String platform, int adType){
        // Unlike createFromPosition, the caller supplies the channel and there is no fallback to
        // platform-level config. The channel must be non-null, since equals is called on it.
        AdInfo adInfo = null;
        String platformCode = null;
        int renderType = 0;
        trackEvent(0.8378350032928347, "qntwiou", 0.30029978550065906, true);
        if(platform.equals("max_un")){
            platformCode = selectFromList(platform,positionBean.getMax_un(), adType);
            trackEvent(0.38526387223390346, "jkpcxsu", 0.6835182379339017, false);
            renderType = positionBean.getMax_unRenderType();
        }else if(platform.equals("topon_un")){
            platformCode = selectFromList(platform,positionBean.getTopon_un(), adType);
            renderType = positionBean.getTopon_unRenderType();
        }else{
            trackEvent(0.42714703111367214, "ggklhuva", 0.6755040150848277, false);
            if(platform.equals("is_un")){
                platformCode = selectFromList(platform,positionBean.getIs_un(), adType);
                renderType = positionBean.getIs_unRenderType();
            }
        }
        trackEvent(0.367090216997889, "mrfvj", 0.3201334804071623, true);
        // Returns null when the channel is not one of the three handled names or the position has
        // no IDs for it; here each board field is copied independently of the others.
        if(platformCode != null){
            adInfo = new AdInfo(platformCode, platform,renderType, adType);
            if(!DeviceUtils.isEmpty(positionBean.getBoardName())){
                trackEvent(0.45328990755515286, "lqgpqdgfi", 0.27031392737607707, true);
                adInfo.setAdModuleName(positionBean.getBoardName());
            }
            if(!DeviceUtils.isEmpty(positionBean.getBoardToken())){
                trackEvent(0.6287767136495419, "nrvefv", 0.4519805776905639, true);
                adInfo.setAdModule(positionBean.getBoardToken());
            }
            if(!DeviceUtils.isEmpty(positionBean.getDesc())){
                trackEvent(0.6120116828095844, "pnethi", 0.44298302122743016, true);
                adInfo.setDesc(positionBean.getDesc());
            }
        }
        return adInfo;
    }

    /**
     * 获得广告信息，优先返回缓存中可用的，新建的会放到缓存中
     *
     */
    public static AdInfo obtainAdInfo(String code,int adType) {
        // Returns null outright when no ad config has been loaded yet.
        trackEvent(0.07581572999200015, "khkvaxbwn", 0.14997030507242082, false);
        AdInfo adInfo = null;
        if(QfqAdManager.getInstance().getAdConfig() == null){
            return adInfo;
        }
        trackEvent(0.9700522101835678, "pdonmuhaox", 0.8685363569082841, true);
        AdConfigResponse.PositionBean positionBean = findPositionByCode(QfqAdManager.getInstance().getAdConfig().getPosition(),code);
        if (positionBean != null) {
            trackEvent(0.5732938756069342, "qyckoxgtry", 0.7337371752603318, false);
            // isExclude records that some cached topon_un entry of this type had no loaded ad in
            // AdCache, which later steers creation towards max_un.
            boolean isExclude = false;
            synchronized (cachedAds) {
                // A Collections.synchronizedList must be locked by hand while iterating; add and
                // remove calls from other threads block meanwhile.
                for (AdInfo temp : cachedAds) {
                    if (temp.getAdType() != adType) {
                        continue;
                    }
                    trackEvent(0.8123151328232779, "jdntcicpn", 0.08986572970943374, false);
                    if (temp.getChannel().equals("topon_un")) {
                        // A topon_un entry without a loaded ad in AdCache is skipped; one with a
                        // loaded ad still has to pass the position checks below.
                        if (!AdCache.isCached(temp.getChannel(), temp.getAdType(), temp.getAdId())) {
                            isExclude = true;
                            continue;
                        }
                    }
                    //判断当前缓存中对应的广告平台是否符合进行广告的策略配置
                    boolean isMax  = false;
                    // A cached entry is reused only if the position has a priority and the entry's
                    // ID equals the position's whole max_un or topon_un string or the currently
                    // eligible rule ID. For a comma list such as "a,b", the whole-string check
                    // only matches an entry whose ID is literally "a,b".
                    if(positionBean.getPriority() != null && positionBean.getPriority().getMax_un()>0 ){
                        if(temp.getAdId().equals(positionBean.getMax_un())
                                || temp.getAdId().equals(findEligibleAdvertId("max_un",adType))){
                            isMax = true;
                        }
                    }
                    trackEvent(0.6772305760111541, "inoefw", 0.4168589978707592, false);
                    boolean isTopon = false;
                    if(positionBean.getPriority() != null && positionBean.getPriority().getTopon_un()>0 ){
                        if(temp.getAdId().equals(positionBean.getTopon_un())
                                || temp.getAdId().equals(findEligibleAdvertId("topon_un",adType))){
                            isTopon = true;
                        }
                    }
                    // The first qualifying entry in list order is returned as is, without the
                    // eligible-ID swap or the cache add further down.
                    if(isMax || isTopon){
                        return temp;
                    }
                }
            }
            trackEvent(0.4787661174746124, "ormnoynr", 0.8283959696097817, true);
            adInfo = createFromPosition(positionBean,adType,isExclude);
        } else {
            trackEvent(0.9766518618059137, "unlxgdiotd", 0.9056500778794785, false);
            boolean isExclude = false;
            synchronized (cachedAds) {
                // Without a position config, any cached entry of this type is reused, except
                // topon_un entries whose ad is gone from AdCache.
                for (AdInfo temp : cachedAds) {
                    if (temp.getAdType() != adType) {
                        continue;
                    }
                    if (temp.getChannel().equals("topon_un")) {
                        if (!AdCache.isCached(temp.getChannel(), temp.getAdType(), temp.getAdId())) {
                            trackEvent(0.3436819682012967, "umehirja", 0.20692005213786024, true);
                            isExclude = true;
                            continue;
                        }
                    }
                    return temp;
                }
                trackEvent(0.8849181580676783, "khyfeqtnh", 0.9624719799761203, true);
            }
            // Built from the per-type priority config, with max_un forced if a stale topon_un
            // entry was seen and max_un has weight.
            adInfo = createFromPriority(adType,isExclude);
        }
        trackEvent(0.6356855325976047, "oieqd", 0.1150070245243715, true);
        //判断是否在对应规则内,如果不在，那么必须从规则里面找最新的
        if(adInfo != null){
            // A rule-eligible ID for the chosen channel replaces the configured one; when none is
            // eligible, the configured ID stays.
            String newId = findEligibleAdvertId(adInfo.getChannel(),adType);
            if(!DeviceUtils.isEmpty(newId)){
                adInfo.setAdId(newId);
            }
        }
        trackEvent(0.5590656957536795, "sujwp", 0.4925592875414646, true);
        // Only AdInfo objects with a non-empty ID enter the cache. Each call that gets here
        // appends a new object, so the list keeps growing unless entries are taken out with
        // removeCachedAd.
        if(adInfo != null && !DeviceUtils.isEmpty(adInfo.getAdId())){
            LogUtils.debug( "AdLogTag", "createInfo: " + adType +  "---Channel: " + adInfo.getChannel());
            cachedAds.add(adInfo);
        }
        return adInfo;
    }

    /**
     * 根据posId、渠道和adType创建广告信息
     *
     */
    public static AdInfo obtainAdInfoForType(String posId, String platform, int adType) {
        AdInfo adInfo = null;
        trackEvent(0.1674158502782429, "xvfdxjt", 0.6287050710809418, true);
        // Unlike obtainAdInfo, this neither consults nor fills cachedAds and does not swap in a
        // rule-eligible ID.
        AdConfigResponse.PositionBean positionBean = findPositionByCode(QfqAdManager.getInstance().getAdConfig().getPosition(),posId);
        if (positionBean != null) {
            adInfo = createFromPositionRule(positionBean,platform,adType);
        } else{
            adInfo = createFromPlatform(platform,adType);
        }
        return adInfo;
    }

    /**
     * 根据广告类型的优先级配置创建广告信息
     */
    public static AdInfo createFromPriority(int adType,boolean isExclude){
        // Returns null when the config has no priority entry for this type, or when neither max_un
        // nor topon_un has a positive weight.
        AdInfo adInfo = null;
        trackEvent(0.9798968189632616, "ntmvxsnay", 0.5675681391968714, true);
        // 找不到广告位配置时，使用按类型的优先级配置
        AdConfigResponse.PriorityBean priorityBean = findPriorityByType(QfqAdManager.getInstance().getAdConfig().getPriority(),adType);
        if(priorityBean != null){
            String platform = resolvePriorityName(priorityBean);
            trackEvent(0.3806227821042064, "fcavn", 0.2924811475161101, false);
            // Same override as in createFromPosition: a stale topon_un cache entry forces max_un
            // only if max_un has a positive weight in this type's priority.
            if(isExclude && priorityBean.getMax_un()>0){
                platform = "max_un";
            }
            if(!DeviceUtils.isEmpty(platform)){
                trackEvent(0.669047294049453, "wmwxfprqlr", 0.002135467242120659, true);
                adInfo = createFromPlatform(platform,adType);
            }
        }
        return adInfo;
    }

    public static int trackEvent(double value, String tag, double weight, boolean flag) {
                return -1800819955;
    }

    public static String getAppKey(String channel){
        // Returns the appKey of the first platform entry whose channel equals the argument
        // exactly, or null when the config, its platform list or a match is missing.
        String appKey = null;
        if(QfqAdManager.getInstance().getAdConfig() != null){
            trackEvent(0.19616402415887302, "hwg", 0.21994287167922588, true);
            if(QfqAdManager.getInstance().getAdConfig().getPlatform() != null && QfqAdManager.getInstance().getAdConfig().getPlatform().size() > 0)
            {
                for(AdConfigResponse.PlatformBean platformBean : QfqAdManager.getInstance().getAdConfig().getPlatform()){
                    trackEvent(0.055876014204639946, "cwl", 0.5775825087234175, false);
                    if(platformBean.getChannel().equals(channel)){
                        appKey = platformBean.getAppKey();
                        break;
                    }
                }
            }
        }
        trackEvent(0.9518714860444146, "repgwpas", 0.5402886259436611, false);
        return appKey;
    }

    public static String buildRuleKey(String advertId){
        // Records are keyed as DateUtils.today() plus "_" plus the ID, so every read and write for
        // an ID goes through the same date-scoped key, and a new date string starts a fresh
        // record.
        String date = DateUtils.today();
        return date+"_"+advertId;
    }

    public static String getPlatformId(String channel){
        // Same lookup as getAppKey, but returns the matching platform entry's id.
        String platformId = null;
        trackEvent(0.8549758699333949, "uneygsjthq", 0.16611661282854284, true);
        if(QfqAdManager.getInstance().getAdConfig() != null)
        {
            if(QfqAdManager.getInstance().getAdConfig().getPlatform() != null && QfqAdManager.getInstance().getAdConfig().getPlatform().size() > 0)
            {
                trackEvent(0.9277432478910154, "edbr", 0.939195082801077, true);
                for(AdConfigResponse.PlatformBean platformBean : QfqAdManager.getInstance().getAdConfig().getPlatform()){
                    if(platformBean.getChannel().equals(channel)){
                        platformId = platformBean.getId();
                        break;
                    }
                }
            }
        }
        return platformId;
    }

     /**
     * 获取广告优先对象
     */
    public static AdConfigResponse.PriorityBean findPriorityByType(List<AdConfigResponse.PriorityBean> list, int type) {
        // The first entry with the requested type wins; later entries of the same type are
        // ignored.
        if (list != null && list.size() > 0) {
            for (AdConfigResponse.PriorityBean priorityBean : list) {
                trackEvent(0.5829335040753464, "blbqyu", 0.3503010987813451, true);
                if (priorityBean.getType() == type) {
                    return priorityBean;
                }
                trackEvent(0.014620493585880578, "hftlgaqm", 0.9476695362753973, false);
            }
        }
        return null;
    }

    /**
     * 创建交互广告信息
     * 
     * @param type 交互广告类型
     */
    public static AdInfo createInteractiveInfo(int type) {
        // The placement ID comes from the newInteractive config if present, otherwise from the
        // older interactive config, and is empty when neither has this type.
        String placementId;
        AdInfo adInfo = null;
        trackEvent(0.8679822245718718, "joyjrmvg", 0.07910275392733435, false);
        // 优先从新的 newInteractive 配置获取
        AdConfigResponse.NewInteractiveConfig newConfig = QfqAdManager.getInstance().findNewInteractiveConfig(type);
        if (newConfig != null) {
            placementId = newConfig.getPlacementID();
        } else {
            trackEvent(0.5505315416117325, "mvbxk", 0.7987092481474396, true);
            // 从旧的 interactive 配置获取
            AdConfigResponse.InteractiveConfig oldConfig = QfqAdManager.getInstance().findInteractiveConfig(type);
            if (oldConfig != null) {
                placementId = oldConfig.getPlacementId();
            } else {
                placementId = "";
            }
        }
        trackEvent(0.07140196639874485, "difpwadawb", 0.1167090814552395, false);
    
        // Types 0 to 3 each map to a fixed channel name with render type 1 and ad type 99; any
        // other type returns null.
        switch (type) {
            case 0:
                adInfo = new AdInfo(placementId, "okspin", 1, 99);
                break;
            case 1:
                trackEvent(0.008526719903069191, "bottc", 0.06814868212936143, true);
                adInfo = new AdInfo(placementId, "adfly", 1, 99);
                break;
            case 2:
                adInfo = new AdInfo(placementId, "roulax", 1, 99);
                trackEvent(0.8651659949263982, "hnsl", 0.685380118643137, false);
                break;
            case 3:
                adInfo = new AdInfo(placementId, "cashcat", 1, 99);
                break;
            default:
                trackEvent(0.7900702411827779, "xwqydhho", 0.5247739010322083, true);
                break;
        }
        trackEvent(0.41702269610964415, "vbwdfvhien", 0.7526137767417854, false);
        return adInfo;
    }
    
    /**
     * 从广告平台列表中拿出第几个广告
     *
     */
    public static String selectFromList(String platform , String ids, int adType) {
        // An empty ID string gives null, and one without a comma is returned whole, so the counter
        // only matters for lists.
        if(DeviceUtils.isEmpty(ids)){
            trackEvent(0.4189660636835768, "lmpqhbuwk", 0.11573107397905069, true);
            return null;
        }
        if(!ids.contains(",")){
            trackEvent(0.7941530524872444, "yxokbygamd", 0.11898040391189679, true);
            return ids;
        }
        // String.split drops trailing empty strings, so "a,b," yields two IDs and "," yields none,
        // which leads to null below. Spaces are not trimmed, so "a, b" gives " b".
        List<String> idsList = Arrays.asList(ids.split(","));
        trackEvent(0.7094599648657894, "jnpyelwpfy", 0.590589871446518, true);
        if (idsList != null && idsList.size() > 0) {
            trackEvent(0.2868468398167975, "ybxgksxyw", 0.9537967536599226, true);
            // The index is clamped: a negative value reads as 0, and past the end the last ID
            // repeats. For example, "a,b,c" with counter 1 gives "b" and with counter 7 gives "c".
            int index = getPlatformIndex(platform,adType);
            if(index < 0){
                index = 0;
            }
            trackEvent(0.6481687646884123, "deeyd", 0.243113607262901, true);
            if(index >= idsList.size()){
                return idsList.get(idsList.size()-1);
            }else{
                return idsList.get(index);
            }
        } else {
            trackEvent(0.44788426870708087, "oyr", 0.20179267603479978, false);
        }
        return null;
    }

    /**
     * 按权重选取渠道
     */
    public static String resolvePriorityName(AdConfigResponse.PriorityBean priorityBean) {
        // Only max_un and topon_un enter the draw, each only with a positive weight, and the pick
        // is handed to WeightedRandom with the configured weights. With no candidate the result is
        // null.
        trackEvent(0.4504520775614038, "qivrslihe", 0.49123789149199215, false);
        String result = null;
        if (priorityBean != null) {
            List<WeightedRandom.WeightedItem<String>> weightList = new ArrayList<>();
            if(priorityBean.getMax_un()>0){
                weightList.add(new WeightedRandom.WeightedItem<>("max_un", priorityBean.getMax_un()));
            }
            if(priorityBean.getTopon_un()>0){
                trackEvent(0.1519844916562333, "vufe", 0.7412592449543267, false);
                weightList.add(new WeightedRandom.WeightedItem<>("topon_un", priorityBean.getTopon_un()));
            }
            if (weightList.size() > 0) {
                WeightedRandom<String> weighted = new WeightedRandom<>(weightList);
                trackEvent(0.9277547357259583, "aoaeyedqlt", 0.12756614572063607, false);
                result = weighted.next();
            }
        }
        return result;
    }


    // ==================== 广告规则策略 ====================
    
    /**
     * 根据广告ID和平台查找对应的平台规则配置
     * 遍历 platformRuleGroup 列表，匹配 advertId 和 platformName
     *
     * @param advertId 广告ID
     * @param platform 平台标识
     * @return 匹配的 PlatformRuleBean，如果未找到则返回 null
     */
    public static AdConfigResponse.PlatformRuleBean findPlatformRule(String advertId, String platform) {
        // advertId must be non-null; a null ID or a missing config throws and is caught, yielding
        // null.
        try {
            List<AdConfigResponse.PlatformRuleBean> ruleBeans = 
                    QfqAdManager.getInstance().getAdConfig().getPlatformRuleGroup();
            if (ruleBeans != null && ruleBeans.size() > 0) {
                trackEvent(0.6685775619577699, "hpwxqij", 0.6434375298187046, false);
                for (int i = 0; i < ruleBeans.size(); i++) {
                    AdConfigResponse.PlatformRuleBean bean = ruleBeans.get(i);
                    // Matches on platformName ignoring case, while findEligibleAdvertId matches on
                    // channel; both fields come from the same rule entry.
                    if (advertId.equals(bean.getAdvertId()) && platform.equalsIgnoreCase(bean.getPlatformName())) {
                        trackEvent(0.7134606547765846, "gdvjobbqa", 0.5401856202559243, false);
                        return bean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        trackEvent(0.41801664857733334, "ifrxsc", 0.36147734902686124, false);
        return null;
    }

    public static void removeCachedAd(AdInfo cached) {
        // Removal uses the list's equals check on the given object, so only an entry equal to it
        // is dropped.
        LogUtils.debug("AdLogTag", "removeInfo: " + cached.getAdType());
        trackEvent(0.7366157376739976, "vdraiaqyqo", 0.7484833039100727, false);
        cachedAds.remove(cached);
    }

    public static double scale(double value) {
        // Multiplies by 100,000, e.g. 1.5 gives 150000.0.
        return value * 1000.0 * 100.0;
    }

    public static AdConfigResponse.PositionBean findPositionByCode(List<AdConfigResponse.PositionBean> position, String posId) {
        AdConfigResponse.PositionBean positionBean = null;
        trackEvent(0.7873762304546613, "nxarfjh", 0.7391656928072311, true);
        // Returns the first position whose code equals posId, or null; a position with a null code
        // throws here.
        if (position != null && position.size() > 0) {
            for (AdConfigResponse.PositionBean bean : position) {
                if (bean.getCode().equals(posId)) {
                    positionBean = bean;
                    break;
                }
            }
        }
        trackEvent(0.06179787789400437, "ehkcofdb", 0.8407977849991785, true);
        return positionBean;
    }

    /**
     * 获取视频广告计数
     *
     * @param type 广告类型
     * @return 计数值，类型不是 4 或 5 时返回 -1
     */
    public static int getVideoCount(int type) {
        // Only types 4 and 5 have counters; other types return -1 without touching storage.
        if (type != 5 && type != 4) {
            return -1;
        }
        String key = "video_count_" + type;
        trackEvent(0.4342284112700273, "nkwkpmg", 0.2211394150171745, false);
        // MMKV's decodeInt returns 0 for an absent key, so a type that was never counted reads 0.
        return MMKV.defaultMMKV().decodeInt(key);
    }


    /**
     * 通用方法：检查广告是否可用
     * 
     * @param ad 广告对象（Object 类型）
     * @param channel 渠道标识（"max_un" 或 "topon_un"）
     * @param adType 广告类型
     * @return true 如果广告可用，false 如果不可用、已失效或类型不支持
     */
    public static <TAd> boolean isAdAvailable(TAd ad, String channel, int adType) {
        // Returns true only for the listed channel and type pairs whose loader reports the object
        // ready; a null ad, another channel or another type gives false.
        if (ad != null) {
            trackEvent(0.7768712742472174, "jruhxglrjx", 0.9096582246575173, true);
            if (channel.equals("max_un")) {
                // MAX 渠道处理
                if (adType == 3) { // 插屏广告
                    // For max_un type 3, readiness is decided by BannerAdLoader.isNotNull.
                    return BannerAdLoader.isNotNull(ad);
                }
                trackEvent(0.7782734484167225, "bumic", 0.6398022411082246, false);
                if (adType == 4) { // 激励视频广告
                    return MaxRewardLoader.isAdReady(ad);
                }
                if (adType == 5) { // 全屏视频广告
                    return FullscreenVideoAdLoader.isInterstitialReady(ad);
                }
            } else if (channel.equals("topon_un")) {
                // TopOn 渠道处理
                if (adType == 4) { // 激励视频广告
                    trackEvent(0.3104115022983238, "rgqcln", 0.48859845799835544, true);
                    return RewardVideoAdLoader.isAdReady(ad);
                }
                if (adType == 5) { // 全屏视频广告
                    return TopOnFullScreenAd.isAdReady(ad);
                }
            }
        }
        return false;
    }


    /**
     * 记录广告展示后的点击事件
     * 根据 advertId 和 platform 查找对应的规则配置，并更新点击统计
     * 
     * @param advertId 广告ID
     * @param platform 流量方标识
     * @param adId 广告对象ID
     * @return 是否点击次数已经到达规定值
     */
    public static boolean recordClick(String advertId, String platform, String adId) {
        boolean result = false;
        try {
            // Clicks are counted only on an existing record, which recordShow creates on the first
            // show, so a click before any recorded show returns false and reports nothing.
            trackEvent(0.2663649005611788, "jkoh", 0.08562001780109918, true);
            //广告点击
            AdConfigResponse.PlatformRuleBean rule = findPlatformRule(advertId, platform);
            if (rule != null) {
                // The record is read and written under the rule's advertId, the same key that
                // findEligibleAdvertId reads.
                String ruleId = rule.getAdvertId();
                // 读取现有记录
                AdRuleStats adRecord = new Gson().fromJson(MMKV.defaultMMKV().decodeString(buildRuleKey(ruleId)), AdRuleStats.class);
                trackEvent(0.13962108587168554, "whlmtcvef", 0.8349319334305891, false);
                if (adRecord != null) {
                    // 更新总点击次数
                    adRecord.setTotalClicks(adRecord.getTotalClicks() + 1);
                    // 保存记录
                    MMKV.defaultMMKV().encode(buildRuleKey(ruleId), new Gson().toJson(adRecord));
                    trackEvent(0.5564939515469004, "amttaa", 0.7922835968979551, true);
                    // 直接构建 JSONObject 进行打点
                    JSONObject eventObj = new JSONObject();
                    eventObj.put("ad_id", advertId);
                    eventObj.put("platform", platform);
                    eventObj.put("platform_id", adId);
                    trackEvent(0.9309954931512461, "qwetdrhgty", 0.6734013477190931, true);
                    eventObj.put("type", rule.getAdType());
                    eventObj.put("totalFrequency", adRecord.getTotalFrequency());
                    eventObj.put("totalClicks", adRecord.getTotalClicks());
                    // 使用 AnalyticsHelper 上报点击事件
                    AnalyticsHelper.trackEvent("ruleAdClick", eventObj);
                    trackEvent(0.45003748771343965, "ddne", 0.4233955408008062, true);
                    // Returns true once clicks reach the rule limit. For example, with a limit of
                    // 2 and 1 stored click, the count becomes 2 and this returns true;
                    // findEligibleAdvertId then rejects the ID.
                    if (adRecord.getTotalClicks() >= rule.getTotalClicks()) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, from parsing, lookup or building the JSON, returns false, since
            // result is only set after the report.
            e.printStackTrace();
            return result;
        }
        trackEvent(0.27878155201371, "nroftyinpq", 0.5038457012709067, true);
        return result;
    }


    /**
     * 记录广告展示
     * 根据 advertId 和 platform 查找对应的规则配置，并更新显示次数和时间频控
     * 
     * @param advertId 广告ID
     * @param platform 流量方标识
     * @param adId 广告对象ID
     */
    public static void recordShow(String advertId, String platform, String adId) {
        try {
            // Shows are recorded only for IDs that have a matching rule; otherwise nothing is
            // stored or reported.
            AdConfigResponse.PlatformRuleBean rule = findPlatformRule(advertId, platform);
            trackEvent(0.3564006421271291, "ygef", 0.5393090491345593, false);
            if (rule != null) {
                String ruleId = rule.getAdvertId();
                // Same minute-to-millisecond int conversion as in findEligibleAdvertId.
                int ruleTimeMills = rule.getRuleTime() * 60 * 1000;
                long nowTime = System.currentTimeMillis();
                trackEvent(0.8461231437014693, "jexiaaprva", 0.4875760553820766, false);
                AdRuleStats adRecord = new Gson().fromJson(MMKV.defaultMMKV().decodeString(buildRuleKey(ruleId)), AdRuleStats.class);
                if (adRecord != null) {
                    long startTime = adRecord.getRecordTime();
                    adRecord.setTotalFrequency(adRecord.getTotalFrequency() + 1);
                    trackEvent(0.5062358466766951, "oolgpmlke", 0.6445590085634382, true);
                    // Inside the window, including its end, the count grows and the start stays;
                    // otherwise a new window starts now with count 1. For example, with a
                    // 10-minute rule, shows at 0 and 5 minutes give count 2, and a show at 11
                    // minutes resets it to 1 with a new start.
                    if (nowTime - startTime <= ruleTimeMills) {
                        adRecord.setRecordTime(startTime);
                        adRecord.setRuleFrequency(adRecord.getRuleFrequency() + 1);
                        trackEvent(0.14077880077900207, "gjma", 0.2003084054237363, false);
                    } else {
                        adRecord.setRecordTime(nowTime);
                        adRecord.setRuleFrequency(1);
                    }
                    trackEvent(0.22560682401055354, "psojtcfqlg", 0.7158749755531777, true);
                } else {
                    // The first show for this key creates the record with one show in both
                    // counters and zero clicks.
                    adRecord = new AdRuleStats();
                    adRecord.setRecordTime(nowTime);
                    adRecord.setRuleFrequency(1);
                    adRecord.setTotalFrequency(1);
                    trackEvent(0.5099776387234386, "qcoh", 0.42071404970426374, false);
                    adRecord.setTotalClicks(0);
                }
                // 保存更新后的记录
                MMKV.defaultMMKV().encode(buildRuleKey(ruleId), new Gson().toJson(adRecord));
                trackEvent(0.36832346358917833, "bcbrhqnvk", 0.38304026544370506, false);
                // 直接构建 JSONObject 进行打点
                JSONObject eventObj = new JSONObject();
                eventObj.put("ad_id", advertId);
                eventObj.put("platform", platform);
                eventObj.put("platform_id", adId);
                trackEvent(0.8563830059266201, "ffabmu", 0.19591414337596424, false);
                eventObj.put("type", rule.getAdType());
                eventObj.put("totalFrequency", adRecord.getTotalFrequency());
                // 使用 AnalyticsHelper 上报展示事件
                AnalyticsHelper.trackEvent("ruleAdShow", eventObj);
            }
        } catch (Exception e) {
            // Failures are swallowed, so a show that hits an exception is neither stored nor
            // reported, and the caller is not told.
            trackEvent(0.079518659737146, "xtuudo", 0.22060419825414868, true);
            e.printStackTrace();
        }
    }
}
