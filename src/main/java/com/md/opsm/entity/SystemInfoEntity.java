/*
 * Holds the game's ad configuration as plain bean properties and loads it in one step. init
 * requests the system info for this build's game id and maps the response's data object onto a new
 * instance through the setters. It stores that instance in Constants.systemInfoEntity and only
 * then hands it to the caller. Each call replaces the stored instance.
 */
package com.md.opsm.entity;

import com.alibaba.fastjson.JSONObject;
import com.md.opsm.BuildConfig;
import com.md.opsm.util.Constants;
import com.md.opsm.util.CustomCallback;
import com.md.opsm.util.Util;

/**
 * The game's system info from the game server: which ad networks are open, their code ids (several
 * ids of one kind are comma-separated) and the proportions that pick a network for each kind of ad.
 */
public class SystemInfoEntity {
    /**
     * Only these two networks have an open flag; a key absent from the data object leaves 0.
     */
    private int TTIsOpen;
    private int GDTIsOpen;
    /**
     * Every id field starts as "" rather than null, so a key missing from the data object still
     * reads as an empty string.
     */
    private String TTVideoId = "";
    /**
     * The only full-screen video id, and only for this network.
     */
    private String TTFullVideoId = "";
    private String TTBannerId = "";
    private String TTExpressId = "";
    private String TTInteractionId = "";
    private String GDTVideoId = "";
    private String GDTBannerId = "";
    private String GDTInteractionId = "";
    private String GDTExpressId = "";
    /**
     * Of the remaining networks, this one and the one above cover all four kinds: video, banner,
     * interaction and express.
     */
    private String doNewsVideoId = "";
    private String doNewsBannerId = "";
    private String doNewsInteractionId = "";
    private String doNewsExpressId = "";
    /**
     * This network has no banner id field.
     */
    private String adhubVideoId = "";
    private String adhubInteractionId = "";
    private String adhubExpressId = "";
    /**
     * This network has no express id field.
     */
    private String baiduVideoId = "";
    private String baiduBannerId = "";
    private String baiduInteractionId = "";
    /**
     * This network has no interaction id field.
     */
    private String hyVideoId = "";
    private String hyBannerId = "";
    private String hyExpressId = "";
    /**
     * One proportion per ad kind, for rewarded video, interaction, banner and express; there is
     * none for full-screen video, and all are kept as strings.
     */
    private String adRewardvideoProportion = "";
    private String adInteractionProportion = "";
    private String adBannerProportion = "";
    private String adExpressProportion = "";

    /**
     * Fetches the system info, keeps it in Constants.systemInfoEntity, then calls callback with it.
     */
    public static void init(final CustomCallback callback) {
        // The game id comes from BuildConfig, so each build asks only for its own game's info.
        Util.getRequest("/system/info?gameid=" + BuildConfig.GAME_ID, new CustomCallback() {
            @Override
            public void callback(Object response) throws Exception {
                // A response without a data object throws here, before the stored instance is
                // replaced and before callback runs.
                Constants.systemInfoEntity = JSONObject.parseObject(response.toString()).getJSONObject("data").toJavaObject(SystemInfoEntity.class);
                // Stored first, so code reached from callback already finds the new instance in
                // Constants.
                callback.callback(Constants.systemInfoEntity);
            }
        });
    }

