/*
 * Unity-facing activity that bridges the game to the Xiaomi game SDK for login and payment, and to
 * DKPlatform for its init call. Results return to Unity through UnitySendMessage: login to the
 * "main" object's OnSDKLogin, payment outcomes to "PayModule". Pay stores the Unity transaction id
 * in the shared payID field. The result callback echoes that id back and then clears it, so a
 * second Pay before the first result arrives overwrites it. GetSIMType classifies the SIM's
 * carrier from its IMSI prefix.
 */
package com.uc108.mobile.msmmm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Map;
import java.util.UUID;

public class MainActivity extends UnityPlayerActivity 
{
    protected UnityPlayer mUnityPlayer; 

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
         super.onCreate(savedInstanceState);
         // Saved for the SDK calls, which take it as their Activity.
         thisActivity  = this;
    }

    @Override public void onResume()
    {
            super.onResume(); 
            
    }

    protected void onPause() 
    {
			super.onPause(); 
			
    }

	public void GameInit()
	{
		
    	// The init callback only logs; nothing waits on it.
    	DKPlatform.getInstance().bdgameInit(this, new IDKSDKCallBack(){
			@Override
			public void onResponse(String paramString){
				Log.d("GameMainActivity", "bggameInit success");
				
			}
    	});
	}

    /**
     * Unity-side transaction id of the payment in progress; set by Pay, read and reset by the
     * result callback.
     */
    String payID = "";
    Activity thisActivity;
    
    public void exit()
    {
    	finish();
    }
    
    public void more()
    {
    	
    }

    void DoPay_JUBAO(String vPrice)
    {
		
    }

    void DoPay_CMCC(String vPrice)
	{
    	
	}

    void DoPay_EGAME(String vEGameID, String vPrice)
    {
    	
    }

    void DoPay_WO(String vItemIndex)
    {
    	
    }

    void DoPay_SShell(String Price,Map<String, Object> keyMap)
    {	

    }
    
    public void Pay(String vTransID, String vName, int vPrice)
	{
		
		Log.i("pay", "payID:" + vTransID);
		payID = vTransID;
		

		MiBuyInfo miBuyInfo = new MiBuyInfo();
		// Each attempt gets a fresh random order id, while the Unity id travels as the product
		// code; count is fixed at 1 and vPrice is the amount.
		miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
		miBuyInfo.setCpUserInfo("cpUserInfo");
		miBuyInfo.setCount(1);
		miBuyInfo.setAmount(vPrice);
		miBuyInfo.setProductCode(vTransID);
		miBuyInfo.setExtraInfo(new Bundle());
		
		MiCommplatform.getInstance().miUniPay(thisActivity,miBuyInfo, new OnPayProcessListener() {
			
			@Override
			public void finishPayProcess(int code) {
				
				Log.d("Xiaomi Plugin Pay", "code : " + code);

				// Xiaomi pay result codes: 0 success, -18003 failed, -18004 cancelled
				switch (code) {
				case 0:
					UnityPlayer.UnitySendMessage("PayModule", "OnPaySuccess", payID);

					break;
					
				case -18003:
					UnityPlayer.UnitySendMessage("PayModule", "OnPayFailed", payID);

					break;
					
				case -18004:
					UnityPlayer.UnitySendMessage("PayModule", "OnPayCancel", payID);

					break;

				// Any other code sends nothing to Unity, but payID is still cleared below.
				default:
				
					break;
				}
				payID = "";
			}
		});
	}
    public String GetSIMType()
	{
		// Stays empty when no listed prefix matches, so callers can get "" as distinct from "no".
		// The three checks are independent but their prefixes don't overlap, so at most one
		// applies; e.g. an IMSI starting 46001 returns "wo".
		String _type = "";
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// No SIM and a null subscriber id both yield "no".
		if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) 
		{
			return "no";
		}
		
		String IMSI =tm.getSubscriberId();
        System.out.println("GSM IMSI:" + IMSI);
        if (IMSI == null)
		{
        	return "no";
		}
		
        System.out.println("GSM IMSI:" + IMSI);
        
		// Carrier is derived from the IMSI prefix (MCC + MNC)
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002")  || IMSI.startsWith("46007") || IMSI.startsWith("46020"))
		{
			
			_type = "cmcc";
		}
	
		if (IMSI.startsWith("46001") || IMSI.startsWith("46006") )
		{
			_type = "wo";
		}
	
		if (IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011") )
		{
			_type = "egame";
		}
	
        System.out.println("SIMType:" + _type);
		
        return _type;
	}
	
	public void DoLogin()
	{
		MiCommplatform.getInstance().miLogin(thisActivity, new OnLoginProcessListener() {
			
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				Log.d("Xiaomi Plugin", "code : " + code);

				if(code == 0)
				{
					// The uid is sent as decimal text; any non-zero code reports "0" instead.
					UnityPlayer.UnitySendMessage("main", "OnSDKLogin", Long.toString(accountInfo.getUid()));
				}
				else
				{
					UnityPlayer.UnitySendMessage("main", "OnSDKLogin", "0");
				}
			}
		});
	}
    
    
}
