/*
 * A dialog whose whole content is one inflated layout with three parts: a header with a title and
 * an icon, a middle area whose content can be swapped, and a row of up to three buttons (ok,
 * retry, cancel). The constructor inflates the layout and looks up the child views. onCreate
 * installs the layout without the platform title bar and sizes the window. The setters only switch
 * the visibility of the title, the icon and the buttons. show() then hides the header or the
 * button row when none of their children is visible, so callers should configure the dialog before
 * showing it. A button click cancels the dialog first and then raises that button's listener with
 * the matching DialogPick.
 */
package com.syvaza.Control;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvaza.R;
import com.syvaza.util.BitmapOperate;
import com.syvaza.util.EventArges;
import com.syvaza.util.Function;
import com.syvaza.util.MyEventListener;
import com.syvaza.util.Setting;

import java.io.File;

public class MyDialogs extends Dialog {
	public enum DialogType {
		/**
		 * 提示选择框位，位选择是否进行后续操作
		 */
		ok,
		/**
		 * 确定取消框类型。确认进行程操作/取消该操作
		 */
		ok_cancel,
		/**
		 * 重试确定取消框类型。重试当前操作/确认进行程操作/取消操作
		 */
		ok_cancel_tautology
	}

	public enum DialogPick {
		ok, // 确定
		cancel, // 取消
		retry; // 重试
		/**
		 * The constant is matched by its exact name, so "cancel" gives cancel. A null object,
		 * "Cancel" or any unknown text gives null, because the IllegalArgumentException from
		 * valueOf is swallowed.
		 */
		public static DialogPick valueOfObject(Object obj) {
			DialogPick returnEnum = null;
			if (obj != null) {
				try {
					returnEnum = valueOf(obj.toString());
				} catch (Exception e) {
				}
			}
			return returnEnum;
		}
	}
	/**
	 * This context is used both to inflate layouts and to create the message TextView.
	 */
	private Context context_s;
	private Window window = null;
	private LinearLayout LayoutPanel = null;
	private LinearLayout ButtonView = null;
	private LinearLayout switchView = null;
	private LinearLayout topView = null;
	private Button button_ok = null;
	private Button button_retry = null;

	private Button button_cancel = null;

	private MyEventListener ok_listener = null;

	private MyEventListener retry_listener = null;

	private MyEventListener cancel_listener = null;

	private TextView title_view = null;
	private ImageView image_view = null;
	/**
	 * Caller-owned data; the dialog stores it but never reads it.
	 */
	private Object Tag = null;
	private TextView MessageView = null;
	/**
	 * When this is false, show() hides the button row even if some buttons are visible.
	 */
	private boolean isShowButtons = true;

