/*
 * Robolectric tests of the login path that the game starts with command 2. They cover the WeChat
 * auth answer fed to WXEntryActivity, the user-info JSON handed to
 * OpsManagerController.wxCallback, and the register request that GameServer records. Other tests
 * pin down the helpers along the way: update-mobile signing, SignUtils and AESUtils, the saved
 * login in shared preferences, and the nickname filter in OpsLoginAction. Each request is checked
 * by reading the last entry of GameServer.requests, so every check must come right after the call
 * that made the request.
 */
package com.md.opsm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dratarex.anyfarm.wxapi.WXEntryActivity;
import com.md.opsm.action.OpsLoginAction;
import com.md.opsm.controller.OpsManagerController;
import com.md.opsm.entity.LoginEntity;
import com.md.opsm.entity.WeiXinEntity;
import com.md.opsm.util.AESUtils;
import com.md.opsm.util.SignUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import demo.GameSession;
import demo.MainActivity;
import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameSession {
    /**
     * Command 2's data: a WeChat login for game 1023.
     */
    private static final String LOGIN = "{\"gameid\":\"1023\",\"type\":\"wx\"}";

    /** WeChat's auth answer, sent to WXEntryActivity through the SDK's own channel. */
    private static void wechatAnswers(int errCode, String code) {
        // The intent that MMessageActV2.send starts is taken from the application's shadow and
        // handed to a newly built WXEntryActivity, whose create step reads the response.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
    }

    /**
     * Builds the user-info JSON from the given openid and nickname with a fixed sex and avatar,
     * then waits for exactly one answer.
     */
    private static JSONObject userInfoHop(String openid, String nickname) throws Exception {
        OpsManagerController.wxCallback.callback("{\"openid\":\"" + openid + "\",\"nickname\":\"" + nickname + "\",\"sex\":1,\"headimgurl\":\"http://img.example/a.png\"}");
        return await(1).get(0).json();
    }

    /**
     * Reads the newest recorded request, asserts that it is the register POST, and parses its JSON
     * body starting at the first brace.
     */
    private static JSONObject lastRegister() {
        String request = GameServer.requests.get(GameServer.requests.size() - 1);
        assertTrue(request, request.startsWith("POST http://release.example/farm/user/register {"));
        return JSONObject.parseObject(request.substring(request.indexOf('{')));
    }

    @Test
    public void wechatLoginRegistersThePlayer() throws Exception {
        start();
        send(2, 5, LOGIN, 0);
        // An errCode of -2 with no code must answer 3, and so must an errCode of 0 with code "c1".
        wechatAnswers(-2, null);
        assertEquals(3, await(1).get(0).json().getIntValue("code"));
        wechatAnswers(0, "c1");
        assertEquals(3, await(1).get(0).json().getIntValue("code")); // the WeChat API is out of reach here

        // The nickname carries an emoji plus &, = and +, and the register body must hold just
        // "AnnBC". A new player must have mobile 0 and fid 0, and the body must carry a sign.
        JSONObject ann = userInfoHop("oAnn", "Ann\uD83D\uDE00&B=C+");
        assertEquals(0, ann.getIntValue("code"));
        assertEquals(0, ann.getJSONObject("data").getLongValue("mobile"));
        JSONObject body = lastRegister();
        assertEquals("AnnBC", body.getString("nickname"));
        assertEquals(0, body.getIntValue("fid"));
        assertTrue(body.containsKey("sign"));
        int annId = ann.getJSONObject("data").getIntValue("user_id");
        // Bob came by Ann's invite link, which reopened the game
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(MainActivity.inst,
                new Intent(Intent.ACTION_VIEW, Uri.parse("anyfarm://invite?uid=" + annId)));
        // The oBob login must get a new user id, and its register must carry the first player's id
        // as fid; oAnn logging in again must get the same id back.
        assertNotEquals(annId, userInfoHop("oBob", "Bob").getJSONObject("data").getIntValue("user_id"));
        assertEquals(annId, lastRegister().getIntValue("fid"));
        assertEquals(annId, userInfoHop("oAnn", "Ann").getJSONObject("data").getIntValue("user_id"));
    }

    @Test
    public void withASimWhoseNumberCantBeHadTheLoginStillAnswers() throws Exception {
        start();
        // Gives the one-key login manager a SIM token; the finally block clears it so that later
        // tests see none.
        OneKeyLoginManager.getInstance().setSim("tok1");
        try {
            send(2, 5, LOGIN, 0);
            // the 253 query fails here, or is refused for this app's id: no number, and none is uploaded
            JSONObject sim = userInfoHop("oSim", "Sim");
            // The login must still answer code 0 with mobile 0, and the register must carry the
            // openid.
            assertEquals(0, sim.getIntValue("code"));
            assertEquals(0, sim.getJSONObject("data").getLongValue("mobile"));
            assertEquals("oSim", lastRegister().getString("openid"));
        } finally {
            OneKeyLoginManager.getInstance().setSim(null);
        }
    }

    @Test
    public void alipayAnswersNotAuthorised() throws Exception {
        start();
        JSONObject answer = send(8, 6, "{}", 1).get(0).json();
        assertEquals(1, answer.getIntValue("code"));
        assertEquals("false", answer.getJSONObject("data").getJSONObject("result").getString("authorised"));
    }

    @Test
    public void updateMobileReachesTheServerSigned() throws Exception {
        start();
        // Updating the mobile with a uid must answer 2 and leave a signed GET behind.
        List<Answer> answers = send(6, 4, "{\"uid\":\"10001\",\"mobile\":\"13800000000\"}", 1);
        assertEquals(2, answers.get(0).json().getIntValue("code"));
        String request = GameServer.requests.get(GameServer.requests.size() - 1);
        // The regex fixes the parameter order as mobile, nonce and userid, then one or more '&'
        // before a 32-digit lowercase hex sign, and a trailing space after the url.
        assertTrue(request, request.matches("GET http://release.example/farm/user/mobile\\.do\\?mobile=13800000000&nonce=\\d+&userid=10001&+sign=[0-9a-f]{32} "));
    }

    @Test
    public void signAndDecryptRules() throws Exception {
        // The same sign must come out whether or not the map already holds a sign entry, so such
        // an entry does not change the result.
        Map<String, Object> map = new HashMap<>();
        map.put("token", "tok1");
        map.put("encryptType", "0");
        map.put("appId", "YOUR_APP_ID");
        String sign = "de326d3bb157de613b2a3a4b3d90b5c7b85da17686238e84b0d9727991602ccb";
        assertEquals(sign, SignUtils.getSign(map, "YOUR_APP_KEY"));
        map.put("sign", sign);
        assertEquals(sign, SignUtils.getSign(map, "YOUR_APP_KEY"));

        // Decrypting the known ciphertext with this key and iv must give 13800000000; swapping the
        // key and iv, or truncating the ciphertext, must throw.
        String key = "55670aa1cb3db270", iv = "b17fe479dd1d0a44";
        assertEquals("13800000000", AESUtils.decrypt("c440aad1e8d4f89b125e20a91f772f6c", key, iv));
        for (String[] bad : new String[][]{{"c440aad1e8d4f89b125e20a91f772f6c", iv, key}, {"c440a", key, iv}}) {
            try {
                AESUtils.decrypt(bad[0], bad[1], bad[2]);
                fail(bad[0]);
            } catch (Exception expected) {
            }
        }
    }

    @Test
    public void savedLoginIsRead() {
        // Reads preferences file merge_entity, key login_entity: a missing entry gives null, and a
        // stored JSON gives back its user_id and mobile.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("merge_entity", 0);
        assertNull(OpsManagerController.loadLoginEntity(RuntimeEnvironment.getApplication()));
        prefs.edit().putString("login_entity", "{\"user_id\":10005,\"mobile\":13800000000}").commit();
        LoginEntity saved = OpsManagerController.loadLoginEntity(RuntimeEnvironment.getApplication());
        assertEquals(10005, saved.getUser_id());
        assertEquals(13800000000L, saved.getMobile());
    }

    @Test
    public void nicknameFilterRules() {
        // The nickname mixes x, y and z with escaped symbol and emoji characters, a space, + and
        // !, and only "xyz" must survive init.
        OpsLoginAction action = new OpsLoginAction(LOGIN, "{\"nickname\":\"\\uE001x\\u2600y\\uD83C\\uDF39z\\uD83D\\uDE00 +!\"}");
        assertEquals("xyz", action.filterEmoji("x\u2600y\uD83C\uDF39z"));
        // Null must stay null and an empty string must stay empty.
        assertNull(action.filterEmoji(null));
        assertEquals("", action.filterEmoji(""));
        assertEquals("xyz", ((WeiXinEntity) action.init().getData()).getNick());
        // A user JSON that holds only an errcode must make init throw NullPointerException.
        try {
            new OpsLoginAction(LOGIN, "{\"errcode\":-2}").init();
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
