/*
 * Extends ListView to show MyListViewInfo rows through a MyListAdpter, with checkable rows and
 * in-place edits. View settings such as row params, icon size, choice mode and callbacks are kept
 * in fields and all reach an adapter only when DataBinds builds a new one, though some setters
 * also push to an existing adapter. Edits change ItemInfoList, then ask the adapter to refresh.
 * Internal item listeners registered on ListView record SelectIndex and forward to listeners given
 * through the public setters. Checked indexes come from the adapter; SpecialBooleanObj is the row
 * flag this class sets or flips.
 */
package com.syvaza.Control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvaza.Adapter.MyListAdpter;
import com.syvaza.Adapter.MyListViewInfo;
import com.syvaza.R;
import com.syvaza.util.Function;
import com.syvaza.util.MyEventListener;
import com.syvaza.util.Size;

import java.util.ArrayList;
import java.util.List;

public class MyCheckBoxList extends ListView {
	/**
	 * Null until setItems, TestBindData or an add method creates it; checkPositionIn, and so
	 * getItem, updateItemInfo and deleteItem, need it non-null.
	 */
	List<MyListViewInfo> ItemInfoList = null; // 其元素类型为 MyListViewInfo
	private MyListAdpter mAdapter;

	/**
	 * 从外部监听ListView项目点击
	 */
	private OnItemClickListener ExternalOnItemClickListener = null;
	/**
	 * 从外部监听ListView项目长按
	 */
	private OnItemLongClickListener ExternalOnItemLongClickListener = null;
	/**
	 * 从外部监听ListView项目选择
	 */
	private OnItemSelectedListener itemSelectListener = null;

	public Size ItemIcoSize = new Size(40, 40);// ListView中小图标大小
	private MyListViewInfo.MyListDataType ImageTitleListDataType = MyListViewInfo.MyListDataType.contact;

	/**
	 * Holds the mode given to setChoiceMode, which this class's override does not pass on to
	 * ListView; it is copied to the adapter only when DataBinds runs.
	 */
	private int CheckStyleMode = CHOICE_MODE_NONE;// 选择模式
	AbsListView.LayoutParams ItemParams = null;

	private Context Super_Context = null;
	public boolean IsTwoRowsTitle = false;// ListItem是否为两行显示
	public boolean ShowItemIco = true;// 是否显示ListItem图标

	private int Layout_ID = -1;// 加载Item子布局的对于布局

	/**
	 * Stays -1 until the first click, long click or selection; each internal listener sets it
	 * before calling the external one, so getItemClickPosition inside that callback returns the
	 * current position.
	 */
	private int SelectIndex = -1;
	private MyEventListener CheckBoxOnclickItem = null; // 点项目CheckBox后的操作
	private View.OnClickListener onClickMoreItem = null; // 点“...”后的操作
	private MyEventListener ImageOnclickItem = null; // 点ListItem头像后的操作
	private MyEventListener ExtremeItemChangeListener = null;
	
	/**
	 * IsSetExtremeItemChange and LastScrollOff control when the scroll-to-end listener is handed
	 * to the adapter.
	 */
	Boolean IsSetExtremeItemChange = false;
	/**
	 * Last nonzero scroll offset seen by computeVerticalScrollOffset; starts at 0.
	 */
	int LastScrollOff = 0;

	public MyCheckBoxList(Context context) {
		super(context);
		initControl(context);

	}

