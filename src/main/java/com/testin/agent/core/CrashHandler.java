/*
 * Catches uncaught exceptions and uploads crash data to /cpi/crash, keeping a local cache as a
 * fallback. getInstance keeps one lazily created handler that remembers the handler that was the
 * default before it. submitAndWait starts a SubmitThread and polls the volatile reported flag,
 * which handleReport sets on every path. handleReport sends the new report together with at most
 * one pending cached report. It caches the new error whenever there is no network, the upload is
 * not allowed, the response is empty, the server returns an error, or an exception occurs.
 * uncaughtException then passes the crash on to testinHandler or to the earlier default handler.
 */
package com.testin.agent.core;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.data.CrashCacheDao;
import com.testin.agent.data.ErrorInfo;
import com.testin.agent.entity.ReportMessage;
import com.testin.agent.util.ConfigUtils;
import com.testin.agent.util.DeviceUtils;
import com.testin.agent.util.NetUtils;
import com.testin.agent.util.ReportBuilder;

import java.lang.Thread.UncaughtExceptionHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements UncaughtExceptionHandler {
	
	/**
	 * This handler is used as the fallback in uncaughtException when testinHandler is null.
	 */
	private UncaughtExceptionHandler defaultHandler;  
	private static CrashHandler instance; 
	public static TestinUncaughtExceptionHandler testinHandler;
	Context context;
	/**
	 * The flag is volatile because it is written by the reporting thread and polled in a loop by
	 * submitAndWait on another thread.
	 */
	volatile boolean reported = false;
	boolean ignoreReports = false;
	
	private CrashHandler(Context context){
		this.context = context;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	public static CrashHandler getInstance(Context context) {
		// The instance is created without locking, and only the first call's context is kept;
		// later contexts are ignored.
		if(instance == null){
			instance = new CrashHandler(context);
		}
		return instance;
	}
	
    void handleReport(ErrorInfo errorInfo) {
		// 上传出错信息到服务器
    	ReportMessage message = new ReportMessage();
		CrashCacheDao cacheDAO = new CrashCacheDao(context);
		ReportMessage pending = cacheDAO.getPending();
		
		if (NetUtils.isNetworkAvailable(context)) {
			// Upload happens on wifi, or on any network when the config does not require wifi
			// only.
			if (DeviceUtils.isWifi() || !AgentState.config.isReportOnlyWifi()) {
				// Type 10 builds a "submit" message and type 11 an "exception" message. Any other
				// type leaves the message without a type or content.
				switch (Integer.valueOf(errorInfo.getType())) {
				case 10:
					message.setType("submit");
					message.setContent(ReportBuilder.buildSubmit(errorInfo));
					break;
				case 11:
					message.setType("exception");
					message.setContent(ReportBuilder.buildException(errorInfo));
					break;
		    	}
				
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(message.toJson());
				// The new report comes first in the array and the pending cached report second.
				if (pending != null) {
					jsonArray.put(pending.toJson());
				}
				
				try {
					DeviceUtils.updateTime(null);
					int timeOut = ConfigUtils.getTimeout(context);
					String res = HttpHelper.post(NetUtils.buildUrl("/cpi/crash"),
							jsonArray.toString(), "submore", timeOut);
					if (TextUtils.isEmpty(res)) {
						ReportBuilder.saveToCache(context, errorInfo);
					} else {
						JSONObject json = new JSONObject(res);
						// An "en" of 0 deletes the pending cache entry. Any other value caches the
						// new error and updates the pending entry's count instead.
						switch (json.getInt("en")) {
						case 0:
							if (pending != null) {
								cacheDAO.delete(-1); // 删除已经上传的缓存错误信息
							}
							break;
						default:
							ReportBuilder.saveToCache(context, errorInfo);
							if (pending != null) {
								cacheDAO.updateCount(-1); // 更新错误信息缓存次数
							}
							break;
						}
					}
				} catch (Exception e) {
					ReportBuilder.saveToCache(context, errorInfo);
					reportException(e);
				} finally {
					// Setting the flag in finally means the wait loop in submitAndWait ends even
					// when the post throws.
					reported = true;
				}
			} else {
				ReportBuilder.saveToCache(context, errorInfo);
				reported = true;
			}
		} else {
			ReportBuilder.saveToCache(context, errorInfo);
			reported = true;
		}
	}
    
    /**
     * Any exception thrown while building or posting this report is caught and ignored.
     */
    public static void reportException(Exception e) {
		try {
			if (DeviceUtils.isWifi() || !AgentState.config.isReportOnlyWifi()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("et", DeviceUtils.getStackTraceString(e));
				String jStr = jsonObject.toString();
				if (NetUtils.isNetworkAvailable(AgentState.context)) {
					HttpHelper.post(NetUtils.buildUrl("/cpi/crash"), jStr, "sdkcatch", 30000);
				}
			}
		} catch (Exception ie) {
			
		}
	}
	  
	public void submitAndWait(int type, String errorMsg, String crashLog) {
		if(context == null){
			reportException(new Exception("mContext is null"));
		}else{
			DeviceUtils.updateTime(null);
			new SubmitThread(this, type, errorMsg, crashLog).start();
			// This busy-waits in 1 ms sleeps with no timeout, so it returns only after reported
			// becomes true.
			while(!reported){
				try {
					Thread.sleep(1);
				} catch (Exception e) {
					reportException(e);
				}
			}
		}
	}
	
	public void submitAsync(int type, String errorMsg, String crashLog) {
		// Unlike submitAndWait, a missing context here returns silently. ignoreReports also
		// suppresses the submission.
		if (context == null || ignoreReports) {
			return;
		} else {
			DeviceUtils.updateTime(null);
			new AsyncSubmitThread(this, type, errorMsg, crashLog).start();
		}
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// When reported is already true, the process is killed at once instead of submitting
		// again.
		if(reported){
			Process.killProcess(Process.myPid());
		}else{
			String errorMsg = DeviceUtils.getStackTraceString(ex);
			submitAndWait(0, errorMsg, "");
		}
		
		if(testinHandler != null){
			try {
				// Waits 2000 ms before handing control to testinHandler.
				Thread.sleep(2000);
			} catch (Exception e) {
				reportException(e);
			}
			testinHandler.testinUncaughtException();
		}else{
			if(defaultHandler != null){
				defaultHandler.uncaughtException(thread, ex);
			}			
		}
	}
}
