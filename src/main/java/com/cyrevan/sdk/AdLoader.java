/*
 * Central singleton of an ad SDK. A static init creates one AdLoader that holds device info, app
 * config, a cache manager, an installer, a five-thread pool and message handlers, and other
 * classes reach it through getInstance. loadSpace sizes an AdSpace from GlobalConfig tables and
 * the screen, builds an encrypted query, hands the fetch to the pool and registers the space.
 * Reports, push notifications and cached downloads build URLs from device and config fields, add a
 * checksum, and DES-encrypt the query to uppercase hex. destroy releases every registered space,
 * stops the executors and the shared timer, and clears the singleton so a later init builds a
 * fresh loader.
 */
package com.cyrevan.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.cyrevan.adsdk.AdCallback;
import com.cyrevan.adsdk.AdCacheHandler;
import com.cyrevan.adsdk.AdHeartbeatTask;
import com.cyrevan.adsdk.AdListener;
import com.cyrevan.adsdk.AdMessage;
import com.cyrevan.adsdk.AdRequest;
import com.cyrevan.adsdk.AdResetHandler;
import com.cyrevan.adsdk.AppConfig;
import com.cyrevan.adsdk.CacheManager;
import com.cyrevan.adsdk.DeviceInfo;
import com.cyrevan.adsdk.GlobalConfig;
import com.cyrevan.adsdk.HashNameUtil;
import com.cyrevan.adsdk.ReportTask;
import com.cyrevan.adsdk.RequestTask;
import com.cyrevan.adsdk.ResourceFetchTask;
import com.cyrevan.adsdk.SpaceCallback;
import com.cyrevan.adsdk.TextCodec;
import com.cyrevan.adsdk.UrlTask;
import com.cyrevan.sdk.io.AppInstaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Both constructors are private, so the only way to create an instance is through the two init
 * methods.
 */
public final class AdLoader
{

    /* 实例对象 */
    private static AdLoader instance = null;

    /* 回调监听 */
    private static AdListener callback = null;

    /* 初始化标记 */
    public static boolean initialized = false;

    /* 访问服务器线程池 */
    public ExecutorService pool = null;

    /* 单线程执行器 */
    private ExecutorService executor = null;

    /* 定时器 */
    public static Timer timer = null;

    /* 待处理队列 */
    public LinkedList pendingList = null;

    /* 异步消息处理 */
    public Handler handler = null;
    protected Handler callbackHandler = null;
    
    /* 当前广告位 */
    private AdSpace currentSpace = null;

    /* 配置信息 */
    public AppConfig appConfig = null;

    /**
     * Supplies the channel, the ids, the screen size and level, the network type and the
     * reportEnabled flag read by report.
     */
    public DeviceInfo deviceInfo = null;

    public CacheManager cacheManager = null;

    /**
     * Its handler is sent an empty Message by destroy.
     */
    public AppInstaller installer = null;

    /* 上下文环境 */
    public Context context = null;

    /* 广告位信息 */
    public Hashtable spaces = null;

    /**
     * Set only by the three-argument constructor, and only when the listener given is non-null, so
     * getListener can return null.
     */
    private AdListener listener;

    /* 加密对象 */
    private DESKeySpec keySpec = null;
    /**
     * Overwritten on every encrypt call; decrypt uses its own locals, so these fields only hold
     * the state of the most recent encryption.
     */
    private Cipher cipher = null;
    private SecretKeyFactory keyFactory = null;
    private SecretKey secretKey = null;
    private IvParameterSpec ivSpec = null;

    /**
     * 初始化实例（带回调监听）
     */
    public final static void init(Context context, String appKey, AdListener listener)
    {
        // Double-checked creation. The outer test skips the lock once an instance exists, and the
        // inner test stops two racing threads from both constructing one. While an instance
        // exists, later calls with another appKey or listener are ignored.
        if(AdLoader.instance == null)
        {
            synchronized(AdLoader.class)
            {
                if(AdLoader.instance == null)
                {
                    AdLoader.instance = new AdLoader(context, appKey, listener);
                }
            }
        }
    }

