/*
 * Connects a Cocos2d-x game to the native Android SDKs (Facebook login and event logging, Google
 * Sign-In, Adjust, share intents, image picking and upload) through one lazily built singleton.
 * String calls enter through InvokeSDKMethod, which turns a method name into an integer id, queues
 * it on a Handler and then runs the matching method on the UI thread. Results go back to
 * JavaScript through the *Callback methods, which escape the payload and evaluate a NativeUtil
 * call on the GL thread. The host activity must forward its lifecycle and result events here.
 * setGLSurfaceView has to run before init, and init before any login, logging or sharing call,
 * because those steps fill mainActivity, sdkClasses, m_logger and the Google client.
 */
package com.zaldavan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.creatreal.script.LuajInterFace;
import com.creatreal.service.AdvertisingIdClient;
import com.creatreal.service.CommonUtil;
import com.creatreal.service.ImagePicker;
import com.creatreal.service.SDKInterface;
import com.creatreal.service.SysTools;
import com.creatreal.service.UploadUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.meituan.android.walle.WalleChannelReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that the handler made in getInstance sends every message to
 * handleMessage on this same singleton.
 */
public class CrownSDKWrapper implements Handler.Callback
{
    private static String   TAG = "SDKWrapper";
    private static CrownSDKWrapper  mInstance = null;
    /**
     * Built in getInstance with no Looper argument, so it is tied to the looper of the thread that
     * first calls getInstance, and that thread must have one.
     */
    private static Handler  m_handler = null;
    /**
     * Maps the string names passed to InvokeSDKMethod to the int ids below. A name that is not in
     * the table has no id.
     */
    private static Map<String, Integer> m_method_map = null;

    /**
     * Static value written by setBattery and read back by getBattery; nothing here computes it.
     */
    private static float m_battery = 0.0f;
    /**
     * Keeps its default until init replaces it with SysTools.getHostIpAddress().
     */
    private static String m_host_address = "0.0.0.0";

    private final static String PREFS_FILE = "app";				//apk信息配置文件
    /**
     * Prefix that getDidCfgKey puts before a caller's key name.
     */
    private final static String DID_KEY  = "DID";

    //-------------------------------------------------------------------------------------------------------------------------
    //Facebook SDK参数
    private AppEventsLogger m_logger = null;
    /**
     * Created with the object. doFacebookStart registers the login callback on it and
     * onActivityResult feeds it results, so both must use this one instance.
     */
    private CallbackManager m_callbackManager = CallbackManager.Factory.create();
    //google sdk参数
    private static final int RC_SIGN_IN = 0;
	/**
	 * Request code for the location permission prompt in checkPermissions.
	 * onRequestPermissionsResult hands it only to ImagePicker and takes no action of its own for
	 * it.
	 */
	private final int REQUEST_LOCATION = 201;
    private GoogleSignInClient m_googleSignInClient = null;
    /**
     * Filled only by doGoogleStart from the last signed-in account. GoogleLogin uses it to skip
     * the sign-in screen.
     */
    private GoogleSignInAccount m_google_account = null;
    //参数
    private String m_image_path = "";
    //活动
    private CrownActivity mainActivity = null;
    //SDK扩展列表
    private List<SDKInterface>	sdkClasses;
    //-------------------------------------------------------------------------------------------------------------------------

    public final static int SDK_INIT = 1000;
    /**
     * Ids 1000 to 1006 and 2001 to 2010 each have a name in m_method_map, and handleMessage
     * switches on them.
     */
    public final static int SDK_LOGIN = 1001;
    public final static int SDK_PAY = 1002;
    public final static int TO_USER_CENTER = 1003;
    public final static int COMMON_HANDLE = 1004;
    public final static int SDK_CHECK_UPDATE = 1005;
    public final static int SDK_EXIT = 1006;

    public final static int ON_FB_LOGIN = 2001;
    public final static int ON_GOOGLE_AD = 2002;
    public final static int ON_FB_SHARE = 2003;
    public final static int ON_GG_LOGIN = 2004;
    public final static int ON_FBIMG_SHARE = 2005;
    public final static int ON_UN_AD = 2006;
    public final static int ON_GG_LOGOUT = 2007;
    public final static int ON_FB_LOGOUT = 2008;
    public final static int ON_SYS_SHARE = 2009;
    public final static int ON_WHATS_SHARE = 2010;

    /**
     * These two ids have no name in m_method_map, so InvokeSDKMethod cannot produce them. They
     * reach handleMessage only through a message sent to the handler from getHandler().
     */
    public final static int IMG_PICK_FINISH = 4001;
    public final static int IMG_UPLOAD_FINISH = 4002;

    /**
     * The first call builds the singleton, its handler and the name table. Every later call
     * returns the same object without rebuilding anything.
     */
    public static  CrownSDKWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new CrownSDKWrapper();
            m_handler = new Handler(mInstance);
            //
            m_method_map = new HashMap<String, Integer>();
            m_method_map.put("SDKInit", SDK_INIT);

