/*
 * Runs the confirm-and-start flow for a multi-party call. It shows a dialog of candidate contacts,
 * lets the user add numbers or choose a start time, then creates the call record and sends it
 * either to the server or by SMS. Contacts come from SetDataListInfo, a stored call or a group.
 * CreateCallData builds the dialog, whose buttons lead through InputListener's count check to
 * CreateCallEvent, run through the activity's delegate agent. When the server returns error code
 * "0", SMS_Listener resends the same list by SMS if the user agrees. Scheduling state (startTime,
 * h, m, isSendSms, sms) and the current call live in fields shared by all these steps.
 */
package com.syvaza.Activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TimePicker;

import com.syvaza.Adapter.MyListViewInfo;
import com.syvaza.Control.MyCheckBoxList;
import com.syvaza.Control.MyDialogs;
import com.syvaza.DAL.DB_AppContacts;
import com.syvaza.DAL.DB_Call;
import com.syvaza.DAL.DB_CallContacts;
import com.syvaza.NetWork.WebServerInterface;
import com.syvaza.R;
import com.syvaza.main;
import com.syvaza.util.ContactStatic;
import com.syvaza.util.EventArges;
import com.syvaza.util.Function;
import com.syvaza.util.MyEventListener;
import com.syvaza.util.Setting;
import com.syvaza.util.Sms_Operate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds one ActivityBase and uses it for dialogs, progress views, screen changes and its delegate
 * agent, which gets each worker listener in both its logic-thread and UI-thread slots.
 */
public class CreateCallBaseHelper {
    /**
     * Keeps the activity that shows every dialog and progress view, starts the other screens and
     * owns the delegate agent.
     */
    public CreateCallBaseHelper(ActivityBase activity){
        BaseActivity = activity;
    }

    private ActivityBase BaseActivity;

    /**
     * 操作完成回调方法
     */
    private MyEventListener AddSuccessCallBack = null;
    /**
     * When false, CreateCallData hides the layout holding the contact-picker button. It is read
     * only there, so set it before opening the dialog.
     */
    public boolean ShowAddContactButton = true;

    /**
     * Copies the given items into the helper's own list, clearing it first, so the next
     * CreateCallData shows them. The caller's list object itself is not kept.
     */
    public void SetDataListInfo(List<MyListViewInfo> myDataListInfo){
        if (MyDataListInfo == null)
            MyDataListInfo = new ArrayList<MyListViewInfo>();
        MyDataListInfo.clear();
        MyDataListInfo.addAll(myDataListInfo);
    }

    public static boolean ShowSuccessTitle = false;

    //界面操作进行类别
    private int OperateModel = 0;

    /**
     * Dispatches the three dialog buttons. 1 starts at once, 2 opens the time picker whose
     * listener later joins the same ok path, and 3 closes the dialog. Other values do nothing.
     */
    private void btnCallClick(int flag) {
        switch (flag){
            case 1:
                // Clearing here keeps a time and notice SMS picked earlier with the same helper
                // from turning an immediate call into a scheduled one.
                startTime.delete(0,startTime.length());
                isSendSms = false;
                SignDialog.cancel();
                InputListener.EventActivated(new EventArges(0, MyDialogs.DialogPick.ok));
                break;
            case 2:
                ShowPreengageDialog();
                break;
            case 3:
                SignDialog.cancel();
                // InputListener acts only on ok, so a cancel pick ends the flow here.
                InputListener.EventActivated(new EventArges(null, MyDialogs.DialogPick.cancel));
                break;
            default:
        }
    }