    /**
     * 初始化实例
     */
    public final static void init(Context context, String appKey) 
    {
        // Same creation pattern as the overload above, but without a listener.
        if(AdLoader.instance == null)
        {
            synchronized(AdLoader.class)
            {
                if(AdLoader.instance == null)
                {
                    AdLoader.instance = new AdLoader(context, appKey);
                }
            }
        }
    }

    /**
     * 注销实例
     */
    public static void destroy()
    {
        // destroy does nothing when init has not run or destroy has already run.
        if(AdLoader.instance != null)
        {
            // This unchecked cast holds because loadSpace is the only place that puts values into
            // spaces, and it only puts AdSpace objects.
            for(AdSpace space : (Collection<AdSpace>)AdLoader.instance.spaces.values())
            {
                space.release();
            }
            // obtainMessage returns a Message whose what is 0, so only queued messages with what 0
            // are removed.
            AdLoader.instance.handler.removeMessages(AdLoader.instance.handler.obtainMessage().what);
            // shutdown lets already submitted tasks finish but refuses new ones; after the field
            // is nulled, any call to submit on this loader throws NullPointerException.
            if(AdLoader.instance.executor != null)
            {
                AdLoader.instance.executor.shutdown();
                AdLoader.instance.executor = null;
            }
            if(AdLoader.instance.pool != null)
            {
                AdLoader.instance.pool.shutdown();
                AdLoader.instance.pool = null;
            }
            // timer is static, so cancelling it here stops the heartbeat scheduled by startTimer
            // whichever instance started it.
            if( AdLoader.timer != null )
            {
                AdLoader.timer.cancel();
                AdLoader.timer = null;
            }
            AdLoader.instance.spaces.clear();
            AdLoader.instance.installer.handler.sendMessage(new Message());
            // From here getInstance returns null until init is called again.
            AdLoader.instance = null;
            return;
        }
    }

    public final static AdLoader getInstance()
    {
        return AdLoader.instance;
    }

    public static AdListener getListener(AdLoader loader)
    {
      return loader.listener;
    }

    private AdLoader(Context context, String appKey)
    {
        this.pendingList = null;
        this.executor = Executors.newSingleThreadExecutor();
        this.pool = Executors.newFixedThreadPool(5);
        this.handler = new AdCacheHandler(this);
        this.callbackHandler = new AdResetHandler(this);
        this.currentSpace = null;
      
        this.context = context;
        this.cacheManager = new CacheManager(this, context);
        this.deviceInfo = new DeviceInfo(this, context);
        this.appConfig = new AppConfig(this, appKey);
        this.spaces = new Hashtable();
        this.keySpec = null;
        this.cipher = null;
        this.keyFactory = null;
        this.secretKey = null;
        this.ivSpec = null;
        this.installer = new AppInstaller(context);
    }

    private AdLoader(Context context, String appKey, AdListener listener)
    {
        this.pendingList = null;
        this.executor = Executors.newSingleThreadExecutor();
        this.pool = Executors.newFixedThreadPool(5);
        this.handler = new AdCacheHandler(this);
        this.callbackHandler = new AdResetHandler(this);
        this.currentSpace = null;
        
        this.context = context;
        this.cacheManager = new CacheManager(this, context);
        this.deviceInfo = new DeviceInfo(this, context);
        this.appConfig = new AppConfig(this, appKey);
        this.spaces = new Hashtable();
        this.keySpec = null;
        this.cipher = null;
        this.keyFactory = null;
        this.secretKey = null;
        this.ivSpec = null;
        this.installer = new AppInstaller(context);
        if(listener != null)
            this.listener = listener;
    }

    /**
     * A timeSec of zero means 30 seconds; any other value is taken as seconds, so 45 gives 45000
     * ms.
     */
    public static void startTimer(int timeSec)
    {
        int milliSec;
        if(timeSec == 0 )
            milliSec = 30000;
        else
            milliSec = timeSec * 1000;
        // With a live instance a new Timer is created even if one already exists, replacing the
        // field without cancelling the old timer. Without an instance, a timer is created only
        // when none exists and pushCount is positive.
        if(AdLoader.instance != null || (AdLoader.timer == null && GlobalConfig.pushCount > 0))
        {
            AdLoader.timer = new Timer();
            // The heartbeat runs once after the delay; when pushSwitch is not 1 a Timer is still
            // created but nothing is scheduled on it.
            if(GlobalConfig.pushSwitch == 1)
                AdLoader.timer.schedule(new AdHeartbeatTask(), milliSec);
        }
    }

