package com.welvibex.electric.smarthome.util;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galbeno.socket.bean.ParamOnLevel;
import com.galbeno.socket.bean.ParamSceneEvent;
import com.galbeno.socket.bean.RepBaseResponse;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepGetOnOff;
import com.galbeno.socket.bean.RepOnLevel;
import com.galbeno.socket.bean.RepSceneOpreate;
import com.galbeno.socket.bean.ReqCommonParam;
import com.galbeno.socket.bean.ReqMove;
import com.galbeno.socket.bean.ReqMoveTo;
import com.galbeno.socket.bean.ReqOnLevel;
import com.galbeno.socket.bean.ReqOnOffTog;
import com.galbeno.socket.bean.ReqSceneOperate;
import com.galbeno.socket.ssl.RpcCommand;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.jalrator.common.util.AndroidUtil;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.smarthome.adapter.DeviceItemAdapter;
import com.welvibex.electric.smarthome.adaptr.AdaptrView;
import com.welvibex.electric.smarthome.aircontrol.AcControllPanelView;
import com.welvibex.electric.smarthome.aircontrol.AirControlItemClickView;
import com.welvibex.electric.smarthome.allcontrol.DeviceListView;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.curtain.CurtainView;
import com.welvibex.electric.smarthome.curtain.CurtainViewOfHome;
import com.welvibex.electric.smarthome.database.AcStatusDao;
import com.welvibex.electric.smarthome.database.DefaultImageDao;
import com.welvibex.electric.smarthome.database.HomeLocationDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.doublepole.DoublePoleView;
import com.welvibex.electric.smarthome.light.TableLightView;
import com.welvibex.electric.smarthome.room.RoomsDetailView;
import com.welvibex.electric.smarthome.room.RoomsItemPadClickView;
import com.welvibex.electric.smarthome.scene.SceneDetailView;
import com.welvibex.electric.smarthome.scene.SceneItemClickPadView;
import com.welvibex.electric.smarthome.television.TelevisionItemClickView;
import com.welvibex.electric.smarthome.television.TvControllPanelView;
import com.welvibex.electric.smarthome.view.PicCoverView;
import com.welvibex.electric.smarthome.view.PicCutView;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.Room;
import com.welvibex.smarthome.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Helpers shared by the home, scene, room and device screens: the gateway connection, the files
 * kept per gateway, item pictures, device views and reading RPC replies.
 *
 * Files of a gateway sit in one folder (getULTIPath("")) and start with its extAddr:
 * "&lt;extAddr&gt;_project.xml", "&lt;extAddr&gt;_scheduler.xml" and the pictures
 * "&lt;extAddr&gt;_room_&lt;roomId&gt;-&lt;n&gt;.png", "..._scene_&lt;appScnId&gt;-&lt;n&gt;.png",
 * "..._device_&lt;addr-ep&gt;-&lt;n&gt;.png", where n is a getPicNum value ("0" for one cell).
 */
public class SwitchUtil {
	private static final Logger logger = LoggerFactory.getLogger(SwitchUtil.class);

	/** Picture kinds, as LibrarySelectImgDao stores them: 0 room, 1 scene, 2 device. */
	private static final int TYPE_ROOM = 0;
	private static final int TYPE_SCENE = 1;
	private static final int TYPE_DEVICE = 2;

	/** Cell counts a home tile side snaps to (see SizeChangeAbleView). */
	private static final int[] TILE_CELLS = new int[] { 1, 2, 4 };

	private static String errMsg() {
		return new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
				+ android.os.Build.VERSION.SDK_INT;
	}

	// ------------------------------------------------------------------ connection

	/**
	 * Opens the gateway connection for "host" and "port" (ipGate[0], ipGate[1]). RpcCommand.init
	 * must have run. Returns false when the address cannot be used or RpcCommand is not ready;
	 * true when the connect has started, its outcome then arriving as IdConnected.
	 */
	public static boolean connect(Context context, String[] ipGate) {
		try {
			if (RpcCommand.getInstance() == null || ipGate == null || ipGate.length < 2) {
				return false;
			}
			String ip = ipGate[0].trim();
			int port = Integer.parseInt(ipGate[1].trim());
			if (ip.length() == 0 || port <= 0 || port > 65535) {
				return false;
			}
			RpcCommand.getInstance().connect(ip, port);
			return true;
		} catch (Exception e) {
			logger.error(errMsg(), e);
			e.printStackTrace();
			return false;
		}
	}