    /**
     * init's mapping goes through these setters, so renaming one changes which JSON key fills its
     * field.
     */
    public int getTTIsOpen() { return TTIsOpen; }
    public void setTTIsOpen(int TTIsOpen) { this.TTIsOpen = TTIsOpen; }
    public int getGDTIsOpen() { return GDTIsOpen; }
    public void setGDTIsOpen(int GDTIsOpen) { this.GDTIsOpen = GDTIsOpen; }
    public String getTTVideoId() { return TTVideoId; }
    public void setTTVideoId(String TTVideoId) { this.TTVideoId = TTVideoId; }
    public String getTTFullVideoId() { return TTFullVideoId; }
    public void setTTFullVideoId(String TTFullVideoId) { this.TTFullVideoId = TTFullVideoId; }
    public String getTTBannerId() { return TTBannerId; }
    public void setTTBannerId(String TTBannerId) { this.TTBannerId = TTBannerId; }
    public String getTTExpressId() { return TTExpressId; }
    public void setTTExpressId(String TTExpressId) { this.TTExpressId = TTExpressId; }
    public String getTTInteractionId() { return TTInteractionId; }
    public void setTTInteractionId(String TTInteractionId) { this.TTInteractionId = TTInteractionId; }
    public String getGDTVideoId() { return GDTVideoId; }
    public void setGDTVideoId(String GDTVideoId) { this.GDTVideoId = GDTVideoId; }
    public String getGDTBannerId() { return GDTBannerId; }
    public void setGDTBannerId(String GDTBannerId) { this.GDTBannerId = GDTBannerId; }
    public String getGDTInteractionId() { return GDTInteractionId; }
    public void setGDTInteractionId(String GDTInteractionId) { this.GDTInteractionId = GDTInteractionId; }
    public String getGDTExpressId() { return GDTExpressId; }
    public void setGDTExpressId(String GDTExpressId) { this.GDTExpressId = GDTExpressId; }
    public String getDoNewsVideoId() { return doNewsVideoId; }
    public void setDoNewsVideoId(String doNewsVideoId) { this.doNewsVideoId = doNewsVideoId; }
    public String getDoNewsBannerId() { return doNewsBannerId; }
    public void setDoNewsBannerId(String doNewsBannerId) { this.doNewsBannerId = doNewsBannerId; }
    public String getDoNewsInteractionId() { return doNewsInteractionId; }
    public void setDoNewsInteractionId(String doNewsInteractionId) { this.doNewsInteractionId = doNewsInteractionId; }
    public String getDoNewsExpressId() { return doNewsExpressId; }
    public void setDoNewsExpressId(String doNewsExpressId) { this.doNewsExpressId = doNewsExpressId; }
    public String getAdhubVideoId() { return adhubVideoId; }
    public void setAdhubVideoId(String adhubVideoId) { this.adhubVideoId = adhubVideoId; }
    public String getAdhubInteractionId() { return adhubInteractionId; }
    public void setAdhubInteractionId(String adhubInteractionId) { this.adhubInteractionId = adhubInteractionId; }
    public String getAdhubExpressId() { return adhubExpressId; }
    public void setAdhubExpressId(String adhubExpressId) { this.adhubExpressId = adhubExpressId; }
    public String getBaiduVideoId() { return baiduVideoId; }
    public void setBaiduVideoId(String baiduVideoId) { this.baiduVideoId = baiduVideoId; }
    public String getBaiduBannerId() { return baiduBannerId; }
    public void setBaiduBannerId(String baiduBannerId) { this.baiduBannerId = baiduBannerId; }
    public String getBaiduInteractionId() { return baiduInteractionId; }
    public void setBaiduInteractionId(String baiduInteractionId) { this.baiduInteractionId = baiduInteractionId; }
    public String getHyVideoId() { return hyVideoId; }
    public void setHyVideoId(String hyVideoId) { this.hyVideoId = hyVideoId; }
    public String getHyBannerId() { return hyBannerId; }
    public void setHyBannerId(String hyBannerId) { this.hyBannerId = hyBannerId; }
    public String getHyExpressId() { return hyExpressId; }
    public void setHyExpressId(String hyExpressId) { this.hyExpressId = hyExpressId; }
    /**
     * Getters return the raw strings; nothing here checks or parses them.
     */
    public String getAdRewardvideoProportion() { return adRewardvideoProportion; }
    public void setAdRewardvideoProportion(String adRewardvideoProportion) { this.adRewardvideoProportion = adRewardvideoProportion; }
    public String getAdInteractionProportion() { return adInteractionProportion; }
    public void setAdInteractionProportion(String adInteractionProportion) { this.adInteractionProportion = adInteractionProportion; }
    public String getAdBannerProportion() { return adBannerProportion; }
    public void setAdBannerProportion(String adBannerProportion) { this.adBannerProportion = adBannerProportion; }
    public String getAdExpressProportion() { return adExpressProportion; }
    public void setAdExpressProportion(String adExpressProportion) { this.adExpressProportion = adExpressProportion; }
}