    public final String getChannelId()
    {
        return this.deviceInfo.channelId;
    }
    

    /**
     * Each character turns l into 33*l - 6 + c, with long overflow wrapping silently. For "ab": 0
     * -> 0 - 6 + 97 = 91, then 91 + 2912 - 6 + 98 = 3095. An empty string gives 0.
     */
    private static long checksum(String text)
    {
        long l = 0L;
        int length = text.length();
        for (int i = 0; i < length; i++){
            l += (l << 5) - 6L + text.charAt(i);
        }
        return l;
    }
    /**
     * Formats thirteen values into a pattern obtained through decrypt, lowercases the result and
     * appends its checksum. The os, producttype and version parameters are added after the
     * checksum, so the checksum does not cover them. The whole query is then encrypted. The report
     * methods pass their percent argument into the adSpaceId slot.
     */
    private String buildSignedQuery(String actionType, int reportCode, int adId, int adSpaceId, int productType)
    {
        String base = String.format(decrypt(
                ""
                ).trim(), 
                new Object[] { actionType, adId, Integer.valueOf(this.appConfig.appId), reportCode, Integer.valueOf(this.appConfig.userId), 
                this.deviceInfo.clientId, this.deviceInfo.deviceId, this.deviceInfo.imei, this.deviceInfo.imsi, adSpaceId, Integer.valueOf(this.deviceInfo.screenWidth), Integer.valueOf(this.deviceInfo.screenHeight), 
                Long.valueOf(System.currentTimeMillis()) }).toLowerCase();
        String query = base + "&checksum=" + checksum(base);
        query = query + "&os=android&producttype=" + productType;
        query = query + "&version=3.1";
        // If encryption throws, the stack trace is printed and the unencrypted query is returned.
        try
        {
            query = encrypt(query);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return query;
    }
    
    /**
     * Links without the marker host text are returned unchanged. Others get a signed query with 0
     * as the space slot and the global product type.
     */
    public static String appendQuery(AdLoader loader, String href, String actionType, int reportCode, int adId)
    {
        if(href.indexOf("://d.adhost.example") < 0)
            return href;
        return href + "?" + loader.buildSignedQuery(actionType, reportCode, adId, 0, GlobalConfig.productType);
    }

    /**
     * Same scheme as buildSignedQuery, but with eleven request fields, including the space name.
     * An encryption failure is swallowed silently and the plain query is returned.
     */
    public final String buildQuery(int adSpaceId, String name, int productType)
    {
        Object[] args = new Object[] { Integer.valueOf(adSpaceId), this.deviceInfo.clientId, Integer.valueOf(this.appConfig.appId), Integer.valueOf(this.appConfig.userId),
                        this.deviceInfo.osVersion, this.deviceInfo.model, this.deviceInfo.network, this.deviceInfo.deviceId, this.deviceInfo.imei, this.deviceInfo.imsi, name };
        String query = String.format(decrypt(""
        ).trim(), args).toLowerCase();
        query += "&checksum=" + checksum(query);
        // producttype is added only for 138; loadSpace passes 0, so its queries never carry it.
        if (productType == 138)
            query += "&producttype=" + productType;
        query += "&version=3.1";
        try
        {
            query = encrypt(query);
        }
        catch (Exception e)
        {
        }
        return query;
    }
    
    public final void submitRequest(AdRequest request)
    {
        submit(new RequestTask(this, request));
    }
    
    /**
     * Every network task in this class runs on the fixed pool of five threads, so at most five run
     * at once and the rest wait in its queue.
     */
    private void submit(Runnable task)
    {
        this.pool.submit(task);
    }
    
    /**
     * Reads the PNG from the classpath under a folder named after the channel id, so each channel
     * can ship its own icons. Returns null when the resource is absent or cannot be opened.
     */
    public final Drawable loadIcon(String name) {
        String path = "com/cyrevan/sdk/res/" + this.deviceInfo.channelId + "/" + name + ".png";
        InputStream stream = openResource(path);
        if (null == stream) {
            return null;
        }
        Drawable icon = Drawable.createFromStream(stream, path);
        try {
            stream.close();
        } catch (IOException e) {
        }
        return icon;
    }
    
    /**
     * Returns null when the class loader finds no such resource or opening it throws.
     */
    private static InputStream openResource(String path)
    {
        URL location = AdLoader.class.getClassLoader().getResource(path);
        InputStream stream = null;
        try
        {
            if( location!=null )
                stream = location.openStream();
        }
        catch (IOException e) {
        }
        return stream;
    }
    
    /**
     * When no network is available nothing is submitted and the callback is never invoked.
     */
    public final void fetchAd(String url, int spaceId, AdCallback callback)
    {
        if(isNetworkAvailable(this.context))
        {
            submit(new ResourceFetchTask(this, spaceId, url, callback));
        }
    }
    
    /**
     * Serves a URL through a file cache keyed by href.hashCode(). A fresh cached file is returned
     * directly; otherwise the body is downloaded, copied into the cache file and reopened from
     * disk. spaceId indexes appConfig.cacheTimes, so it must be a valid index there.
     */
    public final InputStream downloadCached(String href, int spaceId)
    {
        boolean useCache = false;
        int hashCode = href.hashCode();
        String path = this.appConfig.cacheDir + HashNameUtil.toFileName(hashCode);
        boolean readyFile = true;
        File file = new File(path);
        if( file.exists() )
        {
            long lastUpdate = file.lastModified();
            long currentTime = System.currentTimeMillis();
            // cacheTimes is in seconds. With a value of 600, a file modified 700000 ms ago is
            // deleted and fetched again, while one modified 500000 ms ago is served.
            if (currentTime - lastUpdate >= this.appConfig.cacheTimes[spaceId] * 1000L)
                file.delete();
            else
            {
                useCache = true;
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                }
            }
        } else {
            // The parent folder is created when the cache file is missing. If that folder is not a
            // writable directory, the download is still returned but is not cached.
            File base = new File(path.substring(0, path.lastIndexOf('/')));
            base.mkdirs();
            readyFile = base.isDirectory() && base.canWrite();
        }
        // This is also reached after an expired file was deleted, or when opening a fresh file
        // failed. In both cases the existing directory is assumed ready.
        try
        {
            file.createNewFile();
            useCache = readyFile;
        }
        catch (IOException  e)
        {
            useCache = false;
        }
        
        // A malformed URL or an I/O failure leaves stream null.
        InputStream stream = null;
        try {
            URL url = new URL(href);
            stream = url.openStream();
        } catch (MalformedURLException e1) {
        } catch (IOException e1) {
        }
        
        if(stream == null)
        {
            // Removes the empty placeholder so a failed fetch is never served later as a fresh
            // cache hit.
            file.delete();
            return null;
        }
        if( useCache )
        {
            FileOutputStream destination = null;
            try 
            {
                destination = new FileOutputStream(file);
                // Copies in 4096-byte chunks. A read count of -1 at end of stream, or of 0, ends
                // the loop.
                for (byte[] buffer = new byte[4096];;) 
                {
                    int count = stream.read(buffer, 0, 4096);
                    if (count <= 0)
                        break;
                    destination.write(buffer, 0, count);
                }
                destination.close();
                stream.close();
            } 
            catch (IOException  e) {
                // On a copy failure both streams are closed and the partial file is deleted, so a
                // truncated body never stays in the cache.
                try {
                    if (destination != null)
                        destination.close();
                    stream.close();
                } catch (IOException e2) {
                }
                file.delete();
                return null;
            }
            try 
            {
                // The caller reads the copy on disk; the network stream is already closed at this
                // point.
                return new FileInputStream(path);
            }
            catch (FileNotFoundException  e) 
            {
                e.printStackTrace();
                // If reopening the file fails, null is returned, because the network stream was
                // already closed.
                stream = null;
            }
        }
        // Reached only when caching was not possible; the caller then gets the raw network stream
        // and must close it.
        return stream;
    }
    
