/*
 * Downloads the images collected by HtmlParser into app files and tells the WebView to refresh
 * each one as it arrives. Each image is stored under files/portal/ plus location, named by the MD5
 * of its URL with a .bin suffix. HtmlParser writes the same path into each img's src_link.
 * doInBackground only queues OkHttp calls, so finished downloads report later through
 * publishProgress. onPostExecute installs click handlers that pass the src_link list to
 * CommonJS.goToScanImages.
 */
package cmj.baselibrary.weight.web;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.webkit.WebView;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.HtmlImgData;
import cmj.baselibrary.network.Algorithm;

import app.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载网页图片并在完成后刷新图片
 **/
public class DownloadWebImgTask extends AsyncTask<HtmlImgData, Integer, Void> {

  @SuppressLint("StaticFieldLeak")
  private WebView webView;

  public static final String TAG = "DownloadWebImgTask";

  /**
   * Subfolder also read by HtmlParser when it builds src_link paths; changing it moves both the
   * written files and the paths the page points to.
   */
  public static String location = "web/";

  private HtmlImgData[] urls;

  public DownloadWebImgTask(WebView webView) {
    this.webView = webView;
  }


  @Override
  public Void doInBackground(HtmlImgData... params) {
    // Kept so onProgressUpdate can map a reported index back to that image's positions in the
    // page.
    urls = params;

    File file = new File(BaseApplication.getInstance().getFilesDir().getAbsolutePath()+"/portal/"+location);
    if (!FileUtils.isFileExists(file)) {
      file.mkdirs();
    }
    for (int i = 0; i < urls.length; i++) {
      String url = urls[i].getPath();
      if (url != null) {

        try {

          String filePath = BaseApplication.getInstance().getFilesDir().getAbsolutePath() + "/portal/" +location+ Algorithm.Md5Encrypt(url, "UTF-8") + ".bin";

          File osFile = new File(filePath);

          // A file over 1000 bytes counts as already downloaded and is reported at once without a
          // request; smaller or missing files are fetched again.
          if (osFile.exists() && osFile.length() > 1000) {
            // 进度
            publishProgress(i);
          } else {
            try {
              osFile.createNewFile();
            } catch (IOException e) {
              e.printStackTrace();
            }

            FileOutputStream fileOutputStream = new FileOutputStream(osFile);

            Request request = new Request.Builder().url(url).addHeader("referer", "https://wap.portal.example/").build();

            // The client is created on first need and reused for the remaining images of this
            // task.
            if (okHttpClient == null) {
              okHttpClient = new OkHttpClient();
            }
            int finalI = i;
            okHttpClient.newCall(request).enqueue(new Callback() {
              @Override
              public void onFailure(Call call, IOException e) {
                try {
                  fileOutputStream.close();
                } catch (IOException ignored) {
                }
              }

              @Override
              public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                  InputStream is = null;
                  byte[] buf = new byte[1024];
                  int len;
                  try {
                    is = response.body().byteStream();

                    // Copies in 1024-byte chunks until read returns no more bytes.
                    while ((len = is.read(buf)) > 0) {
                      fileOutputStream.write(buf, 0, len);
                    }
                    fileOutputStream.flush();

                    // 进度
                    publishProgress(finalI);
                  } catch (Exception e) {
                    e.printStackTrace();
                    // A failed copy deletes the partly written file, so it is not left on disk.
                    osFile.delete();
                  } finally {
                    if (is != null) {
                      try {
                        is.close();
                      } catch (IOException ignored) {
                      }
                    }

                    if (fileOutputStream != null) {
                      try {
                        fileOutputStream.close();
                      } catch (IOException ignored) {
                      }
                    }
                  }
                } else {
                  fileOutputStream.close();
                }
              }
            });
          }

        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    }

    return null;
  }

  private OkHttpClient okHttpClient;

  @Override
  public void onPostExecute(Void result) {
    webView.evaluateJavascript("javascript:(function() {" +
            "   var imgs = document.getElementsByTagName(\"img\");" +
            "   var imgsSrc = new Array;" +
            "   for (var i = 0; i < imgs.length; i++) {" +
            "       if(imgs[i].parentNode.localName !=\"a\"){" +
            "           imgs[i].index = imgsSrc.length;" +
            "           imgsSrc.push(imgs[i].getAttribute(\"src_link\"));" +
            "           imgs[i].onclick = function(){" +
            "               CommonJS.goToScanImages(imgsSrc,this.index);" +
            "           }" +
            "       }" +
            "   }" +
            "})()", null);
    super.onPostExecute(result);
  }

  @Override
  public void onProgressUpdate(Integer... values) {
    super.onProgressUpdate(values);
    // values[0] is the index into urls; each page position sharing that image gets its own
    // updateImg call.
    for (Integer index : urls[values[0]].getIndexs()) {
      webView.evaluateJavascript("javascript:updateImg(" + index + ")", null);
    }
  }
}
