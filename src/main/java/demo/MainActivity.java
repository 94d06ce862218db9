/*
 * Hosts the game in a single WebView and handles app updates. onCreate starts crash reporting and
 * publishes itself in the static inst. It loads a one-line HTML page whose script tag pulls the
 * game from SdkConfig.hotGameUrl and exposes a JSBridge to that page as SdkHelper; JBridge later
 * answers the game through inst.gameView. checkApkUpdate2 fetches an XML update description and
 * compares its version with the installed one. Through a dialog and install, it reports 1 or 2 to
 * its callback on the main thread.
 */
package demo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.dorlenex.hyadxopensdk.util.HttpDownloader;
import com.dratarex.anyfarm.ad.TTAdSplashExpress;
import com.md.opsm.BuildConfig;
import com.md.opsm.activity.OpsMainActivity;
import com.md.opsm.util.CustomCallback;
import com.md.opsm.util.OkHttpUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.xsj.crasheye.Crasheye;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.File;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import lant.CustomDialog;
import lant.SdkConfig;

/**
 * The game screen: a WebView that runs the game's index.js with the bridge as SdkHelper.
 */
public class MainActivity extends OpsMainActivity {
    /**
     * Set on every onCreate and read by JBridge, so answers to the game go to the newest
     * activity's view; null until the first onCreate.
     */
    public static MainActivity inst;
    public static DebugDialog mDebugDialog;
    public WebView gameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inst = this;
        CrashReport.initCrashReport(getApplicationContext(), SdkConfig.bugCrashReport, SdkConfig.isDebug);
        Crasheye.init(this, SdkConfig.bugCrasheye);
        mDebugDialog = new DebugDialog(this);

        gameView = new WebView(this);
        gameView.getSettings().setJavaScriptEnabled(true);
        // Registered before the page loads so the script can call SdkHelper.unionRun as soon as it
        // runs.
        gameView.addJavascriptInterface(new JSBridge(), "SdkHelper");
        // Using hotGameUrl as the base URL gives the inline page that URL's origin, so the script
        // and its relative loads resolve against it.
        gameView.loadDataWithBaseURL(SdkConfig.hotGameUrl, "<html><body><script src=\"" + SdkConfig.hotGameUrl + "\"></script></body></html>", "text/html", "utf-8", null);
        setContentView(gameView);

        // Only warns; the game view is already loading either way.
        if (SdkConfig.gameCheckNetwork) {
            NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                Toast.makeText(this, "网络连接失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so this init repeats each time while ads
        // are on.
        if (SdkConfig.isAdOpen) {
            TTAdSplashExpress.init(this);
        }
    }

    /**
     * Answers 1 when the game goes on (update check off, nothing newer, the update put off, or the check
     * failed) and 2 when a newer version is being installed.
     */
    public void checkApkUpdate2(final Context context, final ValueCallback<Integer> callback) {
        if (!SdkConfig.apkUpdateIsEnable) {
            callback.onReceiveValue(1);
            return;
        }
        // The update XML is fetched unsigned, and this callback runs on OkHttp's thread, which is
        // why the results below are posted to JSBridge.m_Handler.
        OkHttpUtil.getRequestNoSign(SdkConfig.apkUpdateUrl, new CustomCallback() {
            @Override
            public void callback(Object result) throws Exception {
                // Any exception here, such as bad XML, a missing tag or a versionCode that is not
                // a number, goes through OkHttpUtil to the error callback below and so answers 1.
                final Element xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(result.toString()))).getDocumentElement();
                int installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                // Only a strictly higher versionCode prompts: with 12 installed, a served 12
                // answers 1 and a served 13 shows the dialog.
                if (Integer.parseInt(text(xml, "versionCode")) <= installed) {
                    answer(callback, 1);
                    return;
                }
                final boolean force = Boolean.parseBoolean(text(xml, "force"));
                JSBridge.m_Handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // In force mode both dismiss listeners are null, so only the install
                        // button is wired to code.
                        View.OnClickListener goOn = force ? null : new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.onReceiveValue(1);
                            }
                        };
                        CustomDialog.showUpgrade(context, force, text(xml, "title"), text(xml, "content"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                install(text(xml, "url"), callback);
                            }
                        }, goOn, goOn);
                    }
                });
            }
        }, new CustomCallback() {
            @Override
            public void callback(Object result) {
                // A failed check answers 1 through answer, which posts it to the main thread like
                // the other results.
                answer(callback, 1);
            }
        });
    }

    private static String text(Element xml, String name) {
        // Takes the first element with that name anywhere in the document and trims its text, so "
        // 13\n" gives "13".
        return xml.getElementsByTagName(name).item(0).getTextContent().trim();
    }

    private static void answer(final ValueCallback<Integer> callback, final int state) {
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onReceiveValue(state);
            }
        });
    }

    /**
     * Downloads the APK to SdkConfig.updateDownloadPath/updateFileName, then hands it to the package installer.
     */
    private void install(final String url, final ValueCallback<Integer> callback) {
        // A plain thread, because the download blocks and network reads are not allowed on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File apk = new File(SdkConfig.updateDownloadPath, SdkConfig.updateFileName);
                    // Creates missing parent folders first so the file can be written.
                    apk.getParentFile().mkdirs();
                    HttpDownloader.copyStream(new URL(url).openStream(), apk);
                    JSBridge.m_Handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // the installer reads the file itself, so a file:// uri is allowed here
                            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // 2 is sent as soon as the installer screen starts, not after the
                            // install ends.
                            callback.onReceiveValue(2);
                        }
                    });
                } catch (Exception e) {
                    Log.e("DML", "apk download failed", e);
                    // A failed download lets the game go on with 1.
                    answer(callback, 1);
                }
            }
        }).start();
    }

    /**
     * App version, game version and the debug flag.
     */
    public static class DebugDialog extends AlertDialog {
        DebugDialog(Context context) {
            super(context);
            setTitle("Debug");
            setGameVersion("");
        }

        public void setGameVersion(String version) {
            // Each call replaces the whole message, so only the latest game version shows; the
            // constructor starts it with an empty one.
            setMessage("app: " + BuildConfig.VERSION_NAME + "\ngame: " + version + "\ndebug: " + SdkConfig.isDebug);
        }
    }
}
