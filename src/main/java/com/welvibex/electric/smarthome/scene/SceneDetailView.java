/*
 * Builds the detail screen for one scene: it inflates the scene layout, shows the scene picture,
 * shows the control buttons that fit the scene's control type, and lists the scene's devices in an
 * expandable list. The three-argument constructor does all the setup, and initSceneDevView must
 * run after detailView is found because it adds the list to that layout. The expand and collapse
 * buttons call enableExpandAll, which walks every row of that list. When expanding, it asks
 * devices for their state through RpcCommand. A Timer then checks every 300 ms until each row
 * shows a panel, with a 60-second fallback that dismisses the progress dialog.
 */
package com.welvibex.electric.smarthome.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.MenuFragment;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.smarthome.adaptr.AdaptrView;
import com.welvibex.electric.smarthome.allcontrol.DeviceListView;
import com.welvibex.electric.smarthome.base.CommonFragment;
import com.welvibex.electric.smarthome.cache.DeviceInfoCache;
import com.welvibex.electric.smarthome.curtain.CurtainView;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.doublepole.DoublePoleView;
import com.welvibex.electric.smarthome.light.TableLightView;
import com.welvibex.electric.smarthome.util.AnimUtil;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.smarthome.R;
import com.galbeno.socket.ssl.RpcCommand;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Scene details
 * 
 */
public class SceneDetailView extends LinearLayout {
    /**
     * Each catch block in this class logs the current date, the Android release and the SDK level
     * together with the exception, then prints the stack trace and carries on.
     */
    private static final Logger logger = LoggerFactory.getLogger(SceneDetailView.class);
    /**
     * Current scene details
     */
    private AppScene       scene;
    /**
     * Current device list
     */
    private DeviceListView listView;
    /**
     * Scene contains device list
     */
    private ActionSlideExpandableListView aListView;
    /**
     * List of devices in the current scene
     */
    private List<Device> sceneDeviceList;

    public AppScene getScene() {
        return scene;
    }

    /**
     * Only stores the field; it does not refresh the buttons, picture or device list built from
     * the scene in the constructor.
     */
    public void setScene(AppScene scene) {
        this.scene = scene;
    }

    public DeviceListView getListView() {
        return listView;
    }

    /**
     * Replacing this after construction does not replace aListView, so enableExpandAll would then
     * call setExpand on the new list while reading rows from the one on screen.
     */
    public void setListView(DeviceListView listView) {
        this.listView = listView;
    }

    /**
     * Scene image view
     */
    private ImageView sceneImage;
    /**
     * Open scene command of View
     */
    private ButtonWithCoverLable     btnOn;
    /**
     * Close scene command of View
     */
    private ButtonWithCoverLable     btnOff;
    /**
     * Stop scene command of View
     */
    private ButtonWithCoverLable     btnStop;
    /**
     * Open all scene product
     */
    private ImageButton     btnExpand;
    /**
     * Close all scene product
     */
    private ImageButton     btnCollapse;
    /**
     * Current scene scenario status
     */
    private boolean         sceneState;
    /**
     * Current view environment
     */
    private Context         context;
    /**
     * Scene product view
     */
    private LinearLayout    detailView;

    /**
     * Separators between the buttons; the constructor sets whether they show from the scene's
     * control type.
     */
    private View line;
    
    private View line2;