	/**
	 * 构造
	 * 
	 * @param context
	 * @param attrs
	 */
	public MyCheckBoxList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initControl(context);
	}

	/**
	 * 构造
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public MyCheckBoxList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initControl(context);
	}

	/**
	 * 界面初始化
	 * 
	 * @param context
	 */
	private void initControl(Context context) {
		Super_Context = context;
		setDivider(new ColorDrawable(Color.LTGRAY)); // 分隔线颜色
		setDividerHeight(1); // 像素
		// if 自身色为半透明，如：半透明黑色，则必须设置此缓存色为当前窗口的背景色，类型同android:background，如图片，颜色等
		setCacheColorHint(Function.GetResourcesColor(R.color.full_translucent_background));

		// The private overloads with true register the internal listeners on ListView itself,
		// while the one-argument public overrides only store the caller's listener, so those
		// overrides cannot displace the internal ones.
		setOnItemLongClickListener(ItemLongClicklistener, true);
		setOnItemClickListener(ItemClicklistener, true);

		setOnItemSelectedListener(ItemSelectedListener, true);
	}

	/**
	 * 重置分隔线
	 */
	public void ResetDivide() {
		setDivider(new ColorDrawable(Color.BLACK));
		setDividerHeight(1);
	}

	/**
	 * 设置ListView中小图标的长宽像素
	 * 
	 * @param Sizeobj
	 */
	public void setImageSize(Size Sizeobj) {
		// Only read by DataBinds, so a new size needs another DataBinds to reach the rows.
		ItemIcoSize = Sizeobj;
	}

	public void setListDataType(MyListViewInfo.MyListDataType ListDataType) {
		ImageTitleListDataType = ListDataType;
	}

	public int getItemClickPosition() {
		return SelectIndex;
	}

	/**
	 * 设置加载Item子布局的对于布局
	 * 
	 * @param Layout_ID
	 */
	public void SetLoadLayoutObject(int Layout_ID) {
		this.Layout_ID = Layout_ID;
	}

	/**
	 * 设置item高度
	 */
	public void setItemLayoutHeight(int intHeight) {
		// ItemParams is only created the first time. Later calls set the new height on it.
		if (ItemParams == null) {
			// Created on the first call with full width; later calls change only the height on the
			// same object, keeping any other settings it holds.
			ItemParams = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, intHeight);
		} else {
			ItemParams.height = intHeight;
		}
		if (mAdapter != null) {
			mAdapter.setLayoutParams(ItemParams);
		}
	}

	public void setItemLayoutParams(AbsListView.LayoutParams Params) {
		ItemParams = Params;
		if (mAdapter != null) {
			mAdapter.setLayoutParams(ItemParams);
		}
	}

	/**
	 * 
	 * @param ItemcheckBoxOnclickItem
	 */
	public void setListCheckBoxOnClickItemChange(MyEventListener ItemcheckBoxOnclickItem) {
		CheckBoxOnclickItem = ItemcheckBoxOnclickItem;
		if (mAdapter != null) {
			mAdapter.setListCheckBoxOnClickItemChange(CheckBoxOnclickItem);
		}
	}

	public void setOnclickMoreItem(View.OnClickListener onclickMoreItem) {
		// Not pushed to an existing adapter; it reaches one only at the next DataBinds.
		onClickMoreItem = onclickMoreItem;
	}

	/**
	 * 
	 * @param ItemImageOnclickItem
	 */
	public void setListImageOnclickItem(MyEventListener ItemImageOnclickItem) {
		ImageOnclickItem = ItemImageOnclickItem;
		if (mAdapter != null) {
			mAdapter.setListImageOnclickItem(ImageOnclickItem);
		}
	}
	
	/**
	 * 设置滚动条滚到底部事件
	 * @param ExtremeItemChange
	 */
	public void setListExtremeItemChange(MyEventListener ExtremeItemChange) {
		ExtremeItemChangeListener = ExtremeItemChange;
		// A non-null listener is only stored here and handed to the adapter later by
		// computeVerticalScrollOffset, while null removes it from the adapter at once.
		if (ExtremeItemChangeListener == null) {
			IsSetExtremeItemChange = false;
			if (mAdapter != null) {
				mAdapter.setListExtremeItemChange(null);
			}
		}
	}
	
	@Override
    protected int computeVerticalScrollOffset() {
        int thisOff = super.computeVerticalScrollOffset();
        // Example: offsets 0, 120, 120, 240 pass the listener to the adapter at 120 and again at
        // 240 while IsSetExtremeItemChange is false; 0 and a repeated value do nothing. The offset
        // is returned unchanged.
        if (thisOff > 0 && thisOff != LastScrollOff) {
        	LastScrollOff = thisOff;
        	if (IsSetExtremeItemChange == false) {
        		if (mAdapter != null) {
    				mAdapter.setListExtremeItemChange(ExtremeItemChangeListener);
    			}
        	}
        }
        
        return thisOff;
    }

	public void TestBindData() {
		ItemInfoList = new ArrayList<MyListViewInfo>();
		// Fills six sample rows whose FirstString ends in their index 0 to 5, replacing
		// ItemInfoList without disposing it, then binds.
		for (int i = 0; i < 6; i++) {
			MyListViewInfo gview = new MyListViewInfo();
			gview.FirstString = "哈哈哈 no 哈哈哈oll" + i;
			gview.SecondString = "2010-10-20 15:10:10";
			gview.Second_Right_String_1 = "MSN签名";
			ItemInfoList.add(gview);
		}
		DataBinds();
	}

	private int totalItems = 0;

	public void setTotalItems(int total) {
		totalItems = total;
		if (mAdapter != null) {
			mAdapter.setTotalItems(totalItems);
		}
	}

	/**
	 * 绑定单元列表数据
	 */
	public void DataBinds() {
		// Builds a fresh adapter from the current field values and installs it with setAdapter,
		// replacing any earlier one.
		mAdapter = new MyListAdpter(Super_Context);

		mAdapter.setIsTwoRowsTitle(IsTwoRowsTitle);
		mAdapter.ShowItemIco = ShowItemIco;
		mAdapter.SetItems(ItemInfoList);
		mAdapter.SetLoadLayoutObject(Layout_ID);

		mAdapter.CheckStyleMode = CheckStyleMode;
		mAdapter.setLayoutParams(ItemParams);
		mAdapter.setListImageOnclickItem(ImageOnclickItem);
		mAdapter.setListCheckBoxOnClickItemChange(CheckBoxOnclickItem);
		mAdapter.setOnclickMoreItem(onClickMoreItem);
		mAdapter.setImageTitleListDataType(ImageTitleListDataType);
		mAdapter.ItemIcoSize = this.ItemIcoSize;
		mAdapter.setTotalItems(totalItems);
		setAdapter(mAdapter);
	}

	@Override
	public void setChoiceMode(int choiceMode) {
		CheckStyleMode = choiceMode;

	}

	public void setItems(List<MyListViewInfo> Items) {
		setItems(Items, true);
	}

	/**
	 * 设置ListView 的Adapter
	 * 
	 * @param Items
	 */
	public void setItems(List<MyListViewInfo> Items, boolean DisposedList) {

		// Old rows are disposed and the old list cleared first; if Items is that same list object
		// it ends up empty. This method does not pass the new list to the adapter.
		if ((DisposedList == true) && (ItemInfoList != null)) {
			disposeItem();
		}

		ItemInfoList = Items;

	}

	public boolean updateItemInfo(MyListViewInfo UpdateView, int UpdateIndex) {
		return updateItemInfo(UpdateView, UpdateIndex, true);
	}

	/**
	 * 
	 * @param UpdateView
	 * @param UpdateIndex
	 * @param DisposeID
	 *            是否丢弃源ItemImage
	 * @return
	 */
	public boolean updateItemInfo(MyListViewInfo UpdateView, int UpdateIndex, boolean DisposeID) {

		boolean IsSuccess = false;
		// An out-of-range index returns false with nothing changed. Otherwise the old row is
		// disposed when DisposeID is true, replaced, and the list handed to the adapter; an
		// exception, such as from a null adapter, is printed and gives false, with the earlier
		// steps left done.
		if (checkPositionIn(UpdateIndex)) {
			try {
				MyListViewInfo it = this.getItem(UpdateIndex);
				if (DisposeID == true) {
					it.Dispose();
				}
				ItemInfoList.set(UpdateIndex, UpdateView);
				mAdapter.SetItems(ItemInfoList);
				IsSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return IsSuccess;
	}

	/**
	 * 获取项目
	 * 
	 * @param index
	 * @return
	 */
	public MyListViewInfo getItem(int index) {
		return this.checkPositionIn(index) ? ItemInfoList.get(index) : null;
	}

	/**
	 * 检查项目标识是否在中合理范围
	 * 
	 * @param index
	 * @return
	 */
	public boolean checkPositionIn(int index) {
		// Needs ItemInfoList non-null; with 3 rows, 0 to 2 pass and -1 or 3 fail.
		return index >= 0 && index < ItemInfoList.size();
	}

	/**
	 * 删除ListItem
	 * 
	 * @param Index
	 *            删除位置
	 * @param DisposeID
	 *            是否丢弃源ImageID
	 */
	public void deleteItem(int Index, boolean DisposeID) {
		if (this.checkPositionIn(Index)) {

			if (DisposeID == true) {
				MyListViewInfo it = ItemInfoList.get(Index);
				it.Dispose();
			}
			ItemInfoList.remove(Index);
			// Tells the adapter, with IsAdd false, which index was removed.
			refreshList(Index, false);
		}
	}

	/**
	 * 删除Items中选中字段
	 */
	public void deleteCheckSelectItem(boolean DisposeID) {

		List<Integer> tag_list = this.getCheckItemIndexList();
		if (tag_list == null) {
			return;
		}

		// Deletes from the end of the index list; when indexes are ascending, as in [1, 3], row 3
		// goes before row 1 so the lower index still points at the right row.
		for (int i = tag_list.size() - 1; i >= 0; i--) {
			this.deleteItem(tag_list.get(i), DisposeID);
		}

	}

	public void addItem(MyListViewInfo ItemInfo) {
		// Inserts at the top; with an empty list, index 0 is out of range, so the row is appended.
		addItem(ItemInfo, 0);
	}

	public void addNewData(List<MyListViewInfo> Items) {
		// Creating the list here calls the adapter, so DataBinds must have run first.
		if (ItemInfoList == null) {
			ItemInfoList = new ArrayList<MyListViewInfo>();
			mAdapter.SetItems(ItemInfoList);
		}
		ItemInfoList.addAll(Items);
		mAdapter.notifyDataSetChanged();
	}
	
	
	
	/**
	 * 添加ListItem
	 * 
	 * @param ItemInfo
	 * @param InsertIndex
	 *            Item编号，在范围内插入到指定行，否则加入到末尾
	 */
	public void addItem(MyListViewInfo ItemInfo, int InsertIndex) {

		if (ItemInfoList == null) {
			ItemInfoList = new ArrayList<MyListViewInfo>();
			mAdapter.SetItems(ItemInfoList);
		}
		// Example: with 3 rows, index 1 inserts before the old row 1 and refreshes with 1; index 5
		// appends at position 3 and refreshes with -1.
		if (InsertIndex >= 0 && InsertIndex < ItemInfoList.size()) {
			ItemInfoList.add(InsertIndex, ItemInfo);
		} else {
			InsertIndex = -1;
			ItemInfoList.add(ItemInfo);
		}

		refreshList(InsertIndex, true);

	}

	/**
	 * 增加
	 * 
	 * @param Items
	 */
	public void addItems(List<MyListViewInfo> Items, boolean IsCheckItem) {

		if (ItemInfoList == null) {
			ItemInfoList = new ArrayList<MyListViewInfo>();
			mAdapter.SetItems(ItemInfoList);
		}

		boolean IsExistItem = false;
		for (MyListViewInfo it : Items) {
			IsExistItem = false;
			for (int i = 0; i < ItemInfoList.size(); i++) {
				// Rows match by SecondString ignoring case, so existing rows need a non-null
				// SecondString. Example: list [A] and input [a, B, b]: a matches A, which gets
				// checked when IsCheckItem is true; B is added; b then matches the B just added.
				if (ItemInfoList.get(i).SecondString.equalsIgnoreCase(it.SecondString)) {
					IsExistItem = true;
					if (IsCheckItem == true) {
						ItemInfoList.get(i).SpecialBooleanObj = true;
					}
					break;
				}
			}

			if (IsExistItem == false) {
				ItemInfoList.add(it);
			}
		}

		refreshList();
	}

	/**
	 * 清空ListView 保留已分类信息组件
	 */
	public void clearItem() {
		// Disposes and empties the rows, hands the empty list to the adapter, refreshes while
		// clearing selection there, then clears the checked index list.
		disposeItem();
		if (ItemInfoList != null) {
			mAdapter.SetItems(ItemInfoList);
		}

		refreshList(true);
		this.deleteCheckItemListe();
	}

	/**
	 * 释放全部明细项
	 */
	public void disposeItem() {
		disposeItem(true);
	}

	/**
	 * 释放全部明细项
	 */
	public void disposeItem(boolean DisposeID) {
		if (ItemInfoList != null) {

			// With false, rows are dropped but their bitmaps are not recycled; the list object
			// itself is kept, only emptied.
			if (DisposeID == true) {
				for (MyListViewInfo it : ItemInfoList) {
					it.Dispose();
				}
			}
			ItemInfoList.clear();

		}
	}

	/**
	 * 刷新列表
	 */
	public void refreshCheckList() {
		if (mAdapter != null) {
			mAdapter.refreshCheckList();
		}
	}

	/**
	 * 刷新列表
	 */
	public void refreshList() {
		refreshList(false);
	}

	/**
	 * 刷新列表
	 * 
	 * @param IsClearItem
	 *            是否情况选中Item
	 */
	public void refreshList(boolean IsClearItem) {
		if (mAdapter != null) {
			mAdapter.RefreshList(IsClearItem);
		}
	}

	/**
	 * 刷新列表
	 * 
	 * @param UpdateIndex
	 * @param IsAdd
	 *            是否是增加行
	 */
	private void refreshList(int UpdateIndex, boolean IsAdd) {
		if (mAdapter != null) {
			mAdapter.RefreshList(UpdateIndex, IsAdd);
		}
	}

	/**
	 * 全部选中
	 * 
	 * @param SelectStatus
	 */
	public boolean SelectAllItem(boolean SelectStatus) {

		if (mAdapter != null) {
			return mAdapter.SelectAllItem(SelectStatus);
		} else {
			return false;
		}
	}

	/**
	 * 反向选择
	 */
	public boolean SelectInverseItem() {

		// selectstatus is true only when nothing is checked, so SelectAllItem checks every row
		// then, and unchecks every row when all rows are already checked.
		boolean selectstatus = false;
		List<Integer> tmpcheckindex = this.getCheckItemIndexList();
		if (tmpcheckindex == null) {
			selectstatus = true;
		}

		if (mAdapter != null) {
			// With some rows checked, each row's check is turned over.
			if (CheckStyleMode == CHOICE_MODE_MULTIPLE && tmpcheckindex != null && tmpcheckindex.size() < GetItemsCount()) {
				// Example: 5 rows with rows 1 and 3 checked become rows 0, 2 and 4 checked;
				// outside multiple choice mode the same state falls through to unchecking every
				// row.
				for (MyListViewInfo it : ItemInfoList) {
					it.SpecialBooleanObj = !it.SpecialBooleanObj;
				}
				mAdapter.refreshCheckList();
				refreshList();
				return true;
			}
			return mAdapter.SelectAllItem(selectstatus);
		} else {
			return false;
		}
	}

	/**
	 * 取items
	 * 
	 * @return
	 */
	public List<MyListViewInfo> GetItems() {
		return ItemInfoList;
	}
	
	/**
	 * 获取项目数目
	 * @return
	 */
	public int GetItemsCount() {
		return (ItemInfoList != null)? ItemInfoList.size() : 0;
	}

	/**
	 * 获取选中明细列表
	 * 
	 * @return
	 */
	public List<MyListViewInfo> getSelectItemList() {

		List<MyListViewInfo> MyListTag = null;
		List<Integer> tag_list = this.getCheckItemIndexList();
		if (tag_list != null) {
			// Rows are read at the adapter's checked indexes, which must lie within ItemInfoList;
			// null, not an empty list, means nothing is checked.
			MyListTag = new ArrayList<MyListViewInfo>(ItemInfoList.size());
			for (Integer ii : tag_list) {
				MyListTag.add(ItemInfoList.get(ii));
			}
			if (MyListTag.size() > 0) {
				return MyListTag;
			}
		}
		return null;
	}

	/**
	 * 获取选中索引列表
	 * 
	 * @return
	 */
	public List<Integer> getCheckItemIndexList() {
		if (mAdapter == null) {
			return null;
		}
		// An empty check list is reported as null, so callers test for null rather than size zero.
		return (mAdapter.getCheckListItem().size() > 0) ? mAdapter.getCheckListItem() : null;
	}

	/**
	 * 删除选中列表
	 */
	public void deleteCheckItemListe() {
		if (mAdapter != null) {
			List<Integer> tag_list = mAdapter.getCheckListItem();
			// Empties whatever list the adapter returns from getCheckListItem; the rows'
			// SpecialBooleanObj flags are not touched here.
			tag_list.clear();
		}
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		setOnItemClickListener(listener, false);

	}

	
	
	private void setOnItemClickListener(OnItemClickListener listener, boolean issuper) {
		if (!issuper) {
			// Only stores the listener; ListView keeps the internal ItemClicklistener.
			ExternalOnItemClickListener = listener;
		} else {
			super.setOnItemClickListener(listener);
		}

	}

	

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		setOnItemLongClickListener(listener, false);
	}

	private void setOnItemLongClickListener(OnItemLongClickListener listener, boolean issuper) {
		if (!issuper) {
			ExternalOnItemLongClickListener = listener;
		} else {
			super.setOnItemLongClickListener(listener);
		}

	}

	/**
	 * 设置ListView点击监听器
	 */
	private OnItemClickListener ItemClicklistener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			SelectIndex = position;
			if (ExternalOnItemClickListener != null) {

				ExternalOnItemClickListener.onItemClick(parent, view, position, id);
			}

		}

	};

	/**
	 * ListView 长按事件监听器
	 */
	private OnItemLongClickListener ItemLongClicklistener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

			SelectIndex = position;
			if (ExternalOnItemLongClickListener != null) {
				return ExternalOnItemLongClickListener.onItemLongClick(parent, view, position, id);
			} else {
				// Without an external listener the long press is not consumed.
				return false;
			}
		}
	};

	/**
	 * 设置ListView 选择事件
	 */
	private OnItemSelectedListener ItemSelectedListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			SelectIndex = position;
			if (itemSelectListener != null) {
				itemSelectListener.onItemSelected(parent, view, position, id);
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		setOnItemSelectedListener(listener, false);

	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener, boolean issuper) {
		// Passing true replaces the internal listener on ListView, after which selections no
		// longer update SelectIndex.
		if (!issuper) {
			itemSelectListener = listener;
		} else {
			super.setOnItemSelectedListener(listener);
		}
	}

	/**
	 * 修改ListView高度
	 */
	private void setListViewHeight() {
		@SuppressWarnings("unchecked")
		MyListAdpter la = (MyListAdpter) getAdapter();
		if (la != null) {
			int cnt = la.getCount();
			if (cnt > 0) {
				View item = la.getView(0, null, this);
				int h = (item.getLayoutParams().height) * cnt;
				ViewGroup.LayoutParams lp = getLayoutParams();
				lp.height = h + (getDividerHeight() * (cnt - 1));
				setLayoutParams(lp);
			}
		}
	}

}