            m_method_map.put("SDKLogin", SDK_LOGIN);
            m_method_map.put("SDKPay", SDK_PAY);
            //
            m_method_map.put("SDKToUserCenter", TO_USER_CENTER);
            m_method_map.put("SDKCommonHandle", COMMON_HANDLE);
            m_method_map.put("SDKCheckUpdate", SDK_CHECK_UPDATE);
            m_method_map.put("SDKExit", SDK_EXIT);
            //
            m_method_map.put("FBLogin", ON_FB_LOGIN);
            m_method_map.put("GoogleAd", ON_GOOGLE_AD);
            m_method_map.put("FBShare", ON_FB_SHARE);
            m_method_map.put("GoogleLogin", ON_GG_LOGIN);
            m_method_map.put("FBImgShare", ON_FBIMG_SHARE);
            m_method_map.put("UnityAd", ON_UN_AD);
            m_method_map.put("GoogleLogout", ON_GG_LOGOUT);
            m_method_map.put("FBLogout", ON_FB_LOGOUT);
            m_method_map.put("SysShare", ON_SYS_SHARE);
            m_method_map.put("WhatsShare", ON_WHATS_SHARE);
        }
        //
        return mInstance;
    }

    //
    public int GetMethodID(String method_name) {
        // Starts at 0, which matches no case in handleMessage, so an unknown name ends up doing
        // nothing.
        int method_id = 0;
        //
        try {
            // For a missing name, get returns null and unboxing it to int throws
            // NullPointerException. The catch keeps 0, so GetMethodID("Foo") returns 0.
            method_id = m_method_map.get(method_name);
        }
        catch (Exception e) {
            //这里可以考虑做一个异常包回调给上层
        }
        //
        return method_id;
    }

    /**
     * Precondition: setGLSurfaceView must already have run so that sdkClasses is non-null.
     * mainActivity is assigned before SDKInit because the Facebook and Google start-up code reads it
     * through getContext().
     */
    public void init(CrownActivity context) {
        //
        mainActivity = context;
        //
        for (SDKInterface sdk : sdkClasses) {
            // Each extension SDK gets the activity before SDKInit starts Facebook and Google. The
            // list that loadSDKClass creates is empty.
            sdk.init(context);
        }
        //
        SDKInit();
        //获取google advertising id, 注意该方法为阻塞调用 需要在子线程中调用
        ExecutorService adid_executor = Executors.newSingleThreadExecutor();
        adid_executor.execute(new Runnable() {
            @Override
            public void run() {
                // The advertising id lookup blocks, so it runs on its own single-thread executor.
                // A new executor is made on each init call and shut down once the lookup ends.
                // CrownregetDeviceId(1) runs only if the lookup returned without throwing; on
                // failure the stack trace is printed and nothing else happens.
                String adid = "";
                try {
                    Context context = mainActivity.getApplicationContext();
                    adid = AdvertisingIdClient.getGoogleAdId(context);
                    Log.e(TAG, "adid:" + adid);
                    //
                    LuajInterFace.CrownregetDeviceId(1);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // shutdown accepts no new tasks but lets the queued lookup finish, after which the
        // executor's thread ends.
        adid_executor.shutdown();
        //获取主机IP地址
        m_host_address = SysTools.getHostIpAddress();
    }
    // 获取Activity对象
    public CrownActivity getContext() {
        return  mainActivity;
    }
    //
    public float getBattery() {
        return  m_battery;
    }
    //
    public void setBattery(float battery) {
        m_battery = battery;
    }

    public String getDidCfgKey(String keyName) {
        // Builds the key by concatenation, for example "uid" gives "DIDuid".
        return DID_KEY + keyName;
    }

    public String getAppCfgName() {
        return PREFS_FILE;
    }

    public String getLocalIpAddress() {
        // Returns "" instead of null so callers can always use the result as a string.
        String ip_address = m_host_address;
        if (ip_address == null) {
            ip_address = "";
        }
        return ip_address;
    }

    public static String getWalletChannel() {
        // Walle reads the channel written into the APK signing block of the current activity's
        // package.
        return WalleChannelReader.getChannel(getInstance().getContext());
    }

    public static  String getWalletExtraInfo() {
        try {
            // Reads the "extra" entry from the same channel data. Any exception gives "".
            return WalleChannelReader.get(getInstance().getContext(), "extra");
        }
        catch (Exception e) {
            return "";
        }
    }

    public static Handler getHandler() {
        return m_handler;
    }

    /**
     * Static entry point: the method name becomes an id through GetMethodID, and the parameter
     * string rides along in msg.obj. Calling it also builds the singleton if it does not exist
     * yet.
     */
    public static final void InvokeSDKMethod(String method, String param) {
        Log.i(TAG, "ThirdPlatManager InvokeSDKMethod is: " + method);
        //
        Message msg = new Message();
        // An unknown name gives 0, and handleMessage then reaches default and does nothing.
        msg.what = CrownSDKWrapper.getInstance().GetMethodID(method);
        msg.obj = param;
        // Queued, not run inline, so the SDK call happens later, after the caller returns.
        CrownSDKWrapper.m_handler.sendMessage(msg);
    }

    /**
     * Moves the work to the UI thread, because the login, toast and share calls below need the
     * activity's thread. getContext() must be non-null here. Returning true tells Handler that the
     * message is consumed.
     */
    @Override public boolean handleMessage(final Message msg) {
        //
        getContext().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                //得到字符串
                String param = "";
                //
                if (msg.obj != null) {
                    // A null obj becomes "" with a warning, so every handler below gets a non-null
                    // string.
                    param = msg.obj.toString();
                } else {
                    Log.w(TAG, "handleMessage method param is empty");
                }
                //
                switch (msg.what) {
                    // SDK_INIT is ignored here because init already calls SDKInit directly.
                    case SDK_INIT:
                        break;
                    case SDK_LOGIN:
                        SDKLogin(param);
                        break;
                    case SDK_PAY:
                        SDKPay(param);
                        break;
                    case TO_USER_CENTER:
                        SDKToUserCenter(param);
                        break;
                    case COMMON_HANDLE:
                        SDKCommonHandle(param);
                        break;
                    case SDK_CHECK_UPDATE:
                        SDKCheckUpdate(param);
                        break;
                    case SDK_EXIT:
                        SDKExit(param);
                        break;
                    case ON_FB_LOGIN:
                        FBLogin(param);
                        break;
                    case ON_GOOGLE_AD:
                        GoogleAd(param);
                        break;
                    case ON_FB_SHARE:
                        FBShare(param);
                        break;
                    case ON_GG_LOGIN:
                        GoogleLogin(param);
                        break;
                    case ON_FBIMG_SHARE:
                        FBImgShare(param);
                        break;
                    case ON_UN_AD:
                        UnityAd(param);
                        break;
                    case ON_GG_LOGOUT:
                        GoogleLogout(param);
                        break;
                    case ON_FB_LOGOUT:
                        FBLogout(param);
                        break;
                    case ON_SYS_SHARE:
                        SysShare(param);
                        break;
                    case ON_WHATS_SHARE:
                        WhatsShare(param);
                        break;
                    // Image pick and upload results are sent straight on to the matching
                    // JavaScript callback.
                    case IMG_PICK_FINISH:
                        ImagePickCallback(param);
                        break;
                    case IMG_UPLOAD_FINISH:
                        ImageUploadCallback(param);
                        break;
                    default:
                        break;
                }
            }
        });
        //
        return  true;
    }

	/**
	 * Asks for fine location only if it is not already granted, using request code
	 * REQUEST_LOCATION (201).
	 */
	public void checkPermissions() {
		//
		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			getContext().requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
		}
	}

    /**
     * Logs the Base64 SHA-1 digest of each signing certificate of the app's package, the key-hash
     * form the Facebook console asks for. Any failure is ignored without a message.
     */
    public void invokeFaceBookHash() {
        try {
            String pack_name = SysTools.GetPackageName();
            PackageInfo info = getContext().getPackageManager().getPackageInfo(pack_name, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // The "SHA" algorithm name selects SHA-1. A new digest is made for each signature,
                // so no state carries over between them.
                MessageDigest md = MessageDigest.getInstance("SHA");
                //
                md.update(signature.toByteArray());
                //
                Log.i("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        }
        catch (Exception e) {
        }
    }

    //SDKInit 通知SDK进行初始化 (注意这里不进行回调 即直接调用)
    public void SDKInit() {
        //图片对象
        ImagePicker.getInstance().init(mainActivity);
        //初始化Facebook SDK
        doFacebookStart();
        //初始化google sdk
        doGoogleStart();
    }

    //SDKLogin 从Cocos侧调动 通知SDK进行登录
    public void SDKLogin(String param) {
        // Only logs. The real logins go through FBLogin and GoogleLogin.
        Log.i(TAG, "===SDKLogin===");
    }

    public void SDKPay(String param) {
        Log.i(TAG, "===SDKPay===");
    }

    /**
     * Reports at once with code "0", plat "sdk" and support "false", packed by CommonUtil.packJson
     * and sent through SDKExitCallback.
     */
    public void SDKExit(String param) {
        Map result = new HashMap();
        //响应码
        result.put("code", "0");
        //平台标识
        result.put("plat", "sdk");
        //是否支持UI弹出
        result.put("support", "false");
        //打包
        String ret_param = CommonUtil.packJson(result);
        //返回当前SDK退出结果
        SDKExitCallback(ret_param);
    }

    //SDKToUserCenter 从Cocos侧调动 通知SDK弹出用户中心
    public void SDKToUserCenter(String param) {
    }

    //SDKCommonHandle 从Cocos侧调动 通知当前进行通用操作 比如隐藏启动页 或 分享
    public void SDKCommonHandle(String param) {
        // Null or empty input returns before JSON parsing.
        if (param == null || param.equals("")) {
            return;
        }
        try {
            // getString throws when a key is missing, so all three of com_type, com_extra and
            // com_param must be present. Otherwise the JSONException is swallowed and nothing
            // happens.
            JSONObject json = new JSONObject(param);
            //标识
            String com_type = json.getString("com_type");
            String com_extra = json.getString("com_extra");
            String com_param = json.getString("com_param");
            //
            if (com_type.equals("0")) {
                // Type "0" hides the splash screen and ignores com_extra and com_param.
                getContext().hideSplash();
            }
            else {
                // For any type other than "0", com_extra names the target package. If it is not
                // installed, a toast is shown and nothing else runs.
                if (!SysTools.isAppInstall(getContext(), com_extra)) {
                    Toast.makeText(getContext(),"Please Install Share App First.", Toast.LENGTH_LONG).show();
                    return;
                }
                //
                if (com_type.equals("1")) {
                    // Type "1" sends com_param as plain text to that one package, for example
                    // {"com_type":"1","com_extra":"<package>","com_param":"hi"}. Other types do
                    // nothing once the install check passes.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, com_param);
                    intent.setType("text/plain");
                    intent.setPackage(com_extra);
                    getContext().startActivity(intent);
                }
            }
        }
        catch (JSONException e) {
        }
    }

    //CheckUpdate SDK API实现
    public void SDKCheckUpdate(String param) {
    }

    //
    public void UnityAd(String param) {
    }

	private void createAndLoadRewardedAd() {
	}

    public void GoogleAd(String param) {
    }

    //Facebook SDK API实现
    public void FBShare(String param) {
        // Sends param as plain text to the package set in the intent. Nothing reports back to
        // JavaScript.
        Log.i(TAG, "===FBShare===" + param);
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, param);
            intent.setType("text/plain");
            intent.setPackage("com.facebook.katana");
            // If no activity in that package handles the intent, startActivity throws. The catch
            // only prints the trace.
            getContext().startActivity(intent);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always starts a login, whatever the current token is. The result comes back through
     * onActivityResult into m_callbackManager and then to the callback that doFacebookStart
     * registered, so init must have run first.
     */
    public void FBLogin(String param) {
        Toast.makeText(getContext(), "Connect Facebook Account...", Toast.LENGTH_LONG).show();
        AccessToken cur_token = AccessToken.getCurrentAccessToken();
        //
        boolean isLoggedIn = (cur_token != null && !cur_token.isExpired());
        Log.i("SDK facebook", "FBLogin isLoggedIn Facebook " + isLoggedIn);
        //发起Facebook登录
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        // Native login with web fallback, asking only for public_profile.
        LoginManager.getInstance().logInWithReadPermissions(getContext(), Arrays.asList("public_profile"));
    }

    /**
     * With an account cached from doGoogleStart, it reports at once with state "0". Otherwise it
     * opens the sign-in screen, and the result arrives in doGoogleLoginResult.
     */
    public void GoogleLogin(String param) {
        Toast.makeText(getContext(), "Connect Google Account...", Toast.LENGTH_LONG).show();
        if (m_google_account == null) {
            Log.i("SDK google", "=== google account null ===");
            // m_googleSignInClient comes from doGoogleStart, so init must have run first.
            Intent signInIntent = m_googleSignInClient.getSignInIntent();
            getContext().startActivityForResult(signInIntent, RC_SIGN_IN);
        }
        else {
            Log.i("SDK google", "name  " + m_google_account.getDisplayName());
            Log.i("SDK google", "id " + m_google_account.getId());
            // Same keys that doGoogleLoginResult sends: dname, id, state, log_type and photo,
            // where photo is "" when there is no photo URL.
            Map result = new HashMap();

            result.put("dname", m_google_account.getDisplayName());
            result.put("id", m_google_account.getId());
            result.put("state", "0");
            result.put("log_type", "google");
            if (m_google_account.getPhotoUrl() != null) {
                Log.i("google", "getPhotoUrl " + m_google_account.getPhotoUrl().toString());
                result.put("photo", m_google_account.getPhotoUrl().toString());
            }
            else {
                result.put("photo", "");
            }
            //
            String ret_param = CommonUtil.packJson(result);
            //将谷歌登陆信息回传给Cocos
            SDKLoginCallback(ret_param);
            //
            Toast.makeText(getContext(), "Google login Success, Begin Loading Game...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the same plain-text intent as FBShare, with param as EXTRA_TEXT.
     */
    public void FBImgShare(String param) {
        Log.i(TAG, "===FBImgShare===" + param);
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, param);
            intent.setType("text/plain");
            intent.setPackage("com.facebook.katana");
            getContext().startActivity(intent);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before doGoogleStart has made the client.
     */
    public void GoogleLogout(String param) {
        if (m_googleSignInClient == null) {
            return;
        }
        //
        m_googleSignInClient.signOut()
                .addOnCompleteListener(getContext(), new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // onComplete runs whether or not sign-out succeeded, so access is revoked
                        // in both cases. Both listeners are bound to the activity.
                        doGoogleRevokeAccess();
                    }
                });
    }

    /**
     * Clears the Facebook login through LoginManager and shows a toast. No result is sent back to
     * JavaScript.
     */
    public void FBLogout(String param) {
        Log.i("SDK facebook", "logout" + param);
        //注销facebook
        LoginManager.getInstance().logOut();
        //
        Toast.makeText(getContext(),"FaceBook Logout Successful.", Toast.LENGTH_SHORT).show();
    }

    //选择系统分享功能
    public void SysShare(String param) {
        // Opens the system chooser, so the user picks the target app. Failures are printed only.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, param);
            getContext().startActivity(Intent.createChooser(intent, "Share"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //必须是WhatsApp 不做系统分享 简化操作
    public void WhatsShare(String param) {
        // Checks for the fixed package first. When it is missing, only a toast appears, and no
        // intent is sent.
        try {
            if (!SysTools.isAppInstall(getContext(), "com.whatsapp")) {
                Toast.makeText(getContext(),"Please Install Whatsapp First.", Toast.LENGTH_LONG).show();
                return;
            }
            //执行分享
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, param);
            intent.setType("text/plain");
            intent.setPackage("com.whatsapp");
            getContext().startActivity(intent);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    //
    public void tarckEvent(String mode, String type, String id) {
        // Logs mode as the event name with a value of 0. type goes under fb_currency and id under
        // fb_content_type. m_logger is null until doFacebookStart runs.
        Log.i("SDK tarckEvent", "mode = " + mode + ", type = " + type + ", flag = " + id);
        Bundle params = new Bundle();
        //
        params.putString("fb_currency", type);
        params.putString("fb_content_type", id);
        //
        m_logger.logEvent(mode, 0, params);
        //
        tarckFireBaseEvent(mode, type, id);
    }

    /**
     * Uses num as both the logged value and the purchase amount in INR. revenue, itemid, orderid
     * and receiptid appear only in the log line.
     */
    public void purchaseEvent(int revenue, int num, String itemid, String orderid, String receiptid) {
        Log.i("SDK purchaseEvent", "revenue = " + revenue + ", num = " + num + ", itemid = " + itemid + ", orderid = " + orderid + ", receiptid = " + receiptid);
        //
        Bundle params = new Bundle();
        //
        params.putString("fb_currency", "INR");
        params.putString("fb_content_type", "product");
        params.putString("fb_content", "[{\"id\": \"num\", \"quantity\": " + num + "}]");
        // For num = 3, fb_content becomes [{"id": "num", "quantity": 3}], logEvent sums 3, and
        // logPurchase records 3 INR.
        m_logger.logEvent("purchaseEvent", num, params);
        //
        m_logger.logPurchase(BigDecimal.valueOf(num), Currency.getInstance("INR"), params);
    }

    /**
     * Only writes a log line. tarckEvent calls it after the Facebook event.
     */
    public void tarckFireBaseEvent(String mode, String type, String id) {
        Log.i("SDK firebase", "tarckFireBaseEvent mode = " + mode + ", type = " + type + ", flag = " + id);
    }

    //
    public void tarckAdjustEvent(String event_name, String flag1, String flag2) {
        // event_name is the Adjust event token. flag1 and flag2 are attached as the callback
        // parameters uid and flag.
        Log.i("SDK tarckAdjustEvent", "event = " + event_name  + ", uid = " + flag1 + ", flag = " + flag2);
        //
        AdjustEvent adjust_event = new AdjustEvent(event_name);
        //
        adjust_event.addCallbackParameter("uid", flag1);
        adjust_event.addCallbackParameter("flag", flag2);
        //
        Adjust.trackEvent(adjust_event);
    }

    //
    public void purchaseAdjustEvent(int revenue, int num, String event_name, String flag1, String flag2) {
        // The int num is widened to the revenue amount, so num = 5 records 5.0 INR. revenue itself
        // appears only in the log.
        Log.i("SDK purchaseAdjustEvent", "revenue = " + revenue + ", num = " + num + ", event = "
                + event_name  + ", uid = " + flag1 + ", flag = " + flag2);
        //
        AdjustEvent adjust_event = new AdjustEvent(event_name);
        //
        adjust_event.setRevenue(num, "INR");
        adjust_event.addCallbackParameter("uid", flag1);
        adjust_event.addCallbackParameter("flag", flag2);
        //
        Adjust.trackEvent(adjust_event);
    }

    //私有方法 执行SDK相关的初始化工作
    private void doFacebookStart() {
        //激活Facebook登陆SDK
        AppEventsLogger.activateApp(getContext().getApplication());
        //创建Facebook 事件上报工具
        m_logger = AppEventsLogger.newLogger(getContext());
        //注册Facebook登陆SDK回调
        LoginManager.getInstance().registerCallback(m_callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Success needs both a token and a current Profile.
                final boolean hasAccessToken = (loginResult.getAccessToken() != null);
                Log.i("SDK facebook", "hasAccessToken is: " + hasAccessToken);
                //
                Profile profile = Profile.getCurrentProfile();
                //
                if (hasAccessToken && profile != null) {
                    // The picture URI asks for a 100 by 100 image.
                    String userID = profile.getId();
                    String token = loginResult.getAccessToken().getToken();
                    String dname = profile.getName();
                    //头像链接
                    String simage = profile.getProfilePictureUri(100, 100).toString();
                    //
                    Map result = new HashMap();
                    //
                    result.put("dname", dname);
                    // state "0" marks success in every login payload sent to SDKLoginCallback.
                    result.put("id", userID);
                    result.put("state", "0");
                    result.put("log_type", "facebook");
                    if (simage != null) {
                        result.put("photo", simage);
                    }
                    else {
                        result.put("photo", "");
                    }
                    Log.i("SDK facebook", "getId: " + profile.getId());
                    Log.i("SDK facebook", "getName: " + profile.getName());
                    Log.i("SDK facebook", "getLinkUri: " + profile.getLinkUri().toString());
                    Log.i("SDK facebook", "simage: " + simage);
                    String ret_param = CommonUtil.packJson(result);
                    //将Facebook登陆信息回传给Cocos
                    SDKLoginCallback(ret_param);
                    //
                    Toast.makeText(getContext(),"FaceBook login Success, Begin Loading Game...", Toast.LENGTH_LONG).show();
                }
                else {
                    // Without a token or profile, the login starts again with the same settings,
                    // so this callback fires again instead of reporting.
                    LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
                    LoginManager.getInstance().logInWithReadPermissions(getContext(), Arrays.asList("public_profile"));
                }
            }

            // A cancelled login is reported with state "1001" and empty dname, id and photo.
            @Override
            public void onCancel() {
                Log.e("SDK facebook", "facebook login cancel");
                //
                Map result = new HashMap();
                //
                result.put("dname", "");
                result.put("id", "");
                result.put("state", "1001");
                result.put("photo","");
                result.put("log_type", "facebook");
                //打包
                String ret_param = CommonUtil.packJson(result);
                //将Facebook登陆结果回传给Cocos
                SDKLoginCallback(ret_param);
            }

            // A login error is reported with state "1002" and the same empty fields.
            @Override
            public void onError(FacebookException exception) {
                Log.e("SDK facebook", "login error" + exception.getMessage());
                exception.printStackTrace();
                //
                Map result = new HashMap();
                //
                result.put("dname", "");
                result.put("id", "");
                result.put("state", "1002");
                result.put("photo","");
                result.put("log_type", "facebook");
                //打包
                String ret_param = CommonUtil.packJson(result);
                //将Facebook登陆结果回传给Cocos
                SDKLoginCallback(ret_param);
            }
        });
    }

    //私有方法 执行SDK相关的初始化工作
    private void doGoogleStart() {
        // DEFAULT_SIGN_IN plus requestProfile, with no ID token or server auth code requested.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestProfile().build();
        m_googleSignInClient = GoogleSignIn.getClient(getContext(), gso);
        // Null when no account is signed in on this device for the app. GoogleLogin then shows the
        // sign-in screen.
        m_google_account = GoogleSignIn.getLastSignedInAccount(getContext());
    }

    //私有方法 处理Google登录结果
    private void doGoogleLoginResult(int requestCode, Intent data) {
        // onActivityResult calls this for every result, so only RC_SIGN_IN (0) is handled.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, and that
                // sends the flow to the catch below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.i("SDK google", "name " + account.getDisplayName());
                Log.i("SDK google", "id " + account.getId());
                //
                Map result = new HashMap();
                //
                result.put("dname", account.getDisplayName());
                result.put("id", account.getId());
                result.put("log_type", "google");
                result.put("state", "0");
                if (account.getPhotoUrl() != null) {
                    Log.i("SDK google", "getPhotoUrl " + account.getPhotoUrl().toString());
                    result.put("photo", account.getPhotoUrl().toString());
                }
                else {
                    result.put("photo", "");
                }
                //打包
                String ret_param = CommonUtil.packJson(result);
                //将谷歌登陆信息回传给Cocos
                SDKLoginCallback(ret_param);
                //
                Toast.makeText(getContext(),"Google login Success, Begin Loading Game...", Toast.LENGTH_LONG).show();
            }
            catch (ApiException e) {
                // On failure an empty string goes to SDKLoginCallback, not a state code, so the
                // JavaScript side has to treat "" as a failed login.
                Log.w("SDK google", "signInResult:failed code=" + e.getStatusCode());
                e.printStackTrace();
                //这里加一个回调
                SDKLoginCallback("");
                //
                Toast.makeText(getContext(),"Google login Fail, code= " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reached only from GoogleLogout's completion listener. It logs when it finishes, whatever the
     * outcome.
     */
    private void doGoogleRevokeAccess() {
        if (m_googleSignInClient == null) {
            return;
        }
        //
        m_googleSignInClient.revokeAccess()
                .addOnCompleteListener(getContext(), new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.i("SDK google", "google logout success");
                    }
                });
    }

    /*回调接口实现 调用Cocos接口实现*/
    public void ImagePickCallback(final String callback_param) {
        //
        if (CrownSDKWrapper.getInstance().getContext() == null) {
            // Without an activity there is no GL thread to post to, so the result is dropped.
            return;
        }
        // Call Cocos2d-x JS Logic
        final String format_param = callback_param.replace("\\", "\\\\").replace("\"", "\\\"");
        //在GL线程执行回调
        CrownSDKWrapper.getInstance().getContext().runOnGLThread(new Runnable() {
            // Builds a call such as NativeUtil.ImagePickCallback("...") and evaluates it in the
            // JavaScript engine.
            @Override
            public void run() {
                //调用Cocos2dx提供的JSJava对象调用方法
                Cocos2dxJavascriptJavaBridge.evalString(String.format("NativeUtil.ImagePickCallback(\"%s\")", format_param));
            }
        });
    }

    /**
     * Same pattern as ImagePickCallback: escape the payload, then evaluate
     * NativeUtil.ImageUploadCallback on the GL thread.
     */
    public void ImageUploadCallback(final String callback_param) {
        //
        if (CrownSDKWrapper.getInstance().getContext() == null) {
            return;
        }
        // Call Cocos2d-x JS Logic
        final String format_param = callback_param.replace("\\", "\\\\").replace("\"", "\\\"");
        //在GL线程执行回调
        CrownSDKWrapper.getInstance().getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                //调用Cocos2dx提供的JSJava对象调用方法
                Cocos2dxJavascriptJavaBridge.evalString(String.format("NativeUtil.ImageUploadCallback(\"%s\")", format_param));
            }
        });
    }

    /**
     * Backslashes are escaped before quotes. In the other order, the backslashes added for quotes
     * would be doubled again. Example: a"b\c becomes a\"b\\c, and JavaScript reads it back as
     * a"b\c.
     */
    public void SDKInitCallback(final String callback_param) {
        //
        if (CrownSDKWrapper.getInstance().getContext() == null) {
            return;
        }
        // Call Cocos2d-x JS Logic
        final String format_param = callback_param.replace("\\", "\\\\").replace("\"", "\\\"");
        //在GL线程执行回调
        CrownSDKWrapper.getInstance().getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
            //调用Cocos2dx提供的JSJava对象调用方法
            Cocos2dxJavascriptJavaBridge.evalString(String.format("NativeUtil.SDKInitCallback(\"%s\")", format_param));
            }
        });
    }

    /**
     * Sends a logout payload to NativeUtil.SDKLogoutCallback in the same way.
     */
    public void SDKLogoutCallback(final String callback_param) {
        //
        if (CrownSDKWrapper.getInstance().getContext() == null) {
            return;
        }
        // Call Cocos2d-x JS Logic
        final String format_param = callback_param.replace("\\", "\\\\").replace("\"", "\\\"");
        //在GL线程执行回调
        CrownSDKWrapper.getInstance().getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                //调用Cocos2dx提供的JSJava对象调用方法
                Cocos2dxJavascriptJavaBridge.evalString(String.format("NativeUtil.SDKLogoutCallback(\"%s\")", format_param));
            }
        });
    }

    /**
     * Sends a payment payload to NativeUtil.SDKPayCallback in the same way.
     */
    public void SDKPayCallback(final String callback_param) {
        //
        if (CrownSDKWrapper.getInstance().getContext() == null) {
            return;
        }
        // Call Cocos2d-x JS Logic
        final String format_param = callback_param.replace("\\", "\\\\").replace("\"", "\\\"");
        //在GL线程执行回调
        CrownSDKWrapper.getInstance().getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                //调用Cocos2dx提供的JSJava对象调用方法
                Cocos2dxJavascriptJavaBridge.evalString(String.format("NativeUtil.SDKPayCallback(\"%s\")", format_param));
            }
        });
    }

    public void SDKCommonHandleCallback(final String callback_param) {
        Log.i(TAG, "===SDKCommonHandleCallback callback_param is: " + callback_param);
        //
        if (CrownSDKWrapper.getInstance().getContext() == null) {
            return;
        }
        // Unlike the other callbacks, a null payload is checked for and dropped here, before the
        // escaping.
        if (callback_param == null) {
            return;
        }
        // Call Cocos2d-x JS Logic
        final String format_param = callback_param.replace("\\", "\\\\").replace("\"", "\\\"");
        //在GL线程执行回调
        CrownSDKWrapper.getInstance().getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                //调用Cocos2dx提供的JSJava对象调用方法
                Cocos2dxJavascriptJavaBridge.evalString(String.format("NativeUtil.SDKCommonHandleCallback(\"%s\")", format_param));
            }
        });
    }

    /**
     * Gets the packed login results: state "0", "1001" or "1002" from Facebook and Google, or ""
     * when Google sign-in fails.
     */
    public void SDKLoginCallback(final String callback_param) {
        //
        if (CrownSDKWrapper.getInstance().getContext() == null) {
            return;
        }
        Log.i(TAG, "===SDKLoginCallback param is: " + callback_param);
        // Call Cocos2d-x JS Logic
        final String format_param = callback_param.replace("\\", "\\\\").replace("\"", "\\\"");
        //在GL线程执行回调
        CrownSDKWrapper.getInstance().getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                //调用Cocos2dx提供的JSJava对象调用方法
                Cocos2dxJavascriptJavaBridge.evalString(String.format("NativeUtil.SDKLoginCallback(\"%s\")", format_param));
            }
        });
    }

    /**
     * Note that the JavaScript function called is NativeUtil.SDKAdCallback, not a name that
     * matches this method.
     */
    public void adModCallBack(final String callback_param) {
        //
        if (CrownSDKWrapper.getInstance().getContext() == null) {
            return;
        }
        // Call Cocos2d-x JS Logic
        final String format_param = callback_param.replace("\\", "\\\\").replace("\"", "\\\"");
        //在GL线程执行回调
        CrownSDKWrapper.getInstance().getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                //调用Cocos2dx提供的JSJava对象调用方法
                Cocos2dxJavascriptJavaBridge.evalString(String.format("NativeUtil.SDKAdCallback(\"%s\")", format_param));
            }
        });
    }

    /**
     * Receives the packed result that SDKExit builds.
     */
    public void SDKExitCallback(final String callback_param) {
        //
        if (CrownSDKWrapper.getInstance().getContext() == null) {
            return;
        }
        // Call Cocos2d-x JS Logic
        final String format_param = callback_param.replace("\\", "\\\\").replace("\"", "\\\"");
        //在GL线程执行回调
        CrownSDKWrapper.getInstance().getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                //调用Cocos2dx提供的JSJava对象调用方法
                Cocos2dxJavascriptJavaBridge.evalString(String.format("NativeUtil.SDKExitCallback(\"%s\")", format_param));
            }
        });
    }

    //
    public void loadSDKClass() {
        // Replaces any earlier list with a new empty one. setGLSurfaceView calls it, so every
        // lifecycle loop below works over this list.
        sdkClasses = new ArrayList();
    }

    /*
        以下为扩展业务逻辑
    */

    //设置要保存到相册的路径
    public void setSaveToGalleryPath(String filepath) {
        // Stored for doSaveImageToGallery, which reads it later, possibly after a storage
        // permission prompt.
        m_image_path = filepath;
    }

    //
    public void doSaveImageToGallery() {
        //读取图片文件
        Bitmap bitmap = BitmapFactory.decodeFile(m_image_path);
        // A missing or unreadable file decodes to null: there is nothing to save.
        if (bitmap == null) {
            return;
        }
        //获取外部存储的路径
        String storage_path = getExStorage();
        //
        File outdir = new File(storage_path, "QP");
        // mkdir makes only the last directory level. The storage path itself must already exist.
        if (!outdir.exists()) {
            outdir.mkdir();
        }
        // The current time in milliseconds names the file, so each save normally gets a new name.
        String filename = System.currentTimeMillis() + ".jpg";
        File outfile = new File(outdir, filename);
        try {
            FileOutputStream fos = new FileOutputStream(outfile);
            // JPEG at quality 100. If opening or writing fails, the steps below still run on
            // whatever file exists.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100 , fos);
            fos.flush();
            fos.close();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        //
        try {
            // insertImage adds the image at this path to the media store. A missing file throws,
            // and that is only printed.
            MediaStore.Images.Media.insertImage(CrownSDKWrapper.getInstance().getContext().getContentResolver(), outfile.getAbsolutePath(), filename, null);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outfile)));
    }

    //
    public String getExStorage() {
        // Uses the external cache when external storage is mounted or is not removable. Otherwise
        // it uses the internal cache.
        String cachePath;
        //
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = getContext().getExternalCacheDir().getPath();
        }
        else {
            cachePath = getContext().getCacheDir().getPath();
        }
        return cachePath;
    }

    //打开相机
    public void doCamera(String callback_param, String img_key) {
        // ImagePicker handles the request. Its result comes back through onActivityResult and the
        // IMG_PICK_FINISH path.
        ImagePicker.getInstance().openCamera(callback_param, img_key);
    }

    //打开相册
    public void doPhoto(String callback_param, String img_key) {
        ImagePicker.getInstance().openPhoto(callback_param, img_key);
    }

    //
    public void doUpload(String img_key, String img_path, String callback_param, String img_rect, String server_url) {
        // The upload is handed to UploadUtil with the current activity. Completion is reported
        // through IMG_UPLOAD_FINISH.
        UploadUtil.getInstance().uploadFile(getContext(), img_key, img_path, callback_param, img_rect, server_url);
    }

    //
    public String getSavePath() {
        String ret_path = "";
        // From Android Q on, uses the app's own external files directory. Earlier versions get the
        // root of shared external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ret_path = mainActivity.getExternalFilesDir(null).getAbsolutePath();
        }
        else {
            ret_path = Environment.getExternalStorageDirectory().getPath();
        }
        return ret_path;
    }

    /**
     * Reads an asset file as text.
     */
    private String getJson(Context context, String fileName) {
        //读取assets文件
        StringBuilder stringBuilder = new StringBuilder();
        //assets 文件夹下的json文件名
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            // Lines are joined with no separator, since readLine drops line ends. This is fine for
            // JSON, where newlines are only whitespace.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            // On a read error, partial content is discarded and "" is returned after trim.
            stringBuilder.delete(0, stringBuilder.length());
        }
        //
        return stringBuilder.toString().trim();
    }

    //
    public void setGLSurfaceView(GLSurfaceView glSurfaceView, CrownActivity activity) {
        //
        mainActivity = activity;
        //
        loadSDKClass();
        //
        for (SDKInterface sdk : sdkClasses ) {
            // The activity is stored and the SDK list is rebuilt before the GL view is handed to
            // each extension, so this must run before init.
            sdk.setGLSurfaceView(glSurfaceView);
        }
    }

    /**
     * Extensions resume first, then Adjust.
     */
    public void onResume() {
        Log.i(TAG, "===onResume===");
        for (SDKInterface sdk : sdkClasses ) {
            sdk.onResume();
        }
        Adjust.onResume();
    }

    /**
     * Extensions pause first, then Adjust.
     */
    public void onPause() {
        Log.i(TAG, "===onPause===");
        for (SDKInterface sdk : sdkClasses ) {
            sdk.onPause();
        }
        Adjust.onPause();
    }

    /**
     * Forwards only to the extensions, with no SDK work of its own.
     */
    public void onDestroy() {
        Log.i(TAG, "===onDestroy===");
        for (SDKInterface sdk : sdkClasses ) {
            sdk.onDestroy();
        }
    }

    /**
     * Every result goes to every consumer in turn: extensions, the Facebook callback manager,
     * Google sign-in, then ImagePicker. Each one filters by its own request code.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Log.i(TAG, "onActivityResult requestCode is: " + requestCode);
        Log.i(TAG, "onActivityResult resultCode is: " + resultCode);
        //
        for (SDKInterface sdk : sdkClasses ) {
            sdk.onActivityResult(requestCode, resultCode, data);
        }
        //Facebook Login 调动流程 SDK封装 此时进行FB SDK调动
        m_callbackManager.onActivityResult(requestCode, resultCode, data);
        //Google Login 调动流程 SDK封装
        doGoogleLoginResult(requestCode, data);
        //图片获取结果 拍照或者从相册获取
        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    //权限获取结果
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // ImagePicker always sees the result first. Code 2001 then triggers the gallery save from
        // m_image_path, but only if write storage permission is now granted.
        ImagePicker.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        //
        if (requestCode == 2001) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            //执行存储到相册逻辑
            CrownSDKWrapper.getInstance().doSaveImageToGallery();
        }
    }

    /**
     * Forwards new intents to the extensions only.
     */
    public void onNewIntent(Intent intent) {
        Log.i(TAG, "===onNewIntent===");
        for (SDKInterface sdk : sdkClasses ) {
            sdk.onNewIntent(intent);
        }
    }

    /**
     * Forwards the restart event to each extension.
     */
    public void onRestart() {
        Log.i(TAG, "===onRestart===");
        for (SDKInterface sdk : sdkClasses ) {
            sdk.onRestart();
        }
    }

    /**
     * Extensions stop before the log line is written.
     */
    public void onStop() {
        for (SDKInterface sdk : sdkClasses ) {
            sdk.onStop();
        }
        //
        Log.i(TAG, "===onStop===");
    }

    /**
     * Only notifies the extensions. The activity decides the back action.
     */
    public void onBackPressed() {
        for (SDKInterface sdk : sdkClasses ) {
            sdk.onBackPressed();
        }
    }

    /**
     * Passes configuration changes to each extension.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        for (SDKInterface sdk : sdkClasses ) {
            sdk.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Hands restored state to each extension.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (SDKInterface sdk : sdkClasses ) {
            sdk.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Lets each extension write into the same outState bundle.
     */
    public void onSaveInstanceState(Bundle outState) {
        for (SDKInterface sdk : sdkClasses ) {
            sdk.onSaveInstanceState(outState);
        }
    }

    /**
     * Forwards the start event to each extension.
     */
    public void onStart() {
        Log.i(TAG, "===onStart===");
        for (SDKInterface sdk : sdkClasses ) {
            sdk.onStart();
        }
    }

}
