/*
 * Shows up to six custom function buttons and a back button for an air-conditioner or TV control
 * panel, and sends an infrared key code when a function button is pressed. The constructor
 * inflates the layout, fills the two parallel arrays and attaches one shared listener to every
 * button. setFuncParentView must run next: it stores the owning panel and takes labels and key ids
 * from that panel's device. Buttons past the end of the function list are greyed, and back hands
 * control to the parent's learnBack.
 */
package com.welvibex.electric.customview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.smarthome.aircontrol.AcControllPanelView;
import com.welvibex.electric.smarthome.television.TvControllPanelView;
import com.welvibex.electric.smarthome.zitconfig.CustFunc;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.smarthome.R;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.Date;
import java.util.List;

/** 
 * @ClassName: CustomFuncPanelView 
 * @Description:		空调/电视自定义功能键盘   View 
 */
public class CustomFuncPanelView extends LinearLayout{
	/**
	 * Shared by all instances; every catch in this class logs the current date with the OS release
	 * and SDK level.
	 */
	private final static Logger logger=LoggerFactory.getLogger(CustomFuncPanelView.class);
	// 按钮数组
	ButtonWithCoverLable[] btnArray=new ButtonWithCoverLable[6];
	// 按钮文字数组
	TextView[] txtArray=new TextView[6];
	// 返回按钮
	ButtonWithCoverLable btnLearnBack;
	// 按钮点击事件监听器
	ButtonWithCoverLable.OnMyClickListener lis=new ButtonWithCoverLable.OnMyClickListener() {
		@Override
		public void onMyClick(View v) {
			try {
				// The back button shares this listener, so it is told apart by view id; any other
				// id counts as a function button.
				if (v.getId() == btnLearnBack.getId()) {
					// Only AC and TV panels handle back; for any other parent type the press does
					// nothing.
					if (viewParent instanceof AcControllPanelView) {
						AcControllPanelView acpView = ((AcControllPanelView) viewParent);
						acpView.learnBack();
					} else if (viewParent instanceof TvControllPanelView) {
						TvControllPanelView acpView = ((TvControllPanelView) viewParent);
						acpView.learnBack();
					}

				} else {
					Device device=viewParent.getDevice();
					// The tag is the key id that setFuncParentView stored as a String; a missing
					// or non-numeric tag throws and ends in the catch below.
					Integer keyId = Integer.parseInt((String) (v.getTag()));
					// Address and endpoint come from the parent's device, so viewParent must be
					// set before any function button is pressed.
					RpcCommand.getInstance().sendIrCode(device.getIntAddr(), device.getIntEp(), 2, keyId, 0, 1, null, false);
				}
			} catch (Exception e) {
				// The failure is logged and swallowed, so one bad press does not take down the
				// panel.
				logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
				e.printStackTrace();
			}

		}
	};
	Context context;
	/**
	 * Null until setFuncParentView is called.
	 */
	DeviceLinearLayout viewParent;
	/**
	 * Index i of this list feeds button i and label i.
	 */
	List<CustFunc> listFunc;
	public CustomFuncPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflating with attach true puts the layout's children under this view, so the lookups
		// below can find them.
		LayoutInflater.from(context).inflate(R.layout.custom_func, this, true);
		try {
			// Buttons and labels share one index, so button i and txtArray[i] form a pair;
			// setFuncParentView relies on this order.
			btnArray[0] = (ButtonWithCoverLable) this.findViewById(R.funcPanel.btnLearn1);
			btnArray[1] = (ButtonWithCoverLable) this.findViewById(R.funcPanel.btnLearn2);
			btnArray[2] = (ButtonWithCoverLable) this.findViewById(R.funcPanel.btnLearn3);
			btnArray[3] = (ButtonWithCoverLable) this.findViewById(R.funcPanel.btnLearn4);
			btnArray[4] = (ButtonWithCoverLable) this.findViewById(R.funcPanel.btnLearn5);
			btnArray[5] = (ButtonWithCoverLable) this.findViewById(R.funcPanel.btnLearn6);

			txtArray[0] = (TextView) this.findViewById(R.funcPanel.txtLearn1);
			txtArray[1] = (TextView) this.findViewById(R.funcPanel.txtLearn2);
			txtArray[2] = (TextView) this.findViewById(R.funcPanel.txtLearn3);
			txtArray[3] = (TextView) this.findViewById(R.funcPanel.txtLearn4);
			txtArray[4] = (TextView) this.findViewById(R.funcPanel.txtLearn5);
			txtArray[5] = (TextView) this.findViewById(R.funcPanel.txtLearn6);
			btnLearnBack = (ButtonWithCoverLable) this.findViewById(R.funcPanel.btnLearnBack);

			// 设置arial字体
			AndroidUtil.setArial(context, btnLearnBack.getTxtBtn());
			btnLearnBack.setOnMyClickListener(lis);

			// All six function buttons get the same listener and a bold font, and their labels get
			// the regular font.
			for (int i = 0; i < 6; i++) {

				btnArray[i].setOnMyClickListener(lis);
				// 设置arial字体
				AndroidUtil.setArialBold(context, btnArray[i].getTxtBtn());
				AndroidUtil.setArial(context, txtArray[i]);
			}

		} catch (Exception e) {
			logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}
	/**
	 * 功能键盘加载   (A/C   TV)
	 */
	public void setFuncParentView(DeviceLinearLayout view) {

		try {
			this.viewParent = view;
			// Only AC and TV panels supply a list; any other parent leaves listFunc as it was,
			// which is null on first use.
			if (viewParent instanceof AcControllPanelView) {
				AcControllPanelView acpView = ((AcControllPanelView) viewParent);
				listFunc = acpView.getDevice().getListCustFunc();
			} else if (viewParent instanceof TvControllPanelView) {
				TvControllPanelView acpView = ((TvControllPanelView) viewParent);
				listFunc = acpView.getDevice().getListCustFunc();
			}
			if (listFunc != null) {
				// 设置无效按钮
				for (int i = 1; i <= 6; i++) {
					// With a list of 4 entries, i = 5 and 6 pass this test, so btnArray[4] and
					// btnArray[5] are greyed and made unclickable.
					if (i > listFunc.size()) {
						btnArray[i - 1].setMyClickable(false);
						btnArray[i - 1].setImage(R.drawable.circle_grey);
					}
				}
				// 设置按钮的标识和功能键按钮的文字
				for (int i = 0; i < listFunc.size(); i++) {

					txtArray[i].setText(listFunc.get(i).getName());
					// The tag stored here is what the listener parses to get the key id that is
					// sent.
					btnArray[i].setTag(listFunc.get(i).getKeyId());

				}
				for (int i = 0; i < listFunc.size(); i++) {
					txtArray[i].setText(listFunc.get(i).getName());
				}
			}
		} catch (Exception e) {
			logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}
}
