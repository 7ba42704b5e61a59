/*
 * Abstract background task that parses an HTML string with Jsoup and rewrites every img to show a
 * placeholder asset and carry a local cache path. It groups image positions by URL hash, then lets
 * a subclass render the document to a string. The result, or null on failure, goes to the listener
 * in onPostExecute. getImgUrls then returns the grouped images for DownloadWebImgTask.
 */
package cmj.baselibrary.weight.web;

import android.os.AsyncTask;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.HtmlImgData;
import cmj.baselibrary.network.Algorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public abstract class HtmlParser extends AsyncTask<Void, Void, String> {
  private final String                         mContent;
  public       List<String>                   imgUrls  = new ArrayList<>();
  private final HtmlParserListener             listener;
  /**
   * Keyed by the MD5 of each image URL, so repeated images share one entry holding all their
   * positions.
   */
  private final Map<String, HtmlImgData> imgDatas = new HashMap<>();

  public HtmlParser(String mContent, HtmlParserListener listener) {
    this.mContent = mContent;
    this.listener = listener;
  }

  /**
   * 接管图片点击事件处理
   */
  private void handleImageClickEvent(Document doc) throws Exception {
    Elements ele = doc.select("img");
    for (int i = 0; i < ele.size(); i++) {
      Element e = ele.get(i);
      String url = e.attr("src");
      String name = Algorithm.Md5Encrypt(url, "UTF-8");
      // Example: img tags 0 and 3 with the same src produce one HtmlImgData with indexes 0 and 3.
      if (imgDatas.containsKey(name)) {
        HtmlImgData htmlImgData = imgDatas.get(name);
        htmlImgData.addIndex(i);
        imgDatas.put(name, htmlImgData);
      } else {
        final int finalI = i;
        HtmlImgData htmlImgData = new HtmlImgData(url, new ArrayList<Integer>() {{
          add(finalI);
        }});
        imgDatas.put(name, htmlImgData);
      }
      String html = "file:///" + BaseApplication.getInstance().getFilesDir().getAbsolutePath() + "/portal/" + DownloadWebImgTask.location + name + ".bin";
      // The real address moves to ori_link and the cached file path to src_link. onerror restores
      // the placeholder if src fails to load, and clears itself first to avoid a loop.
      e.attr("src", "file:///android_asset/mr_jiaodiantu.png");
      e.attr("src_link", html);
      e.attr("onerror", "this.onerror=null;this.src='file:///android_asset/mr_jiaodiantu.png';");
      e.attr("ori_link", url);
    }
  }

  /**
   * 获取图片列表
   */
  public List<HtmlImgData> getImgUrls() {
    // Order follows HashMap iteration, not page order.
    List<HtmlImgData> us = new ArrayList<>();
    for (Map.Entry<String, HtmlImgData> m : imgDatas.entrySet()) {
      us.add(m.getValue());
    }
    return us;
  }

  @Override public String doInBackground(Void... params) {
    imgUrls.clear();

    try {
      //采用Jsoup解析
      Document doc = Jsoup.parse(mContent);
      if (doc == null) {
        return null;
      }
      handleImageClickEvent(doc);
      return handleDocument(doc);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override public void onPostExecute(String result) {
    if (listener != null) {
      listener.finishHtmlParser(result);
    }
    super.onPostExecute(result);
  }

  public abstract String handleDocument(Document doc);
}
