/*
 * Holds the IDs for one menu row: its position in the whole list, the left and right images and
 * the name text. MenuListAdpter reads the last three in getView, using the image IDs as background
 * resources and the name ID as a string resource.
 */
package com.syvaza.Adapter;

public class ListMenu {
	private int menuId;
	private int leftViewId;
	private int rightViewId;
	private int menuNameId;

	/**
	 * 
	 * @param menuId
	 *            在整体List中的id，位置值
	 * @param leftViewId
	 *            左边图片的id
	 * @param rightViewId
	 *            右边图片的id
	 * @param menuNameId
	 *            菜单名字的id
	 */
	public ListMenu(int menuId, int leftViewId, int rightViewId, int menuNameId) {
		super();
		this.menuId = menuId;
		this.leftViewId = leftViewId;
		this.rightViewId = rightViewId;
		this.menuNameId = menuNameId;
	}

	public int getLeftViewId() {
		return leftViewId;
	}

	public void setLeftViewId(int leftViewId) {
		this.leftViewId = leftViewId;
	}

	public int getRightViewId() {
		return rightViewId;
	}

	public void setRightViewId(int rightViewId) {
		this.rightViewId = rightViewId;
	}

	public int getMenuNameId() {
		return menuNameId;
	}

	public void setMenuNameId(int menuNameId) {
		this.menuNameId = menuNameId;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

}
