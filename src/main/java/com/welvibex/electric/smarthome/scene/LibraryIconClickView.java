/*
 * An icon button in the image-library picker that, when tapped, saves its grey/white image pair as
 * the picture for a scene, room or device and refreshes the screen that shows it. The class of
 * objParent chooses the record type (1 scene, 0 room, 2 device) and the id used as rsId, and the
 * Utils.isPad check chooses between two flows. On a pad the item view passed as parentView is
 * updated in place and only Utils.jumpChoiceLibrary is closed. On a phone a stored image file is
 * deleted, the view or page is refreshed, and Utils.imgLibdDialog is closed. setItemImageId must
 * be called before a tap, or both ids are saved as 0.
 */
package com.welvibex.electric.smarthome.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.base.CommonFragment;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.room.RoomsDetailView;
import com.welvibex.electric.smarthome.room.RoomsItemPadClickView;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.Room;
import com.welvibex.smarthome.R;

import java.util.ArrayList;

public class LibraryIconClickView extends LinearLayout {

    /**
     * Held only for callers through the getter and setter; no code in this class reads it.
     */
    private LinearLayout detailScene;
    private ImageButton itemImage;
    private Context context;
    /**
     * The scene, room or device whose picture is being chosen; its runtime class decides which
     * branch of showScenesImageDetail runs, and if it is none of the three, nothing is saved.
     */
    private Object objParent;
    /**
     * Item view to update on a pad; it must be a SceneItemClickPadView, RoomsItemPadClickView or
     * DeviceLinearLayout matching objParent, or the cast throws and the outer catch swallows it.
     */
    private View parentView;
    /**
     * Used only in the phone device branch, where it must be a ButtonWithCoverLable whose image is
     * replaced.
     */
    private View tView;
    /**
     * Drawable ids saved with the selection; they stay 0 until setItemImageId is called.
     */
    private int greyImgId;
    private int whiteImgId;

    public LinearLayout getDetailScene() {
        return detailScene;
    }

    public void setDetailScene(LinearLayout detailScene) {
        this.detailScene = detailScene;
    }