    public final void reportEvent(String adData, String ownerName, int ownerId, int eventType, int eventId, AdLoader request, int adSpaceId)
    {
        // Both this loader and the separate request argument are handed to ReportTask, which runs
        // on the pool.
        submit(new ReportTask(this, ownerId, eventType, adData, ownerName, request, adSpaceId, eventId));
    }
    
    /**
     * Mobile is checked first, then Wi-Fi. Each check runs only if the matching permission is not
     * denied, and a CONNECTING state counts as available. Returns false when both permissions are
     * denied or neither network is up.
     */
    private static boolean isNetworkAvailable( Context context )
    {
        boolean canReadNetworkState = (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_DENIED);
        boolean canReadWifiState = (context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") != PackageManager.PERMISSION_DENIED);
        if( canReadWifiState || canReadNetworkState ){
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE );
            if( canReadNetworkState )
            {
                NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // getNetworkInfo may return null for an absent network type, and that case is
                // treated as not connected.
                NetworkInfo.State state = info == null ? null : info.getState();
                if( NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state )
                    return true;
            }
            if( canReadWifiState )
            {
                NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State state = info == null ? null : info.getState();
                if( NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state )
                    return true;
            }
        }
        return false;
    }
    
    /**
     * Launches AdActivity with Action 3, the timeout, and Space 2 for the big type or 1 otherwise.
     * Nothing happens while offline.
     */
    public static void show(Context context, int timeout, boolean bigType)
    {
        if( !isNetworkAvailable( context ) ) 
            return;
        Intent intent = new Intent();
        intent.setClass( context, AdActivity.class);
        intent.putExtra("Action", 3);
        intent.putExtra("Time", timeout);
        intent.putExtra("Space", bigType ? 2 : 1);
        context.startActivity(intent);
      }
    
