/*
 * Hosts the game's engine view and bridges it to Android. Lifecycle callbacks hold a screen wake
 * lock and forward pause, resume, stop and destroy to the push, analytics and SDK helpers. Public
 * static methods give the game clipboard, network, installed-app, location, exit-dialog and
 * voice-recording services, and reach the running activity through getContext(). The voice methods
 * share one static recognition client, which startRecordVoice creates and releaseBDVRClient drops.
 * postHandleBlackScreenMsg needs onCreateView to have run first, and stopUpdateLocation needs
 * startUpdateLocation to have run first.
 */
package com.fentavo.nss;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.VoiceRecognitionConfig;
import com.fentavo.nss.bdvr.BDVRConstant;
import com.fentavo.nss.bdvr.MyVoiceRecogListener;
import com.fentavo.nss.bdvr.PCMVoice;
import com.fentavo.nss.sdk.SDKHelper;
import com.fentavo.nss.sdk.SDKInit;
import com.tendcloud.tenddata.TalkingDataGA;
import com.testin.agent.core.AgentState;
import com.testin.agent.core.CrashHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Held only between setWakeLock and resetWakeLock; null means no lock is held, so both methods
     * can be called repeatedly without acquiring or releasing twice.
     */
    private PowerManager.WakeLock _wakeLock = null;
    public static MYLocationManager sMyLocationManager = null;
    private static final int HANDLE_BLACK_SCREEN = 1;
    /**
     * Created in onCreateView and null before that; static so postHandleBlackScreenMsg can reach
     * it from any thread.
     */
    private static Handler mHandler = null;
    /**
     * The one recognition client shared by all the voice methods; null when none is active.
     */
    private static  VoiceRecognitionClient bdvrClient=null;

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // SDK setup runs before the view and the services below are created.
        SDKInit.init();
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        TalkingDataGA.sPlatformType = 1;
        TalkingDataGA.init(getApplicationContext(),"YOUR_TALKINGDATA_APP_ID", SDKHelper.getChannelId());

        JPushInterface.init(this.getContext());
        AgentState.context = getApplicationContext();
        // From here on, threads without their own handler report uncaught exceptions to the crash
        // handler, which is built from the context set just above.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(AgentState.context));
        // Built here, on the thread that creates the view, so black-screen messages are handled on
        // that thread's looper.
        initBlackScreenHandle();
        return glSurfaceView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume also takes the lock; the null check inside setWakeLock keeps a second call from
        // acquiring twice.
        setWakeLock();
    }

    @Override
    protected void onResume() {
        Log.w("", "appActivity onResume");
        super.onResume();
        setWakeLock();
        JPushInterface.onResume(this.getContext());
        // Push is stopped while the activity is in front and resumed in onPause, so it runs only
        // while the game is in the background.
        JPushInterface.stopPush(getContext());
        TalkingDataGA.onResume(this);
        SDKHelper.sdkOnResume();
        Cocos2dxGLSurfaceView.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        Log.w("", "appActivity onPause");
        super.onPause();
        // Released on pause so the screen can turn off while the game is not shown.
        resetWakeLock();
        JPushInterface.onPause(this.getContext());
        if (JPushInterface.isPushStopped(this.getContext())) {
            JPushInterface.resumePush(this.getContext());
        }
        TalkingDataGA.onPause(this);
        SDKHelper.sdkOnPause();
        Cocos2dxGLSurfaceView.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKHelper.sdkOnStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKHelper.sdkOnDestroy();
        resetWakeLock();
        // Ends the whole process after the SDKs are torn down and the lock is released, so no
        // static state (client, handler, location manager) survives into a later launch.
        System.exit(0);
    }

    private void setWakeLock() {
        if (_wakeLock == null) {
            // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while the lock is
            // held.
            _wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(
                            PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                            "NSS_WAKE_LOCK");
            _wakeLock.acquire();
        }
    }

    private void resetWakeLock() {
        if (_wakeLock != null) {
            _wakeLock.release();
            // Cleared so the next setWakeLock builds and acquires a fresh lock.
            _wakeLock = null;
        }
    }

    private void initBlackScreenHandle(){
        // A Handler made with no Looper argument binds to the current thread's looper, so
        // handleMessage runs there no matter which thread posted the message.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLE_BLACK_SCREEN:
                        handleBlackScreen();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    // Re-runs onResume on the UI thread, as the lifecycle does, to recover from a black screen
    private void handleBlackScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onResume();
            }
        });
    }

    /**
     * Precondition: onCreateView must have run, since mHandler is null before that.
     */
    public static void postHandleBlackScreenMsg(){
        Message msg = new Message();
        msg.what = HANDLE_BLACK_SCREEN;
        mHandler.sendMessage(msg);
    }

    public static void startUpdateLocation() {
        // The manager is created on first use and reused by later calls.
        if (sMyLocationManager == null)
            sMyLocationManager = new MYLocationManager((Cocos2dxActivity) getContext());
        sMyLocationManager.startUpdateLocation();
    }

    public static void stopUpdateLocation() {
        // Works only after startUpdateLocation has created the manager; before that
        // sMyLocationManager is null.
        sMyLocationManager.stopUpdateLocation();
    }

    public static String getBuildTarget() {
        // Returns the build flavor name fixed at build time in BuildConfig.
        return BuildConfig.FLAVOR;
    }
    public static String getChannel() {
        return SDKHelper.getChannelId();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean copyToClipboard(String text) {
        ClipData.Item item =  new ClipData.Item(text);
        String[] mimeType = new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN};
        // Wraps the text as one plain-text item labelled "text_data"; the method reports true once
        // the clip is set.
        ClipData cd = new ClipData(new ClipDescription("text_data", mimeType), item);
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Activity.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(cd);
        return true;
    }

    /**
     * Shows a confirm/cancel dialog on the UI thread. Confirming finishes the activity, which
     * reaches onDestroy and so ends the process; cancelling only dismisses the dialog.
     */
    public static void exit() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage("确定退出吗？");  
                builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Cocos2dxActivity) getContext()).finish();
                    }
                });
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    public static void test() {
    }

    /**
     * Checks every network the manager reports and returns true at the first connected one whose
     * type name is "WIFI". Returns false when the manager or its list is null, or when nothing
     * matches.
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connectManager = (ConnectivityManager) getContext()
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        if (connectManager != null) {
            NetworkInfo[] info = connectManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals("WIFI")
                            && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isAppInstalled(String appMark){
        // Flag 0 asks for no extra package details, since only package names are used below.
        List<PackageInfo> packageInfos= getContext().getPackageManager().getInstalledPackages(0);
        List<String> packageNames= new ArrayList<String>();
        if(packageInfos!= null){
            for(int i =0; i < packageInfos.size(); i++){
                String pn = packageInfos.get(i).packageName;
                packageNames.add(pn);
            }
        }
        // Needs an exact package-name match; an empty list, as when packageInfos is null, gives
        // false.
        return packageNames.contains(appMark);
    }

    /**
     * Launches another app by package name through the first launcher activity found in that
     * package. It only logs and returns if the package is missing or has no launcher activity.
     */
    public static void openApp(String appMark) {
       Log.d("tag","app mark is:"+appMark);
        PackageInfo packageinfo = null;

        try {
            packageinfo = getContext().getPackageManager().getPackageInfo(appMark, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // getPackageInfo throws for an unknown package, so packageinfo stays null here and the
        // method returns.
        if (packageinfo == null) {
            Log.d("tag","package info is null");
            return;
        }else{
            //通过getPackageManager()的queryIntentActivities方法遍历出包中的可执行activity"android.intent.category.LAUNCHER"
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageinfo.packageName);
            //通过getPackageManager()的queryIntentActivities方法遍历,得到resolveinfoList
            List<ResolveInfo> resolveinfoList = getContext().getPackageManager()
                    .queryIntentActivities(resolveIntent, 0);
            Iterator <ResolveInfo> it = resolveinfoList.iterator();
            // Only the first matching launcher activity is used; when the query finds none,
            // nothing is started.
            ResolveInfo resolveinfo = it.hasNext() ? it.next() : null;
            if (resolveinfo != null) {
                //packagename = 参数packname
                String packageName = resolveinfo.activityInfo.packageName;
                //这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
                String className = resolveinfo.activityInfo.name;
                //LAUNCHER Intent
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                //设置ComponentName参数1:packagename参数2:MainActivity路径
                ComponentName cn = new ComponentName(packageName, className);
                Log.d("tag","package name:"+packageName+" class name:"+className);
                // An explicit component sends the intent straight to that activity instead of
                // going through intent resolution.
                intent.setComponent(cn);
                getContext().startActivity(intent);
            }else{
                Log.d("tag","resolve info is null");
            }

        }

    }

    private static void initBDVRClient(){
        // Releasing first keeps at most one client alive, so each call to startRecordVoice
        // replaces the previous client.
        releaseBDVRClient();
        bdvrClient= VoiceRecognitionClient.getInstance(getContext());
    }

    public static void releaseBDVRClient(){
        if(bdvrClient!=null) {
            // Clears the recognition flag so getRecordVolume returns 0 after the release.
            BDVRHelper.isRecognition=false;
            VoiceRecognitionClient.releaseInstance();
            bdvrClient = null;
        }
    }

    /**
     * Rebuilds the client, sets its token keys, prepares PCMVoice and starts recognition with a
     * new listener and the shared config. Returns true only when the start code is 0; otherwise it
     * logs the code and returns false.
     */
    public static boolean startRecordVoice(){
        initBDVRClient();
        bdvrClient.setTokenApis("YOUR_BAIDU_API_KEY", "YOUR_BAIDU_SECRET_KEY");
        MyVoiceRecogListener mListener = new MyVoiceRecogListener();
        VoiceRecognitionConfig config = BDVRConstant.getConfig();
        // Runs before the start call so PCMVoice is set up before recognition begins.
        PCMVoice.getInstance().initStartData();
        int code = bdvrClient.startVoiceRecognition(mListener, config);
        if (code == 0) {
            Log.d("BDVRRecognition","成功启动语音识别。");
            return true;
        } else {
            Log.w("BDVRRecognition","启动语音识别失败。error_code : " + code);
            return false;
        }
    }

    /**
     * Calls stopVoiceRecognition, where finishRecord calls speakFinish; neither method releases
     * the client, and both do nothing when no client exists.
     */
    public static void cancelRecord(){
        if(bdvrClient!=null) {
            Log.d("BDVRRecognition","玩家主动取消录音。。。。。。");
            bdvrClient.stopVoiceRecognition();
        }
    }

    public static void finishRecord(){
        if(bdvrClient!=null) {
            Log.d("BDVRRecognition","玩家主动结束录音。。。。。。");
            bdvrClient.speakFinish();
        }
    }

    /**
     * Returns the client's level meter only while a client exists and the recognition flag is set,
     * otherwise 0; the int cast drops any fraction.
     */
    public static int getRecordVolume(){
        if(bdvrClient!=null && BDVRHelper.isRecognition) {
            return (int) (bdvrClient.getCurrentDBLevelMeter());
        }else{
            return 0;
        }
    }

    public static String getRecordPath(){
        // The file name is fixed, so every call resolves to the same path.
        return BDVRConstant.getAudioFullPath("nss_outfile.amr");
    }

    public static String getRecordText(){
        return PCMVoice.getInstance().getFinalResult();
    }

    public static boolean playChatAudio(byte[] audio){
        return PCMVoice.getInstance().playChatAudio(audio);
    }
}
