/*
 * Displays system messages as a paged list, reading each page from SystemMessageDao. onCreate
 * configures the list, sets its total from the DAO, and loads the first page. Loading runs
 * LoadDataEvent on the logic thread to fetch a page, then again on the UI thread to turn the
 * messages into list items and append them. The list's "more" row loads the next page. Tapping a
 * message opens it in a dialog and marks it read.
 */
package com.syvaza.Activity;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaza.Adapter.MyListViewInfo;
import com.syvaza.Control.MyCheckBoxList;
import com.syvaza.DAL.SystemMessageDao;
import com.syvaza.R;
import com.syvaza.model.SystemMessage;
import com.syvaza.util.EventArges;
import com.syvaza.util.MyEventListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *	系统消息列表
 */
public class SystemMessageListActivity extends ActivityBase {

	MyCheckBoxList MyDataList;
	MyListViewInfo currentItem;

	SystemMessageDao smDao=new SystemMessageDao();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_call_list);
		//各种控件、对象初始化
		
		SetActivityTitle(R.string.main_menu_help_5);
		InitParmes();
		//列表控件初始化
		SetList();
		//加载
		LoadData(LoadDataEvent,LoadDataEvent);
		
	}
 
 
	@Override
	public void onStop() {
		super.onStop();
	}
	
	private void InitParmes(){
		MyDataList=(MyCheckBoxList)findViewById(R.id.View_Call_list_call_list);
	}
	
	private void SetList(){
		
		// Registers the list for a context menu; no menu items are created in this class.
		registerForContextMenu(MyDataList);
		
		MyDataList.IsTwoRowsTitle=true;
		MyDataList.ShowItemIco=true;
		MyDataList.setChoiceMode(ListView.CHOICE_MODE_NONE);
		MyDataList.SetLoadLayoutObject(R.layout.control_image_title_list_two);
		MyDataList.setListDataType(MyListViewInfo.MyListDataType.call);
		
		MyDataList.setOnclickMoreItem(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoadData(LoadDataEvent,LoadDataEvent);
			}
		});
		MyDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The item's MyTag1 holds the SystemMessage set while loading, so the dialog
					// shows the stored message itself.
					MyListViewInfo iteminfo=MyDataList.getItem(position);
					SystemMessage sm=(SystemMessage)iteminfo.MyTag1;
					View setView = LayoutInflater.from(SystemMessageListActivity.this).inflate(R.layout.view_system_message,null);
					ImageView ivImage=(ImageView)setView.findViewById(R.id.ivImage);
					ivImage.setBackgroundResource(R.drawable.system_message);
					
					TextView tvContent=(TextView)setView.findViewById(R.id.tvContent);
					tvContent.setText(sm.getMessage());
					tvContent.setTextColor(Color.WHITE);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(SystemMessageListActivity.this);
					builder.setView(setView);
					builder.setTitle(sm.getMessageTypeStr());
					
					builder.create().show();
					// Only unread messages are updated, and the list is redrawn only if the
					// database update succeeded. Any exception in the handler is printed and the
					// tap is ignored.
					if(1!=sm.getIsRead()){
						sm.setIsRead(1);
						if(smDao.update(sm)){
							//刷新列表
							 
							MyDataList.refreshList();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// The total lets the list know how many items exist for paging. If reading it fails, the
		// total falls back to 0.
		try {
			MyDataList.setTotalItems(smDao.getTotal());
		} catch (Exception e) {
			e.printStackTrace();
			MyDataList.setTotalItems(0);
		}
		MyDataList.DataBinds();
	}
	
	/**
	 * pageNumber is the next page to fetch, starting at 1. The post-increment requests the current
	 * page and then advances, so the first load asks for page 1 and leaves 2.
	 */
	int pageNumber=1;
	int pageSize=10;
	MyEventListener LoadDataEvent=new MyEventListener(){
		public void EventActivated(EventArges pe) {
			if(pe != null && !pe.CallBackEvent ){
				List<SystemMessage>  list=null;
				try {
					list=smDao.getPage(pageNumber++,pageSize);
				} catch (Exception e) {
					// The page was not read, so the next load asks for it again.
					e.printStackTrace();
					pageNumber--;
					list= new ArrayList<SystemMessage>();
				}
				// Hands the fetched page, which may be an empty list after a failure, to the
				// UI-thread phase.
				EventArges ea=new EventArges(null,list);
				pe.getUI_DelegateAgent().SetMethod_UI_EventArges(ea);
				pe.getUI_DelegateAgent().executeEvent_UI_Thread();	 
			}else{//on UI Thread
				// Each message becomes a two-row item: its type text as the title, its message as
				// the body, and its image path as the icon.
				if(pe.getEventAges()==null) return;
				List<SystemMessage> msgList = (ArrayList<SystemMessage>)pe.getEventAges();
				List<MyListViewInfo> list= new ArrayList<MyListViewInfo>(msgList.size()); 
				Date nowDate= new Date(); 
				if(msgList!=null){
					for (SystemMessage item : msgList) {
						MyListViewInfo view_item=new MyListViewInfo();
						view_item.ItemId=item.getId();
						view_item.FirstDisplay =view_item.FirstString=item.getMessageTypeStr();
						view_item.SecondDisplay=view_item.SecondString=item.getMessage();
						view_item.ItemIcoPathName=item.getImgPath();
						view_item.MyTag1=item;
						list.add(view_item);
					}
					MyDataList.addNewData(list);
				}
			}
		}
	};
	

	/**
	 * The same listener serves both phases; its CallBackEvent flag tells the logic-thread run from
	 * the UI-thread run.
	 */
	public  void LoadData(MyEventListener logic,MyEventListener ui){
		this.getDelegateAgent().SetMethodThreadListener(logic, ui);
		this.getDelegateAgent().executeEvent_Logic_Thread();	
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