	public MyDialogs(Context context) {
		super(context);
		this.context_s = context;
		// The views are looked up once from the inflated panel. The title and the icon are
		// searched under the header view only.
		if (LayoutPanel == null && context_s != null) {
			LayoutPanel = (LinearLayout) LayoutInflater.from(context_s).inflate(R.layout.control_my_dialogs, null);
			button_ok = (Button) LayoutPanel.findViewById(R.id.control_customize_dialog_button_ok);
			button_retry = (Button) LayoutPanel.findViewById(R.id.control_customize_dialog_button_reply);
			button_cancel = (Button) LayoutPanel.findViewById(R.id.control_customize_dialog_button_cancel);
			ButtonView = (LinearLayout) LayoutPanel.findViewById(R.id.control_customize_dialog_view_button);
			switchView = (LinearLayout) LayoutPanel.findViewById(R.id.control_customize_dialog_view_switch);
			topView = (LinearLayout) LayoutPanel.findViewById(R.id.control_customize_dialog_view_top);
			title_view = (TextView) topView.findViewById(R.id.control_customize_dialog_title);
			image_view = (ImageView) topView.findViewById(R.id.control_customize_dialog_imgage);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature request has to come before setContentView, because the platform rejects
		// feature requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(LayoutPanel, Setting.PublicSetLayoutParms);
		// The window is sized after the content is set (see setProperty()).
		setProperty();
	}

	@Override
	public void show() {
		// The header stays only if the title or the icon is visible. For example, an empty title
		// with no icon hides the whole header.
		if (topView != null && title_view != null && image_view != null) {
			if (title_view.getVisibility() == View.VISIBLE || image_view.getVisibility() == View.VISIBLE) {
				topView.setVisibility(View.VISIBLE);
			} else {
				topView.setVisibility(View.GONE);
			}
		} else {
			topView.setVisibility(View.GONE);
		}
		// The row shows only when buttons are enabled and at least one of the three buttons is
		// visible.
		if (button_ok != null && button_retry != null && button_cancel != null && ButtonView != null && isShowButtons) {
			if (button_ok.getVisibility() == View.VISIBLE || button_retry.getVisibility() == View.VISIBLE || button_cancel.getVisibility() == View.VISIBLE) {
				ButtonView.setVisibility(View.VISIBLE);
			} else {
				ButtonView.setVisibility(View.GONE);
			}
		} else {
			ButtonView.setVisibility(View.GONE);
		}
		// The visibility is settled before the base show(), so the first frame already has the
		// final layout.
		super.show();
	}

	public void setTag(Object obj) {
		Tag = obj;
	}

	public Object getTag() {
		return Tag;
	}

	/**
	 * Hides the icon. The other overloads fall back to this one for a zero id, a null drawable or
	 * a bitmap the helper reports as null.
	 */
	public void setDialogIco() {
		if (image_view != null) {
			setImage_view(View.GONE);
		}
	}

	/**
	 * 实现功能:设置图标
	 */
	public void setDialogIco(int iconId) {
		if (image_view != null) {
			if (iconId != 0) {
				image_view.setImageResource(iconId);
				setImage_view(View.VISIBLE);
			} else {
				setDialogIco();
			}
		}
	}

	/**
	 * 实现功能:设置图标
	 */
	public void setDialogIco(Drawable ico) {
		if (image_view != null) {
			if (ico != null) {
				image_view.setImageDrawable(ico);
				setImage_view(View.VISIBLE);
			} else {
				setDialogIco();
			}
		}
	}

	/**
	 * 实现功能:设置图标
	 */
	public void setDialogIco(Bitmap ico) {
		if (image_view != null) {
			if (BitmapOperate.checkBitmapIsNULL(ico) == false) {
				image_view.setImageBitmap(ico);
				setImage_view(View.VISIBLE);
			} else {
				setDialogIco();
			}
		}
	}

	/**
	 * 实现功能:设置图标
	 */
	public void setDialogIco(String FileFullPath) {
		// The existence of the file is checked by the helper. If decoding still yields no bitmap,
		// the Bitmap overload's check hides the icon.
		File ImageFile = Function.GetCheckFileExistsObject(FileFullPath);
		if (ImageFile != null) {
			setDialogIco(BitmapFactory.decodeFile(FileFullPath));
		} else {
			setDialogIco();
		}
	}

	/**
	 * 设置图标可见
	 * 
	 * @param status
	 */
	private void setImage_view(int status) {
		if (image_view != null) {
			image_view.setVisibility(status);
		}
	}

	public void setSwitchContentView(int Layout_ID) {
		setSwitchContentView(Layout_ID, null);
	}

	/**
	 * The layout is inflated without a parent, so its root gets no layout params from the XML.
	 * Null params fall through to the shared default in setSwitchContentView(View). An inflate
	 * failure is printed and leaves the middle area unchanged.
	 */
	public void setSwitchContentView(int Layout_ID, ViewGroup.LayoutParams params) {
		try {
			View view_load = LayoutInflater.from(context_s).inflate(Layout_ID, null);
			if (params == null) {
				setSwitchContentView(view_load);
			} else {
				setSwitchContentView(view_load, params);
			}
		} catch (InflateException e) {
			e.printStackTrace();
		}
	}

	public void setSwitchContentView(View view) {
		setSwitchContentView(view, Setting.PublicSetLayoutParms);
	}

	/**
	 * Any existing child is replaced. A null view just empties the area. Null params add the view
	 * without explicit params.
	 */
	public void setSwitchContentView(View view, ViewGroup.LayoutParams params) {
		if (switchView != null) {
			if (switchView.getChildCount() > 0) {
				switchView.removeAllViews();
			}
			if (view != null) {
				if (params == null) {
					switchView.addView(view);
				} else {
					switchView.addView(view, params);
				}
			}
		}
	}

	public void setSwitchContentMessage(String Message) {
		if (switchView != null) {
			// Removing every child first also detaches a reused MessageView, so adding it again
			// doesn't fail because it already has a parent.
			switchView.removeAllViews();
			if (MessageView == null) {
				// The message view is created on first use and reused afterwards. The text size is
				// 20 in the default scaled unit, and the padding is 5 left, 5 top, 0 right and 8
				// bottom pixels.
				MessageView = new TextView(context_s);
				MessageView.setTextSize(20);
				MessageView.setGravity(Gravity.CENTER);
				MessageView.setPadding(5, 5, 0, 8);
			}
			MessageView.setText(Message);
			MessageView.setVisibility(View.VISIBLE);
			switchView.addView(MessageView, Setting.PublicSetLayoutParms);
		}
	}

	/**
	 * Returns only the first child, or null when the area is empty.
	 */
	public View getSwitchContentView() {
		View return_view = null;
		if (switchView != null) {
			if (switchView.getChildCount() > 0) {
				return_view = switchView.getChildAt(0);
			}
		}
		return return_view;
	}

	@Override
	public void setTitle(CharSequence title) {
		if (LayoutPanel != null) {
			// A null or empty title hides the title view but keeps its old text.
			if (title == null || title.equals("")) {
				title_view.setVisibility(View.GONE);
			} else {
				title_view.setText(title.toString());
				title_view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns the label text even while the title is hidden.
	 */
	public String getTitle() {
		return title_view.getText().toString();
	}

	@Override
	public void setTitle(int titleId) {
		if (LayoutPanel != null) {
			// The id is turned into text by the shared helper, then handled like the CharSequence
			// overload.
			setTitle(Function.GetResourcesString(titleId));
		}
	}

	public void setButtonProperty(DialogPick button_type, MyEventListener button_Listener) {
		setButtonProperty(button_type, button_Listener, null);
	}

	/**
	 * show() works out the visibility of the button row only once, so buttons set after showing
	 * don't bring the row back if it was hidden.
	 */
	public void setButtonProperty(DialogPick button_type, MyEventListener button_Listener, String Title) {
		if (LayoutPanel != null) {
			// A null listener hides that button and drops its listener. A null Title keeps the
			// button's current label.
			switch (button_type) {
				case ok:
					if (button_Listener == null) {
						ok_listener = null;
						button_ok.setVisibility(View.GONE);
					} else {
						ok_listener = button_Listener;
						button_ok.setVisibility(View.VISIBLE);
						if (Title != null) {
							button_ok.setText(Title);
						}
						button_ok.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The dialog is cancelled before the callback runs. The listener
								// is read from the field at click time, so the latest assignment
								// is the one that is called.
								MyDialogs.this.cancel();
								if (ok_listener != null) {
									ok_listener.EventActivated(new EventArges(null, DialogPick.ok));
								}
							}
						});
					}
					break;
				case cancel:
					if (button_Listener == null) {
						cancel_listener = null;
						button_cancel.setVisibility(View.GONE);
					} else {
						cancel_listener = button_Listener;
						button_cancel.setVisibility(View.VISIBLE);
						if (Title != null) {
							button_cancel.setText(Title);
						}
						button_cancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								MyDialogs.this.cancel();
								if (cancel_listener != null) {
									cancel_listener.EventActivated(new EventArges(null, DialogPick.cancel));
								}
							}
						});
					}
					break;
				case retry:
					if (button_Listener == null) {
						retry_listener = null;
						button_retry.setVisibility(View.GONE);
					} else {
						retry_listener = button_Listener;
						button_retry.setVisibility(View.VISIBLE);
						if (Title != null) {
							button_retry.setText(Title);
						}
						button_retry.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								MyDialogs.this.cancel();
								if (retry_listener != null) {
									retry_listener.EventActivated(new EventArges(null, DialogPick.retry));
								}
							}
						});
					}
					break;
			}
		}
	}

	/**
	 * The window gets 90% of the display width, full opacity and centre gravity. For example, a
	 * 1080 px wide display gives (int)(1080 * 0.9) = 972 px.
	 */
	public void setProperty() {
		window = getWindow();
		WindowManager m = window.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams wl = window.getAttributes();
		// 这里设置宽度为屏幕宽度的0.9倍
		wl.width = (int) (d.getWidth() * 0.9); // 设置宽度为屏幕宽度的% 0.9
		wl.alpha = 1.0f;
		// 设置显示位置
		wl.gravity = Gravity.CENTER;
		this.setProperty(wl);
	}

	/**
	 * The given attributes are applied to the window as they are.
	 */
	public void setProperty(WindowManager.LayoutParams wl) {
		getWindow().setAttributes(wl);
	}

	/**
	 * This only takes effect at the next show(), where the button row visibility is worked out.
	 */
	public void setIsShowButtons(boolean show) {
		isShowButtons = show;
	}

}