	// ------------------------------------------------------------------ files

	/**
	 * The app's folder for gateway files followed by extAddr: getULTIPath("") is the folder itself
	 * (ending in "/"), getULTIPath(ext) + "_project.xml" the project file of that gateway. The
	 * folder is created when missing.
	 */
	public static String getULTIPath(String extAddr) {
		File dir = new File(BaseApp.instance.getFilesDir(), "ULTI");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/" + (extAddr == null ? "" : extAddr);
	}

	/** Prefix of the current gateway's device pictures; add addrEp + "-n.png". */
	public static String getDeviceImgPath() {
		return getULTIPath(BaseApp.instance.extAddr()) + "_device_";
	}

	/** Prefix of the current gateway's room pictures; add roomId + "-n.png". */
	public static String getRoomImgPath() {
		return getULTIPath(BaseApp.instance.extAddr()) + "_room_";
	}

	/** Prefix of the current gateway's scene pictures; add appScnId + "-n.png". */
	public static String getSceneImgPath() {
		return getULTIPath(BaseApp.instance.extAddr()) + "_scene_";
	}

	private static String getImgPath(int type) {
		if (type == TYPE_ROOM) {
			return getRoomImgPath();
		} else if (type == TYPE_SCENE) {
			return getSceneImgPath();
		}
		return getDeviceImgPath();
	}

	/**
	 * Deletes every .png and .xml file under dir, sub folders included.
	 */
	public static void delelteAllPngXml(File dir) {
		try {
			File[] files = dir.listFiles();
			if (files == null) {
				return;
			}
			for (File f : files) {
				if (f.isDirectory()) {
					delelteAllPngXml(f);
				} else if (f.getName().endsWith(".png") || f.getName().endsWith(".xml")) {
					f.delete();
				}
			}
			BaseApp.clearMCache();
		} catch (Exception e) {
			logger.error(errMsg(), e);
			e.printStackTrace();
		}
	}