    /**
     * Gate between the dialog and the work. On ok it counts the checked contacts and either
     * reopens the dialog with a message or starts CreateCallEvent. The limit is always 7, and 5
     * when CreateModel is 0. For example, 6 checked passes with CreateModel 1 but is refused with
     * 0.
     */
    MyEventListener InputListener = new MyEventListener() {

        @Override
        public void EventActivated(EventArges eventObject) {
            MyDialogs.DialogPick dp = MyDialogs.DialogPick.valueOfObject(eventObject.getEventAges());
            if (MyDialogs.DialogPick.ok.equals(dp)) {
                List<Integer> list = MyDataList.getCheckItemIndexList();
                if (list == null) {
                    // The dialog was already cancelled before this listener ran, so CreateCallData
                    // rebuilds it with the same callback and model before the message is shown.
                    CreateCallData(AddSuccessCallBack, OperateModel);
                    BaseActivity.ShowDialog(Function.GetResourcesString(R.string.error_View_allContact_select_empty));
                } else if (list.size() > 7) {
                    CreateCallData(AddSuccessCallBack, OperateModel);
                    BaseActivity.ShowDialog(Function.GetResourcesString(R.string.create_call_contacts_overflow_1) + 7 + Function.GetResourcesString(R.string.create_call_contacts_overflow_2));
                } else if (list.size() > 5 && Setting.CreateModel == 0) {
                    CreateCallData(AddSuccessCallBack, OperateModel);
                    BaseActivity.ShowDialog(Function.GetResourcesString(R.string.create_call_contacts_overflow_3) + 5 + Function.GetResourcesString(R.string.create_call_contacts_overflow_4));
                } else {
                    // CreateCallEvent fills both slots of the delegate agent before it is fired.
                    // Its non-callback branch is the worker, and its callback branch handles what
                    // the worker posts through CallBackListenerEventPtr.
                    BaseActivity.getDelegateAgent().SetMethodListener_Logic_Thread(CreateCallEvent);
                    BaseActivity.getDelegateAgent().SetMethodListener_UI_Thread(CreateCallEvent);
                    BaseActivity.getDelegateAgent().executeEvent_Logic_Thread();
                }
            }
        }
    };

    //region预呼叫
    //预呼叫前n分钟
    private static final int PREENGAGE_CALL_DELAY = 5;
    /**
     * Start time of the call record made in CreateCallEvent, later passed to
     * ContactStatic.updateCallLogList.
     */
    private Date thisdt;
    /**
     * Empty means an immediate call. Otherwise it holds the scheduled start as yyyy-MM-dd
     * HH:mm:00, which is sent to the server or placed in the SMS between YY and @.
     */
    private StringBuffer startTime = new StringBuffer("");
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * h and m first hold the picker's default, then the chosen time. CreateCallEvent and the
     * success messages read them when startTime is set.
     */
    private int h;
    private int m;
    /**
     * isSendSms and sms come from the time picker. When set, a recommend SMS with text sms goes to
     * the same phones once the call has gone out.
     */
    private boolean isSendSms;
    private String sms;
    private CreatePreengageCall.OnTimeSetListener mtimesetListener =
            new CreatePreengageCall.OnTimeSetListener() {
                // Builds the scheduled start from today's date and the picked hour and minute.
                public void onTimeSet(TimePicker view, int hourOfDay, int minute, boolean mIsSendSms, String mSms) {
                    Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, so one is added for the text form.
                    mMonth = c.get(Calendar.MONTH) + 1;
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                    h = hourOfDay;
                    m = minute;
                    sms = mSms;
                    c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    c.set(Calendar.MINUTE, minute);
                    c.set(Calendar.SECOND, 0);
                    // Only today is used, so a time at or before now is refused rather than moved
                    // to tomorrow. The method returns before startTime and isSendSms are touched.
                    if (c.getTime().compareTo(new Date()) <= 0) {
                        BaseActivity.ShowDialog(Function.GetResourcesString(R.string.create_call_PreengageCall_time_error));
                        return;
                    }
                    isSendSms = mIsSendSms;
                    //预呼叫时间格式为：yyyy-MM-dd HH:mm:ss
                    startTime.delete(0, startTime.length());
                    startTime.append(mYear);
                    startTime.append("-");
                    if (mMonth < 10)
                        startTime.append("0").append(mMonth);
                    else
                        startTime.append(mMonth);
                    startTime.append("-");
                    if (mDay < 10)
                        startTime.append("0").append(mDay);
                    else
                        startTime.append(mDay);
                    startTime.append(" ");
                    if (h < 10)
                        startTime.append("0").append(h);
                    else
                        startTime.append(h);
                    startTime.append(":");
                    if (m < 10)
                        startTime.append("0").append(m);
                    else
                        startTime.append(m);
                    startTime.append(":00");
                    // Takes the same ok path as the immediate button, now with startTime filled.
                    SignDialog.cancel();
                    InputListener.EventActivated(new EventArges(0, MyDialogs.DialogPick.ok));
                }
            };
    //endregion

