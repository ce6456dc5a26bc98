/*
 * Base activity that gives every screen a custom title bar with three buttons, one reused progress
 * dialog, one reused message dialog and toasts. The call order matters: onCreate requests the
 * custom title feature before content exists, setContentView then installs the title layout, and
 * SetActivityTitle must run after that, because it finds and stores the title buttons that the
 * visibility setters use. Button clicks, ShowDialog and ShowPickDialog read fields such as the
 * listeners and NowDialogType at call time. Dispose, run from onDestroy, dismisses the dialogs and
 * cancels the stored toast.
 */
package com.syvaza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaza.Control.MyDialogs;
import com.syvaza.R;
import com.syvaza.util.DelegateAgent;
import com.syvaza.util.EventArges;
import com.syvaza.util.Function;
import com.syvaza.util.MyEventListener;

public class ActivityBase extends Activity
{

	// 窗口显示类型
	public enum ShowDialogType
	{
		/**
		 * ShowDialog clears the shared dialog unless NowDialogType is dialog, and ShowPickDialog
		 * clears it unless NowDialogType is okdialog; view is not tested in this class.
		 */
		dialog, okdialog, view
	}

	/**
	 * When true, setContentView skips installing the custom title layout, so SetActivityTitle
	 * would find no title views.
	 */
	protected boolean isFirstPage = false;
	protected DelegateAgent delegate = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Created lazily by ShowDialog or ShowPickDialog and reused afterwards, so its text, buttons
	 * and icon persist between calls unless ClearDialog resets them.
	 */
	private MyDialogs MyDialog = null;
	/**
	 * Holds only the toast built by the icon overload of ShowToast, so Dispose can cancel it; the
	 * plain ShowToast does not store its toast.
	 */
	private Toast toast = null;
	public boolean IsFirstBaseActivity = true;

	ShowDialogType NowDialogType = ShowDialogType.dialog;
	int showToastNum = 0;