	/**
	 * Forgets everything kept for one gateway: its project, scheduler and picture files, its home
	 * tiles, chosen library icons, default images and air conditioner states.
	 */
	public static void deleteAllInfo(Context context, String extAddr) {
		try {
			File dir = new File(getULTIPath(""));
			File[] files = dir.listFiles();
			String prefix = (extAddr == null ? "" : extAddr) + "_";
			if (files != null) {
				for (File f : files) {
					if (f.isFile() && f.getName().startsWith(prefix)) {
						f.delete();
					}
				}
			}
			BaseApp.clearMCache();
			HomeLocationDao.deleteHomeLocationByExtAddr(extAddr);
			LibrarySelectImgDao.deleteCustomLibrarySelectImg(extAddr);
			DefaultImageDao.deleteDefaultImageByExtAddr(extAddr);
			AcStatusDao.deleteAcStatusByExtAddr(extAddr);
		} catch (Exception e) {
			logger.error(errMsg(), e);
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the own pictures of one item (rsId of kind type: 0 room, 1 scene, 2 device) of the
	 * current gateway, so its library icon shows instead.
	 */
	public static void deleteImgFile(Context context, String rsId, int type) {
		try {
			String prefix = getImgPath(type) + rsId + "-";
			File[] files = new File(getULTIPath("")).listFiles();
			if (files == null) {
				return;
			}
			for (File f : files) {
				String path = f.getAbsolutePath();
				if (path.startsWith(prefix) && path.endsWith(".png")) {
					BaseApp.removeMCache(path);
					f.delete();
				}
			}
		} catch (Exception e) {
			logger.error(errMsg(), e);
			e.printStackTrace();
		}
	}

	/**
	 * The file path of a picture the gallery returned: the file itself for a file uri, else the
	 * media store's path; when the media store gives none, the picture is copied to the cache
	 * folder and that copy's path is returned. Null when it cannot be read.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			if ("file".equals(uri.getScheme())) {
				return uri.getPath();
			}
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				try {
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (index >= 0 && cursor.moveToFirst()) {
						String path = cursor.getString(index);
						if (path != null && new File(path).canRead()) {
							return path;
						}
					}
				} finally {
					cursor.close();
				}
			}
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			File copy = new File(context.getCacheDir(), "picked_image");
			OutputStream out = new FileOutputStream(copy);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return copy.getAbsolutePath();
		} catch (Exception e) {
			logger.error(errMsg(), e);
			e.printStackTrace();
			return null;
		}
	}

	// ------------------------------------------------------------------ pictures

	/**
	 * The picture of a home tile size: width x height pixels over cells of cellWidth x
	 * cellHeight. One cell gives "0"; else the cell counts across and down, each snapped to 1, 2
	 * or 4 as tiles are, e.g. "21" for two cells wide and one high.
	 */
	public static String getPicNum(int width, int height, int cellWidth, int cellHeight) {
		if (cellWidth <= 0 || cellHeight <= 0) {
			return "0";
		}
		int cols = snapCells(width * 1.0f / cellWidth);
		int rows = snapCells(height * 1.0f / cellHeight);
		if (cols == 1 && rows == 1) {
			return "0";
		}
		return String.valueOf(cols) + rows;
	}

	private static int snapCells(float ratio) {
		if (ratio < 1.5f) {
			return 1;
		} else if (ratio <= 3f) {
			return 2;
		}
		return 4;
	}

	/**
	 * Reads prefix + "-" + which + ".png" through BaseApp's picture cache (keyed by that path).
	 * A missing size falls back to the one-cell picture "0"; null when there is none.
	 */
	private static Bitmap loadBitmap(String prefix, String which) {
		String path = prefix + "-" + which + ".png";
		Bitmap bmp = BaseApp.getMCache(path);
		if (bmp != null) {
			return bmp;
		}
		File file = new File(path);
		if (file.exists()) {
			bmp = BitmapFactory.decodeFile(path);
			if (bmp != null) {
				BaseApp.putMCache(path, bmp);
				return bmp;
			}
		}
		if (!"0".equals(which)) {
			return loadBitmap(prefix, "0");
		}
		return null;
	}

	/** The device's own picture for a tile size (see getPicNum), or null. */
	public static Bitmap getDeviceBitmap(Device device, Context context, String which) {
		try {
			return loadBitmap(getDeviceImgPath() + device.getAddrEp(), which);
		} catch (Exception e) {
			logger.error(errMsg(), e);
			return null;
		}
	}

	/** The scene's own picture for a tile size (see getPicNum), or null. */
	public static Bitmap getSceneBitmap(AppScene scene, Context context, String which) {
		try {
			return loadBitmap(getSceneImgPath() + scene.getAppScnId(), which);
		} catch (Exception e) {
			logger.error(errMsg(), e);
			return null;
		}
	}

	/** The room's own picture, or null. */
	public static Bitmap getRoomBitmap(Room room) {
		try {
			return loadBitmap(getRoomImgPath() + room.getRoomId(), "0");
		} catch (Exception e) {
			logger.error(errMsg(), e);
			return null;
		}
	}

	/**
	 * Fits a picture to the small square a list image shows it in (the size setSizeOfView gives a
	 * bitmap): its centre square, scaled to 48 dip.
	 */
	public static Bitmap bitmapHandler(Context context, Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		try {
			int side = Math.min(bmp.getWidth(), bmp.getHeight());
			Bitmap square = Bitmap.createBitmap(bmp, (bmp.getWidth() - side) / 2,
					(bmp.getHeight() - side) / 2, side, side);
			int size = AndroidUtil.dip2px(context, 48);
			return Bitmap.createScaledBitmap(square, size, size, true);
		} catch (Exception e) {
			logger.error(errMsg(), e);
			return bmp;
		}
	}

	/**
	 * Sizes the image of an ImageView or a ButtonWithCoverLable for a bitmap (isBitmap) or a
	 * drawable resource, as AndroidUtil.setSizeOfView does.
	 */
	public static void setSizeOfView(Context context, View view, boolean isBitmap) {
		if (view == null) {
			return;
		}
		Context ctx = context != null ? context : view.getContext();
		if (view instanceof ButtonWithCoverLable) {
			ImageView img = ((ButtonWithCoverLable) view).getImgBtn();
			if (img != null) {
				AndroidUtil.setSizeOfView(ctx, img, isBitmap);
			}
		} else if (view instanceof ImageView) {
			AndroidUtil.setSizeOfView(ctx, (ImageView) view, isBitmap);
		}
	}

	/**
	 * Lets the user cut a picture (from the gallery or the camera) for a room (kind 0), scene (1)
	 * or device (2): obj is its pad view (RoomsItemPadClickView, SceneItemClickPadView,
	 * DeviceLinearLayout), its phone page or list (RoomsDetailView, SceneDetailView,
	 * DeviceItemAdapter) or the Room, AppScene or Device itself. A crop dialog of width x
	 * height shows the picture with a one-cell frame; Done saves the framed part as the item's
	 * picture "0", and with homeTile also one picture per tile size, cut from the picture around
	 * the same centre. The item's library icon is dropped and its view shows the new picture.
	 */
	public static void picHandler(final Bitmap bmp, final int type, final Context context,
			final Object obj, final int width, final int height, final boolean homeTile) {
		if (bmp == null) {
			return;
		}
		try {
			final String rsId = getRsId(obj);
			if (rsId == null) {
				return;
			}
			final PicCutView cutView = new PicCutView(context);
			cutView.setHeightWidth(bmp.getWidth(), bmp.getHeight());
			cutView.setImgShow(bmp);
			final AlertDialog dialog = new AlertDialog.Builder(context).show();
			if (width > 0 && height > 0) {
				dialog.setContentView(cutView, new ViewGroup.LayoutParams(width, height));
			} else {
				dialog.setContentView(cutView);
			}
			dialog.setCanceledOnTouchOutside(false);
			cutView.setDialog(dialog);
			cutView.getBtnOk().setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
				@Override
				public void onMyClick(View v) {
					if (cutView.getWaitprogress().getVisibility() == View.VISIBLE) {
						return;
					}
					cutView.getWaitprogress().setVisibility(View.VISIBLE);
					PicCoverView cover = cutView.getCoverView();
					float scaleX = cover.getVwidth() > 0 ? bmp.getWidth() / cover.getVwidth() : 1f;
					float scaleY = cover.getVheight() > 0 ? bmp.getHeight() / cover.getVheight() : 1f;
					final int cx = Math.round(cover.getLocationX() * scaleX);
					final int cy = Math.round(cover.getLocationY() * scaleY);
					final int cw = Math.round(cover.getMwidth() * scaleX);
					final int ch = Math.round(cover.getMheight() * scaleY);
					new Thread() {
						public void run() {
							final Bitmap cut = savePictures(bmp, type, rsId, cx, cy, cw, ch,
									Math.max(width, height), homeTile);
							cutView.post(new Runnable() {
								public void run() {
									try {
										dialog.dismiss();
										if (Utils.jumpChoiceLibrary != null && Utils.jumpChoiceLibrary.isShowing()) {
											Utils.jumpChoiceLibrary.dismiss();
										}
										if (cut != null) {
											showPicture(context, obj, cut);
										}
									} catch (Exception e) {
										logger.error(errMsg(), e);
									}
								}
							});
						}
					}.start();
				}
			});
		} catch (Exception e) {
			logger.error(errMsg(), e);
			e.printStackTrace();
		}
	}