    private void ShowPreengageDialog() {
        // The picker object is made once and reused by later dialogs.
        if (createPreengageCall == null)
            createPreengageCall = new CreatePreengageCall(BaseActivity);
        // The picker opens at now plus PREENGAGE_CALL_DELAY minutes. At 10:58 it shows 11:03.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, PREENGAGE_CALL_DELAY);
        // These defaults are overwritten by onTimeSet when the user confirms a time.
        h = c.get(Calendar.HOUR_OF_DAY);
        m = c.get(Calendar.MINUTE);
        createPreengageCall.CreateCallData(mtimesetListener, h, m);
    }

    /**
     * Sends an already built call by SMS. It is used only after the user accepts the prompt that
     * follows server error code 0, and it reuses the PhoneList and call made by CreateCallEvent.
     */
    MyEventListener SMS_Listener = new MyEventListener() {
        @Override
        public void EventActivated(EventArges pe) {
            // Callback branch: model 1 carries the send result, and model 2 carries a progress
            // title and body.
            if (pe == null || pe.CallBackEvent == true) {
                int Model = (Integer) pe.getOtherEventAges();
                switch (Model) {
                    case 1://短信发送结果
                        Boolean SendStatus = (Boolean) pe.getSender();
                        if (SendStatus) {
                            if (AddSuccessCallBack != null)
                                AddSuccessCallBack.EventActivated(pe);
                            BaseActivity.ShowProgressDialog(true, null, null);
                            BaseActivity.ClearDialog();
                            // On a good send, the main screen opens with CLEAR_TOP, submit 1 and
                            // send_type 0. Its message shows the scheduled hour and minute, or a
                            // please-wait text for an immediate call.
                            Intent intent = new Intent(BaseActivity, main.class);
                            intent.putExtra("submit", 1);
                            intent.putExtra("send_type", 0);
                            if (startTime.length() > 0)
                                intent.putExtra("msg", new StringBuffer("").append("\n").append(Function.GetResourcesString(R.string.create_call_PreengageCall_time_1))
                                        .append(h).append(":").append(m).append(Function.GetResourcesString(R.string.create_call_PreengageCall_time_2)).toString());
                            else
                                intent.putExtra("msg", Function.GetResourcesString(R.string.activity_base_please_wait));
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            BaseActivity.startActivity(intent);
                        } else {
                            BaseActivity.ShowDialog(Function.GetResourcesString(R.string.create_sms_error));
                        }
                        break;
                    case 2://回调进度
                        BaseActivity.ShowProgressDialog(false, (String) pe.getSender(), (String) pe.getEventAges());
                        break;
                }
            } else {
                // Worker branch: ea first carries a progress message as model 2, then the result
                // as model 1.
                EventArges ea = new EventArges();
                ea.setSender(Function.GetResourcesString(R.string.proess_public_contact_upload_title));
                ea.setEventAges(Function.GetResourcesString(R.string.proess_public_contact_upload_body1));
                ea.setOtherEventAges(2);
                // In create model 0 the list is refused here. The dialog reopens with the limit of
                // 5, and the call record is deleted.
                if (PhoneList != null && PhoneList.length > 5 && Setting.CreateModel == 0) {
                    CreateCallData(AddSuccessCallBack, OperateModel);
                    BaseActivity.ShowDialog(Function.GetResourcesString(R.string.create_call_contacts_overflow_3) + 5 + Function.GetResourcesString(R.string.create_call_contacts_overflow_4));
                    DB_Call.DelCall(String.valueOf(call.ID));
                    call = null;
                } else {
                    String smsg = "";
                    if (startTime.length() > 0)
                        smsg = "YY" + startTime.toString() + "@";
                    boolean SendStatus = Sms_Operate.SendCallSms(PhoneList, smsg);
                    // A failed send deletes the call record, so no unsent call stays in the
                    // database. A good send triggers the optional recommend SMS and the call-log
                    // update.
                    if (!SendStatus) {
                        DB_Call.DelCall(String.valueOf(call.ID));
                        call = null;
                    } else {
                        if (isSendSms)
                            Sms_Operate.SendRecommend2Contact(PhoneList, sms);
                        ContactStatic.updateCallLogList(thisdt, selectedItemList);
                    }
                    if (AddSuccessCallBack != null)
                        ea.setEventAges(call);
                    ea.setSender(SendStatus);
                    ea.setOtherEventAges(1);
                    if (AddSuccessCallBack != null)
                        ea.setEventAges(call);
                    // Posts the result to the callback branch as model 1.
                    BaseActivity.CallBackListenerEventPtr(pe, ea);
                }
            }
        }
    };
    /**
     * Items selected when the contact rows were built, later passed to the call-log update.
     */
    List<MyListViewInfo> selectedItemList = null;
    private List<MyListViewInfo> MyDataListInfo;
    /**
     * List control inside the current dialog, replaced each time CreateCallData runs.
     */
    private MyCheckBoxList MyDataList;
    /**
     * Count of selected contacts, not counting this phone, stored in the call record.
     */
    private int ThisOperateDataSize = 0;

