/*
 * Hosts the Cocos2d-x Lua game on Android and connects its Lua scripts to native services: WeChat
 * login, share and pay, QQ login, push client ids and command messages, RtcEngine voice chat and
 * audio mixing, clipboard, battery and network queries. Lua calls the static methods and passes
 * integer Lua function references, which are kept in static fields. Results go back through
 * runOnGLThread and Cocos2dxLuaJavaBridge.callLuaFunctionWithString, and most handlers are
 * released after one use or when replaced. Results from other threads and components are routed
 * through the message codes of workHandler. Every static entry point dereferences mActivity, which
 * is set in onCreate, and most SDK setup runs 300 ms after onCreate, so wxApi, myClipboard and
 * wifiManager stay null until then.
 */
package com.melvabex.prilezo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.youme.voiceengine.VoiceEngineService;
import com.youme.voiceengine.api;
import com.youme.voiceengine.mgr.YouMeManager;
import com.melvabex.prilezo.ClipImage.ClipActivity;
import com.melvabex.prilezo.model.AGEventHandler;
import com.melvabex.prilezo.model.ConstantApp;
import com.melvabex.prilezo.model.WorkerThread;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an AGEventHandler, this activity is added to the worker thread's event handler (workHandler
 * code 4000 and initVoiceEngine), so RtcEngine callbacks arrive in the overrides below.
 */
public class AppActivity extends Cocos2dxActivity implements AGEventHandler{
	/**
	 * Signal strength levels on a scale from 0 (none or unknown) to 4 (great).
	 */
	public static final int NETLEVEL_STRENGTH_GREAT = 4;

    public static final int NETLEVEL_STRENGTH_GOOD = 3;

    public static final int NETLEVEL_STRENGTH_MODERATE = 2;

    public static final int NETLEVEL_STRENGTH_POOR = 1;

    public static final int NETLEVEL_STRENGTH_NONE_OR_UNKNOWN = 0;
    
	public static TelephonyManager Tel;
    
    private final String mPageName = "mainActivity";

    public  static int singnalLevel=0;
    public  static int wifiLevel=0;
    private static final String WIFI_SERVICE = Context.WIFI_SERVICE;
    /**
     * Lua function reference that receives every voice event string built by
     * excuteMessageOnGLThread; 0 means no listener. It is released and zeroed before being
     * replaced, and again in leaveRoom.
     */
    public static int voiceHandler = 0;
    /**
     * Local user id in the voice channel, parsed from the Lua userId in joinLantaRen;
     * onJoinChannelSuccess compares against it.
     */
    public static int voiceId = 0;
    
	public static String clipboardStr = "";
	
	static String hostIPAdress = "0.0.0.0";
	
    private String channelName = "";
    private String versionName = "";
	
	/**
	 * Single running instance, assigned in onCreate; the static methods and workHandler reach the
	 * activity through it.
	 */
	private static AppActivity mActivity = null;
	
	//wechat    
    public final static String WXAPP_ID = "YOUR_WX_APP_ID";
    private static IWXAPI wxApi = null;
	private static final int THUMB_SIZE = 100;
    /**
     * One-shot Lua callback for the WeChat auth code: setAuthCode calls it once, then releases it
     * and resets it to 0.
     */
    private static int authCodeScriptHandler = 0;
    /**
     * Share callback; after onWXShareCallback releases it, it is set to -1, not 0.
     */
    private static int m_luaShareHanler;
    private static int m_luaPayHanler;
    
    //push
    public static String m_userIdInGame = "";
    /**
     * Lua listener for push command messages; while it is 0, onHandleCMDMessage buffers the
     * message instead.
     */
    public static int m_onCMDMessageScriptHanler = 0;
    private static String m_getui_client_id = "";
    /**
     * Holds only the latest undelivered command message; getCMDMessage returns it and clears it.
     */
    private static String m_CMDMessage = "";
    private static int m_getuiLuaScriptHandler = 0;
    
    //clipboard
    private static ClipboardManager myClipboard;
	private static ClipData myClip;
	
	/**
	 * True while the background copy of audio assets runs; startAudioMixing skips mixing during
	 * that time.
	 */
	private static Boolean m_startCopy = false;
	
	private static ImageView img = null;
	
    public static String m_jumpRoomId = "";//分享跳转房间的房间号
    
    //for QQ
    private static Tencent mTencent = null;
    private UserInfo mInfo; // QQ用户信息
    private static BaseUIListener m_qqListener = null; 
    private static int m_luaQQScriptHandler = 0; // qq回调

  //umeng
    public static Boolean m_isDebugMode = false;
    
    public static Boolean m_isInitOk = false;
    
    public static String strNetworkType = "";
    
    private static WifiInfo wifiInfo = null;
	
	private static WifiManager wifiManager = null;
	
	/**
	 * Raw battery level from the last ACTION_BATTERY_CHANGED broadcast, written by
	 * BatteryReceiver.
	 */
	public static int leftPower = 0;
    
    /**
     * Implemented in native code; sends an event name and data string straight to the Cocos side.
     */
    public static native void NotifyToCocos(String eventName, String eventData);

