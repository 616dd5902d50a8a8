/*
 * Fragment that lists gateways found by a local-network scan and adds each new discovery to the
 * list on screen. The scan button owned by ChooseLocationView clears the list and calls
 * searchGateWay. That method checks for a network, shows a cancellable progress dialog, works out
 * the subnet broadcast address from the Wi-Fi DHCP data and asks RpcCommand to run discovery.
 * Found gateways reach the list through addScanList, which drops repeats by extended address and
 * refreshes the shared adapter. With no network, a dialog offers Wi-Fi settings or exit, and both
 * choices finish the activity.
 */
package com.welvibex.activity.welcome;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.BaseFragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.adapter.GatewayChooseAdapter;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.RepLanIpGw;
import com.galbeno.socket.ssl.PlatForm;
import com.galbeno.socket.ssl.RpcCommand;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class LocationScan extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Static handle to the most recently created view's fragment, assigned in onCreateView, so
	 * code with no reference to this fragment can reach addScanList.
	 */
	public  static LocationScan instance;
	public ListView lvGateway;
	/**
	 * Static and rebuilt in each initData call. It wraps scanGateWayList itself, so a change to
	 * that list followed by notifyDataSetChanged redraws the rows.
	 */
	public static GatewayChooseAdapter mAdapter;
	public LinearLayout llEmptyText;
	public TextView tvEmptyText;
	String mCurFilter;
	private static final Logger logger = LoggerFactory.getLogger(LocationScan.class);
	public AlertDialog dlgSetwifi;
	/**
	 * Holds at most one entry per extended address, because addScanList skips any address already
	 * present.
	 */
	ArrayList<RepLanIpGw> scanGateWayList = new ArrayList<RepLanIpGw>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		instance = this;

		View view = inflater.inflate(R.layout.gateway_history_scan_layout,
				container, false);
		try {
			lvGateway = (ListView) view.findViewById(R.gateway.lvGateway);
			tvEmptyText = (TextView) view.findViewById(R.gateway.tvEmptyText);
			AndroidUtil.setArialBold(getActivity(), tvEmptyText);
			llEmptyText = (LinearLayout) view
					.findViewById(R.gateway.llEmptyText);
			// 获取实际的布局参数
			new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT,
					Gravity.CENTER);
			initData();
			// The list is cleared before notifyDataSetChanged so the old rows disappear before the
			// new scan starts filling the list.
			ChooseLocationView.imgBtnScan
					.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
						@Override
						public void onMyClick(View arg0) {
							scanGateWayList.clear();
							mAdapter.notifyDataSetChanged();
							searchGateWay();
						}
					});
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT,pce);
			pce.printStackTrace();
		}

		return view;
	}

	private void initData() {
		try {
			// An empty list shows the "not scanned" text and hides the list. Otherwise the list is
			// shown and the text is hidden.
			if (scanGateWayList.size() == 0) {
				tvEmptyText.setText(R.string.cloc_not_scanned);
				llEmptyText.setVisibility(View.VISIBLE);
				lvGateway.setVisibility(View.GONE);
			} else {
				llEmptyText.setVisibility(View.GONE);
				lvGateway.setVisibility(View.VISIBLE);
			}
			mAdapter = new GatewayChooseAdapter(getActivity(), scanGateWayList, "scan");
			if (null != mAdapter) {
				lvGateway.setAdapter(mAdapter);
			}
			// onCreateLoader returns null and the other loader callbacks do nothing, so rows
			// arrive only through addScanList.
			getLoaderManager().initLoader(0, null, this);
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT,pce);
			pce.printStackTrace();
		}
	}

	/**
	 * Shows the list and hides the empty text even when rep turns out to be a repeat and is not
	 * added. A null extended address on rep throws in equals; the exception is caught and logged.
	 */
	public void addScanList(RepLanIpGw rep){
		try {
			llEmptyText.setVisibility(View.GONE);
			lvGateway.setVisibility(View.VISIBLE);
			if(scanGateWayList.size() != 0){
				boolean exist = false;
				Iterator<RepLanIpGw> i = scanGateWayList.iterator();
				// The loop checks every entry and does not stop at the first match; only the exist
				// flag decides whether to add.
				while (i.hasNext()) {
					RepLanIpGw reptemp = i.next();
					if(rep.getExtAddr().equals(reptemp.getExtAddr())){
						exist =true;
					}
				}
				if(!exist){
					scanGateWayList.add(rep);
				}
			}else{
				scanGateWayList.add(rep);
			}
			mAdapter.notifyDataSetChanged();
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT,pce);
			pce.printStackTrace();
		}

	}
	
    /**
     * Synchronized, so repeated taps on the scan button run one setup at a time.
     */
    private synchronized void searchGateWay(){
    	try {
    		if(!AndroidUtil.isMobileOrWifiOpen(getActivity())){
    		    setNetworkDilog();
    		}else{
    			// Both the list and the empty text are hidden while the progress dialog is shown.
    			lvGateway.setVisibility(View.GONE);
    			llEmptyText.setVisibility(View.GONE);
    			// Cancel closes the progress dialog and stops the discovery that RpcCommand is
    			// running.
    			View.OnClickListener lisCancel = new View.OnClickListener() {  
                    @Override  
                    public void onClick(View v) {
                        ((BaseFragmentActivity) getActivity())
                                .getActivityKit().dismissCancelbleProgress();
                        RpcCommand.getInstance().cancelDiscoverIpGwInLan();
                    }  
                };
				((BaseFragmentActivity) getActivity())
                        .getActivityKit().showCancelbleProgress(
                        R.string.scaning, R.string.cancel,lisCancel);
				RpcCommand.init(PlatForm.Android, ChooseLocationActivity.instance, 15);				
				//扫描出IP
				WifiManager wifi=(WifiManager)this.getActivity().getSystemService(Context.WIFI_SERVICE);
				//得到dhcp信息
				DhcpInfo dhcp=wifi.getDhcpInfo();
				int digip = dhcp.ipAddress & dhcp.netmask | ~dhcp.netmask;
				byte[] quads = new byte[4];
				// DhcpInfo stores the address with its first octet in the low byte, so shifting by
				// k*8 puts the octets into quads in dotted order, from quads[0]=192 to
				// quads[3]=255.
				for (int k = 0; k < 4; k++)
				quads[k] = (byte) (digip >> k * 8 & 0xFF);			
				InetAddress ipAddr = InetAddress.getByAddress(quads);
				RpcCommand.getInstance().discoverIpGwInLan(null, ipAddr, false);
				
    		}
    	} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT,pce);
			pce.printStackTrace();
		}
    }
    
    /**
     * The dialog is shown first, and its content is then replaced with the inflated logout_layout,
     * which is reused here with no-network text.
     */
    private void setNetworkDilog(){
    	try {
    		AlertDialog.Builder dlgSetwifiBuilder = new AlertDialog.Builder(getActivity());
    		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		final View view = inflater.inflate(R.layout.logout_layout, null);
    		dlgSetwifi  = dlgSetwifiBuilder.show();
    		dlgSetwifi.setContentView(view);
    		dlgSetwifi.setCanceledOnTouchOutside(false);
    		ButtonWithCoverLable btnCancle =  (ButtonWithCoverLable)view.findViewById(R.lg.btnCancel);
    		ButtonWithCoverLable btnOk = (ButtonWithCoverLable)view.findViewById(R.lg.btnOk);
    		TextView tvMsg = (TextView)view.findViewById(R.log.tvMsg);
    		AndroidUtil.setArialBold(getActivity(), btnOk.getTxtBtn());
    		AndroidUtil.setArialBold(getActivity(), btnCancle.getTxtBtn());
    		AndroidUtil.setArialUniCode(getActivity(), tvMsg);
    		tvMsg.setText(R.string.noNetwork);
    		btnCancle.setBtnText(R.string.setNetwork);
    		btnOk.setBtnText(R.string.exit);
    		// Exit finishes the hosting activity and then dismisses the dialog.
    		btnOk.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
    			@Override
    			public void onMyClick(View v) {
    				try {
						getActivity().finish();
						dlgSetwifi.dismiss();
					} catch (Exception pce) {
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
								+ " " + Build.VERSION.SDK_INT,pce);
						pce.printStackTrace();
					}

    			}
    		});
    		// Opens the system Wi-Fi settings screen, then dismisses the dialog and finishes the
    		// hosting activity.
    		btnCancle.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
    			@Override
    			public void onMyClick(View v) {
    				try {
    					getActivity().startActivity(new Intent("android.settings.WIFI_SETTINGS"));
						dlgSetwifi.dismiss();
						getActivity().finish();
					} catch (Exception pce) {
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
								+ " " + Build.VERSION.SDK_INT,pce);
						pce.printStackTrace();
					}

    			}
    		});
    	} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT,pce);
			pce.printStackTrace();
		}
    }

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (this.isResumed()) {
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

}