	private static String getRsId(Object obj) {
		if (obj instanceof RoomsItemPadClickView) {
			obj = ((RoomsItemPadClickView) obj).getRoom();
		} else if (obj instanceof SceneItemClickPadView) {
			obj = ((SceneItemClickPadView) obj).getScene();
		} else if (obj instanceof DeviceLinearLayout) {
			obj = ((DeviceLinearLayout) obj).getDevice();
		} else if (obj instanceof RoomsDetailView) {
			obj = ((RoomsDetailView) obj).getRoom();
		} else if (obj instanceof SceneDetailView) {
			obj = ((SceneDetailView) obj).getScene();
		} else if (obj instanceof DeviceItemAdapter) {
			obj = ((DeviceItemAdapter) obj).getDev();
		}
		if (obj instanceof Room) {
			return ((Room) obj).getRoomId();
		} else if (obj instanceof AppScene) {
			return ((AppScene) obj).getAppScnId();
		} else if (obj instanceof Device) {
			return ((Device) obj).getAddrEp();
		}
		return null;
	}

	/**
	 * Saves the cut (x, y, w, h of src) as picture "0" and, for home tiles, the other tile sizes;
	 * each at most maxSide pixels on its longer side. Returns the saved picture "0", or null.
	 */
	private static Bitmap savePictures(Bitmap src, int type, String rsId, int x, int y, int w,
			int h, int maxSide, boolean homeTile) {
		try {
			if (maxSide <= 0) {
				maxSide = 512;
			}
			x = Math.max(0, Math.min(x, src.getWidth() - 1));
			y = Math.max(0, Math.min(y, src.getHeight() - 1));
			w = Math.max(1, Math.min(w, src.getWidth() - x));
			h = Math.max(1, Math.min(h, src.getHeight() - y));
			deleteImgFile(null, rsId, type);
			String prefix = getImgPath(type) + rsId;
			Bitmap cut = savePicture(Bitmap.createBitmap(src, x, y, w, h), prefix, "0", maxSide);
			if (homeTile) {
				float cellScale = w * 1.0f / h;
				float centerX = x + w / 2f;
				float centerY = y + h / 2f;
				for (int cols : TILE_CELLS) {
					for (int rows : TILE_CELLS) {
						if (cols == 1 && rows == 1) {
							continue;
						}
						// the largest part of src with the tile's shape, centred on the cut
						float aspect = cellScale * cols / rows;
						float tw = src.getWidth();
						float th = tw / aspect;
						if (th > src.getHeight()) {
							th = src.getHeight();
							tw = th * aspect;
						}
						int tx = Math.round(Math.max(0, Math.min(centerX - tw / 2, src.getWidth() - tw)));
						int ty = Math.round(Math.max(0, Math.min(centerY - th / 2, src.getHeight() - th)));
						int iw = Math.max(1, Math.min(Math.round(tw), src.getWidth() - tx));
						int ih = Math.max(1, Math.min(Math.round(th), src.getHeight() - ty));
						savePicture(Bitmap.createBitmap(src, tx, ty, iw, ih), prefix,
								String.valueOf(cols) + rows, maxSide);
					}
				}
			}
			// an own picture replaces the library icon chosen before
			LibrarySelectImgDao.deleteLibrarySelectImg(rsId, type);
			return cut;
		} catch (Throwable e) {
			logger.error(errMsg(), e);
			return null;
		}
	}

