/*
 * Shared contact record: ID, name and phone, defaulting to zero and empty.
 */
package com.syvaza.DAL;

public class DB_ContactBase {
	public DB_ContactBase()
	{
		ID=0;
		UserName="";
		Phone="";
	}
	
	// 记录ID
	public long ID;
	// 用户名字
	public String UserName;
	// 号码
	public String Phone;
}
