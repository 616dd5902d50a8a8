/*
 * Hosts a picture-cropping panel: it inflates its layout, wires the cancel and done buttons, and
 * once layout has run, shrinks the picture container to fit the wrapper while keeping the
 * picture's aspect ratio. It then lays a PicCoverView over that container, with a frame that has
 * the SHConstants.homeScale aspect, is as large as fits and is centred. The caller must supply the
 * picture's pixel size through setHeightWidth before the posted sizing runs, and must set the
 * dialog before cancel is pressed. After sizing, picWidth and picHeight hold the displayed size,
 * not the original.
 */
package com.welvibex.electric.smarthome.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.zitconfig.SHConstants;
import com.welvibex.smarthome.R;

import java.util.Date;

public class PicCutView extends LinearLayout {
	private static final Logger logger = LoggerFactory.getLogger(PicCoverView.class);
	private AlertDialog dialog;

	private ButtonWithCoverLable btnCancle;

	private ButtonWithCoverLable btnOk;

	private ImageView imgShow;
	private Context context;
	private ProgressBar waitprogress;
	/**
	 * Picture size: the caller's pixel size until initCoverPanel replaces it with the scaled
	 * display size.
	 */
	private float picWidth;
	private float picHeight;
	private FrameLayout flContent;
	private LinearLayout llwrap;

	/**
	 * Crop overlay; replaced by a new instance when the panel is sized.
	 */
	PicCoverView coverView;

	public PicCutView(Context context) {
		this(context, null);
	}