	private static Bitmap savePicture(Bitmap bmp, String prefix, String which, int maxSide)
			throws Exception {
		int longer = Math.max(bmp.getWidth(), bmp.getHeight());
		if (longer > maxSide) {
			float scale = maxSide * 1.0f / longer;
			bmp = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
					Math.max(1, Math.round(bmp.getHeight() * scale)), true);
		}
		String path = prefix + "-" + which + ".png";
		FileOutputStream out = new FileOutputStream(path);
		try {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		BaseApp.putMCache(path, bmp);
		return bmp;
	}

	private static void showPicture(Context context, Object obj, Bitmap bmp) {
		if (obj instanceof RoomsItemPadClickView) {
			((RoomsItemPadClickView) obj).setItemImage(bmp);
		} else if (obj instanceof SceneItemClickPadView) {
			((SceneItemClickPadView) obj).setItemImage(bmp);
		} else if (obj instanceof DeviceLinearLayout) {
			((DeviceLinearLayout) obj).setDeviceBmp(bitmapHandler(context, bmp));
		} else if (obj instanceof RoomsDetailView) {
			// the room menu's tile shows it too
			((RoomsDetailView) obj).setRoomImage(bmp);
			SmartHomePhoneActivity.instance.getRoomMenu();
		} else if (obj instanceof SceneDetailView) {
			((SceneDetailView) obj).setSceneImage(bmp);
		} else if (obj instanceof DeviceItemAdapter) {
			((DeviceItemAdapter) obj).setDeviceImg(bitmapHandler(context, bmp));
		}
	}

