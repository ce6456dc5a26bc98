/*
 * Adapts a list of ListMenu entries into rows for an Android list view. SetItems supplies the
 * entries and SetLoadLayoutObject the row layout, which must be set before the first row is built
 * because Layout_ID starts at -1. getView inflates or reuses a row, then fills its two images and
 * its text from the entry's resource IDs.
 */
package com.syvaza.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaza.R;
import com.syvaza.util.Size;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdpter extends BaseAdapter {

	private List<ListMenu> Items;
	/**
	 * Height 50 is in pixels, not dp.
	 */
	private ViewGroup.LayoutParams ItemParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, 50);
	private MyListViewInfo.MyListDataType ImageTitleListDataType = MyListViewInfo.MyListDataType.contact;

	/** 记录选中的记录ID */
	private List<Integer> CheckList = new ArrayList<Integer>();

	public void setLayoutParams(ViewGroup.LayoutParams Params) {
		this.ItemParams = Params;
	}

	private LayoutInflater mInflater;
	private int Layout_ID = -1;

	public void SetLoadLayoutObject(int ResID) {
		Layout_ID = ResID;
	}

	public Size ItemIcoSize = null;
	public boolean ShowItemIco = true;
	private Context Super_Context = null;

	public void SetItems(List<ListMenu> Items) {
		this.Items = Items;
	}

	public MenuListAdpter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.Super_Context = context;
	}

	/**
	 * A null list counts as empty, so no rows show before SetItems is called.
	 */
	public int getCount() {
		return Items == null ? 0 : Items.size();
	}

	public ListMenu getItem(int position) {
		if (Items == null) {
			return null;
		}
		// Positions at or past the end give null, which getView treats as out of range.
		if (Items.size() > position) {
			return Items.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	// 加载布局
	public View getView(int position, View convertView, ViewGroup parent) {
		ListMenu TempItem = this.getItem(position);// 获取item对象

		// 数组越界处理....
		if (TempItem == null) {
			// An out-of-range row hands back convertView unchanged except for ItemParams.
			if (ItemParams != null) {
				convertView.setLayoutParams(ItemParams);
			}
			return convertView;
		}
		View v;
		if (convertView == null) { // 第一次加载

			// Passing parent with false applies its layout params without attaching the row, since
			// the list view adds it itself.
			v = mInflater.inflate(Layout_ID, parent, false);
		} else {
			v = convertView; // 内容回收
		}

		// The tag is reset to the current position on each call, because a recycled view still
		// carries its old one.
		v.setTag(position); // 内容项的默认标签，就是位置ID
		// 给界面中的组件赋值...
		ImageView leftView = (ImageView) v
				.findViewById(R.id.menu_list_item_icon);
		leftView.setBackgroundResource(TempItem.getLeftViewId());
		ImageView rightView = (ImageView) v
				.findViewById(R.id.menu_list_item_arrow);
		rightView.setBackgroundResource(TempItem.getRightViewId());
		TextView menuName = (TextView) v.findViewById(R.id.menu_list_item_text);
		// The name ID goes to setText(int), so it must be a string resource ID.
		menuName.setText(TempItem.getMenuNameId());

		return v;
	}

	public List<Integer> getCheckListItem() {
		return CheckList;
	}

}