    /**
     * Inflates the item layout into this view and wires the image button so a tap runs
     * showScenesImageDetail; the model and view references are kept as given and read only at tap
     * time.
     */
    public LibraryIconClickView(Context context, Object objParent, AttributeSet attrs, View parentView, View tView) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.show_library_item_layout, this, true);
        this.context = context;
        itemImage = (ImageButton) findViewById(R.scene.itemImage);
        this.objParent = objParent;
        this.parentView = parentView;
        this.tView = tView;
        itemImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showScenesImageDetail();
            }
        });
    }

    /**
     * Builds a LibrarySelectImgDto from the stored ids and the app's extAddr, persists it with
     * updateLibrarySelectImg, then updates the UI for the pad or phone case. Every Exception and
     * OutOfMemoryError is caught and printed, so a failure leaves the dialog open instead of
     * crashing.
     */
    private void showScenesImageDetail() {
        try {
            if (Utils.isPad(context)) {

                if (objParent instanceof AppScene) {
                    // The cast happens before the dto is built, so a wrong parentView type ends in
                    // the outer catch with nothing saved.
                    SceneItemClickPadView sceneItemClickView = (SceneItemClickPadView) parentView;
                    LibrarySelectImgDto dto = new LibrarySelectImgDto();
                    try {
                        dto.setExtAddr(BaseApp.instance.extAddr());
                        dto.setGrayImgId(greyImgId);
                        dto.setWhiteImgId(whiteImgId);
                        dto.setType(1);
                        if (Utils.jumpChoiceLibrary != null && Utils.jumpChoiceLibrary.isShowing()) {
                            Utils.jumpChoiceLibrary.dismiss();
                        }
                        AppScene scene = (AppScene) objParent;

                        dto.setRsId(scene.getAppScnId());
                        LibrarySelectImgDao.updateLibrarySelectImg(context, dto);
                        // The scene item is refreshed from the saved dto, so it receives both
                        // image ids, while the room and device branches only set greyImgId.
                        sceneItemClickView.setItemImgByLibraryImg(dto);

                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }

                } else if (objParent instanceof Room) {
                    RoomsItemPadClickView roomsItemPadClickView = (RoomsItemPadClickView) parentView;
                    LibrarySelectImgDto dto = new LibrarySelectImgDto();
                    try {
                        dto.setExtAddr(BaseApp.instance.extAddr());
                        dto.setGrayImgId(greyImgId);
                        dto.setWhiteImgId(whiteImgId);
                        dto.setType(0);
                        // The room item shows the grey image before the record is written.
                        roomsItemPadClickView.setItemImage(greyImgId);
                        if (Utils.jumpChoiceLibrary != null && Utils.jumpChoiceLibrary.isShowing()) {
                            Utils.jumpChoiceLibrary.dismiss();
                        }
                        Room room = (Room) objParent;
                        dto.setRsId(room.getRoomId());
                        LibrarySelectImgDao.updateLibrarySelectImg(context, dto);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                } else if (objParent instanceof Device) {
                    DeviceLinearLayout deviceLayout = (DeviceLinearLayout) parentView;
                    LibrarySelectImgDto dto = new LibrarySelectImgDto();
                    try {
                        dto.setExtAddr(BaseApp.instance.extAddr());
                        dto.setGrayImgId(greyImgId);
                        dto.setWhiteImgId(whiteImgId);
                        // type 2 = device
                        dto.setType(2);
                        deviceLayout.setDeviceImg(greyImgId);
                        if (Utils.jumpChoiceLibrary != null && Utils.jumpChoiceLibrary.isShowing()) {
                            Utils.jumpChoiceLibrary.dismiss();
                        }
                        Device device = (Device) objParent;
                        // Devices are keyed by getAddrEp.
                        dto.setRsId(device.getAddrEp());
                        LibrarySelectImgDao.updateLibrarySelectImg(context, dto);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
                // on the pad the library dialog stays open
                return;

            } else {
                if (objParent instanceof AppScene) {
                    AppScene scene = (AppScene) objParent;
                    LibrarySelectImgDto dto = new LibrarySelectImgDto();
                    try {
                        dto.setExtAddr(BaseApp.instance.extAddr());
                        dto.setGrayImgId(greyImgId);
                        dto.setWhiteImgId(whiteImgId);
                        dto.setType(1);
                        dto.setRsId(scene.getAppScnId());
                        // For a scene the stored image file for this rsId and type is deleted
                        // before the record update; the room and device branches below delete it
                        // after.
                        SwitchUtil.deleteImgFile(context, dto.getRsId(), dto.getType());
                        LibrarySelectImgDao.updateLibrarySelectImg(context, dto);
                        // Opens the scene's detail page titled with its name;
                        // SmartHomePhoneActivity.instance must already be set, or the resulting
                        // exception skips the dialog dismissal.
                        SmartHomePhoneActivity.instance.switchContent(
                                new CommonFragment(new SceneDetailView(context, null, scene)),
                                scene.getName());
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        // Returning here skips the imgLibdDialog dismissal below, leaving the
                        // picker open after an out-of-memory failure.
                        return;
                    }

                } else if (objParent instanceof Room) {
                    Room room = (Room) objParent;
                    LibrarySelectImgDto dto = new LibrarySelectImgDto();
                    try {
                        dto.setExtAddr(BaseApp.instance.extAddr());
                        dto.setGrayImgId(greyImgId);
                        dto.setWhiteImgId(whiteImgId);
                        dto.setType(0);
                        dto.setRsId(room.getRoomId());
                        LibrarySelectImgDao.updateLibrarySelectImg(context, dto);
                        SwitchUtil.deleteImgFile(context, dto.getRsId(), dto.getType());
                        SmartHomePhoneActivity ma = SmartHomePhoneActivity.instance;
                        // After opening the room detail page, the left menu, status and room menus
                        // are shown, the back button is hidden, sliding is re-enabled and the room
                        // menu is reloaded, restoring the main navigation state.
                        ma.switchContent(new CommonFragment(new RoomsDetailView(context, null, room,
                                new ArrayList())), room.getName());
                        ma.leftMenu.setVisibility(View.VISIBLE);
                        ma.menuStatus.setVisibility(View.VISIBLE);
                        ma.menuRoom.setVisibility(View.VISIBLE);
                        ma.leftMenuBack.setVisibility(View.GONE);
                        ma.sm.setSlidingEnabled(true);
                        ma.getRoomMenu();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        return;
                    }

                } else if (objParent instanceof Device) {
                    Device device = (Device) objParent;
                    LibrarySelectImgDto dto = new LibrarySelectImgDto();
                    try {
                        dto.setExtAddr(BaseApp.instance.extAddr());
                        dto.setGrayImgId(greyImgId);
                        dto.setWhiteImgId(whiteImgId);
                        dto.setType(2);
                        dto.setRsId(device.getAddrEp());
                        LibrarySelectImgDao.updateLibrarySelectImg(context, dto);
                        SwitchUtil.deleteImgFile(context, dto.getRsId(), dto.getType());
                        ButtonWithCoverLable bwc = (ButtonWithCoverLable) tView;
                        // The phone device branch stays on the current page and only redraws the
                        // device button: it is resized through setSizeOfView and then given the
                        // grey image.
                        SwitchUtil.setSizeOfView(context, bwc, false);
                        bwc.setImage(greyImgId);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        return;
                    }
                }

            }
            // Reached on a phone after any of the three branches succeeds, or when objParent
            // matches none of them; the pad path has already returned.
            Utils.imgLibdDialog.dismiss();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ImageView getItemImage() {
        return itemImage;
    }

    /**
     * Changes only the displayed icon; the ids saved on tap come from setItemImageId.
     */
    public void setItemImage(int res) {
        itemImage.setImageResource(res);
    }

    public void setItemImage(Bitmap bitmap) {
        itemImage.setImageBitmap(bitmap);
    }

    /**
     * Sets the pair saved on the next tap; the grey id is also what the room and device views
     * display.
     */
    public void setItemImageId(int greyImgId, int whiteImgId) {
        this.greyImgId = greyImgId;
        this.whiteImgId = whiteImgId;
    }
}
