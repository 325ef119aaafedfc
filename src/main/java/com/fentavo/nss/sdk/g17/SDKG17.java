/*
 * Connects the game to the G17 SDK through the SDKBase/SDKInterface contract. Login, payment and
 * exit each start an SDK call with a callback. Each callback hands its result to the game on the
 * GL thread via runOnGLThread, where sdkLoginCallback, sdkPayCallback or finish runs. Login state,
 * device id and channel id go straight to the SDK. The lifecycle hooks do nothing.
 */
package com.fentavo.nss.sdk.g17;

import android.util.Log;

import com.g17.game.sdk.api.G17Config;
import com.g17.game.sdk.api.G17GameSDKAPI;
import com.g17.game.sdk.api.callback.SinaGameCallBack;
import com.g17.game.sdk.api.callback.SinaUser;
import com.fentavo.nss.AppActivity;
import com.fentavo.nss.sdk.SDKBase;
import com.fentavo.nss.sdk.SDKHelper;
import com.fentavo.nss.sdk.SDKInterface;

public class SDKG17 extends SDKBase implements SDKInterface {

    @Override
	public void init() {
    	// The channel id goes to init and is set again inside the init callback, whatever result
    	// code that callback receives.
    	G17GameSDKAPI.init(getActivity(), true, SDKHelper.getChannelId(), new SinaGameCallBack() {
			@Override
			public void onResult(int code, Object msg) {
				G17GameSDKAPI.setChannelId(getActivity(), SDKHelper.getChannelId());
			}
		});
	}

    @Override
	public String getPlatform() {
		// loginCallBack passes this tag as the platform argument of sdkLoginCallback.
		return "17g";
	}

    @Override
	public void onResume() {
	}

    @Override
	public void onPause() {
	}
	
    @Override
	public void onStop() {
	}

    @Override
	public void onDestroy() {
	}
	
    @Override
	public boolean isLogin() {
		return G17GameSDKAPI.isLogin(getActivity());
	}

    @Override
	public void pay(int amount, int serverId, String subject, String desc, String pt) {
    	G17GameSDKAPI.order(getActivity(), amount, serverId, subject, desc, pt, new SinaGameCallBack() {
   		 
			@Override
			public void onResult(final int code, final Object obj) {
				Log.d(TAG, "Sina SDKPay-onResult code:" + code + "," + obj.toString());
				// The result is forwarded on the GL thread, with obj reduced to its string form
				// before it reaches sdkPayCallback.
				getActivity().runOnGLThread(new Runnable() {
		            @Override
		            public void run() {
		            	sdkPayCallback(code, obj.toString());
		            }
		        });
			}
		});
	}
	
    @Override
	public void login() {
    	G17GameSDKAPI.login(getActivity(), new SinaGameCallBack() {
   		 
			@Override
			public void onResult(int code, Object msg) {
				loginCallBack(code,msg);
			}
		});
    	// This runs right after the login request starts, without waiting for the login callback.
    	AppActivity.postHandleBlackScreenMsg();
	}

	private void loginCallBack(final int code, final Object result) {
		// Only a success code reaches the game. Any other code is dropped, so a failed login never
		// triggers sdkLoginCallback.
		if (G17Config.RESULT_SUCCESS == code) {
		// On success the result object is cast to SinaUser, and its toString output is sent on as
		// the JSON payload.
		SinaUser sinaUser = (SinaUser) result;
		final String json = sinaUser.toString();
		Log.d(TAG, "登陆成功" + " json:" + json);
		final String platform = getPlatform();
		getActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.w(TAG, "RUN ON GL THREATH......");
				sdkLoginCallback(platform, code, json);
			}
		});
		}
	}

    @Override
	public void exit() {
		G17GameSDKAPI.exit(getActivity(), new SinaGameCallBack() {
			
			@Override
			public void onResult(final int code, Object arg1) {
				getActivity().runOnGLThread(new Runnable() {
		            @Override
		            public void run() {
		            	// The activity is finished only when the SDK reports success, and only
		            	// from the GL thread.
		            	if (G17Config.RESULT_SUCCESS == code) {
		    				getActivity().finish();
		    			}
		            }
		        });
			}
		});
	}

    @Override
	public void logout() {
		G17GameSDKAPI.logout(getActivity());
	}

    @Override
	public String getDeviceId() {
		return G17GameSDKAPI.getMachineId(getActivity());
	}


	@Override
	public void setChannel(String id) {
		G17GameSDKAPI.setChannelId(getActivity(), id);
	}
}
