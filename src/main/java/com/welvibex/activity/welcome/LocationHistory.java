/*
 * Fragment for the history page. It inflates a list with an empty-state message and fills it from
 * the stored login history through GatewayChooseAdapter. The most recently created fragment is
 * kept in a static field so that the static showHistoryRecords can refresh it from outside, as
 * ChooseLocationView does when page 0 is selected. Until onCreateView has run, that call does
 * nothing.
 */
package com.welvibex.activity.welcome;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.smarthome.adapter.GatewayChooseAdapter;
import com.welvibex.electric.smarthome.database.LoginHistoryDao;
import com.welvibex.electric.smarthome.database.LoginHistoryDto;
import com.welvibex.smarthome.R;

import java.util.Date;
import java.util.List;

public class LocationHistory extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public static LocationHistory     instance;
	/**
	 * Holds the root of the most recent onCreateView and is replaced on each call.
	 */
	private static View				view;
	private final static Logger logger = LoggerFactory.getLogger(LocationHistory.class);

	public ListView lvGateway;
	public TextView tvEmptyText;
	public LinearLayout llEmptyText;
    String mCurFilter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Assigned before inflation and lookups, so if a lookup below fails, showHistoryRecords
		// still finds an instance with null fields and only logs the resulting exception.
		instance = this;
		view = inflater.inflate(R.layout.gateway_history_scan_layout, container, false);
		try {
			lvGateway = (ListView)view.findViewById(R.gateway.lvGateway);
			tvEmptyText = (TextView)view.findViewById(R.gateway.tvEmptyText);
			llEmptyText = (LinearLayout)view.findViewById(R.gateway.llEmptyText);
			AndroidUtil.setArialBold(getActivity(), tvEmptyText);
			// Fills the list as soon as the view is built, before the fragment is shown.
			showHistoryRecords();
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
		return view;
	}
	
	
	/**
	 * Reads the history again on each call and builds a new adapter rather than updating the old
	 * one. A null or empty list shows the no-history text and hides the list; one or more entries
	 * show the list and hide the message.
	 */
	public static void showHistoryRecords(){
		try {
			if(instance!=null){
				List<LoginHistoryDto> list = LoginHistoryDao.getLoginHistory();
				if(list!=null && list.size() > 0){
					instance.lvGateway.setVisibility(View.VISIBLE);
					instance.llEmptyText.setVisibility(View.GONE);
				}else{
					instance.tvEmptyText.setText(R.string.cloc_no_history);
					instance.llEmptyText.setVisibility(View.VISIBLE);
					instance.lvGateway.setVisibility(View.GONE);
				}
				
				// The adapter is still built and set when the list is null or empty; it receives
				// the same list together with the tag "history".
				GatewayChooseAdapter mAdapter = new GatewayChooseAdapter(instance.getActivity(),list,"history");
				if(mAdapter!=null){
					instance.lvGateway.setAdapter(mAdapter);
				}
			}
		} catch (Exception pce) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    	return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        isResumed();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }	
}
