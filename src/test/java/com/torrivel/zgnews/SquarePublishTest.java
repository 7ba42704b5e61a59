/*
 * Robolectric tests publish square posts from PublishActivity and check both the record stored
 * under "squarepost" and where the post then shows: the feed, a topic's page and the author's
 * page. openPublish logs in, opens the square feed, taps publish and waits in settled until the
 * upload settings have come. Child screens are built with started, which keeps their intent in
 * lastIntent, and back hands a closed child's result to its parent with that intent, so each back
 * must follow the started of the same child. After each test the user is logged out, added posts
 * are removed and topicReads is run.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.adapter;
import static com.torrivel.zgnews.SquareTest.assertToast;
import static com.torrivel.zgnews.Screens.list;
import static com.torrivel.zgnews.SquareTest.pids;
import static com.torrivel.zgnews.SquareTest.row;
import static com.torrivel.zgnews.Screens.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import apiserver.Call;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.WebMessage;
import cmj.convenience.ui.ActiviteListFragment;
import cmj.convenience.ui.AddActiviteActivity;
import cmj.convenience.ui.AddLinkActivity;
import cmj.convenience.ui.AddNewsActivity;
import cmj.convenience.ui.AddLocationActivity;
import cmj.convenience.ui.AddTopicActivity;
import cmj.convenience.ui.PublishActivity;
import cmj.convenience.ui.SquareFragment;
import cmj.convenience.ui.SquareNewsListFragment;
import cmj.convenience.ui.TalkUserMainActivity;
import cmj.convenience.ui.TopicDetailsActivity;
import media.MediaInfoUtils;

/**
 * Job 58: publishing a square post from the M广场 feed, with each kind of attachment.
 */
@RunWith(RobolectricTestRunner.class)
public class SquarePublishTest {

    /**
     * Supplies the main activity and the square navigation; its main field is the activity results
     * go back to.
     */
    private final SquareTest square = new SquareTest();
    private SquareFragment feed;
    /**
     * Built along with each test instance, one per test method, and run in loggedOut.
     */
    private final Runnable topicReads = Screens.keep("squaretopic", "readnum");

    @Before
    public void consentGiven() {
        Screens.consentGiven();
    }

    @After
    public void loggedOut() {
        BaseApplication.getInstance().logout();
        // Seeded posts have pid 5 or less, so this removes only what the tests published; the
        // lookups for new posts use the same bound.
        store().remove("squarepost", r -> r.getIntValue("pid") > 5);
        topicReads.run();
    }

    /** A text post by userid, stored as the stand-in stores a published one (newest). */
    static JSONObject post(String userid, String notes) {
        JSONObject p = new JSONObject(true);
        // The next pid is one above the highest stored, or 1 when there are none; with pids 1 to 5
        // the new post gets "6".
        int pid = store().records("squarepost").stream().mapToInt(r -> r.getIntValue("pid")).max().orElse(0) + 1;
        // Stored as a string, although lookups read it with getIntValue.
        p.put("pid", String.valueOf(pid));
        p.put("userid", userid);
        p.put("notes", notes);
        p.put("linktype", 0);
        p.put("tids", new JSONArray());
        p.put("links", new JSONArray());
        p.put("addtime", Call.now());
        // Returns what the store's add call returns.
        return store().add("squarepost", p);
    }

    /** The feed's publish button, as userid: the publish screen, once its upload settings have come. */
    private PublishActivity openPublish(String userid) {
        SquareTest.logIn(userid);
        // Index 1 of the square's pages is the SquareFragment feed.
        feed = square.startAtSquare(1, SquareFragment.class);
        feed.getView().findViewById(R.id.mPublish).performClick();
        PublishActivity publish = started(square.main, PublishActivity.class);
        // Kept apart because every later started call overwrites lastIntent, and the feed needs
        // this intent when the result comes back.
        publishIntent = lastIntent;
        return settled(publish);
    }

    /** The publish screen once its upload settings have come. */
    private static PublishActivity settled(PublishActivity publish) {
        // Its picture button turns from grey to colour then (Robolectric leaves it enabled from the start).
        assertTrue(Screens.idleUntil(() -> shadowOf(((ImageView) publish.findViewById(R.id.add_img_iv)).getDrawable())
                .getCreatedFromResId() == R.mipmap.conven_publish_img, 5000));
        return publish;
    }

    /**
     * Set by each started call and read by back, so it always belongs to the last child screen
     * opened.
     */
    private Intent lastIntent;
    private Intent publishIntent;