	/** Device kinds by index: light (GDIMMER, GSWITCH), curtain, plug, double pole, TV, AC. */
	private static int deviceKind(String type) {
		String[] ends = { "GCURTAI", "GAdaptr", "DOUBLEPOLE", "TV", "AC" };
		for (int i = 0; type != null && i < ends.length; i++) {
			if (type.endsWith(ends[i])) {
				return i + 1;
			}
		}
		return 0;
	}

	/** Grey icon of a device type (for light backgrounds). */
	public static int showDeviceGreyImage(String type) {
		return new int[] { R.drawable.device_light_grey, R.drawable.device_curtain_grey, R.drawable.device_plug_grey,
				R.drawable.device_double_pole_grey, R.drawable.device_tv_grey, R.drawable.device_ac_grey }[deviceKind(type)];
	}

	/** White icon of a device type (for the green home tiles). */
	public static int showDeviceWhiteImage(String type) {
		return new int[] { R.drawable.device_light_white, R.drawable.device_curtain_white, R.drawable.device_plug_white,
				R.drawable.device_double_pole_white, R.drawable.device_tv_white, R.drawable.device_ac_white }[deviceKind(type)];
	}

	/** Green icon of a device type (the selected type in the all-controls list). */
	public static int showDeviceGreenImage(String type) {
		return new int[] { R.drawable.device_light_green, R.drawable.device_curtain_green, R.drawable.device_plug_green,
				R.drawable.device_double_pole_green, R.drawable.device_tv_green, R.drawable.device_ac_green }[deviceKind(type)];
	}

	/** The word of a device type's kind (under its button on the devices page). */
	public static int deviceKindName(String type) {
		return new int[] { R.string.kind_light, R.string.kind_curtain, R.string.kind_plug, R.string.kind_double_pole,
				R.string.kind_tv, R.string.kind_ac }[deviceKind(type)];
	}

	// ------------------------------------------------------------------ devices and scenes

	/**
	 * Sorts devices in place by name, ignoring case; devices without a name come first.
	 */
	public static void sortDeviceList(List<Device> deviceList) {
		if (deviceList == null) {
			return;
		}
		Collections.sort(deviceList, new Comparator<Device>() {
			@Override
			public int compare(Device d1, Device d2) {
				String n1 = d1.getName() == null ? "" : d1.getName();
				String n2 = d2.getName() == null ? "" : d2.getName();
				return n1.compareToIgnoreCase(n2);
			}
		});
	}

	/**
	 * Runs a scene: status 0 on, 1 off, 2 stop, 3 trigger, sent as the scene operation's status
	 * for the scene's appScnId. The reply comes back as IdSceneOperate, the new state as a scene
	 * event.
	 */
	public static void controlSceneStatus(int status, AppScene scene) {
		try {
			RpcCommand.getInstance().sceneOperate(Integer.valueOf(scene.getAppScnId()), status, 1,
					null, null, null, false);
		} catch (Exception e) {
			logger.error(errMsg(), e);
			e.printStackTrace();
		}
	}

	/** False when str holds anything but letters and digits. */
	public static boolean checkSpecialChar(String str) {
		return str == null || str.matches("[A-Za-z0-9]*");
	}

	/**
	 * The "addr-ep" of the device a reply or event is about (as Device.getAddrEp gives it), or the
	 * appScnId for scene replies and events; "" when obj names none. Timed-out replies carry no
	 * result, so their request is read instead.
	 */
	public static String getAddrEp(Object obj) {
		try {
			if (obj instanceof RepBaseResponse && ((RepBaseResponse) obj).getRequest() != null) {
				String fromRequest = getAddrEpOfRequest(((RepBaseResponse) obj).getRequest());
				if (fromRequest != null) {
					return fromRequest;
				}
			}
			if (obj instanceof RepSceneOpreate) {
				return String.valueOf(((RepSceneOpreate) obj).getSceneId());
			} else if (obj instanceof RepCommonResult) {
				return ((RepCommonResult) obj).getResult().getEntity().getAddrEp();
			} else if (obj instanceof RepGetOnOff) {
				return ((RepGetOnOff) obj).getResult().getEntity().getAddrEp();
			} else if (obj instanceof RepOnLevel) {
				return ((RepOnLevel) obj).getResult().getEntity().getAddrEp();
			} else if (obj instanceof ParamOnLevel) {
				return ((ParamOnLevel) obj).getEntity().getAddrEp();
			} else if (obj instanceof ParamSceneEvent) {
				return String.valueOf(((ParamSceneEvent) obj).getAppScnId());
			}
		} catch (Exception e) {
			logger.error(errMsg(), e);
		}
		return "";
	}