    public final void loadSpace( AdSpace adSpace )
    { 
        // The current space is set on the static instance before the size checks, so a space that
        // is rejected below still becomes current.
        instance.currentSpace = adSpace;
        // spaceSizes is indexed as [type][orientation][screenLevel] with {width, height} entries.
        // These checks return early when the type is out of range, there are fewer than two
        // orientation rows, or screenLevel is past the end of a row.
        if (GlobalConfig.spaceSizes.length <= adSpace.spaceType || GlobalConfig.spaceSizes[adSpace.spaceType].length < 2 || GlobalConfig.spaceSizes[adSpace.spaceType][0].length <= this.deviceInfo.screenLevel) {
            return;
        }
        if (GlobalConfig.spaceSizes[adSpace.spaceType][1].length <= this.deviceInfo.screenLevel) {
            return;
        }

        
        float[] portraitSize = GlobalConfig.spaceSizes[adSpace.spaceType][0][this.deviceInfo.screenLevel];
        float[] landscapeSize = GlobalConfig.spaceSizes[adSpace.spaceType][1][this.deviceInfo.screenLevel];
        int portraitWidth;
        int portraitHeight;
        // Types 0 and 2 span the screen and keep the table's aspect ratio. With a 480x800 screen,
        // a portrait entry {320,50} gives 480x75, and a landscape entry {480,60} gives 800x100,
        // since the screen height is used as the landscape width. Type 2 first removes 20 from
        // each side, so its portrait size becomes 460x71.
        if((adSpace.spaceType == 0) || (adSpace.spaceType == 2))
        {
            portraitWidth = this.deviceInfo.screenWidth;
            portraitHeight = this.deviceInfo.screenHeight;

            if(adSpace.spaceType == 2)
            {
                portraitWidth -= 20;
                portraitHeight -= 20;
            }

            adSpace.setPortraitSize(portraitWidth, (int)(portraitWidth * portraitSize[1] / portraitSize[0]));
            adSpace.setLandscapeSize(portraitHeight, (int)(portraitHeight * landscapeSize[1] / landscapeSize[0]));
        }
        else
        {
            // Other types use the table's pixel sizes as they are, truncated to int.
            adSpace.setPortraitSize((int)portraitSize[0], (int)portraitSize[1]);
            adSpace.setLandscapeSize((int)landscapeSize[0], (int)landscapeSize[1]);
        }
        if(isNetworkAvailable(this.context))
        {
            String query = decrypt("");
            query += "?" + buildQuery(adSpace.spaceType, adSpace.spaceName, 0);
            fetchAd(query, 0, new SpaceCallback(adSpace));
            // A space is registered only when a fetch was started, so a space loaded while offline
            // is not released by destroy. An existing space with the same id is replaced.
            this.spaces.put(adSpace.getId(), adSpace);
        }
    }
    
