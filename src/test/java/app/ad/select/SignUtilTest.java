/*
 * Checks the fields SignUtil.signJsonPayload adds to a JSON body once the manager is initialized
 * with code id 367 and app name app-key. _appid carries the code id, and _imei2 carries the device
 * id unless the payload's id is open_record. _sign is an MD5 over the values, which the first test
 * rebuilds itself to compare.
 */
package app.ad.select;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.TreeSet;

import ads.sdk.AdConfig;
import app.qfq.manager.QfqAdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignUtilTest {

    @Before
    public void setUp() {
        // Signing reads the code id and the app name from what init stores.
        QfqAdManager.getInstance().init(RuntimeEnvironment.getApplication(),
                new AdConfig.Builder().setCodeId("367").setAppName("app-key").setChannel("10001").build(), null, null);
    }

    @Test
    public void signIsMd5OfValuesInKeyOrderPlusAppKey() throws Exception {
        // The keys go in as b then a, so a correct sign shows the values are taken in sorted key
        // order, not insertion order.
        JSONObject json = new JSONObject().put("b", "x").put("a", "1");
        SignUtil.signJsonPayload(json);

        StringBuilder base = new StringBuilder();
        // The base covers every key but _sign, including the added _appid and _imei2. The
        // underscore sorts before lowercase letters, so the base is 367, then the device id, then
        // 1 and x.
        TreeSet<String> keys = new TreeSet<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        keys.remove("_sign");
        for (String key : keys) {
            base.append(json.getString(key));
        }
        // The app key is appended after the values, and the whole string is hashed as UTF-8.
        byte[] digest = MessageDigest.getInstance("MD5").digest((base + "app-key").getBytes("UTF-8"));
        // The %032x format pads to 32 lowercase hex digits and keeps the leading zeros that
        // BigInteger drops.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), json.getString("_sign"));
        assertEquals("367", json.getString("_appid"));
    }

    @Test
    public void imei2IsAddedExceptForOpenRecord() throws Exception {
        // The id field alone decides whether _imei2 is added.
        JSONObject bind = new JSONObject().put("id", "binduser");
        SignUtil.signJsonPayload(bind);
        assertEquals(QfqAdManager.getInstance().getDeviceId(), bind.getString("_imei2"));
        assertFalse(bind.getString("_imei2").isEmpty());

        JSONObject openRecord = new JSONObject().put("id", "open_record");
        SignUtil.signJsonPayload(openRecord);
        assertFalse(openRecord.has("_imei2"));
    }
}
