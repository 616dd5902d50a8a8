/*
 * Static helpers for the home screen that raise a low-battery notification for the matching device
 * and complete a gateway login. In openMainHome, the gateway's ext address is saved to preferences
 * and the project is parsed. The login is then written to history, either by updating the entry
 * whose ext address and port-normalized gateway both match, or by removing same-alias entries and
 * inserting a new one. After that, one overflow entry is trimmed, the saved entry is loaded as the
 * current login, and the phone or tablet home activity is started. Most failures are logged with
 * the date and OS version instead of being rethrown.
 */
package com.welvibex.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.jalrator.common.util.DateTimeUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.smarthome.adapter.GatewayChooseAdapter;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.database.LoginHistoryDao;
import com.welvibex.electric.smarthome.database.LoginHistoryDto;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.ProjectHandler;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.ParamLowBattery;
import com.galbeno.socket.bean.ResultGetIpGwInfo;

import java.util.Date;
import java.util.List;

public class SeActivityUtil {

	private static final Logger logger = LoggerFactory
			.getLogger(SeActivityUtil.class);

	/**
	 * Notifies only the first project device whose addrEp equals the event's. The notice id joins
	 * the device's address and endpoint as decimal digits, so address 12 and endpoint 3 give 123.
	 * A long concatenation that overflows int throws NumberFormatException, which the catch logs.
	 */
	public static void showLowBatteryNotice(Context ctx,
			ParamLowBattery lowBattery) {
		try {
			 
			String addrep = lowBattery.getEntity().getAddrEp();
			
			for(Device dev: ProjectHandler.getProject().getListDevice()){
				if(dev.getAddrEp().equals(addrep)){
					 
					Utils.showNotice(
							ctx,
							Integer.parseInt(String.valueOf(dev
									.getIntAddr())
									+ String.valueOf(dev.getIntEp())),
							R.drawable.logo_notice, ctx.getResources()
									.getString(R.string.lowBattery), dev.getName()
									+ ctx.getResources().getString(R.string.lowBattery)
							);
					break;
				}
			}
			
		
		} catch (Exception pce) {
			// A null project, entity or device address also ends here and is logged rather than
			// rethrown.
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}

	/*
	 * drop the ninth login history entry, and its stored info when no
	 * newer entry shares its ext address
	 */
	

	private static synchronized void deleteProjectFileAfter8(Context ctx) {
		try {
			List<LoginHistoryDto> list = LoginHistoryDao.getLoginHistory();
			// Index 8 is the ninth entry. One call removes only that entry, so a ten-entry history
			// keeps nine.
			if (list.size() > 8) {
				boolean sameExtAddr = false;
				// If any of the first eight entries shares the ninth's ext address, that address's
				// stored info is kept because it is still in use.
				for (int i = 0; i < 8; i++) {
					if (list.get(i).getExtAddr()
							.equals(list.get(8).getExtAddr())) {
						sameExtAddr = true;
					}
				}
				LoginHistoryDao.deleteHistory(list.get(8).getExtAddr(), list
						.get(8).getGateway());
				if (!sameExtAddr) {
					SwitchUtil.deleteAllInfo(ctx, list.get(8).getExtAddr());
				}
				return;
			}
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}

	/*
	 * delete the login history entry that uses the same alias name
	 */

	public static void deleteSameAliasName(Context ctx, String newExtaddr, String aliasName) {
		List<LoginHistoryDto> list = LoginHistoryDao

				.getLoginListByAliasName(newExtaddr, aliasName);
				

		// When nothing matches, nothing changes. Exceptions reach the caller, and openMainHome
		// catches them.
		if (list.size() > 0) {
			LoginHistoryDao
					.deleteHistory(list.get(0).getExtAddr(), list.get(0)
							.getGateway());
			if (list.size() == 1) {
				LoginHistoryDao
						.deleteHistory(list.get(0).getExtAddr(), list.get(0)
								.getGateway());
				SwitchUtil.deleteAllInfo(ctx, list.get(0)
						.getExtAddr());
			}
		}
	}
	
	/** The gateway with the default port 55700 added when it names none. */
	private static String withDefaultPort(String gateway) {
		// Any colon counts as a port, so "host:8080" is returned unchanged. A null gateway throws.
		return gateway.indexOf(":") < 0 ? gateway + ":55700" : gateway;
	}

	public static void openMainHome(Activity ctx, ResultGetIpGwInfo ipgwInfo,
			LoginHistoryDto dtoLoginHis) {
		
		try {
			SharedPreferences extAddr = ctx.getSharedPreferences("extAddr",
					0);
			// commit writes synchronously, so the value is stored before parseProject runs.
			extAddr.edit().putString("extAddr",
					ipgwInfo.getExtAddrString()).commit();
			
			BaseApp.instance.parseProject();
			
			// A null project means parsing failed, so the chooser dialog is closed and an error
			// alert is shown.
			if (ProjectHandler.getProject() != null) {
				
					dtoLoginHis.setLastloginDate(DateTimeUtil.getDate());
					dtoLoginHis.setExtAddr(ipgwInfo.getExtAddrString());
					dtoLoginHis.setProjectUpdateTag(ipgwInfo.getProjectUpdateTag());
					
					String gateway = dtoLoginHis.getGateway();
					LoginHistoryDto hisDto = null;
	

					List<LoginHistoryDto> lisHisDto = LoginHistoryDao.getLoginHistory();
					
				
					for(LoginHistoryDto dto : lisHisDto){
						// Gateways match when equal once the default port 55700 is added, so "host"
						// matches "host:55700".
						if(withDefaultPort(dto.getGateway()).equals(withDefaultPort(gateway))){
							hisDto = dto;
							break;
						}
					}
					
					String  hisGateway = null;
					String  hisExtAddr = null;
					
					// With no match, both values stay null, so the test below is true and a new
					// entry is inserted.
					if(hisDto !=null){
						hisExtAddr = hisDto.getExtAddr();
						hisGateway = withDefaultPort(hisDto.getGateway());
					}
					
					
					gateway = withDefaultPort(gateway);
				
					// The same gateway with a different ext address still counts as a new login.
					if (!dtoLoginHis.getExtAddr().equals(hisExtAddr) || !gateway.equals(hisGateway)) {
						deleteSameAliasName(ctx,dtoLoginHis.getExtAddr(), dtoLoginHis.getAliasName());
						
						LoginHistoryDao.insert(dtoLoginHis);
						
					}else {
						// A repeat login increments the count and updates by the stored gateway
						// string, which may lack the port.
						dtoLoginHis.setLoginTimes(hisDto.getLoginTimes()+1);
						LoginHistoryDao.update(dtoLoginHis, hisDto.getGateway());
					}
					 
					// Trimming runs after insertion, so the new entry counts toward the limit.
					deleteProjectFileAfter8(ctx);

					BaseApp.instance.setLoginInfo(LoginHistoryDao.getLoginHistory(dtoLoginHis.getExtAddr(),dtoLoginHis.getGateway()));
					
			
					// A differing schedule tag clears the scheduler file root.
					if(!ipgwInfo.getScheduleUpdateTag().equals(BaseApp.instance.loginInfo().getScheduleUpdateTag())){
						BaseApp.clearSchedulerFileRoot();
					}

					
					
					Intent intent;
					if(Utils.isPad(ctx)){
						intent = new Intent(ctx,SmartHomePadActivity.class);
						if(GatewayChooseAdapter.padDialog!=null){
							GatewayChooseAdapter.padDialog.setVisibility(View.GONE);
						}
					}else{
						intent = new Intent(ctx,SmartHomePhoneActivity.class);
					}
                    
					Bundle tb = new Bundle();
        			tb.putString("etAliasStr",dtoLoginHis.getAliasName());
        			intent.putExtras(tb);
        			ctx.startActivity(intent);
					// Finishing after the start removes this activity from the back stack.
					ctx.finish();
					if(GatewayChooseAdapter.dialog!=null){
						GatewayChooseAdapter.dialog.dismiss();
					}
			} else {
				if(GatewayChooseAdapter.dialog!=null){
					GatewayChooseAdapter.dialog.dismiss();
				}
				Utils.showAlertDialog(R.string.error_project_parse,ctx);
			}
		
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
		
	
	}
	
	public static void initMCache(Context ctx) {
		
		// Clears the in-memory cache held by BaseApp.
		BaseApp.clearMCache();

		new Thread(new Runnable() {

			@Override
			public void run() {
			}
		}).start();

	}

}