    /**
     * The overloads fill in the defaults: isGet is true and productType comes from
     * GlobalConfig.productType.
     */
    public final void report(int reportType, String actionType, int reportCode, int adId, int percent)
    {
        report(reportType, actionType, reportCode, adId, percent, GlobalConfig.productType);
    }
    
    public final void report(int reportType, String actionType, int reportCode, int adId, int percent, int productType)
    {
        report(reportType, actionType, reportCode, adId, percent, true, productType);
    }
    
    public final void report(int reportType, String actionType, int reportCode, int adId, int percent, boolean isGet)
    {
        report(reportType, actionType, reportCode, adId, percent, isGet, GlobalConfig.productType);
    }
    
    private void report(int reportType, String actionType, int reportCode, int adId, int percent, boolean isGet, int productType)
    {
        // Nothing is sent when the device info disables reporting or the global report switch is
        // 0.
        if( !this.deviceInfo.reportEnabled )
            return;
        if(GlobalConfig.reportSwitch == 0)
        {
            return;
        }
        String url = "";
        // Each supported report type picks its own endpoint string through decrypt and adds the
        // same signed query. Any other type returns without sending.
        if(reportType == 1)
        {
            url = decrypt("");
            url += "?" + buildSignedQuery(actionType, reportCode, adId, percent, productType);
          }
          else if(reportType == 2)
          {
              url = decrypt("");
              url += "?" + buildSignedQuery(actionType, reportCode, adId, percent, productType);
          }
        else if(reportType == 4)
        {
            url = decrypt("");
            url += "?" + buildSignedQuery(actionType, reportCode, adId, percent, productType);
        }
        else
        {
            if(reportType == 5)
            {
                url = decrypt("");
                url += "?" + buildSignedQuery(actionType, reportCode, adId, percent, productType);
            }
            else if(reportType == 3)
            {
                url = decrypt("");
                url += "?" + buildSignedQuery(actionType, reportCode, adId, percent, productType);
            }
            else if(reportType == -1)
            {
                url = decrypt("");
                url += "?" + buildSignedQuery(actionType, reportCode, adId, percent, productType);
            }else if(reportType == -2)
            {
                url = decrypt("");
                url += "?" + buildSignedQuery(actionType, reportCode, adId, percent, productType);
            }
            else if(reportType == -3)
            {
                url = decrypt("");
                url += "?" + buildSignedQuery(actionType, reportCode, adId, percent, productType);
            }
            else if(reportType == -10)
            {
                url = decrypt("");
                url += "?" + buildSignedQuery(actionType, reportCode, adId, percent, productType);
            }
            else
            {
                return;
            }
            
        }
        // A GET report is queued on the pool. Otherwise the connection runs on the caller's thread
        // with 3-second connect and read timeouts, and the response body is discarded. Every
        // exception, including a malformed URL, is swallowed.
        try{
            URL u = new URL(url);
            if(isGet)
            {
                submit(new UrlTask(this, u));
            }
            else
            {
                URLConnection conn = u.openConnection();
                conn.setReadTimeout(3000);
                conn.setConnectTimeout(3000);
                conn.connect();
                conn.getInputStream().close();
            }
         }
        catch(Exception e) 
        {
        }
    }
    