    /**
     * Seven phone slots for the current call, with unused slots empty. CreateCallEvent sets it,
     * SMS_Listener reuses it, and several outcomes clear it.
     */
    String[] PhoneList = null;
    /**
     * Database row of the call being created. The SMS and cancel paths delete it through its ID
     * when the call cannot go out.
     */
    DB_Call call = null;
    /**
     * Main worker and handler for creating a call, driven by the delegate agent. The worker branch
     * writes the records and sends the call. The handler branch reads getOtherEventAges: 0 is
     * error text, 1 is the result and 2 is progress.
     */
    MyEventListener CreateCallEvent = new MyEventListener() {
        @Override
        public void EventActivated(EventArges pe) {
            if (pe == null || pe.CallBackEvent == true) {
                int Model = (Integer) pe.getOtherEventAges();
                switch (Model) {
                    case 0:
                        BaseActivity.ShowProgressDialog(true, null, null);
                        BaseActivity.ShowDialog((String) pe.getSender());
                        break;
                    case 1://服务器返回
                        // pe is relabelled 11 before it is handed to AddSuccessCallBack.
                        pe.setOtherEventAges(11);
                        Object callinfo = pe.getSender();
                        // The result type tells the two paths apart: CallBackInfo comes from the
                        // server upload, Boolean from the SMS path.
                        if (callinfo.getClass() == WebServerInterface.CallBackInfo.class) {
                            WebServerInterface.CallBackInfo cInfo = (WebServerInterface.CallBackInfo) callinfo;
                            if (cInfo.Status) {
                                // On the server path, the recommend SMS and the call-log update
                                // happen here. The SMS path does them in the worker branch.
                                if (isSendSms)
                                    Sms_Operate.SendRecommend2Contact(PhoneList, sms);
                                PhoneList = null;
                                if (AddSuccessCallBack != null)
                                    AddSuccessCallBack.EventActivated(pe);
                                //更新通话记录
                                ContactStatic.updateCallLogList(thisdt, selectedItemList);
                                BaseActivity.ShowProgressDialog(true, null, null);
                                BaseActivity.ClearDialog();
                                Intent intent = new Intent(BaseActivity, main.class);
                                intent.putExtra("submit", 1);
                                // send_type 1 marks a call placed through the server, while 0
                                // below marks one sent by SMS.
                                intent.putExtra("send_type", 1);
                                if (startTime.length() > 0)
                                    intent.putExtra("msg", new StringBuffer("").append("\n").append(Function.GetResourcesString(R.string.create_call_PreengageCall_time_1))
                                            .append(h).append(":").append(m).append(Function.GetResourcesString(R.string.create_call_PreengageCall_time_2)).toString());
                                else
                                    intent.putExtra("msg", Function.GetResourcesString(R.string.activity_base_please_wait));
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                BaseActivity.startActivity(intent);
                            } else {
                                // Error code 0 offers SMS as a fallback. Ok runs SMS_Listener with
                                // the same PhoneList and call, and cancel deletes the call record
                                // and clears both.
                                if ("0".equals(cInfo.ErrorCode)) {
                                    BaseActivity.ShowProgressDialog(true, null, null);
                                    BaseActivity.ShowPickDialog(Function.GetResourcesString(R.string.proess_public_contact_upload_title),
                                            Function.GetResourcesString(R.string.create_call_by_net_error), 0, new MyEventListener() {
                                                @Override
                                                public void EventActivated(EventArges eventObject) {
                                                    if (MyDialogs.DialogPick.ok == (MyDialogs.DialogPick) eventObject.getEventAges()) {
                                                        BaseActivity.getDelegateAgent().SetMethodListener_Logic_Thread(SMS_Listener);
                                                        BaseActivity.getDelegateAgent().SetMethodListener_UI_Thread(SMS_Listener);
                                                        BaseActivity.getDelegateAgent().executeEvent_Logic_Thread();
                                                    } else {
                                                        DB_Call.DelCall(String.valueOf(call.ID));
                                                        call = null;
                                                        PhoneList = null;
                                                    }
                                                }
                                            }, MyDialogs.DialogType.ok_cancel);
                                } else {
                                    // Other server errors only show the message and leave call and
                                    // PhoneList as they are.
                                    BaseActivity.ShowDialog(cInfo.ErrorMsg);
                                }
                            }
                        } else {
                            // Boolean result from the SMS path. The call log and recommend SMS
                            // were already handled in the worker branch.
                            PhoneList = null;
                            boolean CallStatus = (Boolean) callinfo;
                            if (CallStatus) {
                                if (AddSuccessCallBack != null)
                                    AddSuccessCallBack.EventActivated(pe);
                                BaseActivity.ShowProgressDialog(true, null, null);
                                BaseActivity.ClearDialog();
                                Intent intent = new Intent(BaseActivity, main.class);
                                intent.putExtra("submit", 1);
                                intent.putExtra("send_type", 0);
                                if (startTime.length() > 0)
                                    intent.putExtra("msg", new StringBuffer("").append("\n").append(Function.GetResourcesString(R.string.create_call_PreengageCall_time_1))
                                            .append(h).append(":").append(m).append(Function.GetResourcesString(R.string.create_call_PreengageCall_time_2)).toString());
                                else
                                    intent.putExtra("msg", Function.GetResourcesString(R.string.activity_base_please_wait));
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                BaseActivity.startActivity(intent);
                            } else {
                                BaseActivity.ShowDialog(Function.GetResourcesString(R.string.create_sms_error));
                            }
                        }
                        break;
                    case 2://回调进度
                        BaseActivity.ShowProgressDialog(false, (String) pe.getSender(), (String) pe.getEventAges());
                        break;
                }
            } else {
                // Worker branch: the previous call state is dropped before a new record is made.
                PhoneList = null;
                call = null;
                EventArges ea = new EventArges();
                ea.setSender(Function.GetResourcesString(R.string.proess_public_contact_upload_title));
                ea.setEventAges(Function.GetResourcesString(R.string.proess_public_contact_upload_body1));
                ea.setOtherEventAges(2);
                BaseActivity.CallBackListenerEventPtr(pe, ea);
                // Waits one second after the first progress message before the database work
                // starts.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                long DataID = 0;
                GetMyListSize();
                thisdt = new Date();
                // For a scheduled call, the record time is today at h:m with zero seconds,
                // matching the hour and minute in startTime.
                if (startTime.length() > 0)
                {
                    thisdt.setHours(h);
                    thisdt.setMinutes(m);
                    thisdt.setSeconds(0);
                }
                // The record stores the count of selected contacts. A null result leaves DataID at
                // 0, which skips to the error report.
                call = DB_Call.CreateCall(thisdt, ThisOperateDataSize);
                if(call != null)
                    DataID = call.ID;
                // Index 0 of UploadContact is this phone as caller, and the selected contacts
                // follow.
                List<DB_CallContacts> UploadContact = GetMyDataListToContact(DataID);
                if (DataID > 0) {
                    DB_CallContacts dc = new DB_CallContacts();
                    int CreateContactCount = dc.CreateCallContact(DataID, UploadContact);
                    // Every row must be written. A partial write deletes the call record and falls
                    // through to the error report.
                    if (CreateContactCount == UploadContact.size()) {
                        ea.setEventAges(Function.GetResourcesString(R.string.proess_public_contact_upload_body2));
                        ea.setOtherEventAges(2);
                        BaseActivity.CallBackListenerEventPtr(pe, ea);
                        // For example, 3 selected contacts give 4 rows. The count drops to 3 to
                        // leave out the caller, and PhoneList becomes the 3 phones followed by 4
                        // empty strings. The 7 slots match the limit of 7 checked contacts in
                        // InputListener.
                        PhoneList = new String[7];
                        CreateContactCount--;
                        int Index = 0;
                        for (; Index < CreateContactCount; Index++) {
                            PhoneList[Index] = UploadContact.get(Index + 1).Phone;
                        }
                        for (; Index < 7; Index++) {
                            PhoneList[Index] = "";
                        }
                        Object o;
                        UploadContact.clear();
                        // The server is used only in create model 1 and when CheckPhoneOnCall
                        // returns false. Otherwise the call goes out by SMS.
                        if (Setting.CreateModel == 1 && !Sms_Operate.CheckPhoneOnCall()) {
                            // startTime is sent as is, which is empty for an immediate call.
                            WebServerInterface.CallBackInfo cInfo = WebServerInterface.UploadCallList(PhoneList, startTime.toString());
                            o = cInfo;
                        } else {
                            String smsg = "";
                            if (startTime.length() > 0)
                                smsg = "YY" + startTime.toString() + "@";
                            boolean SendStatus = Sms_Operate.SendCallSms(PhoneList, smsg);
                            if (!SendStatus) {
                                DB_Call.DelCall(String.valueOf(call.ID));
                                call = null;
                            } else {
                                if (isSendSms)
                                    Sms_Operate.SendRecommend2Contact(PhoneList, sms);
                                ContactStatic.updateCallLogList(thisdt, selectedItemList);
                            }
                            o = SendStatus;
                        }
                        ea.setSender(o);
                        ea.setOtherEventAges(1);
                        // The call record is attached only when a completion callback exists.
                        if (AddSuccessCallBack != null)
                            ea.setEventAges(call);
                        BaseActivity.CallBackListenerEventPtr(pe, ea);
                        return;
                    } else {
                        DB_Call.DelCall(String.valueOf(call.ID));
                        call = null;
                    }
                }
                // Reached when the call record or its contact rows could not be made. The handler
                // shows this text as model 0.
                ea.setSender(Function.GetResourcesString(R.string.error_View_create_call_createerror));
                ea.setOtherEventAges(0);
                BaseActivity.CallBackListenerEventPtr(pe, ea);
            }
        }
    };

