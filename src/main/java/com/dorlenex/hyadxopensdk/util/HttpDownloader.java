/*
 * Fetches text and files over HTTP for an SDK update check, and routes requests through a WAP
 * gateway proxy when only a mobile network on a WAP APN is available. checkUpdate starts a
 * background thread that waits ten seconds and requests version info as JSON through fetchText and
 * readText. When the server version differs from the local one, it calls downloadFile. Every HTTP
 * request goes through openConnection, which picks the route and sets the timeouts;
 * openDefaultConnection and fetchText fix these at 40 s connect and 60 s read. The static updating
 * flag is shared by all calls and stops checkUpdate from starting another thread while it is set.
 */
package com.dorlenex.hyadxopensdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

import com.dorlenex.hyadxopensdk.config.SdkInfo;

/**
 *         下载类
 */
public final class HttpDownloader {

    // WAP gateway proxies used on cmwap/uniwap/3gwap and ctwap APNs
    static private final Proxy wapProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
    static private final Proxy ctwapProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));

    /**
     * Wi-Fi wins: if Wi-Fi is reported available, the connection is direct even when mobile data
     * is up too. Otherwise the lowercased APN name picks the proxy. For example, "CMWAP" becomes
     * "cmwap" and goes through wapProxy, "ctwap..." goes through ctwapProxy, and any other APN, or
     * no network at all, connects directly. Both timeouts are in milliseconds.
     */
    static private HttpURLConnection openConnection(Context context, String src, int connTimeout, int readTimeout) throws IOException {
        URL url = new URL(src);
        ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conman.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = conman.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        HttpURLConnection conn;
        if (wifiNetInfo != null && wifiNetInfo.isAvailable()) {
            Logger.log("", "WIFI is available");
            conn = (HttpURLConnection) url.openConnection();
        } else if (netInfo != null && netInfo.isAvailable()) {
            // A mobile network with no extra info gets an APN that matches no prefix, so it takes
            // the direct branch.
            final String apn = (netInfo != null && netInfo.getExtraInfo() != null) ? netInfo.getExtraInfo().toLowerCase() : "";
            Logger.log("current APN", apn);

            if (apn.startsWith("cmwap") || apn.startsWith("uniwap") || apn.startsWith("3gwap")) {
                conn = (HttpURLConnection) url.openConnection(wapProxy);
            } else if (apn.startsWith("ctwap")) {
                conn = (HttpURLConnection) url.openConnection(ctwapProxy);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }

        // Timeouts are set on every route, so proxied and direct connections behave the same when
        // they stall.
        conn.setConnectTimeout(connTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }


    /**
     * Passes the URL as a string so that downloads also get the network-dependent routing and the
     * default timeouts.
     */
    static private HttpURLConnection openUrlConnection(Context context, URL url) throws IOException {
        return openDefaultConnection(context, url.toString());
    }

    static private HttpURLConnection openDefaultConnection(Context context, String src) throws IOException {
        return openConnection(context, src, 40000, 60000);
    }


    static private String fetchText(Context context, String url) throws IOException {
        return readText(context, url, 40000, 60000);
    }


    /**
     * Set when checkUpdate starts and cleared only in its catch block. A check that ends without
     * an exception therefore leaves later calls returning at once for the rest of the process.
     */
    static private boolean updating = false;

    /**
     * synchronized makes the test and set of updating atomic, so two callers can't both start a
     * thread. Only the name of localFile is used, and downloadFile places it at
     * filesDir/1.2.14/<apkName>.
     */
    static public synchronized void checkUpdate(final Context context, final int localVersionNumberCode, final String mediaid) {
        if (updating) return;
        updating = true;
        final File localFile = new File(context.getFilesDir().getAbsolutePath() + "/1.2.14/" + SdkInfo.apkName);
        new Thread() {
            public void run() {
                try {
                    Logger.log("tan", "start version check in 10s");
                    // The sleep runs on the new thread, so the caller is never delayed.
                    Thread.sleep(10000);
                    Logger.log("tan", ">>>start version check");
                    String HTTP_REQ = "https://sdk-api.example/common?adslotid=7270150&";
                    String adOtherParam = "opensdkversioncode=100020014&hyAdXSdkVersionCode=" + localVersionNumberCode + "&mediaid=" + mediaid + "&imei=" + DeviceInfo.getImei(context) + "&androidid=" + DeviceInfo.getAndroidId(context);
                    HTTP_REQ = HTTP_REQ + adOtherParam;
                    Logger.log("update req url is:", HTTP_REQ);
                    String ret = fetchText(context, HTTP_REQ);
                    Logger.log("update ret url is:", ret);
                    JSONObject json = new JSONObject(ret);
                    // getDouble and getString throw if a key is missing, and the catch below
                    // handles that. Any difference triggers a download, including an older server
                    // version: for example, server 100020013 against local 100020014 still
                    // downloads.
                    double serverVersion = json.getDouble("version");
                    String downloadUrl = json.getString("url");
                    Logger.log("tan", "update serverVersion " + serverVersion + " localVersion " + localVersionNumberCode + " downloadUrl " + downloadUrl);
                    if (serverVersion != localVersionNumberCode && !"".equals(downloadUrl)) {
                        // false selects app-private storage, not external storage.
                        downloadFile(false, context, new URL(downloadUrl), localFile.getName(), "1.2.14");
                    }
                } catch (Exception e) {
                    // Any network, JSON or file failure lands here and clears the flag, so a later
                    // call can check again.
                    updating = false;
                    Logger.log("tan", "httpSave err " + e.toString());
                }
            }
        }.start();
    }


    /**
     * Copies in 1 KB chunks until read returns 0 or -1, then closes both the file and the caller's
     * input stream.
     */
    static public void copyStream(InputStream in, File out) throws IOException {
        OutputStream fileOutputStream = new FileOutputStream(out);
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) > 0) {
            fileOutputStream.write(buffer, 0, len);
        }
        fileOutputStream.close();
        in.close();
    }


    static private String readUrl(Context context, String url) throws IOException {
        StringBuilder responseBody = new StringBuilder();
        int queryPos = url.indexOf('?');
        String file;
        if (queryPos >= 0) {
            file = url.substring(0, queryPos);
        } else {
            file = url;
        }
        URL urls = new URL(file);
        URLConnection urlConnection = urls.openConnection();
        urlConnection.connect();
        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            responseBody.append(line);
        }
        reader.close();
        return responseBody.toString();
    }

    static private String readText(Context context, String src, int connTimeout, int readTimeout) throws IOException {
        if (src.startsWith("file:///")) {
            return readUrl(context, src);
        }

        StringBuilder responseBody = new StringBuilder();
        HttpURLConnection conn = openConnection(context, src, connTimeout, readTimeout);
        conn.connect();
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            responseBody.append(line);
        }

        // Logged after the body is read. getContentLength is -1 when the server sends no length.
        Logger.log("AdUtil.get", String.format("Header: %d/%d %d %s \t%s", responseBody.length(),
                conn.getContentLength(), conn.getResponseCode(), conn.getResponseMessage(), responseBody));

        reader.close();
        return responseBody.toString();
    }


    /**
     * Returns true only when the temporary ".tm" file is renamed into
     * <storage>/<ad_version>/<localFilename>. The temporary file sits at the storage root.
     * renameTo needs the ad_version folder to exist already, otherwise it returns false.
     */
    static private boolean downloadFile(boolean sdCard, Context context, URL url, String localFilename, String ad_version) throws IOException {
        Logger.log("AdUtil.save", String.format("[%s] %s", localFilename, url.toString()));
        String localFilenameTm = localFilename + ".tm";

        //=== Start download
        HttpURLConnection conn = openUrlConnection(context, url);
        conn.connect();
        InputStream is = new BufferedInputStream(conn.getInputStream());
        OutputStream os;
        File tmpFile, desFile;
        if (sdCard) {
            String extState = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(extState)) {
                // Reached after the connection is opened but before anything is written.
                return false;
            }
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            os = new BufferedOutputStream(new FileOutputStream(extStorageDirectory + File.separator + localFilenameTm));
            desFile = new File(extStorageDirectory + File.separator + ad_version + File.separator + localFilename);
            tmpFile = new File(extStorageDirectory + File.separator + localFilenameTm);
        } else {
            // openFileOutput writes into getFilesDir, which is why tmpFile is built from that same
            // directory.
            os = new BufferedOutputStream(context.openFileOutput(localFilenameTm, Context.MODE_PRIVATE));
            String localFile = context.getFilesDir().toString();
            Logger.log("AdUtil.save", "localFile:" + localFile);
            desFile = new File(localFile + File.separator + ad_version + File.separator + localFilename);
            tmpFile = new File(localFile + File.separator + localFilenameTm);

        }
        // The body is copied in 5 KB chunks until read returns 0 or -1.
        byte data[] = new byte[5 * 1024];
        int count;
        while ((count = is.read(data)) > 0) {
            os.write(data, 0, count);
        }
        is.close();
        os.close();

        // Writing to the temporary name first means a partly downloaded file never sits at the
        // destination path.
        if (tmpFile.exists()) {
            if (tmpFile.renameTo(desFile)) {
                Logger.log("AdUtil.save", "rename success");
                return true;
            } else {
                Logger.log("AdUtil.save", "rename failed");
            }
        } else {
            Logger.log("AdUtil.save", "tmFile not exists");
        }
        return false;
    }

}