    /**
     * Posts a push notification for an AdMessage. Browser-type messages open AdActivity with
     * extras; any other open mode opens the message link in a viewer with device placeholders
     * filled in.
     */
    @SuppressWarnings("deprecation")
    public final void showNotification(AdMessage message, boolean needStartTimer)
    { 
        Intent intent = new Intent();
        // The interval is read in seconds. A non-numeric interval makes parseInt throw before any
        // notification is posted.
        if( needStartTimer ){
            if(timer != null)
            {
                timer.cancel();
                timer = null;
            }
            startTimer(Integer.parseInt(message.getInterval()));
        }
        int type = 0;
        if (message.getOpenMode().equals("sdkbrowser") || message.getOpenMode().equals("sdkwapbrowser")) {
            intent.setClass(this.context,AdActivity.class);
            Bundle data = new Bundle();
            // pushtype is 0 for sdkbrowser and 1 for sdkwapbrowser.
            if (message.getOpenMode().equals("sdkbrowser"))
                type = 0;
            else
                type = 1;
            data.putInt("pushtype", type ); 
            data.putInt("userdownload", GlobalConfig.userDownload);
            data.putString("Name", message.getTitle());
            data.putInt("", message.getAdId());
            // The two ids share one key, so the notify id overwrites the ad id in the bundle.
            data.putInt("", message.getNotifyId());
            data.putString("Type", message.getType());
            data.putString("Link", message.getLink());
            data.putString("content", message.getContent());
            data.putInt("ProductType", GlobalConfig.pushProductType);
            if (message.getType().equals("notifyinstall")) {
                data.putSerializable("msg", message);
                data.putInt("Action", -1);
                intent.putExtras(data);           
            } else if (message.getType().equals("notifyopen")) {             
                // notifyopen replaces both the intent and the bundle, so pushtype, userdownload
                // and the first bundle's values are dropped.
                intent=new Intent(this.context,AdActivity.class);
                Bundle data1=new Bundle();
                data1.putInt("Action", 0);
                data1.putString("Name", message.getTitle());
                data1.putInt("", message.getAdId());
                data1.putInt("", message.getNotifyId());
                data1.putString("Type", message.getType());
                data1.putString("Link", message.getLink());
                data1.putString("content", message.getContent());
                data1.putInt("ProductType", GlobalConfig.pushProductType);
                data1.putInt("create", 0);
                data1.putInt("isPush", -1);
                intent.putExtras(data1); 
            } else {
                // A browser-mode message whose type is neither notifyinstall nor notifyopen posts
                // no notification.
                return;
            }
        }
        else{
            String link = message.getLink();
            // Substitutes the app id, user id, IMEI, IMSI and device id into the link's
            // placeholders before signing, so the checksum covers the filled-in values.
            link = link.replace("", "").replace("#appid", Integer.toString(this.appConfig.appId)).replace("#uid", Integer.toString(this.appConfig.userId));
            link = link.replace("#imei", this.deviceInfo.imei);
            link = link.replace("#imsi", this.deviceInfo.imsi).replace("", this.deviceInfo.deviceId);
            String href = link + "&checksum=" + checksum(link);
            Uri u = Uri.parse(href);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setData(u);     
        }

        // Using notifyId both as the request code and with FLAG_UPDATE_CURRENT means a second
        // message with the same id updates the pending intent's extras. nm.notify with that id
        // then replaces the notification already shown.
        PendingIntent pendingIntent=PendingIntent.getActivity(this.context, message.getNotifyId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);   
        NotificationManager nm = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE); 
        Notification notify = new Notification();
        notify.icon = android.R.drawable.ic_menu_send;
        if( needStartTimer ){
            notify.tickerText = message.getContent(); 
            // For timer-driven pushes the notification survives a clear-all but is removed once
            // tapped.
            notify.flags = Notification.FLAG_NO_CLEAR ;
            notify.flags |= Notification.FLAG_AUTO_CANCEL;
        }else
            notify.flags = Notification.FLAG_AUTO_CANCEL;
        notify.setLatestEventInfo(this.context, message.getTitle(), message.getContent(), pendingIntent);          
        nm.notify(message.getNotifyId(), notify);          
    }
    
    /**
     * Keeps one download notification per name, keyed by name.hashCode(). The pending intent is
     * created only on the first call, and the caller must pass back the returned value on later
     * calls. At progress 100 the notification is cancelled and null is returned.
     */
    @SuppressWarnings("deprecation")
    public final PendingIntent updateDownloadNotification(PendingIntent pendingIntent, String name, int userId, int notifyId, int progress, String msg)
    { 
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 
        if(progress == 100)
        {
            nm.cancel(name.hashCode());
            pendingIntent = null;
        }
        else 
        {
            if(pendingIntent == null)
            {
              Intent showIntent = new Intent();
              // When the download page is off, the pending intent wraps an empty Intent.
              if(GlobalConfig.showDownloadPage)
              {
                  showIntent.setClass(context, AdActivity.class);
                  Bundle data = new Bundle();
                  data.putInt("Action", 2);
                  data.putString("Name", name);
                  data.putInt("", userId);
                  // As in showNotification, notifyId overwrites userId under the shared key.
                  data.putInt("", notifyId);
                  showIntent.putExtras(data);
              }
              pendingIntent = PendingIntent.getActivity(context, 0, showIntent, 0);
            }
            Notification notify = new Notification();
            notify.icon = android.R.drawable.stat_sys_download;
            notify.tickerText = (name + "");  
            // The body is msg followed directly by the percentage, so msg "Downloading " with
            // progress 40 reads "Downloading 40%".
            notify.setLatestEventInfo(context, name+"", msg+""+progress+"%", pendingIntent);
            nm.notify(name.hashCode(), notify);
        }
        return pendingIntent;
    }
    
    public final boolean isPortrait()
    {
        WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        // A square display counts as landscape, because only a strictly narrower width is treated
        // as portrait.
        return wm.getDefaultDisplay().getWidth() < wm.getDefaultDisplay().getHeight();
    }
    
    public static AdSpace getCurrentSpace( AdLoader loader )
    {
      return loader.currentSpace;
    }
    
    /**
     * 加密函数
     */
    private String encrypt(String message) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException 
    {
        // The text is URL-encoded and then lowercased, so escapes also change case: "a=b&c"
        // becomes "a%3db%26c". The same key bytes are used both as the DES key and as the CBC IV,
        // and the ciphertext is returned as uppercase hex.
        message = URLEncoder.encode(message, "UTF-8").toLowerCase();
        String key = deriveKey("");
        this.cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        this.keySpec = new DESKeySpec(key.getBytes("UTF-8"));
        this.keyFactory = SecretKeyFactory.getInstance("DES");
        this.secretKey = keyFactory.generateSecret(keySpec);
        this.ivSpec = new IvParameterSpec(key.getBytes("UTF-8"));
        cipher.init( Cipher.ENCRYPT_MODE, secretKey, ivSpec );
        byte[] e = cipher.doFinal(message.getBytes("UTF-8"));
        return toHex( e ).toUpperCase();
    }
    
    /**
     * Convert to HEX
     */
    private static String toHex( byte[] raw )
    {
        // Masking with 0xFF keeps negative bytes positive, and single digits are padded: byte -1
        // becomes "ff" and 10 becomes "0a".
        StringBuffer hex = new StringBuffer();
        for(int i = 0;i<raw.length;++i){
            String c=Integer.toHexString(raw[i]&0xFF);
            if(c.length()<2)
                c="0"+c;
            hex.append(c);          
        }
        return hex.toString();      
    }
    
    /**
     * 派生密钥
     */
    private static String deriveKey(String key)
    {
        // Joins the characters returned by TextCodec.decode into a String, in order.
        StringBuilder k = new StringBuilder();
        char[] a = TextCodec.decode(key);
        for( int i=0;i<a.length;i++){
            k.append( a[i] );
        }
        return k.toString();
    }
    
    /**
     * Static bridge that lets other classes use this loader's private decrypt.
     */
    public static String decryptParam( AdLoader loader, String param )
    {
        return loader.decrypt(param);
    }
    
    /**
     * Reverses encrypt. Hex pairs are parsed into bytes, decrypted with the same key-as-IV scheme,
     * and the result is URL-decoded. Any exception prints a trace and yields the empty default.
     */
    private String decrypt( String param )
    {
        String ret = "";
        try
        {
            String key = deriveKey("");
            // Length is halved with truncation, so a trailing odd hex digit is ignored. Each pair
            // such as "ff" parses to 255, and the cast stores it as -1.
            byte[] raw = new byte[param.length()/2];
            for(int i=0; i<raw.length; i++){
                raw[i] = (byte)Integer.parseInt(param.substring(i*2, i*2+2), 16);
            }
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            IvParameterSpec ivSpec = new IvParameterSpec(key.getBytes("UTF-8"));
            cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(keySpec), ivSpec);
            byte[] e = cipher.doFinal(raw);
            String rawParam = new String(e);
            return URLDecoder.decode(rawParam, "utf-8");
        }
        catch (UnsupportedEncodingException ex1)
        {
            ex1.printStackTrace();
        }
        catch (Exception ex2)
        {
            ex2.printStackTrace();
        }
        return ret;
    }
    
}