    /**
     * Builds the contact rows for call DataID: this phone first as caller, then one row per
     * selected item, with the name from FirstString and the phone from SecondString. It also saves
     * the selected items in selectedItemList for the call log. For an OperateModel other than 0, 1
     * or 2, the rows get no name or phone.
     */
    private List<DB_CallContacts> GetMyDataListToContact(long DataID) {
        List<MyListViewInfo> list = MyDataList.getSelectItemList();
        selectedItemList = list;
        List<DB_CallContacts> UploadContact = new ArrayList<DB_CallContacts>(list.size() + 1);
        DB_CallContacts contact_item = new DB_CallContacts();
        contact_item.Call_Id = DataID;
        contact_item.UserName = Setting.ThisPhoneNumber;
        contact_item.Phone = Setting.ThisPhoneNumber;
        contact_item.IsCaller = true;
        UploadContact.add(contact_item);
        for (MyListViewInfo item : list) {
            DB_CallContacts contact_item1 = new DB_CallContacts();
            contact_item1.Call_Id = DataID;
            contact_item1.IsCaller = false;
            if (OperateModel == 0) {
                contact_item1.UserName = item.FirstString;
                contact_item1.Phone = item.SecondString;
            } else if (OperateModel == 1) {
                contact_item1.UserName = item.FirstString;
                contact_item1.Phone = item.SecondString;
            } else if (OperateModel == 2) {
                contact_item1.UserName = item.FirstString;
                contact_item1.Phone = item.SecondString;
            }
            UploadContact.add(contact_item1);
        }
        return UploadContact;
    }