	private static String getAddrEpOfRequest(Object req) {
		if (req instanceof ReqCommonParam) {
			return ((ReqCommonParam) req).getParams().getEntity().getAddrEp();
		} else if (req instanceof ReqOnOffTog) {
			return ((ReqOnOffTog) req).getParams().getEntity().getAddrEp();
		} else if (req instanceof ReqOnLevel) {
			return ((ReqOnLevel) req).getParams().getEntity().getAddrEp();
		} else if (req instanceof ReqMove) {
			return ((ReqMove) req).getParams().getEntity().getAddrEp();
		} else if (req instanceof ReqMoveTo) {
			return ((ReqMoveTo) req).getParams().getEntity().getAddrEp();
		} else if (req instanceof ReqSceneOperate) {
			return String.valueOf(((ReqSceneOperate) req).getParams().getAppScnId());
		}
		return null;
	}

	/**
	 * The gateway's return code in a reply (0 is success); 0 also for a reply without a result
	 * and for events and other objects, which carry none.
	 */
	public static int getRectCode(Object obj) {
		try {
			if (obj instanceof RepCommonResult) {
				return ((RepCommonResult) obj).getResult().getRetCode();
			} else if (obj instanceof RepGetOnOff) {
				RepGetOnOff rep = (RepGetOnOff) obj;
				return rep.getResult() == null ? 0 : rep.getResult().getRetCode();
			} else if (obj instanceof RepOnLevel) {
				RepOnLevel rep = (RepOnLevel) obj;
				return rep.getResult() == null ? 0 : rep.getResult().getRetCode();
			}
		} catch (Exception e) {
			logger.error(errMsg(), e);
		}
		return 0;
	}

	/** True for a reply that timed out; false for anything else, null included. */
	public static boolean getTimeOut(Object obj) {
		return obj instanceof RepBaseResponse && ((RepBaseResponse) obj).isTimeout();
	}

	/**
	 * The controls of a device in a device list row, without its name and picture: a layout
	 * whose first child is the device's view set to the row's state. AC and TV rows (which open a
	 * panel instead) get an empty layout.
	 */
	public static LinearLayout hideContent(Context context, Device device,
			DeviceListView.DeviceItemStatusDto dto) {
		return hideContent(context, device, dto, false);
	}

	/** As hideContent, with the home variant of the curtain controls. */
	public static LinearLayout hideHomeContent(Context context, Device device,
			DeviceListView.DeviceItemStatusDto dto) {
		return hideContent(context, device, dto, true);
	}