    private <T extends Activity> T started(Activity from, Class<T> type) {
        // Takes the next activity started for a result; a plain startActivity would leave this
        // null, and the message then names what was started instead.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("started instead: " + shadowOf(from).peekNextStartedActivity(), next);
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        lastIntent = next.intent;
        // Building from the captured intent passes the parent's extras to the child.
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    /** The screen's list once it shows n rows. */
    static RecyclerView shownList(Activity screen, int n) {
        // An exact row count, not "at least", so a later page arriving cannot shift the rows the
        // caller taps.
        assertTrue(Screens.idleUntil(() -> screen.findViewById(R.id.mRecyclerView) != null
                && adapter(screen.findViewById(R.id.mRecyclerView)).getData().size() == n, 5000));
        return screen.findViewById(R.id.mRecyclerView);
    }

    /** A picker screen closed: its result goes back to the screen that opened it. */
    private void back(Activity picker, Activity to) {
        // Selecting an item must have closed the picker screen.
        assertTrue(picker.isFinishing());
        // Sending the child's own starting intent back lets Robolectric match the request code the
        // parent used.
        shadowOf(to).receiveResult(lastIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Lets the parent apply the result before the next step.
        Screens.idleUntil(() -> false, 100);
    }

    @Test
    public void aPostWithTextATopicALinkAndAPlaceIsPublishedAndShowsInTheFeedAndOnTheUsersPage() {
        PublishActivity publish = openPublish("10001");
        // Nothing written yet: publishing is off.
        assertFalse(publish.findViewById(R.id.publish_tv).isEnabled());
        ((EditText) publish.findViewById(R.id.edit_text)).setText("周末去海边");
        assertTrue(publish.findViewById(R.id.publish_tv).isEnabled());

        // A topic from the topic list.
        publish.findViewById(R.id.add_topic_iv).performClick();
        AddTopicActivity topics = started(publish, AddTopicActivity.class);
        // Row 0 of the two topics is the one the stored tids expect as 1.
        row(shownList(topics, 2), 0).performClick();
        back(topics, publish);

        // A link: a wrong address is refused, a right one taken.
        publish.findViewById(R.id.add_link_iv).performClick();
        AddLinkActivity link = started(publish, AddLinkActivity.class);
        ((EditText) link.findViewById(R.id.mLinkName)).setText("海边攻略");
        ((EditText) link.findViewById(R.id.mLinkValue)).setText("www.example");
        link.findViewById(R.id.mSubmit).performClick();
        assertToast("请输入正确的链接");
        ((EditText) link.findViewById(R.id.mLinkValue)).setText("https://www.example.com/sea");
        link.findViewById(R.id.mSubmit).performClick();
        back(link, publish);

        // A place nearby.
        publish.findViewById(R.id.location_layout).performClick();
        AddLocationActivity places = started(publish, AddLocationActivity.class);
        // Confirms the dialog the place screen shows before it loads its places.
        SquareTest.dialog().findViewById(R.id.mSure).performClick();
        // Of the four places listed, the third is "音乐广场".
        row(shownList(places, 4), 2).performClick();
        back(places, publish);
        assertEquals("音乐广场", Screens.text(publish.getWindow().getDecorView(), R.id.location_msg));

        publish.findViewById(R.id.publish_tv).performClick();
        assertTrue(Screens.idleUntil(publish::isFinishing, 5000));
        // The only post by 10001 above the seeded range is the one just published.
        JSONObject stored = store().find("squarepost", r -> "10001".equals(r.getString("userid")) && r.getIntValue("pid") > 5).get(0);
        // contains rather than equals, since the stored notes can hold more than the typed text.
        assertTrue(stored.getString("notes").contains("周末去海边"));
        assertEquals(List.of(1), stored.getJSONArray("tids").toJavaList(Integer.class));
        assertEquals("https://www.example.com/sea", stored.getJSONArray("links").getJSONObject(0).getString("url"));
        assertEquals("音乐广场", stored.getString("address"));

        // The feed shows it on top; so does the author's page.
        shadowOf(square.main).receiveResult(publishIntent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        RecyclerView list = list(feed.getView());
        // The new post must become the feed's first row.
        assertTrue(Screens.idleUntil(() -> stored.getString("pid").equals(pids(list).get(0)), 3000));
        // Its topic and its link are words to tap: the topic's page, and the link's web page.
        TextView words = row(list, 0).findViewById(R.id.mContentTV);
        tapWord(words, "#城市随手拍#");
        // The topic word opens the topic's page carrying its tid.
        assertEquals("1", Screens.nextStarted().getStringExtra("tid"));
        tapWord(words, "海边攻略");
        assertEquals("https://www.example.com/sea", ((WebMessage) Screens.nextStarted().getSerializableExtra("message")).getUrl());
        // The author's page is opened from the new post's row in the feed.
        TalkUserMainActivity own = square.openUserPage(stored.getString("pid"));
        View page = own.getWindow().getDecorView();
        assertTrue(Screens.idleUntil(() -> list(page) != null && pids(list(page)).contains(stored.getString("pid")), 3000));
    }

    @Test
    public void aTopicAfterTheCursorIsPublishedWithThePost() {
        PublishActivity publish = openPublish("10001");
        EditText editor = publish.findViewById(R.id.edit_text);
        editor.setText("周末去海边");
        // Cursor at the end, so the topic is inserted after the text.
        editor.setSelection(editor.length());
        publish.findViewById(R.id.add_topic_iv).performClick();
        AddTopicActivity topics = started(publish, AddTopicActivity.class);
        row(shownList(topics, 2), 0).performClick();
        back(topics, publish);
        // The writer puts the cursor back at the start of the text, then publishes.
        editor.setSelection(0);
        publish.findViewById(R.id.publish_tv).performClick();
        assertTrue(Screens.idleUntil(publish::isFinishing, 5000));
        JSONObject stored = store().find("squarepost", r -> "10001".equals(r.getString("userid")) && r.getIntValue("pid") > 5).get(0);
        // The topic is still published with the post.
        assertEquals("[1]", String.valueOf(stored.getJSONArray("tids")));
    }

    /** Taps a word of a post's text that shows as a link. */
    static void tapWord(TextView text, String word) {
        Spanned shown = (Spanned) text.getText();
        // indexOf gives -1 when the word is absent; the span count check then fails.
        int at = shown.toString().indexOf(word);
        ClickableSpan[] links = shown.getSpans(at, at + word.length(), ClickableSpan.class);
        // Exactly one clickable span must cover the word, so the tap goes to one target.
        assertEquals(word + " is a link", 1, links.length);
        // Calls the span directly, as a touch on the word would.
        links[0].onClick(text);
    }

    @Test
    public void aPostFromATopicsPageShowsAtopItsPosts() {
        SquareTest.logIn("10001");
        feed = square.startAtSquare(1, SquareFragment.class);
        // The topics shown along the top of the feed.
        ViewGroup topics = feed.getView().findViewById(R.id.mNoticeLayout);
        assertTrue(Screens.idleUntil(() -> topics.getChildCount() > 0, 3000));
        topics.getChildAt(0).performClick();
        TopicDetailsActivity topic = SquareTest.follow(square.main, TopicDetailsActivity.class);
        // The topic page lists only the seeded post "1" before anything is published.
        assertEquals(List.of("1"), pids(shownList(topic, 1)));
        // 参与话题 acts once the topic's own reply (its title) is in; the posts come in another.
        assertTrue(Screens.idleUntil(() -> "#城市随手拍#".equals(Screens.text(topic.getWindow().getDecorView(), R.id.mTitle)), 5000));
        topic.findViewById(R.id.join_talk_topic).performClick();
        // Joining a topic opens the same publish screen, so it is settled the same way.
        PublishActivity publish = settled(started(topic, PublishActivity.class));
        ((EditText) publish.findViewById(R.id.edit_text)).append("晚霞又来了");
        publish.findViewById(R.id.publish_tv).performClick();
        assertTrue(Screens.idleUntil(publish::isFinishing, 5000));
        // The topic page refreshes on the result, delivered with the intent that opened the
        // publish screen.
        shadowOf(topic).receiveResult(lastIntent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        // String.valueOf turns a missing notes field into "null", which cannot match, instead of
        // throwing.
        String pid = store().find("squarepost", r -> String.valueOf(r.getString("notes")).contains("晚霞又来了")).get(0).getString("pid");
        // The new post must be listed above the seeded one.
        assertTrue(Screens.idleUntil(() -> pids(topic.findViewById(R.id.mRecyclerView)).equals(List.of(pid, "1")), 3000));
    }

    /** Writes text, lets attach() add the attachment, publishes; the post the stand-in stored. */
    private JSONObject publishWith(String text, java.util.function.Consumer<PublishActivity> attach) {
        PublishActivity publish = openPublish("10001");
        ((EditText) publish.findViewById(R.id.edit_text)).setText(text);
        attach.accept(publish);
        publish.findViewById(R.id.publish_tv).performClick();
        assertTrue(Screens.idleUntil(publish::isFinishing, 5000));
        // Matches on the start of notes, because the stored notes can carry more than the typed
        // text.
        return store().find("squarepost", r -> r.getString("notes") != null && r.getString("notes").startsWith(text)).get(0);
    }

    @Test
    public void aNewsItemIsSentAsLinkType7AndASurveyAsLinkType5WithItsId() {
        // One-element arrays let the lambdas hand values out, since captured locals must be
        // effectively final.
        String[] newsid = new String[1];
        JSONObject news = publishWith("推荐一条新闻", publish -> {
            publish.findViewById(R.id.add_news_iv).performClick();
            AddNewsActivity picker = started(publish, AddNewsActivity.class);
            assertTrue(Screens.idleUntil(() -> picker.findViewById(R.id.mRecyclerView) != null
                    && adapter(picker.findViewById(R.id.mRecyclerView)).getData().size() > 0, 5000));
            RecyclerView hot = picker.findViewById(R.id.mRecyclerView);
            // Remembers the first hot news item's id, which the stored post must carry as linkid.
            newsid[0] = ((GetNewsListResult) adapter(hot).getData().get(0)).getNewsid();
            row(hot, 0).performClick();
            back(picker, publish);
            assertEquals(View.VISIBLE, publish.findViewById(R.id.news_link_layout).getVisibility());
        });
        // A news attachment is sent as linktype 7 with the news id.
        assertEquals(7, news.getIntValue("linktype"));
        assertEquals(newsid[0], news.getString("linkid"));

        JSONObject survey = publishWith("大家来投票", publish -> {
            publish.findViewById(R.id.add_active_iv).performClick();
            AddActiviteActivity picker = started(publish, AddActiviteActivity.class);
            ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.mTabLayout)).getChildAt(0)).getChildAt(1).performClick();
            Fragment[] page = new Fragment[1];
            // Waits until a resumed ActiviteListFragment shows exactly its two rows, so the tap
            // goes to the right page.
            assertTrue(Screens.idleUntil(() -> (page[0] = Screens.find(picker.getSupportFragmentManager().getFragments(),
                    f -> f instanceof ActiviteListFragment && f.isResumed() && f.getView() != null && list(f.getView()) != null
                            && adapter(list(f.getView())).getData().size() == 2)) != null, 5000));
            row(list(page[0].getView()), 0).performClick();
            back(picker, publish);
        });
        // A survey is sent as linktype 5 with its id, "1" for the first row.
        assertEquals(5, survey.getIntValue("linktype"));
        assertEquals("1", survey.getString("linkid"));
    }

    @Test
    public void aSecondNewsSearchPagesOnFromItsOwnFirstPage() {
        List<JSONObject> added = new ArrayList<>();
        // Twelve items per search word, with ids 7701-7712 and 7721-7732 and times one minute
        // apart, so item 1 is the oldest of each.
        for (int i = 1; i <= 12; i++) {
            String time = String.format("2024-05-01 10:%02d:00", i);
            added.add(Screens.addNews(String.valueOf(7700 + i), 99, 0, String.valueOf(7700 + i), "河畔夜市第" + i + "期", time));
            added.add(Screens.addNews(String.valueOf(7720 + i), 99, 0, String.valueOf(7720 + i), "湖心灯会第" + i + "期", time));
        }
        // The news records are removed in finally even when an assertion fails.
        try {
            PublishActivity publish = openPublish("10001");
            publish.findViewById(R.id.add_news_iv).performClick();
            AddNewsActivity picker = started(publish, AddNewsActivity.class);
            // Each word's oldest news is on its second page.
            searchNews(picker, "河畔夜市");
            Screens.rowOf(foundNews(picker), o -> "河畔夜市第1期".equals(((GetNewsListResult) o).title));
            searchNews(picker, "湖心灯会");
            Screens.rowOf(foundNews(picker), o -> "湖心灯会第1期".equals(((GetNewsListResult) o).title));
            // 12 rows means the second search paged on from its own first page: 10 plus the
            // remaining 2, not a page taken from the first search.
            assertEquals(12, adapter(foundNews(picker)).getData().size());
        } finally {
            // added::contains removes exactly the records this test created.
            store().remove("news", added::contains);
        }
    }

    private static void searchNews(AddNewsActivity picker, String word) {
        EditText box = picker.findViewById(R.id.mSearchET);
        box.setText(word);
        // Sends the IME search action, as pressing search on the keyboard would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list is out of the screen while the loading view stands in its place.
        assertTrue(Screens.idleUntil(() -> foundNews(picker) != null && adapter(foundNews(picker)).getData().size() == 10
                && ((GetNewsListResult) adapter(foundNews(picker)).getData().get(0)).title.startsWith(word), 5000));
    }

    private static RecyclerView foundNews(AddNewsActivity picker) {
        return Screens.fragment(picker, SquareNewsListFragment.class).getView().findViewById(R.id.mRecyclerView);
    }

    @Test
    public void picturesArePutToOssAndSentAsImgsAVideoAsVideourl() throws IOException {
        // Two JPEG files go through the picture button.
        JSONObject pictures = publishWith("海边的照片", publish -> pick(publish, R.id.add_img_iv, "image/jpeg", "sea1.jpeg", "sea2.jpeg"));
        // Pictures are sent as linktype 1, their URLs joined with commas in imgs.
        assertEquals(1, pictures.getIntValue("linktype"));
        String[] urls = pictures.getString("imgs").split(",");
        assertEquals(2, urls.length);
        for (String url : urls) {
            try (InputStream in = new URL(url).openStream()) {
                // Each uploaded file must read back byte for byte as written.
                assertArrayEquals(PHOTO, in.readAllBytes());
            }
        }

        JSONObject video = publishWith("海边的视频", publish -> pick(publish, R.id.add_video_iv, "video/mp4", "sea.mp4"));
        // A video is sent as linktype 2, with its address in videourl and no imgs.
        assertEquals(2, video.getIntValue("linktype"));
        assertTrue(video.getString("videourl").contains("/files/app/square/"));
        assertNull(video.getString("imgs"));
    }

    @Test
    public void aPicturesSizeFromThePickerIsKeptInItsNameForTheFeedsLayout() {
        // Copied before publishing so only the objects this test uploads are removed afterwards.
        List<JSONObject> objects = new ArrayList<>(store().records("ossobject"));
        try {
            // A tall screenshot: the square's feed lays a picture out by the size its name carries.
            JSONObject post = publishWith("一张长截图", publish -> pick(publish, R.id.add_img_iv, "image/jpeg", 300, 1000, "long.jpeg"));
            // The width and height given to the picker must come back out of the stored picture
            // address.
            assertArrayEquals(new String[]{"300", "1000"}, MediaInfoUtils.getImageSize(post.getString("imgs")));
        } finally {
            store().remove("ossobject", r -> !objects.contains(r));
            // Also drops any token stored for user 10001.
            Screens.forget("10001", "ststoken");
        }
    }

    /**
     * The content written to every picked file, and compared with what the upload URLs return.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};

    /** Taps the button; the picker answers with the named files, as PictureSelector does. */
    private void pick(PublishActivity publish, int button, String type, String... names) {
        // A width of 0 leaves the media's size untouched.
        pick(publish, button, type, 0, 0, names);
    }

    /** The same, the picker giving each file the size width x height when width is not 0. */
    private void pick(PublishActivity publish, int button, String type, int width, int height, String... names) {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            // The files go in the publish screen's cache directory, so they exist on disk when
            // uploaded.
            File file = new File(publish.getCacheDir(), name);
            try {
                Files.write(file.toPath(), PHOTO);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // The MIME type makes the library treat the entry as a picture or a video.
            LocalMedia media = LocalMedia.generateLocalMedia(file.getPath(), type);
            if (width != 0) {
                media.setWidth(width);
                media.setHeight(height);
            }
            picked.add(media);
        }
        publish.findViewById(button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        // The button must start the PictureSelector screen for a result; that screen is never
        // built.
        assertEquals(PictureSelectorSupporterActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The result is handed straight back in the intent format PictureSelector reads, standing
        // for the user's choice.
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    @Test
    public void aUserWhoMayNotAttachNewsOrActivitiesSeesOnlyImagesVideosAndTopics() {
        // User 10002 is the account whose publish screen hides the news, activity and link
        // buttons.
        PublishActivity publish = openPublish("10002");
        assertEquals(View.GONE, publish.findViewById(R.id.add_news_iv).getVisibility());
        assertEquals(View.GONE, publish.findViewById(R.id.add_active_iv).getVisibility());
        assertEquals(View.GONE, publish.findViewById(R.id.add_link_iv).getVisibility());
        assertEquals(View.VISIBLE, publish.findViewById(R.id.add_topic_iv).getVisibility());
    }
}