    /**
     * Must run before the record is created, since CreateCall stores this count.
     */
    private void GetMyListSize() {
        ThisOperateDataSize = MyDataList.getSelectItemList().size();
    }

    /**
     * Handles the contact picker's result. A missing, empty or -1 contact_id means nothing was
     * chosen. Otherwise the cached phones for that id are appended to the dialog list, and the
     * list is redrawn.
     */
    public void ActivitResultUserSelectContact(Intent data) {
        if (data != null) {
            String contact_id = data.getStringExtra("contact_id");
            if (contact_id == null || contact_id.equals("") || contact_id.equals("-1"))
                return;
            List<MyListViewInfo> QueryList = ContactStatic.QueryCachePhoneList(contact_id);
            if (QueryList != null && QueryList.size() > 0) {
                MyDataList.addItems(QueryList, false);
                MyDataList.refreshCheckList();
            }
            System.gc();
        }
    }

    /**
     * Opens the dialog with no callback and model 0.
     */
    public void CreateCallData() {
        CreateCallData(null);
    }

    /**
     * Opens the dialog with the given callback and model 0.
     */
    public void CreateCallData(MyEventListener callback) {
        CreateCallData(callback, 0);
    }

    /**
     * Phone input box of the current dialog, read by the add button.
     */
    EditText new_contact_edit = null;
    /**
     * 选择呼叫联系人窗体（p.s.选择所有号码）
     * @param callback 操作完成回调
     * @param model 界面操作进行类别
     */
    public void CreateCallData(MyEventListener callback, int model) {
        // Users in model 2 cannot call. Models 3 and 4 need this phone's number, since it becomes
        // the caller row.
        if (Setting.UserModel == 2) {
            BaseActivity.ShowDialog(Function.GetResourcesString(R.string.create_call_no_regester));
            return;
        } else if (Setting.UserModel == 4 || Setting.UserModel == 3) {
            if (Setting.ThisPhoneNumber.equals("")) {
                BaseActivity.ShowDialog(Function.GetResourcesString(R.string.create_call_no_check_phone));
                return;
            }
        }
        AddSuccessCallBack = callback;
        OperateModel = model;

        // Dismisses any earlier dialog, so only one list dialog is open and MyDataList points at
        // the new one.
        if (SignDialog != null)
            SignDialog.dismiss();
        SignDialog = new MyDialogs(BaseActivity);
        SignDialog.setTitle(Function.GetResourcesString(R.string.create_sure_title));
        SignDialog.setSwitchContentView(R.layout.view_sure_contact);
        MyDataList = ((MyCheckBoxList) SignDialog.getSwitchContentView().findViewById(R.id.View_contact_sure_contct_list));
        MyDataList.ResetDivide();
        LinearLayout lay = (LinearLayout) SignDialog.getSwitchContentView().findViewById(R.id.View_addcontacot_to_list_layout);
        if (ShowAddContactButton == true) {
            Button ShowAddContactButton = (Button) SignDialog.getSwitchContentView().findViewById(R.id.View_addcontacot_to_list_but);
            ShowAddContactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker receives -1 followed by each listed phone, comma separated, e.g.
                    // -1,A,B for phones A and B. Its result returns under request code 100.
                    Intent intent = new Intent();
                    StringBuffer SB = new StringBuffer();
                    SB.append("-1");
                    for (MyListViewInfo item_temp : MyDataListInfo) {
                        SB.append(",").append(item_temp.SecondString);
                    }
                    intent.putExtra("contact_id", SB.toString());
                    intent.setClass(BaseActivity, View_SelectContacts.class);
                    BaseActivity.startActivityForResult(intent, 100);
                }
            });
        } else {
            lay.setVisibility(View.GONE);
        }
        new_contact_edit = (EditText) SignDialog.getSwitchContentView().findViewById(R.id.View_contact_sure_add_contact_phone);
        Button add_contact = (Button) SignDialog.getSwitchContentView().findViewById(R.id.View_contact_sure_add_but);
        add_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual entry: the trimmed text must be non-empty, a valid phone and not already
                // listed. The new item is named anonymous, flagged with SpecialBooleanObj and
                // given the next contact id.
                String phone = new_contact_edit.getText().toString().trim();
                if (!phone.equals("")) {
                    if (Function.IsPhoneNumber(phone)) {
                        for (MyListViewInfo checkitem : MyDataListInfo) {
                            if (checkitem.SecondString.equals(phone)) {
                                ActivityBase.ShowDialogOther(SignDialog.getContext(), "", Function.GetResourcesString(R.string.create_call_input_number_exist), 0, true);
                                new_contact_edit.setText("");
                                return;
                            }
                        }
                        MyListViewInfo newInfo = new MyListViewInfo();
                        newInfo.ItemId = Setting.getNextContactId();
                        newInfo.FirstDisplay = newInfo.FirstString = Function.GetResourcesString(R.string.create_call_contact_anonymity);
                        newInfo.SecondString = phone;
                        newInfo.SecondDisplay = phone;
                        newInfo.SpecialBooleanObj = true;
                        MyDataList.addItem(newInfo);
                        MyDataList.refreshCheckList();
                        new_contact_edit.setText("");
                        // Hides the keyboard once the number is added.
                        InputMethodManager inputMethodManager = (InputMethodManager) Setting.MainApplication.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(new_contact_edit.getWindowToken(), 0);
                    } else {
                        ActivityBase.ShowDialogOther(SignDialog.getContext(), "", Function.GetResourcesString(R.string.create_call_phone_number_invalid), 0, true);
                    }
                } else {
                    ActivityBase.ShowDialogOther(SignDialog.getContext(), "", Function.GetResourcesString(R.string.create_call_input_phone_number), 0, true);
                }

            }
        });
        MyDataList.IsTwoRowsTitle = true;
        MyDataList.ShowItemIco = false;
        MyDataList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);//多选模式
        MyDataList.SetLoadLayoutObject(R.layout.control_image_title_list_two);
        MyDataList.setListDataType(MyListViewInfo.MyListDataType.contact);
        MyDataList.setItems(MyDataListInfo);
        MyDataList.DataBinds();
        // Every listed contact starts checked, so the user unchecks whoever should be left out.
        MyDataList.SelectAllItem(true);

        // Shows the immediate, scheduled and cancel buttons, which map to btnCallClick 1, 2 and 3.
        LinearLayout sureLayout = (LinearLayout) SignDialog.getSwitchContentView().findViewById(R.id.View_call_sure_layout);
        sureLayout.setVisibility(View.VISIBLE);
        Button btnCallImmediately = (Button) SignDialog.getSwitchContentView().findViewById(R.id.View_call_immediately_btn);
        btnCallImmediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCallClick(1);
            }
        });
        Button btnCallPreengage = (Button) SignDialog.getSwitchContentView().findViewById(R.id.View_call_preengage_btn);
        btnCallPreengage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCallClick(2);
            }
        });
        Button btnCallCancel = (Button) SignDialog.getSwitchContentView().findViewById(R.id.View_call_cancel_btn);
        btnCallCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCallClick(3);
            }
        });
        SignDialog.show();
    }

    /**
     * createPreengageCall is kept across dialogs, while SignDialog is replaced by each
     * CreateCallData.
     */
    CreatePreengageCall createPreengageCall = null;
    MyDialogs SignDialog = null;

    private long Model_1_CallID = 0;

    /**
     * Redials a stored call. Its non-caller contacts become the dialog list, each keeping its row
     * ID and call ID, and the dialog opens in model 2.
     */
    public void CreateCallData_CallList(long CallId, MyEventListener callback) {
        Model_1_CallID = CallId;
        DB_CallContacts dc = new DB_CallContacts();
        List<DB_CallContacts> CallContact_List = dc.GetCallContact(String.valueOf(Model_1_CallID));
        List<MyListViewInfo> list = new ArrayList<MyListViewInfo>();
        for (DB_CallContacts item : CallContact_List) {
            if (item.IsCaller == false) {
                MyListViewInfo view_item = new MyListViewInfo();
                view_item.ItemId = item.ID;
                view_item.MyTag1 = item.Call_Id;
                view_item.FirstDisplay = view_item.FirstString = item.UserName;
                view_item.SecondDisplay = view_item.SecondString = item.Phone;
                list.add(view_item);
            }
        }
        MyDataListInfo = list;
        CreateCallData(callback, 2);
    }

    private long Model_2_GroupID = 0;

    /**
     * Calls a group. Every group contact is listed, with the group ID in MyTag1 and the contact ID
     * in MyTag2, and the dialog opens in model 2.
     */
    public void CreateCallData_GroupList(long GroupId, MyEventListener callback) {
        OperateModel = 2;
        Model_2_GroupID = GroupId;
        DB_AppContacts dc = new DB_AppContacts();
        List<DB_AppContacts> appContacts = dc.GetGroupContact(String.valueOf(Model_2_GroupID));
        List<MyListViewInfo> list = new ArrayList<MyListViewInfo>();
        for (DB_AppContacts item : appContacts) {
            MyListViewInfo view_item = new MyListViewInfo();
            view_item.ItemId = item.ID;
            view_item.MyTag1 = item.Group_Id;
            view_item.MyTag2 = item.ID;
            view_item.FirstDisplay = view_item.FirstString = item.UserName;
            view_item.SecondDisplay = view_item.SecondString = item.Phone;
            list.add(view_item);
        }
        MyDataListInfo = list;
        CreateCallData(callback, 2);
    }
}
