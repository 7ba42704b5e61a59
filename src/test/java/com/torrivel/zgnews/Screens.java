package com.torrivel.zgnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import apiserver.Store;
import cmj.app_news.ui.news.NewsListFragment;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Test helpers: wait for the app's background replies, draw a window, print its view tree. */
public final class Screens {
    private Screens() {
    }

    /**
     * Lets the main looper and the app's network threads run until done holds (or the timeout
     * passes); the answers of the API reach the main thread through its looper.
     */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** The state after the user agreed to the privacy dialog: the version is stored and the SDKs (router) started. */
    public static void consentGiven() {
        app.util.PreferenceUtil.getInstance().putInt("versionCode", 1);
        cmj.baselibrary.common.BaseApplication.getInstance().initSdks(false);
    }

    /** Runs the main looper's clock forward, as time passing on screen. */
    public static void pass(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    public static File save(View root, String name) throws IOException {
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File(System.getProperty("basedir", "."), "target");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Prints the visible views: class, #id, "text" and bounds. */
    public static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    public static RecyclerView list(View root) {
        return root.findViewById(R.id.mRecyclerView);
    }

    public static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first fragment of the screen, at any depth, of that type and with its view made. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        return (T) find(a.getSupportFragmentManager().getFragments(), f -> type.isInstance(f) && f.getView() != null);
    }

    /** The first fragment, at any depth, that passes the test (the channel pages are NewsFragment's children). */
    public static Fragment find(List<Fragment> fragments, Predicate<Fragment> test) {
        for (Fragment f : fragments) {
            if (test.test(f)) {
                return f;
            }
            Fragment child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), test) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The API stand-in's store (shared by the tests of one run). */
    public static Store store() {
        return TestApplication.server().store();
    }

    /** The requests of an API method the stand-in has answered (in this run, by any test). */
    public static int calls(String method) {
        return store().count("call", r -> method.equals(r.getString("method")));
    }

    /** The finger pulls down the refresh layout that holds view (or is it) and lets go. */
    public static void pullDown(View view) {
        View layout = view;
        while (layout.getId() != R.id.mRefreshLayout) {
            layout = (View) layout.getParent();
        }
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 20 + i * 30, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, 320, 0));
    }

    /** Removes from the store's kinds the records whose userid matches the pattern: what a test's users left. */
    public static void forget(String userids, String... kinds) {
        for (String kind : kinds) {
            store().remove(kind, r -> String.valueOf(r.getString("userid")).matches(userids));
        }
    }

    /**
     * The field of each record of a kind as it is now; run, it puts them back. For the counters the
     * stand-in raises as the app reads (clicknum, readnum, hot, support), which a test leaves as it found.
     */
    public static Runnable keep(String kind, String field) {
        Map<JSONObject, Object> was = new IdentityHashMap<>();
        store().records(kind).forEach(r -> was.put(r, r.get(field)));
        return () -> was.forEach((r, value) -> r.put(field, value));
    }

    /** Adds a "news" record (an item of the column cateid, as the feed lists it) to the stand-in's store. */
    public static JSONObject addNews(String newsid, int cateid, int conntype, String connid, String title, String releasetime) {
        JSONObject news = new JSONObject(true);
        news.put("newsid", newsid);
        news.put("cateid", cateid);
        news.put("title", title);
        news.put("conntype", conntype);
        news.put("connid", connid);
        news.put("releasetime", releasetime);
        return store().add("news", news);
    }

    /** The screen the app asked to open last, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the last tap started, built and shown. */
    public static <T extends Activity> T opened(Class<T> type) {
        Intent intent = nextStarted();
        assertNotNull("a screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the last tap started, shown: it got the tapped item's id under key and shows the item's title in titleId. */
    public static <T extends Activity> T openedWith(Class<T> type, String key, String id, int titleId, String title) {
        T screen = opened(type);
        assertEquals(id, screen.getIntent().getStringExtra(key));
        assertTrue(idleUntil(() -> title.equals(text(screen.getWindow().getDecorView(), titleId)), 5000));
        return screen;
    }

    /** Measures and lays out a view on a 1080x1920 screen, a list scrolled to position first. */
    public static void layOut(View view, int position) {
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(Math.max(0, position));
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The row showing a data item of a list (-1: the header), scrolled to and laid out. */
    public static View row(RecyclerView list, int dataIndex) {
        int position = dataIndex + adapter(list).getHeaderLayoutCount();
        layOut(list, position);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + dataIndex, holder);
        return holder.itemView;
    }

    /** The index of the first data item of a list that passes the test, or -1. */
    public static int indexOf(RecyclerView list, Predicate<Object> test) {
        List<?> data = adapter(list).getData();
        for (int i = 0; i < data.size(); i++) {
            if (test.test(data.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The row of the first item that passes the test: the user scrolls down, loading further pages, until it has come. */
    public static View rowOf(RecyclerView list, Predicate<Object> test) {
        assertTrue(idleUntil(() -> {
            if (indexOf(list, test) >= 0) {
                return true;
            }
            layOut(list, adapter(list).getItemCount() - 1);
            return false;
        }, 8000));
        return row(list, indexOf(list, test));
    }

    /** The shown page of the 新闻 section's channels (a NewsListFragment). */
    public static Fragment channelPage(FragmentActivity main) {
        return find(main.getSupportFragmentManager().getFragments(),
                f -> f instanceof NewsListFragment && f.isResumed() && f.getView() != null);
    }
}