    /**
     * The positive button finishes the splash activity, if one exists, and this activity; any
     * other button does nothing here.
     */
    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (SplashActivity.activity != null){
                    SplashActivity.activity.finish();
                }
                mActivity.finish();
            }
        }
    };
    
    public static String value = "";
    
    public static String[] values = new String[5];

    /**
     * Turns the numeric message codes below into SDK calls or Lua callbacks. Code that posts here
     * must use these codes and the matching msg.obj type, because obj is cast or toString'd
     * without a null check.
     */
    public static Handler workHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            // Sends the same auth request as sendAuthRequest, but leaves authCodeScriptHandler
            // unchanged.
            case 1: {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "none";
                if (!wxApi.sendReq(req))
                    Log.i("AppActivity", "sendAuthRequest failed");
                break;
            }
            // Forwards msg.obj to the voice Lua handler, prefixed with "vol_".
            case 2000: {
                if (mActivity != null)
                {
                   String volumeMsg = "vol_" + msg.obj;
                   mActivity.excuteMessageOnGLThread(volumeMsg);
                }
               break;
            }
            // Unlike initVoiceEngine, this does not set the app id first, and it dereferences
            // mActivity without a null check.
            case 4000:{//初始化语音工作线程
                mActivity.initWorkerThread();
                mActivity.getWorkerThread().eventHandler().addEventHandler(mActivity);
                break;
            }
            // Codes 3000 and 3001 wrap msg.obj as "playVoice_start_" and "playVoice_end_" events
            // for the voice handler.
            case 3000:{
                if (mActivity != null)
                {
                   String voiceMsg = "playVoice_start_" + msg.obj;
                   mActivity.excuteMessageOnGLThread(voiceMsg);
                }
               break;
            }
            case 3001:{
                if (mActivity != null)
                {
                   String voiceMsg = "playVoice_end_" + msg.obj;
                   mActivity.excuteMessageOnGLThread(voiceMsg);
                }
               break;
            }
            case 5000: {//微信支付回调
                    // msg.obj must be non-null; its string form is passed on unchanged to the pay
                    // callback.
                    AppActivity.onWXPayCallback(msg.obj.toString());
                break;
            }   
            case 5001: {//微信分享回调
            	mActivity.onWXShareCallback();
            	break;
            }
            case 6000: {//获得getuiId
            	AppActivity.onRecieveGetuiClientId(msg.obj.toString());
            	break;
            }
            case 7000:{//cmd推送消息
            	AppActivity.onHandleCMDMessage(msg.obj.toString());
            	break;
            }
            // arg1 carries the Lua handler to call, so each chat message can target its own
            // callback.
            case 8000:{//聊天消息
            	mActivity.excuteChatOnGLThread(msg.obj.toString(),msg.arg1);
            	break;
            }
            case 9000: {
            	// msg.obj must be a JSONObject holding access_token, expires_in and openid, which
            	// onQQLoginOk reads.
            	mActivity.onQQLoginOk((JSONObject)msg.obj);
            	break;
            }
            case 9001: {
            	// Sends the "custom_head" event with empty data straight to Cocos, not through a
            	// Lua handler.
            	AppActivity.NotifyToCocos("custom_head","");
            	break;
            }
            
            case 9008:{  //授权录音
            	// Shows the record-permission prompt. Confirm opens this app's details settings
            	// page and falls back to general settings if that intent fails; cancel exits the
            	// whole app through SysApplication.
            	new AlertDialog.Builder(AppActivity.getMainActivity())
      		  .setTitle("提示")
      		  .setMessage("此App需要开启录音权限方能正常游戏，请检查并允许录音权限,否则将无法正常游戏！")
      		  .setPositiveButton("确定", new DialogInterface.OnClickListener() {

      		   @Override
      		   public void onClick(DialogInterface dialog, int which) {
      			   dialog.cancel();
    			   try {
    				    Intent mIntent = new Intent();
    				    mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    				    mIntent.setData(Uri.fromParts("package", AppActivity.getMainActivity().getPackageName(), null));
    				    AppActivity.getMainActivity().startActivity(mIntent);
    				   }catch (Exception e){
    				    e.printStackTrace();
    				    Intent mIntent = new Intent("android.settings.SETTINGS");
    				    AppActivity.getMainActivity().startActivity(mIntent);
    				   }
      		   }
      		  })
      		  .setNegativeButton("取消", new DialogInterface.OnClickListener() {

      		   @Override
      		   public void onClick(DialogInterface dialog, int which) {
      			   dialog.cancel();
      			   SysApplication.getInstance().exit();
      		   }
      		  })
      		  .show();
            }
            }
        }

    };
    
    public AppActivity()
	{
		super();
	}
    
    /**
     * Queues the call on the GL thread, where Lua runs. voiceHandler is read when the runnable
     * executes, so events queued before leaveRoom are dropped once it has zeroed the handler.
     */
    protected void excuteMessageOnGLThread(final String msg) {
        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	 if(voiceHandler>0)
           		 {
            		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(voiceHandler, msg);
           		 }
            }
        });
    }

    /**
     * Same as excuteCommonOnGLThread: the caller supplies the handler, and handlers of 0 or below
     * are skipped.
     */
    protected void excuteChatOnGLThread(final String jsonString, final int luaHandler) {
        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	 if(luaHandler>0)
           		 {
            		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaHandler, jsonString);
           		 }
            }
        });
    }

    protected void excuteCommonOnGLThread(final String jsonString, final int luaHandler) {
        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	 if(luaHandler>0)
           		 {
            		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaHandler, jsonString);
           		 }
            }
        });
    }
    
    private static BroadcastReceiver mReceiver = null;

    /**
     * Pauses the voice channel while a call rings or is answered and resumes it when the phone
     * goes idle. Must be called with a Context that can register receivers; onCreate passes
     * getContext().
     */
    public static void initPhoneStateReceiver(Context context) {
        mReceiver = new BroadcastReceiver() {
    	@Override
    	public void onReceive(Context context, Intent intent) {
			// Catches Throwable so a missing action, missing extras or missing state extra only
			// logs a trace instead of crashing the receiver.
			try
			{
	    		String action = intent.getAction();
	    		if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED))  // 电话状态变化
	    		{
	    			Bundle bundle = intent.getExtras();
	    			String state=bundle.getString("state");
	    			if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {                    	
	    				//“挂断”状态                    	
		   			 api.resumeChannel();
	    			} else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {                   	
	    				//“接听”状态                  	  
		       		 api.pauseChannel();
	    			} else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
	    				//“响铃:来电”状态
		       		 api.pauseChannel();
	    			}
	    		}
			}catch(Throwable t)
			{
				t.printStackTrace();
			}
    	}
    };

    //注册电话状态接收者
	IntentFilter intentFilter = new IntentFilter();
	intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    context.registerReceiver(mReceiver, intentFilter);//注册广播接受者
    }
   
      
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// voice prepare
        YouMeManager.Init(this);  
    	
    	super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, VoiceEngineService.class);
        // Starts VoiceEngineService as a started service, separate from the activity's lifecycle.
        startService(intent);
        
         getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        Log.i("AppActivity", "--- onCreate ---  start ");
        //auto rote view
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);  
    	//full screen
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	mActivity = this;
    	
        // The SDK and receiver setup is deferred 300 ms. Static calls made from Lua before it runs
        // find wxApi, myClipboard and wifiManager still null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            
            	registerAppToWX();
            	MobclickAgent.setDebugMode(m_isDebugMode);	
            	MobclickAgent.openActivityDurationTrack(false);
            	// 启用加密传输
            	MobclickAgent.enableEncrypt(true);
            	MobclickAgent.setScenarioType(mActivity, MobclickAgent.EScenarioType.E_UM_NORMAL);
            	myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            	
            	// 注册推送服务
            	PushManager.getInstance().initialize(mActivity.getApplicationContext(), null);
            	// 注册接收消息类
            	PushManager.getInstance().initialize(mActivity.getApplicationContext(),GeTuiPushService.class);
            	
    			// 初始化环信SDK
    	        EMClientService.init(mActivity);
    	        
    			wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
    			
				IntentFilter batteryFilter = new IntentFilter(
     					Intent.ACTION_BATTERY_CHANGED);
				BatteryReceiver batteryReceiver = new BatteryReceiver();
				// Registers BatteryReceiver so leftPower follows the battery level from then on.
				registerReceiver(batteryReceiver, batteryFilter);
            }
          }, 300);
        // 记录Activity
        SysApplication.getInstance().addActivity(this);
        // mUIHandler is created here on the UI thread; removeLaunchImage posts to it, so it must
        // not run before onCreate.
        mUIHandler = new Handler();
        // Puts the launch image over the GL view until Lua calls removeLaunchImage.
        addContentView(createLaunchImage(), new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        m_isInitOk = true;
        
        //QQ
        
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
		
		// QQ登陆
		m_qqListener = new BaseUIListener(mActivity);
		
        initPhoneStateReceiver(getContext());
       
        
        // 判断是否具有录音权限
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	PermisstionUtil.checkRecordAudioPermission();
            }
        }, 5000);
    }
    
  //======================= for voice start ==============  
    
    public static void initVoiceEngine(String jsgStr)
    {
    	try {
    		// Expects JSON such as {"agora_app_id":"..."}; the app id must be set before
    		// initWorkerThread creates the engine. If the key is missing, the exception is logged
    		// and no worker thread is started.
    		JSONObject jsgObj = new JSONObject(jsgStr);
    		
    		ConstantApp.setAgroAppId(jsgObj.getString("agora_app_id"));
			mActivity.initWorkerThread();
	    	mActivity.getWorkerThread().eventHandler().addEventHandler(mActivity);
    		
		} catch (JSONException e) {
			e.printStackTrace();
		}
       
    }
    
	public static AppActivity getMainActivity() 
	{
		return mActivity;
	}
    
	// UI线程Handler
	protected static Handler mUIHandler;

	protected ImageView createLaunchImage() {
		// Keeps the view in the static img so removeLaunchImage can hide it later.
		img = new ImageView(this);
		img.setImageResource(R.drawable.bg_login);
		return img;
	}

	public static void removeLaunchImage() {
		// Posts to the UI thread because Lua calls this from the GL thread, and views may only
		// change on the UI thread.
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if(img != null)
					img.setVisibility(View.GONE);
			}
		});
	}
    
    @Override
    public void onResume() {    	
        super.onResume();
        Log.i("AppActivity", "--- onResume ---  ");
        // onPageStart and onResume come after super.onResume, and onPause mirrors them in reverse.
        MobclickAgent.onPageStart(mPageName); // 统计页面
        MobclickAgent.onResume(mActivity);
        if(SplashActivity.activity != null){
        	SplashActivity.activity.registerMW();
        }
        
    }
    
    @Override
    public void onPause() {
        super.onPause();
        Log.i("AppActivity", "--- onPause ---  ");
        MobclickAgent.onPageEnd(mPageName); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(mActivity);
        // Mutes the local microphone when the app goes to the background, but only after voice has
        // been initialized.
        if(mActivity.getWorkerThread() != null && mActivity.getWorkerThread().getRtcEngine() != null)
        {
        	stopVoice();
        }
    }
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	if(SplashActivity.activity != null){
        	SplashActivity.activity.finish();
        }
    	// Ends the whole process after finishing the splash activity, so no static state survives
    	// into a later launch.
    	System.exit(0);
    }
    
    /**
     * Returns false when there is no ConnectivityManager or no active network; otherwise it
     * returns whether that network is available.
     */
    static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(
                mActivity.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                return ni.isAvailable();
            }
        }
        return false;
    }
	
	//获得Wifi地址
	public String getHostIpAddress() {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		return (ipAddress & 0xff) + "." + ((ipAddress >>>= 8) & 0xff) + "."
				+ ((ipAddress >>>= 8) & 0xff) + "."
				+ ((ipAddress >>>= 8) & 0xff);
	}
	
	//取到ip返回出去
    public static String getLocalIpAddress() {
        return hostIPAdress;
    }
   
    ///////////////////////////WX/////////////////////////////////////////////
    private void registerAppToWX() { 
        // Creates wxApi, which every WeChat method below dereferences; this runs in the deferred
        // setup of onCreate.
        wxApi = WXAPIFactory.createWXAPI(this, WXAPP_ID,true);
        wxApi.registerApp(WXAPP_ID);
    }
    
	private static String buildTransaction(String type)
	{
		// Makes a transaction id from the type followed by the current time in milliseconds, such
		// as "img" then the millis; a null type gives just the millis.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	//检测是否安装微信
    public static int isWXAppInstalled()
    {
    	int isInstalled = 0;
        Log.v("AppActivity", "isWXAppInstalled");
        // Returns 1 or 0 instead of a boolean, for the Lua bridge.
        if (wxApi.isWXAppInstalled())
        	isInstalled = 1;
        return isInstalled;
    }
	
    public static void sendAuthRequest(int scriptHandler)
    {

        Log.v("AppActivity", "sendAuthRequest");
        // Releases the previous Lua callback before storing the new one, so only one auth request
        // awaits a result at a time.
        if (authCodeScriptHandler > 0)
       	{
       		Cocos2dxLuaJavaBridge.releaseLuaFunction(authCodeScriptHandler);
       		authCodeScriptHandler = 0;
       	}
        authCodeScriptHandler = scriptHandler;

    	// send oauth request
    	new Thread(new Runnable() 
    	{
    		@Override
    		public void run()
    		{
				// sendReq runs on a new background thread; failure is only logged, and Lua gets no
				// callback.
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "none";
				if (!wxApi.sendReq(req))
					Log.i("AppActivity", "sendAuthRequest failed");
    		}
         }).start();
        
   }
    
    public static void registerGetAuthCodeHandler(int scriptHandler)
    {
        Log.v("AppActivity", "registerGetAuthCodeHandler" + scriptHandler);
        // Replaces the stored handler directly; setAuthCode later calls it and releases it.
        authCodeScriptHandler = scriptHandler;
    }
    
    public static void setAuthCode(final String authCode)
    {
        Log.v("AppActivity", "setAuthCode");
        // Delivers the code once on the GL thread, then releases the handler. A second code with
        // no new handler is dropped.
        mActivity.runOnGLThread(new Runnable(){
            @Override
            public void run() {
            	if (authCodeScriptHandler > 0)
            	{
            		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(authCodeScriptHandler, authCode);
            		Cocos2dxLuaJavaBridge.releaseLuaFunction(authCodeScriptHandler);
            		authCodeScriptHandler = 0;
            	}
            }
        });
    }
    
    //分享
    public static void shareImageToWX(String filePath, String target, int funHandler) {
    	// -1 is the sentinel for "keep the current share handler". Any other value, 0 included,
    	// replaces it.
    	if (funHandler != -1)
    	{
    		m_luaShareHanler = funHandler;
    	}

    	shareImageToWX(filePath, target);
    }
    
    public static void shareURLToWX(String url, String title, String desc, int funHandler) {
    	// Unlike the image overload, only positive handlers replace the current one here.
    	if(funHandler > 0)
    	{
    		m_luaShareHanler= funHandler;
    	}
    	
    	shareURLToWX(url, title, desc);
    }
    
    public static void shareImageToWX(String filePath, String target) {
        Log.v("AppActivity", "filePath:" + filePath);
        // decodeFile returns null for a missing or unreadable file, and the getWidth call below
        // would then throw.
        Bitmap bmp = BitmapFactory.decodeFile(filePath);
        
		WXImageObject imgObj = new WXImageObject(bmp);
		
		WXMediaMessage msg = new WXMediaMessage();
		
		msg.mediaObject = imgObj;
		
		double width = bmp.getWidth();
		double height = bmp.getHeight();
		// 按原图宽高比缩放缩略图
		int thumbHeight = (int) (THUMB_SIZE / width * height);
		
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, thumbHeight, true);
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		// A target containing "wxpyq" shares to the Timeline; any other target, null included,
		// shares to a chat session.
		if(target!=null && target.contains("wxpyq"))
		{
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		else
		{
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		
		wxApi.sendReq(req);
    }  
    
	public static void shareURLToWX(String url, String title, String description) {
		Log.v("AppActivity", "url:" + url + " title:" + title + " description:" + description);
		final WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		Bitmap thumb = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher);
		msg.setThumbImage(thumb); 	
		
		Log.v("AppActivity", "context.getResources():" + mActivity.getResources());
		
		// Overwrites the thumbData that setThumbImage filled just above, using a fresh decode of
		// the same launcher icon.
		msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher), true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("url");
		// A "_friend" marker in the description selects the Timeline and is stripped from the
		// shown text, so "Join me_friend" becomes "Join me". A null description would throw here.
		if(description.contains("_friend"))
		{
			msg.description = description.replace("_friend", "");
		    req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		else
		{
		    req.scene = SendMessageToWX.Req.WXSceneSession;
			msg.description = description;
		}
	    req.message = msg;
	    	    
		wxApi.sendReq(req);
	}
    
    public static void openWebURL(final String url)
    {
    	// The URL is opened with ACTION_VIEW in whichever app handles it.
    	Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mActivity.startActivity(intent);
    }
    
    public static void copytoclipboard(final String strContent)
    { 
    	mActivity.runOnUiThread(new Runnable() {
            
    		public void run() {
    			// Uses the content ClipboardManager above API level 11 and the older text
    			// ClipboardManager otherwise, then shows a confirmation toast.
    			if(Build.VERSION.SDK_INT > 11)
    			{
    				ClipboardManager clip=(ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
    				 clip.setPrimaryClip(ClipData.newPlainText(null, strContent));     
    			}
    			else
    			{
    				android.text.ClipboardManager clip=(android.text.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE); 
    				 clip.setText(strContent);
    			}
    	
    		    Toast.makeText(mActivity.getApplicationContext(), "复制成功", Toast.LENGTH_SHORT).show();  		    
    		}  
    	});

    }
    
    public String getVersion()
    {
    	String version = "";
    	try {
    		// Returns "" if the package lookup fails.
    		PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    		version = pInfo.versionName;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return version;
    }
    
    public static String getAppInfo()
    {
    	// Loads the channel and version once into instance fields. For example, channel "abc" and
    	// version "1.2" give "abc_1.2". If the metadata lookup fails, the channel stays empty and
    	// is tried again on the next call.
    	if(mActivity.channelName.length() == 0)
		{
			try {
				ApplicationInfo info = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(),PackageManager.GET_META_DATA);
				mActivity.channelName = info.metaData.getString("UMENG_CHANNEL");
			} catch(Exception e) {
			}
		}
		if(mActivity.versionName.length() == 0)
			
		{
			mActivity.versionName = mActivity.getVersion();
		}
    	return mActivity.channelName + "_" + mActivity.versionName;
    }
    
    //公用函数
    public static void commonCall(final String commandType, final String act)
    {
    	Log.i("AppActivity"," commonCall command: "+commandType + " act = "+act);
    	
    	// Matching uses contains for "umeng" but equals for the other commands.
    	if (commandType.contains("umeng"))
    	{
    		//友盟统计
    		if (act != null && act.length() > 0)
    		{
    			// act "login_wx" becomes onEvent(ctx, "login", "wx"), and "login" becomes
    			// onEvent(ctx, "login"). Three or more parts send nothing.
    			String[] args = act.split("_");
    			if (args.length == 1)
    				MobclickAgent.onEvent(mActivity, args[0]);
    			else if (args.length == 2)
    				MobclickAgent.onEvent(mActivity, args[0], args[1]);
    		}
    	}
    	else if (commandType.equals("openurl"))
    	{
    		if (act != null && act.length() > 0)
    		{
	    		Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setData(Uri.parse(act));
		        mActivity.startActivity(intent);
    		}
    	}
    	else if(commandType.equals("exitApp"))
    	{
    		// Finishes the splash activity and this activity, then exits through SysApplication.
    		if(SplashActivity.activity != null){
            	SplashActivity.activity.finish();
            }
    		mActivity.finish();
            SysApplication.getInstance().exit();
    	}

    }
    
  //======================= for voice start ==============  
    public static void joinLantaRen(final String channelId,final String userId,String appKey,int scriptHandler)
    {
    	Log.i(" cocos2dx", "--- joinLantaRen ---: ");
        // 判断是否具有录音权限
    	PermisstionUtil.checkRecordAudioPermission();
        
    	// Releases the previous voice handler before storing the new one, so each join has exactly
    	// one listener.
    	if(voiceHandler>0)
   		{
   			Cocos2dxLuaJavaBridge.releaseLuaFunction(voiceHandler);
   			voiceHandler = 0;
   		}
   		voiceHandler = scriptHandler;  
   		// userId must be a decimal integer; otherwise NumberFormatException reaches the caller
   		// before the join.
   		voiceId = Integer.parseInt(userId);
   		// Requires the worker thread to be initialized first; the local stream is muted right
   		// after joining, so users start silent.
   		mActivity.getWorkerThread().joinChannel(channelId, appKey, voiceId);
        
   		//登陆后默认需要静音
		mActivity.getWorkerThread().getRtcEngine().muteLocalAudioStream(true);
    }
    
    public static void playVoice()
    {
    	// Unmutes only the local microphone; remote streams are controlled by muteOthers and
    	// cancelMuteOthers.
    	mActivity.getWorkerThread().getRtcEngine().muteLocalAudioStream(false);
    }
    
    public static void stopVoice()
    {
    	mActivity.getWorkerThread().getRtcEngine().muteLocalAudioStream(true);
    }
    
    public static void leaveRoom()
    {
    	// Clears the handler and voiceId first, so events that arrive later are not sent to Lua.
    	if(voiceHandler>0 )
   		{
   			Cocos2dxLuaJavaBridge.releaseLuaFunction(voiceHandler);
   			voiceHandler = 0;
   		}
    	voiceId = 0;
    	RtcEngine rtcEngine = mActivity.getWorkerThread().getRtcEngine();
    	rtcEngine.muteLocalAudioStream(true);
    	rtcEngine.leaveChannel();
    }
    
    public static void muteOthers()
    {
    	mActivity.getWorkerThread().getRtcEngine().muteAllRemoteAudioStreams(true);
    }
    
    public static void cancelMuteOthers()
    {
    	mActivity.getWorkerThread().getRtcEngine().muteAllRemoteAudioStreams(false);
    }
    
    public static void setEnableSpeakerphone(final String data)
    {
    	try {
	    	JSONObject json = new JSONObject(data);
	    	// Expects JSON such as {"isEnabled":true}; a missing key is logged and the call is
	    	// skipped.
	    	mActivity.getWorkerThread().getRtcEngine().setEnableSpeakerphone(json.getBoolean("isEnabled"));    		
    	} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    public static void setDefaultAudioRoutetoSpeakerphone(final String data)
    {
    	try {
	    	JSONObject json = new JSONObject(data);
	    	mActivity.getWorkerThread().getRtcEngine().setDefaultAudioRoutetoSpeakerphone(json.getBoolean("isEnabled"));    		
    	} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    private WorkerThread mWorkerThread;
    /**
     * Synchronized and idempotent: the first call starts the thread and blocks in waitForReady
     * until it is usable, and later calls return at once.
     */
    public synchronized void initWorkerThread()
	{
		if (mWorkerThread == null) {
			mWorkerThread = new WorkerThread(getApplicationContext());
			mWorkerThread.start();

			mWorkerThread.waitForReady();
		}
	}
    
    public synchronized WorkerThread getWorkerThread()
	{
		return mWorkerThread;
	}
    
    public synchronized void deInitWorkerThread() {
		// Expects the thread to exist. It waits for the thread to end before clearing the field,
		// so initWorkerThread can create a new one afterwards.
		mWorkerThread.exit();
		try {
			mWorkerThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mWorkerThread = null;
	}
    
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    	// Mutes again after the join completes, for the local uid only.
    	if(uid == voiceId)
        mActivity.getWorkerThread().getRtcEngine().muteLocalAudioStream(true);  //默认没有点击按钮必须静音

    }
    
    @Override
	public void onUserOffline(int uid, int reason) {


	}
    
    @Override
	public void onExtraCallback(final int type, final Object data){
    	
    	// Only type 8 is handled; its data is cast to an AudioVolumeInfo array.
    	if(type == 8)
    	{
    		IRtcEngineEventHandler.AudioVolumeInfo[] reportList= (IRtcEngineEventHandler.AudioVolumeInfo[]) data; 
    		   
    		Log.i("cocos2dx", " ------ onExtraCallback --- " + reportList.length);
    		   for (int idx=0; idx<reportList.length; idx++)
    		   {
    		        // Sends one event per speaker, for example volume 120 for uid 7 gives
    		        // "voiceVul_120_7".
    		        String volumeMsg = "voiceVul_" +  
    		        		Integer.toString(reportList[idx].volume) + "_" + Integer.toString(reportList[idx].uid);
    		        Log.i("cocos2dx", " ------ onExtraCallback --- " + volumeMsg);
    		        mActivity.excuteMessageOnGLThread(volumeMsg);
    		   }
    	}

	}
    
    @Override
	public void onUserMuteAudio(final int uid, final boolean muted) {
		
    	// Sends "mute_1_<uid>" when the remote user muted and "mute_0_<uid>" when they unmuted.
    	if(muted)
		{
			mActivity.excuteMessageOnGLThread("mute_1_" + Integer.toString(uid));
		}else{
			mActivity.excuteMessageOnGLThread("mute_0_" + Integer.toString(uid));
		}

		
	}
    //======================= for voice end  ==============  
    
    public static void startAudioMixing(final String data){
    	try {
	    	JSONObject json = new JSONObject(data);
	    	//filePath:      String      本地或网络音乐文件的绝对路径或 URL 地址。支持的音频文件类型如下：mp3, mp1, mp2, wav, aiff, au, snd, sd2, wma, amr, m4a, aac, ac3。
	    	//loopback:      Boolean     指定音频文件是否仅在本地播放。
	    	//true：音频文件仅本地播放。
	    	//false：音频文件本地播放和对方都可以听到。
	    	//replace:       Boolean     指定音频文件替换还是混音本地麦克风的音频流。
	    	//true：音频文件替换本地麦克风的音频流。
	    	//false：音频文件混合本地麦克风的音频流。
	    	//cycle:         Integer     设置音频文件的循环播放次数。
	    	//正数： 循环播放次数。
	    	//-1：无限循环
	    	//0：无需循环。
	    	String path = json.getString("filePath");
	    	// All four keys are required; if any is missing, the JSONException skips the mixing.
	    	Boolean loopback = json.getBoolean("loopback");
	    	Boolean replace = json.getBoolean("replace");
	    	int cycle = json.getInt("cycle");
	    	
	    	// A path containing "assets" is mapped into the files directory. For example,
	    	// "assets/res/audio/a.mp3" becomes filesDir + "/res/audio/a.mp3".
	    	if(path.indexOf("assets")!=-1){
	    		String tmpPath = path.replace("assets", "");
	    		path = mActivity.getFilesDir().getAbsolutePath() + tmpPath;
	    		//判断路径是否存在
	    		if(new File(path).exists()){

	    			
	    		}else{
	    				// The flag is set before the copy thread starts, so the check below
	    				// already skips mixing while the copy runs.
	    				m_startCopy = true;
	    				new Thread(new Runnable(){
		    				  public void run(){

		    					   //从assets拷贝音频文件
		    					   try {
								    //这里是耗时操作
		    						   Util.copyFilesFassets(mActivity, "res/audio", mActivity.getFilesDir().getAbsolutePath()+"/res/audio");
		    						   m_startCopy = false;

										} catch(Exception e){

											e.printStackTrace();
										}
		    				  }
		    			}).start();
	    			
	    			// Clears the path, so this call plays nothing; a later call can play once the
	    			// copied file exists.
	    			path = "";
	    		}
	    	}
	    	
	    	if((!path.equals("")) && !m_startCopy){
	    		mActivity.getWorkerThread().getRtcEngine().startAudioMixing(path, loopback, replace, cycle);
	    	}
	    	
    	} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    public static void stopAudioMixing(){
    	mActivity.getWorkerThread().getRtcEngine().stopAudioMixing();
    }
    
    public static void pauseAudioMixing(){
    	RtcEngine engine = mActivity.getWorkerThread().getRtcEngine();
    	engine.pauseAudioMixing();
    	// Also mutes the local microphone; resumeAudioMixing does not unmute it.
    	engine.muteLocalAudioStream(true);
    }
    
    public static void resumeAudioMixing(){
    	mActivity.getWorkerThread().getRtcEngine().resumeAudioMixing();
    }
    
    public static void adjustAudioMixingVolume(final String data){
    	try {
	    	JSONObject json = new JSONObject(data);
	    	int volume = json.getInt("volume");
	    	mActivity.getWorkerThread().getRtcEngine().adjustAudioMixingVolume(volume);
    	} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    //微信支付
    public static void chargeWithWx(final String prepayInfo,int funHandler)
    {
    	// Releases any pending pay callback before storing the new one.
    	if(m_luaPayHanler!= 0)
    	{
    		Cocos2dxLuaJavaBridge.releaseLuaFunction(m_luaPayHanler);
    		m_luaPayHanler = 0;
    	}
    	m_luaPayHanler = funHandler;
    	
    	wxApi.registerApp(AppActivity.WXAPP_ID);
        PayReq request = new PayReq();
        request.appId = AppActivity.WXAPP_ID;

        if( prepayInfo != null)
        {
        	try {
        		// Expects the keys partnerid, prepayid, noncestr, timestamp, packagevalue, sign
        		// and order_id. On a JSONException the request is still sent with the fields
        		// filled so far.
        		JSONObject json = new JSONObject(prepayInfo);
        		request.partnerId = json.getString("partnerid");
        		request.prepayId= json.getString("prepayid");
        		request.nonceStr= json.getString("noncestr");
        		request.timeStamp= json.getString("timestamp");
        		request.packageValue = json.getString("packagevalue");
        		request.sign= json.getString("sign");
        		request.extData= json.getString("order_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }

    	wxApi.sendReq(request);
    }
    
    public static void onWXPayCallback(final String tmpString)
    {
    	// Calls the pay handler once on the GL thread with the result string, then releases it.
    	mActivity.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				if(m_luaPayHanler!=0)
		    	{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_luaPayHanler, tmpString);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(m_luaPayHanler);
					m_luaPayHanler = 0;
		    	}
			}
		});
    }
    
    //复制字符串到剪贴板
    @SuppressLint("newApi")
	public static void copyStr(String str)
    {
        myClip = ClipData.newPlainText("text", str);
    	// myClipboard is set in the deferred onCreate setup, so this needs that setup to have run.
    	myClipboard.setPrimaryClip(myClip);
    }

	public static String getUniqueId() {
		String res = "";
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface
					.getNetworkInterfaces())) {
				// Only the wlan0 interface is used; the method returns "" if there is none or it
				// has no hardware address.
				if (!nif.getName().equalsIgnoreCase("wlan0")) {
					continue;
				}
				byte[] mac = nif.getHardwareAddress();
				if (mac == null) {
					return "";
				}
				StringBuilder buf = new StringBuilder();
				for (byte b : mac) {
					// Bytes are not zero-padded, so 0x05 becomes "5"; the trailing colon is
					// removed below.
					buf.append(Integer.toHexString(b & 0xFF) + ":");
				}
				if (buf.length() > 0) {
					buf.deleteCharAt(buf.length() - 1);
				}
				return buf.toString();
			}

		} catch (Exception e) {
		}

		return res;
	}
    
    public void onWXShareCallback()
    {
    	JSONObject jsonObjectParams = new JSONObject();
		try {
			jsonObjectParams.put("event", "onWXShare");
		} catch (JSONException e) {
		}
		// Sends the event to the stored share handler and releases it 300 ms later.
		mActivity.excuteCommonOnGLThread(jsonObjectParams.toString(),m_luaShareHanler);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (m_luaShareHanler > 0) {
					Cocos2dxLuaJavaBridge.releaseLuaFunction(m_luaShareHanler);
					m_luaShareHanler = -1;
				}
				
			}
		}, 300);
    }

    public static void onRecieveGetuiClientId(String clientId)
    {
    	// The client id and the Lua request can arrive in either order; handleGetuiId runs on
    	// both, so whichever comes second delivers the id.
    	m_getui_client_id = clientId;
    	handleGetuiId();
    }
    
    public static void getGetuiInfo(String userId,int getuiLuaScriptHandler){
    	// Stores the user id used as the push alias, then replaces any pending handler.
    	m_userIdInGame = userId;
    	
    	if(m_getuiLuaScriptHandler != 0)
    	{
    		Cocos2dxLuaJavaBridge.releaseLuaFunction(m_getuiLuaScriptHandler);
    		m_getuiLuaScriptHandler = 0;
    	}
    	m_getuiLuaScriptHandler = getuiLuaScriptHandler;
    	
    	handleGetuiId();
    }
    
    public static void handleGetuiId()
    {
    	if(m_getuiLuaScriptHandler != 0)
    	{
    		// The id is sent only when known, but the alias is bound whenever a handler is
    		// registered.
    		if(!m_getui_client_id.isEmpty())
        	{
    			JSONObject jsonObjectParams = new JSONObject();
    			try{
	    			jsonObjectParams.put("event", "getGetuiInfo");
	    			jsonObjectParams.put("clientId", m_getui_client_id);
    			} catch (JSONException e) {
    			}
    			mActivity.excuteCommonOnGLThread(jsonObjectParams.toString(), m_getuiLuaScriptHandler);
        	}
        	PushManager.getInstance().bindAlias(mActivity, m_userIdInGame);
    	}
    }
    
    public static void registerCMDHandle(int cmdHandler){
    	// Releases the previous handler first; later messages are delivered directly and no longer
    	// buffered.
    	if (m_onCMDMessageScriptHanler > 0)
       	{
       		Cocos2dxLuaJavaBridge.releaseLuaFunction(m_onCMDMessageScriptHanler);
       		m_onCMDMessageScriptHanler = 0;
       	}
    	m_onCMDMessageScriptHanler = cmdHandler;
    }
    
    public static void onHandleCMDMessage(String message)
    {
    	// Without a handler, only the latest message is kept; an earlier buffered message is
    	// overwritten.
    	if(m_onCMDMessageScriptHanler > 0)
    	{
    		JSONObject jsonObjectParams = new JSONObject();
			try {
				jsonObjectParams.put("event", "onHandleCMDMessage");
				jsonObjectParams.put("message", message);
			} catch (JSONException e) {
			}
			mActivity.excuteCommonOnGLThread(jsonObjectParams.toString(), m_onCMDMessageScriptHanler);
			AppActivity.m_CMDMessage = "";
    	}else{
    		AppActivity.m_CMDMessage = message;
    	}
    }
    
    public static String getCMDMessage(){
    	// Returns the buffered message once and clears it; "" means none.
    	String tmp = AppActivity.m_CMDMessage;
    	AppActivity.m_CMDMessage = "";
    	return tmp;
    }
    
    public static void getJumpRoomId(int luaHanler){
    	System.out.println("room info :getJumpRoomId   "+m_jumpRoomId);
        // Delivers the room id once and then clears it, so a repeated call sends nothing.
        if( luaHanler > 0 && m_jumpRoomId!="" )
        {
        	JSONObject jsonObjectParams = new JSONObject();
        	try{
	        	jsonObjectParams.put("event", "getJumpRoomId");
				jsonObjectParams.put("roomid", m_jumpRoomId);
        	}catch (JSONException e){
        	}
        	
        	mActivity.excuteCommonOnGLThread(jsonObjectParams.toString(), luaHanler);
        	System.out.println("room info :excuteCommonOnGLThread   "+jsonObjectParams.toString());
        	System.out.println("room info :luaHanler   "+luaHanler);
        	m_jumpRoomId = "";
        }
    }
    
   //QQ登陆相关
    
    public static void loginWithQQ(final String accessToken, final String openId, final String expirationDate, int qqLuaScriptHandler){
    	if(mTencent!=null){
    		
    		if(m_luaQQScriptHandler!=0)
        	{
        		Cocos2dxLuaJavaBridge.releaseLuaFunction(m_luaQQScriptHandler);
        		m_luaQQScriptHandler = 0;
        	}
        	m_luaQQScriptHandler = qqLuaScriptHandler;
    		
    		
    		// The string "nil" from Lua means there is no stored token, so the interactive QQ
    		// login runs; otherwise the saved session is restored.
    		if(accessToken.equals("nil")||openId.equals("nil")||expirationDate.equals("nil"))
    		{
    			mTencent.login(mActivity, "get_simple_userinfo",m_qqListener);
    		}
    		else
    		{
    			//QQ
    			mTencent.setAccessToken(accessToken, expirationDate);
    			mTencent.setOpenId(openId);
    			JSONObject jsonObjectParams = new JSONObject();
    			try{
	    			// expirationDate must be numeric; otherwise the NumberFormatException is
	    			// logged and onQQLoginOk is not reached.
	    			jsonObjectParams.put("expires_in", Long.parseLong(expirationDate));
	    			jsonObjectParams.put("access_token", accessToken);
	    			jsonObjectParams.put("openid", openId);
	    			mActivity.onQQLoginOk(jsonObjectParams);
    			}
    			catch(NumberFormatException e){
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		}
    	}
    	
    }
    
    public void onQQLoginOk(JSONObject jsonObjectParams)
	{
    	// onError and onCancel are empty, so Lua gets no callback when the profile request fails.
    	IUiListener listener = new IUiListener() {
			
			@Override
			public void onError(UiError error) {	
			}
			
			@Override
			public void onComplete(Object response) {
				 new Thread() {
						@Override
						public void run() {
							// Adds the login fields to the profile response. The callback runs off
							// the GL thread, so the Lua call is queued with
							// excuteCommonOnGLThread; the QQ handler is kept, not released.
							JSONObject json = (JSONObject)response;
							try {
								json.put("expirationDate","" + jsonObjectParams.getLong("expires_in"));
								json.put("accessToken",jsonObjectParams.get("access_token"));
								json.put("name", "login");
								json.put("openId", jsonObjectParams.get("openid"));
								json.put("event", "success");
								
								mActivity.excuteCommonOnGLThread(json.toString(), m_luaQQScriptHandler);
							} catch (JSONException e) {
							}
				        }
					}.start();
			}
			
			@Override
			public void onCancel() {

			}
		};
		
		// Applies the token again here because workHandler code 9000 reaches this method without
		// going through loginWithQQ.
		try {
			// QQ
			mTencent.setAccessToken(jsonObjectParams.getString("access_token"),"" + jsonObjectParams.getLong("expires_in"));
			mTencent.setOpenId(jsonObjectParams.getString("openid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		mInfo = new UserInfo(this, mTencent.getQQToken());
		// The profile request uses the token set above; its result comes back through listener.
		mInfo.getUserInfo(listener);

		
	}
    
    public static void logoutQQ()
    {	
		// Clears the QQ session; the Lua QQ handler stays stored.
		mTencent.logout(mActivity);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the QQ login request code is forwarded, and super.onActivityResult is not called.
		if (requestCode == 11101) { // QQ登录请求码
			Tencent.onActivityResultData(requestCode, resultCode, data,
					m_qqListener);
		}
	}
    
    public static String getClipboardStr(){
    	ClipboardManager aCm = (ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
        final ClipData mCd = aCm.getPrimaryClip();
        // When the clipboard is empty or not text, the last value read is returned again.
        if(mCd != null) {
            ClipData.Item item = mCd.getItemAt(0);
            if(item != null && item.getText() != null){
                clipboardStr = item.getText().toString();
            }
        }
    	return clipboardStr;
    }

    public static void showPicker(){
    	// REORDER_TO_FRONT brings an existing ClipActivity forward instead of starting another
    	// one.
    	Intent intent = new Intent(mActivity, ClipActivity.class);
    	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	mActivity.startActivity(intent);
    	
    }
    
    public static int getLeftPower(){
		
    	return leftPower;
    }
    
    public static String getWXAppId(){
    	return WXAPP_ID;
    }
    
    /**
     * Non-static inner receiver registered in the deferred onCreate setup.
     */
    class BatteryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				// Stores the raw "level" extra, or 0 if it is missing, without dividing by the
				// "scale" extra.
				int level = intent.getIntExtra("level", 0);
				leftPower = level;
			}
		}
	};
}
