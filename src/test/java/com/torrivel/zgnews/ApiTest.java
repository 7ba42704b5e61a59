/*
 * Exercises the app's network layer under Robolectric against the test application's server. Each
 * test sends a call through ApiClient or a raw Api proxy and waits with Screens.idleUntil for the
 * asynchronous result. It then checks what the callback received, which toast the app showed, or
 * what the server recorded in its "call" store.
 */
package com.torrivel.zgnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.torrivel.zgnews.ui.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.result.GetAgreementResult;
import cmj.baselibrary.network.Algorithm;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.RetrofitClient;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.Api;
import cmj.baselibrary.network.api.ApiClient;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The app's network layer against the API stand-in: signing, encryption, the converter and failures. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Test
    public void aCallIsSignedEncryptedAndParsedIntoTheAppsBeans() {
        // The list lets the anonymous callback pass its result out, since a local captured by an
        // inner class must stay effectively final.
        List<List<GetAgreementResult>> got = new ArrayList<>();
        JSONObject params = new JSONObject();
        params.put("type", 3);
        ApiClient.getApiClientInstance().getAgreementList(params, new SimpleArrayCallBack<>(null,
                new ProcessArrayCallBack<GetAgreementResult>() {
                    @Override
                    public void onProcessResult(ArrayList<GetAgreementResult> result) {
                        got.add(result);
                    }
                }));
        // The call returns before its result arrives, so the test polls for up to 5000 ms until
        // the callback has added one.
        assertTrue(Screens.idleUntil(() -> !got.isEmpty(), 5000));
        assertEquals("用户协议", got.get(0).get(0).getTitle());

        // The server read what the app sent: its params plus the fields ApiClient adds to every call.
        List<JSONObject> calls = TestApplication.server().store().records("call");
        // The store holds every call the app has made so far, so the newest record is the one this
        // test sent.
        JSONObject sent = calls.get(calls.size() - 1);
        assertEquals("app.system.argement", sent.getString("method"));
        assertEquals(3, sent.getJSONObject("params").getIntValue("type"));
        // No member is set in this test, and the server recorded userid "0" for the call.
        assertEquals("0", sent.getJSONObject("params").getString("userid"));
        assertNotNull(sent.getJSONObject("params").getString("source"));
    }

    @Test
    public void aMethodTheServerDoesNotKnowEndsOnTheAppsErrorToast() {
        // A live SplashActivity gives the failure path a screen to show its toast on; the first
        // test passes null with a processor instead.
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Null params and a null processor, so only the error handling runs.
        ApiClient.getApiClientInstance().getRecomdNewsList(null, new SimpleArrayCallBack<>(screen, null));
        assertTrue(Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertEquals("接口不存在：analyse.scdata.recommend", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aWrongSignIsRefused() throws Exception {
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The params are encrypted as the app would encrypt them, so the sign below is the only
        // thing wrong with the request.
        String params = Algorithm.AesEncrypt("%7B%7D", "YOUR_API_SECRET");
        List<BaseArrayResult> got = new ArrayList<>();
        // Building the Api proxy directly, instead of going through ApiClient, lets the test pass
        // a sign of its own choosing.
        rx.Observable call = RetrofitClient.getInstance().getRetrofit().create(Api.class)
                .postMethod("app.system.version", params, "0123456789abcdef0123456789abcdef");
        // Work goes on a new thread and the result comes back on the main thread, where idleUntil
        // can let the callback run.
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleArrayCallBack<>(screen, new ProcessArrayCallBack<Object>() {
                    @Override
                    public void onProcessResult(ArrayList<Object> result) {
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult<Object> resultObj) {
                        got.add(resultObj);
                    }
                }));
        assertTrue(Screens.idleUntil(() -> !got.isEmpty(), 5000));
        // A state of zero or less is how the bean marks the refused call.
        assertTrue(got.get(0).state <= 0);
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
    }
}
