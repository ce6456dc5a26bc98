/*
 * Holds the data for one list row: two main strings with display forms, four side strings, icon
 * resource ids and Bitmaps, three flags, five untyped tags and call data. MyCheckBoxList keeps
 * rows of this type, treats SpecialBooleanObj as the checked flag, matches rows by SecondString
 * when merging, and can call Dispose when rows are dropped or replaced.
 */
package com.syvaza.Adapter;

import android.graphics.Bitmap;

import com.syvaza.util.BitmapOperate;

import java.util.Date;

public class MyListViewInfo {
	public enum MyListDataType {
		app_contact,   //通信录联系人
		group, //分组
		contact, //用户联系人
		call, //通话记录
		Customize;//自定义
	}
	public long ItemId = -1;  //AndroidId
	public long ItemForeignKey = -1;  //使用HashMap或NetProvider给对应的字段赋值
	public boolean Exist_User=false;
	public String FirstString="";  //字符串1
	public String FirstDisplay="";  //显示用字符串1
	public String SecondString="";  //字符串2
	public String SecondDisplay=""; //显示用字符串2
	public int imageResource;
	public Bitmap ItemIco = null;  //小图标
	public String ItemIcoPathName="";  //图像路径
	public Bitmap TwoItemIco = null;  //大图标
	public boolean SpecialBooleanObj =false;  //手工赋值
	public boolean SpecialBooleanObj2 =true;  //手工赋值 
	public boolean SpecialBooleanObj3 =false;  //通话状态
	public String First_Right_String_1=""; //在字符串1右边,文字1
	public String First_Right_String_2=""; // 在字符串1右边,文字2
	public String Second_Right_String_1=""; //在字符串2右边,文字1
	public String Second_Right_String_2=""; // 在字符串2右边,文字2
	public int rightImageResource;
	public Object MyTag1;
	public Object MyTag2;
	public Object MyTag3;
	public Object MyTag4;
    public Object MyTag5;
    public Date callDate;
    public int callTimes;
	/**
	 * Recycles each Bitmap that BitmapOperate.checkBitmapIsNULL does not flag and clears its
	 * field, so no reader gets a recycled bitmap from this object; ItemIcoPathName and every other
	 * field are left as they are.
	 */
	public void Dispose()
	{
		if(!BitmapOperate.checkBitmapIsNULL(ItemIco))
		{
			ItemIco.recycle();
			ItemIco=null;
		}
		if(!BitmapOperate.checkBitmapIsNULL(TwoItemIco))
		{
			TwoItemIco.recycle();
			TwoItemIco=null;
		}
	 }
	/**
	 * Copies into this object rather than making a new one; ItemForeignKey, Exist_User,
	 * imageResource, TwoItemIco and rightImageResource keep their own values.
	 */
	public void clone(MyListViewInfo FromCloneViewInfo)
	{
		this.ItemId=FromCloneViewInfo.ItemId;
		this.FirstString=FromCloneViewInfo.FirstString;
		this.FirstDisplay=FromCloneViewInfo.FirstDisplay;
		this.First_Right_String_1=FromCloneViewInfo.First_Right_String_1;
		this.First_Right_String_2=FromCloneViewInfo.First_Right_String_2;
		this.SpecialBooleanObj=FromCloneViewInfo.SpecialBooleanObj;
		this.Second_Right_String_1=FromCloneViewInfo.Second_Right_String_1;
		this.Second_Right_String_2=FromCloneViewInfo.Second_Right_String_2;
		this.SecondDisplay=FromCloneViewInfo.SecondDisplay;
		this.SecondString=FromCloneViewInfo.SecondString;
		this.SpecialBooleanObj2=FromCloneViewInfo.SpecialBooleanObj2;
		this.SpecialBooleanObj3=FromCloneViewInfo.SpecialBooleanObj3;
		this.MyTag1=FromCloneViewInfo.MyTag1;
		this.MyTag2=FromCloneViewInfo.MyTag2;
		this.MyTag3=FromCloneViewInfo.MyTag3;
		this.MyTag4=FromCloneViewInfo.MyTag4;
		this.MyTag5=FromCloneViewInfo.MyTag5;
		// Both rows now hold the same Bitmap object, so Dispose on either recycles the icon the
		// other still shows.
		this.ItemIco=FromCloneViewInfo.ItemIco;
		this.ItemIcoPathName=FromCloneViewInfo.ItemIcoPathName;
		this.callDate=FromCloneViewInfo.callDate;
		this.callTimes = FromCloneViewInfo.callTimes;
	}
}
