/*
 * Calls each share entry point of ReunionSDK on a started game and records every listener answer,
 * tagged with the listener's name. Five well-formed calls are expected to succeed, and a blank
 * title or an empty word content is expected to fail with a fixed message. Answers are compared in
 * call order with no idling, so every callback must have arrived before the assertion.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;

import com.lanrelor.reunion.core.listener.ReunionListener;
import com.meldaro.framework.GameActivity;
import com.meldaro.framework.GameTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The share calls go through their checks to the channel adapter, which answers the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Shared by all listeners and filled in the order answers arrive.
     */
    private final List<String> answers = new ArrayList<>();

    private ReunionListener listener(final String name) {
        return new ReunionListener() {
            @Override
            public void onSuccess() {
                answers.add(name + " ok");
            }

            @Override
            public void onFailed(String msg) {
                answers.add(name + " " + msg);
            }
        };
    }

    @Test
    public void eachShareReachesTheChannel_andMissingRequiredPartsAreRefused() throws Exception {
        GameActivity activity = GameTestSupport.start();
        List<Integer> ways = Arrays.asList(1, 2);

        ReunionSDK.shareImg(activity, listener("img"), true, ways, "/sdcard/shot.png");
        ReunionSDK.shareImgText(activity, listener("imgText"), false, ways, "/sdcard/shot.png", "look");
        // Image-list variant, with null share ways and several image paths.
        ReunionSDK.shareImgText(activity, listener("imgList"), false, null, Arrays.asList("/a.png", "/b.png"), "t", "c", "g1", null);
        ReunionSDK.shareUrl(activity, listener("url"), ways, "title", "https://example.com/game", null, null);
        ReunionSDK.shareWord(activity, listener("word"), true, null, "hello");
        // A title of one space counts as missing, so blank titles are refused as well as empty
        // ones.
        ReunionSDK.shareUrl(activity, listener("noTitle"), ways, " ", "https://example.com/game", null, null);
        ReunionSDK.shareWord(activity, listener("noWord"), true, null, "");

        assertEquals(Arrays.asList("img ok", "imgText ok", "imgList ok", "url ok", "word ok",
                "noTitle request fail, shareUrl fail, title can not be null!",
                "noWord request fail, shareWord fail, content can not be null!"), answers);
    }
}