	private static LinearLayout hideContent(Context context, Device device,
			DeviceListView.DeviceItemStatusDto dto, boolean home) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		try {
			String type = device.getType() == null ? "" : device.getType();
			DeviceLinearLayout view = null;
			if (type.endsWith("GDIMMER") || type.endsWith("GSWITCH")) {
				TableLightView light = new TableLightView(context, false);
				light.setDevice(device);
				light.initLightView(device, dto);
				view = light;
			} else if (type.endsWith("GCURTAI")) {
				if (home) {
					CurtainViewOfHome curtain = new CurtainViewOfHome(context);
					curtain.setDevice(device);
					curtain.initView(device, dto);
					view = curtain;
				} else {
					CurtainView curtain = new CurtainView(context, null, false);
					curtain.setDevice(device);
					curtain.initView(device, dto);
					view = curtain;
				}
			} else if (type.endsWith("GAdaptr")) {
				AdaptrView adaptr = new AdaptrView(context, false);
				adaptr.setDevice(device);
				adaptr.initView(device, dto);
				view = adaptr;
			} else if (type.endsWith("DOUBLEPOLE")) {
				DoublePoleView pole = new DoublePoleView(context, false);
				pole.setDevice(device);
				pole.initView(device, dto);
				view = pole;
			}
			if (view != null) {
				layout.addView(view, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		} catch (Exception e) {
			logger.error(errMsg(), e);
			e.printStackTrace();
		}
		return layout;
	}

	/** A device's view with its name and picture (see the five-argument form). */
	public static LinearLayout getDeviceView(Context context, Device device, boolean showStatus) {
		return getDeviceView(context, device, showStatus, false, false);
	}

	/**
	 * A device's full view (name, room, picture and controls) for a list of devices; with
	 * showStatus it also shows what a scene sets on the device (isTrigger: the trigger scene's
	 * values). The view is tagged with the device's addrEp and, on a pad, registered with the home
	 * activity so replies about the device reach it. Null for an unknown type.
	 */
	public static LinearLayout getDeviceView(Context context, Device device, boolean showStatus,
			boolean sceneStatus, boolean isTrigger) {
		DeviceLinearLayout view = null;
		try {
			String type = device.getType() == null ? "" : device.getType();
			if (type.endsWith("GDIMMER") || type.endsWith("GSWITCH")) {
				TableLightView light = new TableLightView(context, true);
				light.setDevice(device);
				light.initLightView(device);
				light.showStatus(showStatus, sceneStatus);
				view = light;
			} else if (type.endsWith("GCURTAI")) {
				CurtainView curtain = new CurtainView(context, null, true);
				curtain.setDevice(device);
				curtain.initView(device);
				curtain.showStatus(showStatus, sceneStatus);
				view = curtain;
			} else if (type.endsWith("GAdaptr")) {
				AdaptrView adaptr = new AdaptrView(context, true);
				adaptr.setDevice(device);
				adaptr.initView(device);
				adaptr.showStatus(showStatus, sceneStatus);
				view = adaptr;
			} else if (type.endsWith("DOUBLEPOLE")) {
				DoublePoleView pole = new DoublePoleView(context, true);
				pole.setDevice(device);
				pole.initView(device);
				pole.showStatus(showStatus);
				view = pole;
			} else if (type.endsWith("AC")) {
				AirControlItemClickView ac = new AirControlItemClickView(context);
				ac.setDevice(device);
				ac.initView(device);
				ac.showStatus(showStatus, isTrigger);
				view = ac;
			} else if (type.endsWith("TV")) {
				TelevisionItemClickView tv = new TelevisionItemClickView(context);
				tv.setDevice(device);
				tv.initView(device);
				tv.showStatus(showStatus, isTrigger);
				view = tv;
			}
			if (view != null) {
				view.setTag(device.getAddrEp());
				if (SmartHomePadActivity.getInstance() != null) {
					SmartHomePadActivity.getInstance().getListview().add(view);
				}
			}
		} catch (Exception e) {
			logger.error(errMsg(), e);
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Opens the air conditioner or TV panel of device in a dialog (pad). While open the panel is
	 * registered with the home activity under the device's addrEp; tapping one of its outer parts
	 * closes it.
	 */
	public static void showAcTvPanel(Context context, AttributeSet attrs, Device device,
			ViewGroup parentView) {
		try {
			final LinearLayout panel;
			if (device.getType().endsWith("AC")) {
				panel = new AcControllPanelView(context, attrs, device, parentView);
			} else if (device.getType().endsWith("TV")) {
				panel = new TvControllPanelView((android.app.Activity) context, attrs, device, parentView);
			} else {
				return;
			}
			panel.setTag(device.getAddrEp());
			if (SmartHomePadActivity.getInstance() != null) {
				SmartHomePadActivity.getInstance().getListview().add(panel);
			}
			final AlertDialog dialog = new AlertDialog.Builder(context).show();
			dialog.setContentView(panel);
			dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(android.content.DialogInterface d) {
					if (panel instanceof TvControllPanelView) {
						((TvControllPanelView) panel).resetPannel();
					}
					if (SmartHomePadActivity.getInstance() != null) {
						SmartHomePadActivity.getInstance().getListview().remove(panel);
					}
				}
			});
			if (panel.getChildAt(0) instanceof LinearLayout) {
				LinearLayout root = (LinearLayout) panel.getChildAt(0);
				for (int i = 0; i < root.getChildCount(); i++) {
					if (!(root.getChildAt(i) instanceof LinearLayout)) {
						root.getChildAt(i).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
				}
			}
		} catch (Exception e) {
			logger.error(errMsg(), e);
			e.printStackTrace();
		}
	}
}