	public PicCutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.pic_cut_layout, this,
				true);
		try {
			imgShow = (ImageView) findViewById(R.pic.imgShow);
			btnCancle = (ButtonWithCoverLable) findViewById(R.pic.btnCancle);
			btnOk = (ButtonWithCoverLable) findViewById(R.pic.btnDone);
			flContent = (FrameLayout) findViewById(R.pic.flContent);
			llwrap = (LinearLayout) findViewById(R.pic.llwrap);
			waitprogress = (ProgressBar) findViewById(R.pic.waitprogress);
			btnCancle.setOnMyClickListener(listener);
			btnOk.setOnMyClickListener(listener);
			btnOk.setTxtbtnPaddingRL(5,5);
			btnCancle.setTxtbtnPaddingRL(5,5);
			// Making flContent clickable lets it consume ACTION_DOWN even though the cover view's
			// touch listener returns false, so later MOVE events still reach that listener.
			flContent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			coverView = new PicCoverView(context);

			AndroidUtil.setArialBold(context,btnCancle.getTxtBtn());
			AndroidUtil.setArialBold(context,btnOk.getTxtBtn());

			// Sizing is deferred by a post, so the constructor itself reads no view sizes.
			initCoverPanel();
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " "
					+ Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * Cancel dismisses the dialog and hides the progress bar; done only shows the progress bar
	 * here.
	 */
	ButtonWithCoverLable.OnMyClickListener listener = new ButtonWithCoverLable.OnMyClickListener() {

		@Override
		public void onMyClick(View v) {
			try {
				switch (v.getId()) {
				case R.pic.btnCancle:
					dialog.dismiss();
					waitprogress.setVisibility(View.GONE);
					break;
				case R.pic.btnDone:
					waitprogress.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " "
						+ Build.VERSION.SDK_INT, e);
				e.printStackTrace();
			}
		}
	};

	public LinearLayout getLlwrap() {
		return llwrap;
	}

	public void setLlwrap(LinearLayout llwrap) {
		this.llwrap = llwrap;
	}

	public ProgressBar getWaitprogress() {
		return waitprogress;
	}

	public void setWaitprogress(ProgressBar waitprogress) {
		this.waitprogress = waitprogress;
	}

	public float getPicHeight() {
		return picHeight;
	}

	public void setPicHeight(float picHeight) {
		this.picHeight = picHeight;
	}

	public float getPicWidth() {
		return picWidth;
	}

	/**
	 * Must be called before initCoverPanel's posted task runs; with a zero size the scale factors
	 * there become infinite or NaN.
	 */
	public void setHeightWidth(float picWidth, float picHeight) {
		this.picWidth = picWidth;
		this.picHeight = picHeight;
	}

	public PicCoverView getCoverView() {
		return coverView;
	}

	public void setCoverView(PicCoverView coverView) {
		this.coverView = coverView;
	}

	private void initCoverPanel() {
		// Posted so it runs after layout, when llwrap reports its real width and height.
		flContent.post(new Runnable() {

			@Override
			public void run() {
				try {
					/**
					 * 调整显示图片的大小
					 */
					float w1 = llwrap.getWidth() / picWidth;
					float h1 = llwrap.getHeight() / picHeight;
					float width = (float) picWidth;
					float height = (float) picHeight;
					// Uses the smaller scale factor so the picture fits both ways: a 1600x900
					// picture in an 800x600 wrapper gives w1 0.5 and h1 about 0.67, so it is shown
					// at 800x450.
					if (w1 > h1) {
						width = (float) ((width * h1));
						height = (float) ((height * h1));
					} else {
						width = (float) (width * w1);
						height = (float) (height * w1);
					}
					picWidth = width;
					picHeight = height;
					// Sizing the container to the scaled picture lets the cover view's
					// match-parent (-1) size fill exactly the picture area.
					flContent
							.setLayoutParams(new LinearLayout.LayoutParams(
									(int) picWidth, (int) picHeight));
					coverView = new PicCoverView(context);
					coverView.setLayoutParams(new LinearLayout.LayoutParams(-1,
							-1));
					float temp_width, temp_height;
					// The frame takes the homeScale (width/height) aspect. It uses the full height
					// of a picture wider than homeScale or the full width of any other and is centred by
					// the offsets below. Example: a displayed 1000x500 picture gives a frame
					// 500*homeScale wide, offset (1000 minus that width)/2 from the left.
					if ((picWidth / picHeight) != SHConstants.homeScale) {
						if ((picWidth / picHeight) > SHConstants.homeScale) {// 如果图片比框的比例更宽
							temp_width = (float) (picHeight * SHConstants.homeScale);
							temp_height = (float) picHeight;
						} else {// 如果图片比框的比例更窄
							temp_height = (float) ((float) picWidth / SHConstants.homeScale);
							temp_width = (float) picWidth;
						}
					} else {
						temp_width = (float) picWidth;
						temp_height = (float) picHeight;
					}
					// Centres the frame by splitting the spare width or height equally on both
					// sides.
					coverView.drawParams(temp_width, temp_height,
							(picWidth - temp_width) / 2,
							(picHeight - temp_height) / 2);
					// The view bounds equal the displayed picture, so the frame can be dragged
					// only within it.
					coverView.setVheight(picHeight);
					coverView.setVwidth(picWidth);
					// Registers the drag handler on the container; the overlay is then added on
					// top of the picture.
					coverView.setParent(flContent);
					flContent.addView(coverView);

				} catch (Exception e) {
					logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " "
							+ Build.VERSION.SDK_INT, e);
					e.printStackTrace();
				}
			}
		});
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	public void setDialog(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public ButtonWithCoverLable getBtnCancle() {
		return btnCancle;
	}

	public void setBtnCancle(ButtonWithCoverLable btnCancle) {
		this.btnCancle = btnCancle;
	}

	public ButtonWithCoverLable getBtnOk() {
		return btnOk;
	}

	public void setBtnOk(ButtonWithCoverLable btnOk) {
		this.btnOk = btnOk;
	}

	public ImageView getImgShow() {
		return imgShow;
	}

	/**
	 * Sets the bitmap on the existing image view rather than replacing the field.
	 */
	public void setImgShow(Bitmap bmp) {
		this.imgShow.setImageBitmap(bmp);
	}
}
