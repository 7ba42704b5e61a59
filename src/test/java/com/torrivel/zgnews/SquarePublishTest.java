package com.torrivel.zgnews;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.Call;

/**
 * Job 58: publishing a square post from the M广场 feed, with each kind of attachment.
 */
@RunWith(RobolectricTestRunner.class)
public class SquarePublishTest {

    /** A text post by userid, stored as the stand-in stores a published one (newest). */
    static JSONObject post(String userid, String notes) {
        JSONObject p = new JSONObject(true);
        int pid = SquareTest.store().records("squarepost").stream().mapToInt(r -> r.getIntValue("pid")).max().orElse(0) + 1;
        p.put("pid", String.valueOf(pid));
        p.put("userid", userid);
        p.put("notes", notes);
        p.put("linktype", 0);
        p.put("tids", new JSONArray());
        p.put("links", new JSONArray());
        p.put("addtime", Call.now());
        return SquareTest.store().add("squarepost", p);
    }
}
