/*
 * Turns a WeChat user-info JSON reply and the caller's request JSON into a WeiXinEntity wrapped in
 * a ResultEntity. The constructor parses both strings once. init reads nickname, sex, headimgurl
 * and openid from the reply and type from the request. getGameid reads gameid from the request.
 */
package com.md.opsm.action;

import com.alibaba.fastjson.JSONObject;
import com.md.opsm.entity.ResultEntity;
import com.md.opsm.entity.WeiXinEntity;
import com.md.opsm.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpsLoginAction {
    JSONObject resultJson = null;
    JSONObject requestJson = null;

    /**
     * A string that is not JSON object text makes parseObject throw here, before any getter runs.
     */
    public OpsLoginAction(String request, String result) {
        this.resultJson = JSONObject.parseObject(result);
        this.requestJson = JSONObject.parseObject(request);
    }

    public String getGameid() {
        return this.requestJson.getString("gameid");
    }

    public ResultEntity init() {
        String nickname = this.resultJson.getString("nickname");
        int sex = this.resultJson.getIntValue("sex");
        String avatar = this.resultJson.getString("headimgurl");
        String openid = this.resultJson.getString("openid");

        ResultEntity resultEntity = new ResultEntity();
        WeiXinEntity weiXinEntity = new WeiXinEntity();
        resultEntity.setData(weiXinEntity);
        weiXinEntity.setAppid("YOUR_WX_APPID");
        weiXinEntity.setType(this.requestJson.getString("type"));
        weiXinEntity.setOpenid(openid);
        weiXinEntity.setAvatar(avatar);
        // Nickname cleanup runs in this order: drop U+E000–U+EFFF, drop filterEmoji's ranges, drop
        // every '+', then apply Util.StringFilter. A missing nickname makes the first replaceAll
        // throw NullPointerException.
        weiXinEntity.setNick(Util.StringFilter(filterEmoji(nickname.replaceAll("[\\ue000-\\uefff]", "")).replaceAll("\\+","")));
        weiXinEntity.setSex(sex);

        return resultEntity;
    }

    /**
     * Null and empty input come back unchanged. The find() check only skips replaceAll when
     * nothing matches, so both branches give the same text. The pattern is compiled again on every
     * call.
     */
    public String filterEmoji(String source) {
        if (source != null && !source.equals("")) {
            // This removes surrogate pairs led by D83C or D83D, plus U+2600–U+27FF.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                source = emojiMatcher.replaceAll("");
                return source;
            } else {
                return source;
            }

        } else {
            return source;
        }
    }
}
