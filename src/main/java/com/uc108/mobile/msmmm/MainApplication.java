/*
 * Process-level setup that registers the game with the Xiaomi game SDK in Application.onCreate,
 * which runs before any activity, so MainActivity's login and pay calls find the SDK initialised.
 * It also holds a copy of the SIM-carrier classification and calls it once at startup.
 */
package com.uc108.mobile.msmmm;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;

public class MainApplication extends Application {

	@Override
	public void onCreate(){
		super.onCreate();
		
		MiAppInfo appInfo = new MiAppInfo();  
        appInfo.setAppId("YOUR_MI_APP_ID");  
        appInfo.setAppKey("YOUR_MI_APP_KEY");  
        // The offline app type is passed to the SDK together with the id and key above.
        appInfo.setAppType(MiAppType.offline);
        MiCommplatform.Init(getApplicationContext(), appInfo);

        
        GetSIMType();
        

		
		System.out.println("load cmcc megjb so0!");
	}
	/**
	 * Same prefix mapping as MainActivity.GetSIMType: "no" for no SIM or a null IMSI, "" for an
	 * unmatched prefix, otherwise cmcc, wo or egame.
	 */
	public String GetSIMType()
	{
		String _type = "";
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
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

}