	MyEventListener CreateCallEvent = null;
	MyEventListener recommendEvent = null;
	MyEventListener CallBackEvent = null;
	Button callback;
	Button CreateCall;
	Button recommend;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Android accepts window features only before content is added, so this request comes
		// before super.onCreate and before any subclass calls setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 自定义TITLE
		super.onCreate(savedInstanceState);

	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		if (!isFirstPage)
		{
			// The custom title layout can only be set after the content view exists, which is why
			// it follows super.setContentView.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_title);
		}
		getWindow().setBackgroundDrawableResource(R.drawable.activity_content_bg);

	}

	public void SetActivityTitle(int TitleId)
	{
		// Resolves the resource id to text through Function.GetResourcesString, then uses the
		// String overload.
		SetActivityTitle(Function.GetResourcesString(TitleId));
	}

	public void hideActivityTitle()
	{
		TextView titleTV = (TextView) findViewById(R.id.activity_title);
		titleTV.setVisibility(View.GONE);

	}

	public void SetActivityTitle(String title)
	{
		TextView titleTV = (TextView) findViewById(R.id.activity_title);
		titleTV.setText(title);

		// These fields stay null until this method runs, so SetCallBackVisibility and the other
		// visibility setters need it to have been called first.
		callback = (Button) findViewById(R.id.activity_title_callback);
		CreateCall = (Button) findViewById(R.id.activity_title_create_call);
		recommend = (Button) findViewById(R.id.activity_title_recommend);

		callback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A registered back listener replaces the default of closing the activity; because
				// the field is read at click time, SetCallBackListener may be called before or
				// after SetActivityTitle.
				if (CallBackEvent != null)
				{
					CallBackEvent.EventActivated(new EventArges());
				}
				else
				{
					finish();
				}
			}
		});
		CreateCall.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Without a registered listener the create-call button does nothing; the recommend
				// button below behaves the same way.
				if (CreateCallEvent != null)
				{
					CreateCallEvent.EventActivated(new EventArges());
				}
			}
		});
		recommend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (recommendEvent != null)
				{
					recommendEvent.EventActivated(new EventArges());
				}
			}
		});

	}

	public void SetCallBackVisibility(boolean Status)
	{
		callback.setVisibility(Status ? View.VISIBLE : View.GONE);
	}

	public void SetCreateCallVisibility(boolean Status)
	{
		CreateCall.setVisibility(Status ? View.VISIBLE : View.GONE);
	}

	public void SetRecommendVisibility(boolean Status)
	{
		recommend.setVisibility(Status ? View.VISIBLE : View.GONE);

	}

	public void SetCallBackListener(MyEventListener event)
	{
		this.CallBackEvent = event;
	}

	public void SetCreateCallListener(MyEventListener event)
	{
		this.CreateCallEvent = event;
	}

	public void SetRecommendListener(MyEventListener event)
	{
		this.recommendEvent = event;
	}

	@Override
	protected void onDestroy()
	{
		// Dispose runs before super.onDestroy so dialogs are dismissed while the window still
		// exists.
		Dispose();
		super.onDestroy();
	}

	/**
	 * Hands ea to the UI-thread delegate carried by pe and runs it there; worker-thread code uses
	 * this to post progress and results back to the screen.
	 */
	public void CallBackListenerEventPtr(EventArges pe, EventArges ea)
	{
		pe.getUI_DelegateAgent().SetMethod_UI_EventArges(ea);
		pe.getUI_DelegateAgent().executeEvent_UI_Thread();
	}

	public static boolean CheckActivityIn(Activity act)
	{
		// True only for a non-null activity that is not finishing; dialogs are shown only when
		// this holds.
		return ((act != null) && (!act.isFinishing()));
	}

	public static void SetFocusLayout(ViewGroup vg)
	{
		vg.setFocusable(true);
		vg.setFocusableInTouchMode(true);
	}

	public static void SetFocusView(View v)
	{
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
	}

	public void ShowToast(String Title)
	{
		Toast.makeText(this, Title, Toast.LENGTH_SHORT).show();
	}

	public void ShowProgressDialog(boolean IsClose, String Title, String Message)
	{
		if (!IsClose)
		{
			// A null or empty title or message falls back to the loading resource strings.
			if ((Title == null) || ((Title != null) && ("".equals(Title))))
			{
				Title = Function.GetResourcesString(R.string.activity_base_load);
			}
			if ((Message == null) || ((Message != null) && ("".equals(Message))))
			{
				Message = Function.GetResourcesString(R.string.activity_base_loading);
			}

			// The progress dialog is created once; when it is already visible only its text
			// changes, otherwise it is made non-cancelable and shown.
			if (progressDialog == null)
			{
				progressDialog = new ProgressDialog(ActivityBase.this);
			}
			// 如果已经显示，那么做标题和内容的修改
			if (progressDialog.isShowing())
			{
				progressDialog.setTitle(Title);
				progressDialog.setMessage(Message);
			}
			else
			{
				progressDialog.setTitle(Title);
				progressDialog.setMessage(Message);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}
		else
		{
			// Closing only dismisses; the object is kept and reused by the next show.
			if (progressDialog != null)
			{
				CloseProgressDialog();
			}
		}
	}

	public DelegateAgent getDelegateAgent()
	{
		// Creates at most one DelegateAgent per activity and returns the same one on later calls.
		if (this.delegate == null)
		{
			this.delegate = new DelegateAgent();
		}
		return delegate;
	}

	public void ClearDialog()
	{
		if (MyDialog != null)
		{
			// Resets title, message, all three buttons to a null listener and the icon to the
			// no-argument default.
			MyDialog.setTitle("");
			MyDialog.setSwitchContentMessage("");
			MyDialog.setButtonProperty(MyDialogs.DialogPick.ok, null);
			MyDialog.setButtonProperty(MyDialogs.DialogPick.cancel, null);
			MyDialog.setButtonProperty(MyDialogs.DialogPick.retry, null);
			MyDialog.setDialogIco();
		}
	}

	public void CloseProgressDialog()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}

	public void ShowDialog(int Message)
	{
		// Passing -1 as the icon selects the info icon, and the empty title becomes the alert
		// string.
		ShowDialog("", Function.GetResourcesString(Message), -1);
	}

	public void ShowDialog(int Title, int Message)
	{
		ShowDialog(Function.GetResourcesString(Title), Function.GetResourcesString(Message), -1);
	}

	public void ShowDialog(String Message)
	{
		ShowDialog("", Message, -1);
	}

	public void ShowDialog(String Title, String Message, int IconId)
	{
		ShowDialog(Title, Message, IconId, true);
	}

	/**
	 * 显示提示窗口
	 * 
	 * @param Title
	 *            标题
	 * @param Message
	 *            窗口内容
	 * @param IconId
	 *            图标ID
	 * @param CanCancel
	 *            是否能够退出窗口
	 */
	public void ShowDialog(String Title, String Message, int IconId, Boolean CanCancel)
	{

		// 清理窗口数据
		if (!ShowDialogType.dialog.equals(NowDialogType))
		{
			ClearDialog();
		}

		if ((Title == null) || ((Title != null) && ("".equals(Title))))
		{
			Title = Function.GetResourcesString(R.string.activity_base_alert);
		}
		if ((Message == null) || ((Message != null) && ("".equals(Message))))
		{
			Message = Function.GetResourcesString(R.string.activity_base_error);
		}

		// Any progress dialog is dismissed first so it does not stay above the message dialog.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}

		if (MyDialog == null)
		{
			MyDialog = new MyDialogs(this);
			// Only a newly created dialog gets this OK button; a reused one keeps the buttons from
			// earlier calls unless ClearDialog ran.
			MyDialog.setButtonProperty(MyDialogs.DialogPick.ok, null);
		}

		MyDialog.setTitle(Title);
		MyDialog.setSwitchContentMessage(Message);
		MyDialog.setCancelable(CanCancel);
		MyDialog.setIsShowButtons(false);
		// A positive IconId is applied. Otherwise the info icon is shown.
		if (IconId > 0)
		{
			MyDialog.setDialogIco(IconId);
		}
		else
		{
			MyDialog.setDialogIco(android.R.drawable.ic_dialog_info);
		}
		if (CheckActivityIn(this))
		{
			MyDialog.show();
		}
	}

	/**
	 * Builds a new dialog on each call for any Context; unlike ShowDialog it does not dismiss a
	 * progress dialog or check whether an activity is finishing.
	 */
	public static void ShowDialogOther(Context context, String Title, String Message, int IconId, Boolean CanCancel)
	{
		String dialogTitle;
		String dialogMessage;
		if ((Title == null) || ((Title != null) && ("".equals(Title))))
		{
			dialogTitle = Function.GetResourcesString(R.string.activity_base_alert);
		}
		else
		{
			dialogTitle = Title;
		}
		if ((Message == null) || ((Message != null) && ("".equals(Message))))
		{
			dialogMessage = Function.GetResourcesString(R.string.activity_base_error);
		}
		else
		{
			dialogMessage = Message;
		}

		MyDialogs dialog = new MyDialogs(context);
		dialog.setButtonProperty(MyDialogs.DialogPick.ok, null);
		dialog.setTitle(dialogTitle);
		dialog.setSwitchContentMessage(dialogMessage);
		dialog.setCancelable(CanCancel);
		if ((IconId > 0))
		{
			dialog.setDialogIco(IconId);
		}
		else
		{
			dialog.setDialogIco(android.R.drawable.ic_dialog_info);
		}
		dialog.show();
	}

	public void CloseMyDialog()
	{
		if (MyDialog != null)
		{
			MyDialog.dismiss();
		}
	}

	public void ShowPickDialog(int Title, int Message, int IconId, MyEventListener listener, MyDialogs.DialogType MyDT)
	{
		ShowPickDialog(Function.GetResourcesString(Title), Function.GetResourcesString(Message), IconId, listener,
				MyDT);
	}

	public void ShowPickDialog(String Title, String Message, int IconId, MyEventListener listener,
			MyDialogs.DialogType MyDT)
	{
		// While NowDialogType keeps its initial value dialog, this test passes and the shared
		// dialog is cleared before every pick dialog.
		if (!ShowDialogType.okdialog.equals(NowDialogType))
		{
			ClearDialog();
		}

		if (MyDialog == null)
		{
			MyDialog = new MyDialogs(this);
		}
		MyDialog.setTitle(Title);
		MyDialog.setSwitchContentMessage(Message);
		// The one listener is attached to every button shown: OK always, cancel for ok_cancel and
		// ok_cancel_tautology, retry only for ok_cancel_tautology.
		MyDialog.setButtonProperty(MyDialogs.DialogPick.ok, listener);
		MyDialog.setIsShowButtons(true);
		if (MyDialogs.DialogType.ok_cancel.equals(MyDT) || MyDialogs.DialogType.ok_cancel_tautology.equals(MyDT))
		{
			MyDialog.setButtonProperty(MyDialogs.DialogPick.cancel, listener);
		}
		if (MyDialogs.DialogType.ok_cancel_tautology.equals(MyDT))
		{
			MyDialog.setButtonProperty(MyDialogs.DialogPick.retry, listener);
		}
		if (IconId > 0)
		{
			MyDialog.setDialogIco(IconId);
		}
		else
		{
			MyDialog.setDialogIco(android.R.drawable.ic_dialog_info);
		}
		if (CheckActivityIn(this))
		{
			MyDialog.show();
		}
	}

	/**
	 * 显示一条显示文字加图片的Toast信息
	 * 
	 * @param Message
	 *            显示信息
	 * @param ShowType
	 *            显示长短类型
	 * @param IcoId
	 *            信息前的图标。没有图标填-1或者0
	 */
	public void ShowToast(String Message, int ShowType, int IcoId)
	{
		// The text view of a standard toast is moved into a horizontal row after an optional
		// ImageView, so the icon sits left of the text; IcoId -1 or 0 gives text only.
		toast = Toast.makeText(this, Message, ShowType);
		View textView = toast.getView();
		// 行布局
		LinearLayout lay = new LinearLayout(this);
		lay.setOrientation(LinearLayout.HORIZONTAL);
		if (IcoId > 0)
		{
			// 图片
			ImageView view = new ImageView(this);
			view.setImageResource(IcoId);
			lay.addView(view);
		}
		lay.addView(textView);
		toast.setView(lay);
		toast.show();
	}

	/**
	 * Runs from onDestroy before super so the progress dialog, the message dialog and toast do not
	 * outlive the activity window.
	 */
	public void Dispose()
	{
		if (MyDialog != null)
		{
			MyDialog.dismiss();
		}
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			// Nulling makes the next ShowProgressDialog build a fresh dialog, while MyDialog is
			// only dismissed and keeps its reference.
			progressDialog = null;
		}
		if (toast != null)
		{
			toast.cancel();
			toast = null;
		}

	}
}