    /**
     * Only calls super, so no layout is inflated and the views and listView stay null;
     * updateListViewStatus then throws a NullPointerException, and the other methods need these
     * views too.
     */
    public SceneDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The scene must be non-null. Any exception during setup is logged and swallowed, which leaves
     * a view whose setup stopped at the failing step.
     */
    public SceneDetailView(final Context context, AttributeSet attrs, final AppScene scene) {
        super(context, attrs);
        this.context = context;
        try {
            // Copied once here; nothing in this class updates it after a command is sent.
            sceneState = scene.isStatus();
            setScene(scene);
            // Attaching to this view is what lets the findViewById calls below find the children.
            LayoutInflater.from(context).inflate(R.layout.scene_layout, this, true);
            sceneImage = (ImageView) findViewById(R.scene.sceneImage);
            btnExpand = (ImageButton) findViewById(R.scene.btnExpand);
            btnCollapse = (ImageButton) findViewById(R.scene.btnCollapse);
            detailView = (LinearLayout) findViewById(R.scene.detailView);
            btnOff = (ButtonWithCoverLable) findViewById(R.scene.btnOff);
            btnOn = (ButtonWithCoverLable) findViewById(R.scene.btnOn);
            btnStop = (ButtonWithCoverLable) findViewById(R.scene.btnStop);
            line2 = (View) findViewById(R.scene.line2);
            line = (View) findViewById(R.scene.line);
            AndroidUtil.setArialBold(context, (TextView) findViewById(R.scene.tvDevices));
            AndroidUtil.setArial(context, btnOff);
            AndroidUtil.setArial(context, btnOn);
            AndroidUtil.setArial(context, btnStop);

            // Must be assigned before initSceneDevView, which hands this list to
            // DeviceListView.getListView.
            sceneDeviceList = scene.getListDevice();
            initSceneDevView();
            // Buttons by control type: "On" shows only the on button, "Off" only the off button,
            // "OpenCloseStop" shows all three relabelled open, close and stop with both
            // separators, and "Trigger" shows the on button relabelled trigger. Any other value,
            // null included, shows on and off with one separator.
            if ("On".equals(scene.getCtrlType())) {
                btnOff.setVisibility(View.GONE);
                btnOn.setVisibility(View.VISIBLE);
                btnStop.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else if ("Off".equals(scene.getCtrlType())) {
                btnOn.setVisibility(View.GONE);
                btnOff.setVisibility(View.VISIBLE);
                btnStop.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else if ("OpenCloseStop".equals(scene.getCtrlType())) {
                btnOff.setVisibility(View.VISIBLE);
                btnOff.setBtnText(R.string.close);
                btnOn.setVisibility(View.VISIBLE);
                btnOn.setBtnText(R.string.open);
                btnStop.setVisibility(View.VISIBLE);
                btnStop.setBtnText(R.string.stop);
                line.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
            } else if ("Trigger".equals(scene.getCtrlType())) {
                btnOff.setVisibility(View.GONE);
                btnOn.setVisibility(View.VISIBLE);
                btnOn.setBtnText(R.string.trigger);
                btnStop.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                btnOff.setVisibility(View.VISIBLE);
                btnOn.setVisibility(View.VISIBLE);
                btnStop.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
            }
            // Open scene
            btnOn.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {

                @Override
                public void onMyClick(View view) {
                    // A Trigger scene sends code 3 and any other scene sends 0; the off button
                    // sends 1 and the stop button sends 2.
                    if ("Trigger".equals(scene.getCtrlType())) {
                        SwitchUtil.controlSceneStatus(3, scene);
                    } else {
                        SwitchUtil.controlSceneStatus(0, scene);
                    }

                }
            });

            // Close scene
            btnOff.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {

                @Override
                public void onMyClick(View view) {
                    SwitchUtil.controlSceneStatus(1, scene);
                }
            });

            // Stop the scene
            btnStop.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {

                @Override
                public void onMyClick(View v) {
                    SwitchUtil.controlSceneStatus(2, scene);
                }
            });
            // Expand the complete list of control elements
            btnExpand.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The cast requires the context to be a SmartHomePhoneActivity; otherwise the
                    // exception is caught and nothing toggles. The progress dialog opened here is
                    // closed only from enableExpandAll, by the polling timer or the 60-second
                    // listener.
                    try {
                        ((SmartHomePhoneActivity) context).getActivityKit().showProgress(null, null, 160, 0);
                        btnCollapse.setVisibility(View.VISIBLE);
                        btnExpand.setVisibility(View.GONE);
                        enableExpandAll(aListView,true);
                    } catch (Exception e) {
						logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
                        e.printStackTrace();
                    }
                }
            });
            // Close the expand list view
            btnCollapse.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Collapsing opens no progress dialog, because enableExpandAll starts no
                        // polling when the flag is false.
                        btnCollapse.setVisibility(View.GONE);
                        btnExpand.setVisibility(View.VISIBLE);
                        enableExpandAll(aListView, false);
                    } catch (Exception e) {
						logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
                        e.printStackTrace();
                    }
                }
            });

            // Open the picture selection dialog
            sceneImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // The activity-wide obj field is pointed at this view only after the
                        // chooser has been opened.
                        Utils.choosePicForPhone(context,scene, view);
                        SmartHomePhoneActivity.instance.obj = SceneDetailView.this;
                    } catch (Exception e) {
						logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
                        e.printStackTrace();
                    }
                }
            });
            // Uses the static activity instance rather than the constructor's context. It hides
            // the left menu, status and room entries, shows the back button and turns off sliding;
            // the back handler below undoes each of these.
            final SmartHomePhoneActivity ma = SmartHomePhoneActivity.instance;

            ma.leftMenu.setVisibility(View.GONE);
            ma.menuStatus.setVisibility(View.GONE);
            ma.menuRoom.setVisibility(View.GONE);
            ma.leftMenuBack.setVisibility(View.VISIBLE);
            ma.sm.setSlidingEnabled(false);
            ma.leftMenuBack.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {

                @Override
                public void onMyClick(View view) {
                    try {
                        ma.leftMenuBack.setTag(true);
                        // Each back press builds a fresh ScenesView fragment and registers it in
                        // MenuFragment, and switchContent then reads that fragment back through
                        // getFmScenesView.
                        MenuFragment.instance.setFmScenesView(new CommonFragment(new ScenesView(context,
                                null,true)));
                        ma.switchContent(MenuFragment.instance.getFmScenesView(), R.string.menu_scenes);
                        ma.leftMenu.setVisibility(View.VISIBLE);
                        ma.menuStatus.setVisibility(View.VISIBLE);
                        ma.menuRoom.setVisibility(View.VISIBLE);
                        ma.leftMenuBack.setVisibility(View.GONE);
                        ma.sm.setSlidingEnabled(true);
                    } catch (Exception e) {
						logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
			logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
            e.printStackTrace();
        }
    }

    /**
     * Update the list of data
     * 
     * @param obj
     */
    public void updateListViewStatus(Object obj) {
        // Passes straight to the DeviceListView created in initSceneDevView.
        listView.updateListViewStatus(obj);

    }

    public ImageButton getBtnExpand() {
        return btnExpand;
    }

    public void setBtnExpand(ImageButton btnExpand) {
        this.btnExpand = btnExpand;
    }

    public ImageButton getBtnCollapse() {
        return btnCollapse;
    }

    public void setBtnCollapse(ImageButton btnCollapse) {
        this.btnCollapse = btnCollapse;
    }

    /**
     * Initialize a scene product
     */
    private void initSceneDevView() {
        try {
            // Picture order: first a bitmap from SwitchUtil, sized by setSceneImage. If there is
            // none, the gray image id of the library entry for this scene id is used. If that is
            // missing too, the grey placeholder is shown.
            Bitmap bmp = SwitchUtil.getSceneBitmap(scene, context, "0");
            if (bmp != null) {
                setSceneImage(bmp);
            } else {
                LibrarySelectImgDto libdto = LibrarySelectImgDao.getImageDto(scene.getAppScnId(),
                        1);
                if (libdto != null) {
                    setSceneImg(libdto.getGrayImgId());
                } else {
                    setSceneImg(R.drawable.photo_library_grey);
                }
            }
            // The result of getListView is cast to ActionSlideExpandableListView, and a failed
            // cast lands in the catch. The list goes inside detailView, so detailView must already
            // be set.
            listView = new DeviceListView(context);
            aListView = (ActionSlideExpandableListView) listView.getListView(false, sceneDeviceList,this);
            detailView.addView(aListView);
        } catch (Exception e) {
			logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
            e.printStackTrace();
        }
    }

    /**
     * Scenario default picture
     * 
     * @param imgId
     */
    private void setSceneImg(int imgId) {
        // The square size is the row-height dimension times 2.5, truncated: a 48-pixel row height
        // gives a 120 by 120 picture.
        int param = (int) (context.getResources().getDimension(R.dimen.phone_row_height) * 2.5);
        sceneImage.setLayoutParams(new LayoutParams(param, param));
        sceneImage.setImageResource(imgId);
        sceneImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Set the scene picture
     * 
     * @param orgBitmap
     */
    public void setSceneImage(Bitmap orgBitmap) {
        try {
            // Scales by mHeight / bHeight on both axes, which fits the height to the target and
            // keeps the aspect ratio. Example: if dip2px gives 356 for 178, a 1000 by 712 bitmap
            // scales by 0.5 to 500 by 356.
            int bHeight = orgBitmap.getHeight();
            int bWidth = orgBitmap.getWidth();
            int mHeight = AndroidUtil.dip2px(context, 178.0F);
            // Replaces the fixed square size that setSceneImg may have set, so the view takes the
            // scaled bitmap's size.
            sceneImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            float scale = (float) (mHeight * 1.0 / bHeight);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            Bitmap bitmap = Bitmap.createBitmap(orgBitmap, 0, 0, bWidth, bHeight, matrix, true);
            sceneImage.setImageBitmap(bitmap);
        } catch (Exception e) {
			logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
            e.printStackTrace();
        }
    }

	/**
	 * Flag true expands each row whose expandable view is GONE and queries its device. Flag false
	 * collapses each row whose expandable view is VISIBLE. Rows already in the requested state are
	 * left alone.
	 */
	public void enableExpandAll(
			final ActionSlideExpandableListView aListView,boolean flag) {
		try{
			final SlideExpandableListAdapter adapter = (SlideExpandableListAdapter) aListView.getAdapter();
			// Runs over the adapter's full count, not only the rows on screen.
			for(int i = 0;i < adapter.getCount();i++){
				// Where no row for i is on screen, a detached row is built from the adapter so
				// its tag and expandable view can still be read.
				View chView = AndroidUtil.getRowView(aListView, i);

				View expandView = adapter.getExpandableView(chView);
				// The row tag can be null. When expanding, such rows are skipped entirely; when
				// collapsing, they are still collapsed before the null check.
				DeviceInfoCache holder = (DeviceInfoCache) chView.getTag();
				int vis = expandView.getVisibility();
				if(flag){
					if (vis == View.GONE){
						if (holder == null) {
							continue;
						}
						Device device = holder.getDevice();
						// AC and TV rows get neither the click flag nor setExpand, and their
						// panels are not hidden, but they still pass through the layout-type
						// checks below.
						if(!"AC".equals(device.getType()) && !"TV".equals(device.getType())){
							chView.setTag(R.id.clickFlag, 1);
							listView.setExpand(i, true);
						}
						if(!"AC".equals(device.getType()) && !"TV".equals(device.getType())){
							DeviceLinearLayout dlayout = holder.getBlayout();
							if(dlayout.llDetail!=null){
								// Both panels are hidden here, so the polling timer treats this
								// row as finished only once one of them becomes visible again.
								dlayout.llDetail.setVisibility(View.GONE);
								AnimUtil.hiddenView(context, dlayout.llDetail);
							}
							if(dlayout.llDeviceError!=null){
                                dlayout.llDeviceError.setVisibility(View.GONE);
                                AnimUtil.hiddenView(context, dlayout.llDeviceError);
                            }
						}
						
						// The layout type picks the queries. Table lights whose type ends in
						// "GDIMMER" ask for level and on/off, other table lights ask for on/off
						// only. Curtains ask for level, adapters ask for both, and double-pole
						// layouts ask for on/off. Each of these gets its row view through
						// setParentView, and any other layout sends nothing.
						if (device != null) {
							if (holder.getBlayout() instanceof TableLightView) {
								((TableLightView) holder.getBlayout()).setParentView(chView);
								if (device.getType().endsWith("GDIMMER")) {
									RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
									RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
								} else {
									RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
								}
							} else if (holder.getBlayout() instanceof CurtainView) {
								((CurtainView) holder.getBlayout()).setParentView(chView);
								RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
							} else if (holder.getBlayout() instanceof AdaptrView) {
								((AdaptrView) holder.getBlayout()).setParentView(chView);
								RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
								RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
							} else if (holder.getBlayout() instanceof DoublePoleView) {
								((DoublePoleView) holder.getBlayout()).setParentView(chView);
								RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
							}
						}
					}
				}else{
					if (vis == View.VISIBLE){
						// The adapter toggle and setExpand(false) run before the holder check, so
						// rows without a holder still collapse.
						adapter.enableFor(chView, i, true);
	                    listView.setExpand(i, false);
						if (holder == null) {
							continue;
						}
						Device device = holder.getDevice();
						if(!"AC".equals(device.getType()) && !"TV".equals(device.getType())){
							DeviceLinearLayout dlayout = holder.getBlayout();
							if(dlayout.llDetail!=null){
								dlayout.llDetail.setVisibility(View.GONE);
								AnimUtil.hiddenView(context, dlayout.llDetail);
							}
							if(dlayout.llDeviceError!=null){
								dlayout.llDeviceError.setVisibility(View.GONE);
								AnimUtil.hiddenView(context, dlayout.llDeviceError);
							}
						}
						// Uses the adapter's animation duration so this collapse matches the
						// adapter's own row animation.
						Utils.allCollapse(holder, chView,adapter.getAnimationDuration(),context);
					}
				}
			}
			
				// Polling and the timeout are set up only when expanding.
				if(flag){
					// A no-argument Handler binds to the looper of the thread running this method,
					// which is the click thread. The timer thread posts message 0 here so that
					// enableFor runs on this thread.
					final Handler handler = new Handler() {
						public void handleMessage(Message msg) {
							if (msg.what == 0) {
								for (int i = 0; i < adapter.getCount(); i++) {
									View chView = AndroidUtil.getRowView(aListView, i);
									final View expandView = adapter.getExpandableView(chView);
									// After every row is done, any row whose expandable view is
									// still GONE is toggled through the adapter.
									if (expandView.getVisibility() == View.GONE){
										adapter.enableFor(chView, i, true);
									}
								}
							}
						}
					};
					// The first check runs at once and then every 300 ms on the Timer's own
					// thread. A row with a layout counts as pending while neither its detail panel
					// nor its error panel is visible, and a row with no layout counts as done. For
					// example, with three rows, if the third shows neither panel, polling
					// continues.
					final Timer timer = new Timer();
					// Poll until every device row has been expanded, then dismiss the progress dialog
					timer.schedule(new TimerTask() {
						public void run() {
							boolean allExpand = true;
							for (int i = 0; i < adapter.getCount(); i++) {
								View chView = AndroidUtil.getRowView(aListView, i);
								DeviceInfoCache holder = (DeviceInfoCache) chView.getTag();
								DeviceLinearLayout dlayout = holder.getBlayout();
								if (dlayout != null && dlayout.llDetail.getVisibility() != View.VISIBLE && dlayout.llDeviceError.getVisibility() != View.VISIBLE) {
									allExpand = false;
									break;
								}
							}
							if (allExpand) {
								if (timer != null) {
									timer.cancel();
								}
								if (((SmartHomePhoneActivity) context).getActivityKit() != null) {
									((SmartHomePhoneActivity) context).getActivityKit().dismissLoadingDialog();
								}
								handler.sendEmptyMessage(0);
							}
						}
					}, 0, 300);
					// Fallback after 1000 * 60 = 60000 ms. When the listener reports true, it
					// cancels the timer and closes the dialog even if rows never finished, and in
					// that case it does not send the handler message.
					AnimUtil.setOnTimerListener(new AnimUtil.OnTimerListener() {
					    
					    @Override
					    public void setOnTimerListener(boolean msg) {
					        if (msg) {
	                            if (timer != null) {
	                                timer.cancel();
	                            }
	                            if (((SmartHomePhoneActivity) context).getActivityKit() != null) {
	                                ((SmartHomePhoneActivity) context).getActivityKit().dismissLoadingDialog();
	                            }
					        }
					    }
					}, 1000 * 60);
				}
		}catch(Exception e){
			// A failure partway through leaves earlier rows changed and later rows untouched, and
			// the progress dialog may stay open.
			logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
            e.printStackTrace();
		}
	}
}
