/*
 * Shows a paged call-log list for the month passed in the launching intent's "month" extra.
 * onCreate binds views, reads the month, titles the screen, configures the list and starts the
 * first load. LoadData runs LoadDataEvent on a worker thread through the shared DelegateAgent;
 * that worker posts status 0 to show a progress dialog, fetches one page and posts status 1 with
 * the records, and the same listener, called back on the UI thread, fills the list. Tapping the
 * list's more item repeats the load for the next page.
 */
package com.syvaza.Activity;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaza.Adapter.MyListViewInfo;
import com.syvaza.Control.MyCheckBoxList;
import com.syvaza.DAL.CallLogDao;
import com.syvaza.NetWork.WebServerInterface;
import com.syvaza.R;
import com.syvaza.model.CallLog;
import com.syvaza.util.ContactStatic;
import com.syvaza.util.EventArges;
import com.syvaza.util.Function;
import com.syvaza.util.MyEventListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallLogListActivity extends ActivityBase
{
	int queryState = 0;// 查询类型
	Date startDate;
	Date endDate;
	CallLogDao callLogDao = new CallLogDao();

	MyCheckBoxList MyDataList;
	TextView etCharges;
	TextView etBalance;
	TextView etStartDate;
	TextView etEndDate;
	ImageView endDateImg;
	ImageView startDateImg;
	/**
	 * Zero-based page number sent to getCallLog; it advances only after a non-empty page arrives.
	 */
	int pageIndex = 0;
	int pageSize = 10;
	String month = "2012-09";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_call_log_list);

		// 初始化参数
		InitParmes();

		// Runs after InitParmes because month is replaced there by the intent extra.
		SetActivityTitle(month + Function.GetResourcesString(R.string.main_menu_ease_3));

		// 绑定数据列表
		SetList();

		// 载入数据
		LoadData(LoadDataEvent, LoadDataEvent);

	}

	/**
	 * 初始化参数
	 */
	private void InitParmes()
	{
		MyDataList = (MyCheckBoxList) findViewById(R.id.View_Call_list_call_list);
		etCharges = (TextView) findViewById(R.id.current_charges_value);
		etBalance = (TextView) findViewById(R.id.balance_value);

		// 得到上一个页面传来的参数，查询的月份
		month = this.getIntent().getExtras().getString("month");

	}

	private void SetList()
	{
		registerForContextMenu(MyDataList);
		MyDataList.IsTwoRowsTitle = true;
		MyDataList.ShowItemIco = false;
		MyDataList.setChoiceMode(ListView.CHOICE_MODE_NONE);
		MyDataList.SetLoadLayoutObject(R.layout.control_image_title_list_two);
		MyDataList.setListDataType(MyListViewInfo.MyListDataType.call);
		// Each tap on the more item loads the page at the current pageIndex.
		MyDataList.setOnclickMoreItem(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				LoadData(LoadDataEvent, LoadDataEvent);
			}
		});
		MyDataList.setDivider(new ColorDrawable(0xFFBCEE68));
		MyDataList.setDividerHeight(1);
		MyDataList.DataBinds();
	}

	// #region 事件

	public void LoadData(MyEventListener logic, MyEventListener ui)
	{
		// The same listener serves both threads; EventActivated tells them apart by
		// pe.CallBackEvent.
		getDelegateAgent().SetMethodThreadListener(logic, ui);
		getDelegateAgent().executeEvent_Logic_Thread();
	}

	MyEventListener LoadDataEvent = new MyEventListener()
	{
		@Override
		public void EventActivated(EventArges pe)
		{
			if (pe != null && !pe.CallBackEvent)
			{
				EventArges ea = new EventArges();
				ea.setOtherEventAges(0);
				// Status 0 reaches the UI before the network call so the progress dialog appears
				// while waiting.
				CallBackListenerEventPtr(pe, ea);

				List<CallLog> cls = null;
				try
				{
					cls = WebServerInterface.getCallLog(month, pageIndex, pageSize);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// A failed request yields an empty list, so the UI branch closes the dialog
					// and adds nothing.
					cls=new ArrayList<CallLog>();
				}

				EventArges ea1 = new EventArges(null, cls);
				ea1.setOtherEventAges(1);
				CallBackListenerEventPtr(pe, ea1);
			}
			else
			{
				// UI-thread branch: status 0 opens the progress dialog, any other status closes it
				// and binds the posted records.
				int status = (Integer) pe.getOtherEventAges();
				if (status == 0)
				{
					ShowProgressDialog(false, Function.GetResourcesString(R.string.activity_base_alert),
							Function.GetResourcesString(R.string.activity_base_loading));
				}
				else
				{
					ShowProgressDialog(true, null, null);
					if (pe.getEventAges() == null)
					{
						return;
					}

					List<CallLog> msgList = (List<CallLog>) pe.getEventAges();
					List<MyListViewInfo> list = new ArrayList<MyListViewInfo>(msgList.size());

					if ((msgList == null || msgList.size() <= 0))
						return;

					{
						// 绑定lv数据
						pageIndex++;
						try {
							// Totals come from the first record: its total size sets the list's
							// item count and the count label, its total time the minutes label; on
							// failure the count is set to 0.
							MyDataList.setTotalItems(msgList.get(0).getTotalSize());
							etCharges.setText(msgList.get(0).getTotalTime() + " 分钟");
							etBalance.setText(msgList.get(0).getTotalSize() + " 条");
						} catch (Exception e) {
							e.printStackTrace();
							MyDataList.setTotalItems(0);
						}

						for (CallLog item : msgList)
						{
							// Falls back to "未命名" when no contact matches the called number;
							// otherwise the first match's FirstString is used.
							String name = "未命名";
							List<MyListViewInfo> lst = ContactStatic.GetContactListByCallLogNumber(item.getCalled());
							MyListViewInfo view_item = new MyListViewInfo();
							if (lst != null && lst.size() > 0)
							{
								name = lst.get(0).FirstString;
							}

							view_item.ItemId = item.getId();
							// Example: a 3-minute call shows as name(number) [3分钟], with the call
							// time formatted yyyy-MM-dd HH:mm:ss on the second row.
							view_item.FirstDisplay = view_item.FirstString = name + "(" + item.getCalled()
									+ ") [" + item.getTimeLong() + "分钟]";
							view_item.SecondDisplay = view_item.SecondString = Function
									.GetResourcesString(R.string.View_CallContact_Time)
									+ Function.GetDateTimeString(item.getCallTime(), "yyyy-MM-dd HH:mm:ss");
							list.add(view_item);
						}

						// New rows are appended after those already shown rather than replacing
						// them.
						MyDataList.addNewData(list);
					}
				}
			}
		}
	};

	// #endregion

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
}
