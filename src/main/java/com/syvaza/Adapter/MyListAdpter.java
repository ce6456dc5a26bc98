/*
 * Binds a list of MyListViewInfo records to ListView rows. getView inflates a row layout for each
 * position and fills an icon, a title, an optional second icon and a second text line, chosen by
 * each view's index in itemChildControlId. When totalItems exceeds the loaded count, getCount
 * reports one extra row, which getView draws as a "more" row wired to onClickMoreItem. In single
 * or multiple choice mode each row gets a RadioButton or CheckBox that mirrors the item's
 * SpecialBooleanObj, and CheckList keeps the checked indices in step through the checked-change
 * listener, SelectAllItem and the RefreshList overloads. The flags IsReadCheckCallBack and
 * IsLayoutReset stop that listener from acting on check changes the adapter makes itself.
 */
package com.syvaza.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvaza.Adapter.MyListViewInfo.MyListDataType;
import com.syvaza.R;
import com.syvaza.model.SystemMessage;
import com.syvaza.util.BitmapOperate;
import com.syvaza.util.EventArges;
import com.syvaza.util.Function;
import com.syvaza.util.MyEventListener;
import com.syvaza.util.Size;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyListAdpter extends BaseAdapter {
	/**
	 * Expected total number of items. When it is larger than the loaded Items size, getCount and
	 * getView add a trailing "more" row.
	 */
	private int totalItems=0;
	/**
	 * Extra mode value, tested in getView after the single and multiple modes. In this mode rows
	 * show an image from rightImageResource instead of a button.
	 */
	public static int CHOICE_MODE_PICTURE=3;
	private List<MyListViewInfo> Items;
	private LayoutInflater mInflater;
	/**
	 * Applied to every bound row when non-null. LayoutParams sizes are in pixels, so the default
	 * row is full width and 50 px high.
	 */
	private android.view.ViewGroup.LayoutParams ItemParams = new ViewGroup.LayoutParams(
			LayoutParams.MATCH_PARENT, 50);
	/**
	 * Selects the icon, the number of right-hand labels, and whether icon and button clicks are
	 * reported.
	 */
	private MyListDataType ImageTitleListDataType = MyListDataType.contact;
	/**
	 * Positions in Items of the checked rows. In single mode SetCheckList keeps it at one entry at
	 * most.
	 */
	private List<Integer> CheckList = new ArrayList<Integer>();
	public int CheckStyleMode = ListView.CHOICE_MODE_NONE;
	private Context Super_Context = null;
	/**
	 * A value of zero or below makes getView pick a default from IsTwoRowsTitle. That choice is
	 * stored here, so changing IsTwoRowsTitle later has no effect.
	 */
	private  int Layout_ID=-1;
	private boolean IsTwoRowsTitle=false;
	/**
	 * Must be non-null before icons are bound, because getView reads Width and Height whenever
	 * ShowItemIco is true.
	 */
	public Size ItemIcoSize=null;
	public boolean ShowItemIco=true;
	public int getTotalItems() {
		return totalItems;
	}

	public void setTotalItems(int totalItems) {
		this.totalItems = totalItems;
	}
	/**
	 * Appended items take indices after all existing ones, so CheckList entries stay valid without
	 * shifting.
	 */
	public void addNewData(List<MyListViewInfo> newData){
		if(Items==null){
			Items=new  ArrayList<MyListViewInfo>();
		}
		Items.addAll(newData);
		notifyDataSetChanged();
	}
	public void setIsTwoRowsTitle(boolean YesOrNo){
		this.IsTwoRowsTitle=YesOrNo;
	}
	public void setImageTitleListDataType(MyListDataType listType) {
		ImageTitleListDataType = listType;
	}

	public void setLayoutParams(android.view.ViewGroup.LayoutParams layoutParams) {
		ItemParams = layoutParams;
	}
	public  void SetLoadLayoutObject(int Layout_ID){
		this.Layout_ID=Layout_ID;
	}
	/**
	 * Array order gives each view its role in getView: index 0 icon, 1 title, 2 second icon, 3
	 * second line. Missing indices are skipped.
	 */
	public void SetLoadLayoutChildControl_ID(int [] ControlID){
		itemChildControlId=ControlID;
	}
	private int[] itemChildControlId;
	public MyListAdpter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Super_Context = context;
	}

	public void SetItems(List<MyListViewInfo> Items) {
		this.Items = Items;
	}

	public void RefreshList() {
		RefreshList(false);
	}

	/**
	 * UpdateCheckList(-1, false) falls to its clear branch. The remembered radio is reset because
	 * getView finds the checked radio again as rows are rebound.
	 */
	public void RefreshList(boolean IsClear) {
		if (IsClear) {
			UpdateCheckList(-1, false);
		}
		TempUpCheckRadioButton = null;
		TempUpCheckRadioButton_Position = -1;
		notifyDataSetChanged();
	}

	/**
	 * Call after inserting (IsAdd) or removing the item at UpdateIndex so CheckList indices shift
	 * to match. A negative index with IsAdd checks the appended last item instead.
	 */
	public void RefreshList(int UpdateIndex, boolean IsAdd) {
		UpdateCheckList(UpdateIndex, IsAdd);
		TempUpCheckRadioButton = null;
		TempUpCheckRadioButton_Position = -1;
		notifyDataSetChanged();
	}

	/**
	 * Returns false only for a select-all request outside multiple mode; in none mode nothing
	 * changes and it still returns true. Deselecting also works in single mode. Items must be
	 * non-null here.
	 */
	public boolean SelectAllItem(boolean status) {
		if (CheckStyleMode == ListView.CHOICE_MODE_NONE) {

		} else {
			if (!status) {
				for (int i = 0; i < Items.size(); i++) {
					Items.get(i).SpecialBooleanObj = false;
				}
				RefreshList(true);
			} else {
				if (CheckStyleMode == ListView.CHOICE_MODE_MULTIPLE) {
					CheckList.clear();
					for (int i = 0; i < Items.size(); i++) {
						Items.get(i).SpecialBooleanObj = true;
						CheckList.add(i);
					}
					TempUpCheckRadioButton = null;
					TempUpCheckRadioButton_Position = -1;
					notifyDataSetChanged();
				} else {
					return false;
				}
			}
		}
		return true;
	}

	public int getCount() {
		if (Items == null) {
			return 0;
		} else if (totalItems > Items.size() && Items.size() > 0) {
			// one extra row for the "load more" item
			return Items.size() + 1;
		} else {
			return Items.size();
		}
	}

	/**
	 * Returns null past the loaded items, which includes the extra "more" row. getView uses that
	 * null to skip binding.
	 */
	public MyListViewInfo getItem(int position) {

		if (Items == null) {
			return null;
		} else if (Items.size() - 1 < position) {
			return null;
		} else {
			return Items.get(position);
		}
	}

	/**
	 * The extra "more" row gets -1. Items must be non-null.
	 */
	public long getItemId(int position) {
		if (position > Items.size() - 1) {
			return -1;
		}
		return position;
	}

	private OnClickListener onClickMoreItem = null;

	public void setOnclickMoreItem(OnClickListener onClickMoreItem) {
		this.onClickMoreItem = onClickMoreItem;
	}

	private MyEventListener CheckBoxOnclickItem = null;

	public void setListCheckBoxOnClickItemChange(
			MyEventListener ItemcheckBoxOnclickItem) {
		CheckBoxOnclickItem = ItemcheckBoxOnclickItem;
	}

	private MyEventListener ExtremeItemChangeListener = null;

	public void setListExtremeItemChange(MyEventListener itemChangeListener) {
		ExtremeItemChangeListener = itemChangeListener;
	}

	private MyEventListener ImageOnclickItem = null;

	public void setListImageOnclickItem(MyEventListener itemChangeListener) {
		ImageOnclickItem = itemChangeListener;
	}

	/**
	 * The first bind of row 0 only arms this flag, and so does any bind of another row. Later
	 * binds of row 0 raise the top event.
	 */
	private Boolean IsNotificationItemListChange = false;

	/**
	 * When the extra row is shown, getCount() - 1 equals Items.size() and fails the range check,
	 * so the bottom event is raised only when there is no extra row.
	 */
	private void NotificationItemChange(int position, View convertView,
			ViewGroup parent) {
		if (ExtremeItemChangeListener != null) {
			if (position >= 0 && position < Items.size()) {
				boolean IsAction = false;
				Boolean IsTopNotification = false;
				if (position == 0) {
					if (!IsNotificationItemListChange) {
						IsNotificationItemListChange = true;
					} else {
						IsAction = true;
						IsTopNotification = true;
					}
				} else {
					IsNotificationItemListChange = true;
					if (position == getCount() - 1) {
						IsAction = true;
					}
				}
				if (IsAction)
					ExtremeItemChangeListener.EventActivated(new EventArges(this,
							IsTopNotification));
			}
		}
	}

	private RadioButton TempUpCheckRadioButton = null;
	/**
	 * Reports clicks only for app_contact lists. The button's tag holds the row position set in
	 * getView.
	 */
	OnClickListener CheckBoxOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View buttonView) {
			if (ImageTitleListDataType == MyListDataType.app_contact
					&& CheckBoxOnclickItem != null) {
				MyListViewInfo TempItem = getItem((Integer) buttonView.getTag());
				CheckBoxOnclickItem.EventActivated(new EventArges(TempItem,
						null));
			}
		}
	};
	/**
	 * Set while the listener unchecks the previously checked radio itself. The nested callback
	 * then only clears that item's SpecialBooleanObj and does not touch CheckList or the
	 * remembered radio.
	 */
	boolean IsReadCheckCallBack = false;
	/**
	 * Set around the data-driven setChecked in getView, so restoring a row's state does not count
	 * as a user change.
	 */
	boolean IsLayoutReset = false;
	private int TempUpCheckRadioButton_Position = -1;
	OnCheckedChangeListener CheckBoxListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (IsReadCheckCallBack) {
				SetItemInfoCheckStatus(Integer.valueOf(buttonView.getTag()
						.toString()), false);
			} else {
				// Only Integer tags are handled, and getView always sets the position as one.
				if (buttonView.getTag().getClass().getName()
						.equals(Integer.class.getName())) {
					Integer Index = Integer.valueOf(buttonView.getTag()
							.toString());
					if (!IsLayoutReset) { // 不是设质发生变动
						if (CheckStyleMode == ListView.CHOICE_MODE_SINGLE) { // 当为单选模式
							if (TempUpCheckRadioButton != null
									&& TempUpCheckRadioButton_Position != -1) {
								// Example: radio 2 is remembered and the user checks 5. Radio 2 is
								// re-tagged and unchecked, and the nested callback clears item 2.
								// Then 5 is remembered, and SetCheckList(5, true, true) leaves
								// CheckList as [5].
								if (isChecked && TempUpCheckRadioButton_Position != Index) {
									IsReadCheckCallBack = true;
									if (TempUpCheckRadioButton.isChecked()) {
										// The previous radio's tag is reset to its remembered
										// position so the nested callback clears the right item.
										TempUpCheckRadioButton.setTag(TempUpCheckRadioButton_Position);
										TempUpCheckRadioButton
												.setChecked(false);
									} else {
										// If the old radio is already unchecked, for example
										// because its view was rebound, the item is cleared
										// directly.
										SetCheckList(
												TempUpCheckRadioButton_Position,
												false, true);
									}
									TempUpCheckRadioButton = (RadioButton) buttonView;
									TempUpCheckRadioButton_Position = Index;
									IsReadCheckCallBack = false;
								}
							} else {
								if (isChecked) {
									TempUpCheckRadioButton = (RadioButton) buttonView;
									TempUpCheckRadioButton_Position = Index;
								}
							}
						}
					}
					if (!IsLayoutReset)// 不是附值变动
						SetCheckList(Index, isChecked, true);
				}
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Any position past the loaded items while more remain gets the "more" row instead of item
		// data.
		if (totalItems > Items.size() && position >= Items.size()
				&& Items.size() > 0) {
			vi = mInflater.inflate(R.layout.moreitemsview, parent, false);
			TextView tv = (TextView) vi.findViewById(R.id.tvItemContent);
			tv.setTextColor(Color.BLACK);
			tv.setOnClickListener(onClickMoreItem);
		} else {
			MyListViewInfo TempItem = getItem(position);
			if (TempItem != null) {
				if (Layout_ID <= 0) {
					Layout_ID = IsTwoRowsTitle ? R.layout.control_image_title_list_two
							: R.layout.control_image_title_list_one;
				}
				vi = mInflater.inflate(Layout_ID, parent, false);
				// Tagged with its position, the same way as the button and icon below.
				vi.setTag(position);

				 // Default IDs match the default layouts: four roles for two rows, and icon and
				 // title only for one row.
				 if (itemChildControlId == null ||
				 itemChildControlId.length <= 0) {
					 itemChildControlId = IsTwoRowsTitle ?
				 		new int[] {
						R.id.control_mycheckbox_image,
						R.id.control_mycheckbox_top_text,
						R.id.control_mycheckbox_buttom_ico,
						R.id.control_mycheckbox_buttom_text}
				 		: new int[] { R.id.control_mycheckbox_image,
						R.id.control_mycheckbox_top_text
						};
				}

				LinearLayout ChModeLayout = (LinearLayout) vi
						.findViewById(R.id.control_mycheckbox_ChoiceModeView);
				 LinearLayout itemLayout = (LinearLayout) vi
						.findViewById(R.id.control_listview_item_layout);
				if (itemLayout != null && TempItem != null) {
					if (TempItem.SpecialBooleanObj3) {
						itemLayout.setBackgroundColor(Color.rgb(255, 127, 0));
					} else {
						itemLayout.setBackgroundColor(Color.TRANSPARENT);

					}
				}
				if (ChModeLayout != null) {
					ImageView iv;
					CompoundButton cb;
					if (CheckStyleMode == ListView.CHOICE_MODE_MULTIPLE || CheckStyleMode == ListView.CHOICE_MODE_SINGLE) {
						// An empty container gets a new button. A container that already holds one
						// is reused and only re-tagged and re-checked.
						if (ChModeLayout.getChildCount() <= 0) {
							if (CheckStyleMode == ListView.CHOICE_MODE_MULTIPLE) {
								cb = new CheckBox(Super_Context);
							} else {
								cb = new RadioButton(Super_Context);
							}

							cb.setChecked(TempItem.SpecialBooleanObj);
							cb.setFocusable(false);
							cb.setFocusableInTouchMode(false);
							cb.setTag(position);
							// SpecialBooleanObj2 decides whether the user may toggle this row.
							cb.setEnabled(TempItem.SpecialBooleanObj2);
							if (CheckBoxOnclickItem != null) {
								cb.setOnClickListener(CheckBoxOnClickListener);
							}

							// Attached after setChecked, so the initial state does not fire
							// CheckBoxListener.
							cb.setOnCheckedChangeListener(CheckBoxListener);
							ChModeLayout.addView(cb);
							// In single mode the radio built checked becomes the one to uncheck
							// when another is chosen.
							if (CheckStyleMode == ListView.CHOICE_MODE_SINGLE) {
								if(TempItem.SpecialBooleanObj){
								TempUpCheckRadioButton = (RadioButton) cb;
								TempUpCheckRadioButton_Position = position;
								}
							}
						} else {
							if (CheckStyleMode != ListView.CHOICE_MODE_NONE) {

								CompoundButton ChildView = (CompoundButton) ChModeLayout
										.getChildAt(0);

								ChildView.setTag(position);
								if (CheckBoxOnclickItem != null) {
									ChildView
											.setOnClickListener(CheckBoxOnClickListener);
								}
								// Suppresses CheckBoxListener for this data-driven setChecked.
								IsLayoutReset = true;
								ChildView.setChecked(TempItem.SpecialBooleanObj);
								IsLayoutReset = false;
								ChildView.setEnabled(TempItem.SpecialBooleanObj2);
								if (CheckStyleMode == ListView.CHOICE_MODE_SINGLE) {
									if (TempItem.SpecialBooleanObj) {

										TempUpCheckRadioButton = (RadioButton) ChildView;
										TempUpCheckRadioButton_Position = position;
										// Passing false leaves the item untouched, since it is
										// already true. In single mode this also trims CheckList
										// to this one index.
										SetCheckList(
												TempUpCheckRadioButton_Position,
												true, false);
									}
								}
							}
						}
					} else if (CheckStyleMode == CHOICE_MODE_PICTURE) {
						if (ChModeLayout.getChildCount() <= 0) {
							iv = new ImageView(Super_Context);
							// Converts 40 dp to pixels; for example, a density of 2.0 gives an 80
							// px square.
							int px = (int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 40, iv
											.getResources().getDisplayMetrics());
							iv.setLayoutParams(new LayoutParams(px, px));
							iv.setBackgroundResource(TempItem.rightImageResource);
							ChModeLayout.addView(iv);
						}
					}
					else {
						ChModeLayout.setVisibility(View.GONE);
					}
					// This overrides the mode-based visibility above: the button or image area
					// shows only for items whose SpecialBooleanObj is true.
					if (TempItem.SpecialBooleanObj) {
						ChModeLayout.setVisibility(View.VISIBLE);
					} else {
						ChModeLayout.setVisibility(View.GONE);
					}

				}
				int len = itemChildControlId.length;
				for (int i = 0; i < len; i++) {
					View vw = vi.findViewById(itemChildControlId[i]);
					if (vw != null) {
						switch (i) {
						case 0:
							ImageView imageview = ((ImageView) vw);
							// System-message items get a fixed drawable and skip ShowItemIco, the
							// size limits and the click handler.
							if (SystemMessage.class.isInstance(TempItem.MyTag1)) {

								// 绑定外貌
								imageview
										.setBackgroundResource(R.drawable.system_message);
							}

							else {
								if (!ShowItemIco) {
									imageview.setVisibility(View.GONE);
								} else {
									if (ImageTitleListDataType == MyListDataType.app_contact) {
										if (ImageOnclickItem != null) {
											imageview
													.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(
																View v) {
															// Toggles the item's flag and redraws its icon
															// before reporting it. CheckList is not updated
															// here.
															MyListViewInfo TempItem = getItem((Integer) v
																	.getTag());
															TempItem.SpecialBooleanObj = !TempItem.SpecialBooleanObj;
															SetItemListIco(
																	(ImageView) v,
																	TempItem);
															ImageOnclickItem
																	.EventActivated(new EventArges(
																			TempItem,
																			null));

														}
													});
										}
									}
									imageview.setTag(position);
										imageview.setMinimumWidth(ItemIcoSize.Width);
										imageview.setMinimumHeight(ItemIcoSize.Height);
										imageview.setMaxWidth(ItemIcoSize.Width);
										imageview.setMaxHeight(ItemIcoSize.Height);
									imageview.setVisibility(View.VISIBLE);
									SetItemListIco(imageview, TempItem);

								}
							}
							break;
						case 1:

							TextView tv = (TextView) vw;
							// FirstDisplay wins when non-empty, and either string is parsed as
							// HTML.
							tv.setText(Html
									.fromHtml(TempItem.FirstDisplay
											.equals("") ? (TempItem.FirstString)
											: (TempItem.FirstDisplay)));

							autoAddLabelView(vi,
									R.id.control_mycheckbox_top_layout,
									TempItem, true, vw.isFocused());
							// System messages whose getIsRead() is not 1 get a red title.
							if (SystemMessage.class.isInstance(TempItem.MyTag1)
									&& (1 != ((SystemMessage) TempItem.MyTag1)
											.getIsRead())) {
								tv.setTextColor(Color.RED);

							}

							break;
						case 2:
							ImageView imageview_sys = ((ImageView) vw);
							SetItemListSystemIco(imageview_sys, TempItem);
							break;
						case 3:
							tv = (TextView) vw;
							StringBuffer sb = new StringBuffer(
									TempItem.SecondDisplay.equals("") ? (TempItem.SecondString)
											: (TempItem.SecondDisplay));
							// Pads to a width of 14 measured on SecondString, even when
							// SecondDisplay is shown. Each missing character adds two &nbsp;, e.g.
							// length 10 gives 4 passes and 8 spaces. A length of 14 or more adds
							// none.
							int slen = 14 - TempItem.SecondString.length();
							for (int j = 0; j < slen; j++) {
								sb.append("&nbsp;&nbsp;");
							}
							// Time text is added only when the item has calls and a call date.
							if (TempItem.callTimes > 0) {
								if (TempItem.callDate != null) {

									sb.append(Function.getTimeNickName(
											TempItem.callDate, new Date()));
								}
							}
							tv.setText(Html.fromHtml(sb.toString()));
							autoAddLabelView(vi,
									R.id.control_imycheckbox_buttom_layout,
									TempItem, false, vw.isFocused());
							break;
						}
					}
				}
				if (ItemParams != null)
					vi.setLayoutParams(ItemParams);
				// Runs only for data rows, so the "more" row never triggers edge events.
				NotificationItemChange(position, convertView, parent);
			} else {
				if (ItemParams != null)
					vi.setLayoutParams(ItemParams);
			}

		}
		return vi;

	}

	/**
	 * Shows the first HaveCount TextViews inside add_layout and fills at most two of them from the
	 * item's right-hand strings. Item_One picks the First_ or Second_ fields.
	 */
	private void autoAddLabelView(View FindView, int add_layout,
			MyListViewInfo TempItem, boolean Item_One, boolean IsFocus) {
		int HaveCount = 2;
		if (ImageTitleListDataType == MyListDataType.contact) {
			// Contact lists show two labels on the title row and one on the second row; group
			// lists show one; call and app_contact lists show two.
			HaveCount = Item_One ? 2 : 1;
		} else if (ImageTitleListDataType == MyListDataType.group) {
			HaveCount = 1;
		} else if (ImageTitleListDataType == MyListDataType.call||ImageTitleListDataType == MyListDataType.app_contact) {
			HaveCount = 2;
		} else if (ImageTitleListDataType == MyListDataType.Customize) {
			if (Item_One) {

				// For Customize lists, both strings empty gives zero, and the layout is then left
				// as inflated. Any other case ends with two labels.
				if (TempItem.First_Right_String_1.equals("")
						&& TempItem.First_Right_String_2.equals("")) {
					HaveCount = 0;
				} else if (TempItem.First_Right_String_1.equals("")
						&& TempItem.First_Right_String_2.equals("")) {
					HaveCount = 1;
				} else {
					HaveCount = 2;
				}
			} else {
				if (TempItem.Second_Right_String_1.equals("")
						&& TempItem.Second_Right_String_2.equals("")) {
					HaveCount = 0;
				} else if (TempItem.Second_Right_String_1.equals("")
						&& TempItem.Second_Right_String_2.equals("")) {
					HaveCount = 1;
				} else {
					HaveCount = 2;
				}
			}
		}
		if (HaveCount != 0) {
			LinearLayout TextView_Layout = (LinearLayout) FindView
					.findViewById(add_layout);
			// Every child of add_layout is cast to TextView, so that layout must hold only
			// TextViews.
			for (int i = 0; i < TextView_Layout.getChildCount(); i++) {
				TextView lv = (TextView) TextView_Layout.getChildAt(i);
				if (i >= HaveCount) {
					lv.setVisibility(View.GONE);
				} else {

					lv.setVisibility(View.VISIBLE);
					// Labels without a tag take a 13 sp default size. Tagged labels keep their own
					// size.
					if (lv.getTag() == null) {
						lv.setTextSize(13);
					}

					if (i == 0) {
						lv.setText(Item_One ? TempItem.First_Right_String_1
								: TempItem.Second_Right_String_1);
					} else if (i == 1) {
						lv.setText(Item_One ? TempItem.First_Right_String_2
								: TempItem.Second_Right_String_2);
					}
				}
			}

		}
	}

	/**
	 * Negative indices are ignored. Removal goes through Integer.valueOf so List.remove matches by
	 * value, not by position.
	 */
	private void SetCheckList(int Index, boolean CheckStatus,
			boolean UpdateItemInfo) {
		if (Index >= 0) {
			if (CheckStyleMode == ListView.CHOICE_MODE_SINGLE)
				CheckList.clear();
			if (CheckStatus) {
				if (!CheckList.contains(Index)) {
					CheckList.add(Index);
				}

			} else {
				CheckList.remove(Integer.valueOf(Index));
			}
			if (UpdateItemInfo)
				SetItemInfoCheckStatus(Index, CheckStatus);
		}
	}

	/**
	 * Indices out of range are ignored, because getItem returns null for them.
	 */
	private void SetItemInfoCheckStatus(int index, boolean status) {
		MyListViewInfo itemInfo = getItem(index);
		if (itemInfo != null)
			itemInfo.SpecialBooleanObj = status;
	}

	/**
	 * Negative UpdateIndex without isAdd clears the list. A removal drops the index and shifts
	 * later ones down; for example, [1,4,6] after removing 4 becomes [1,5].
	 */
	private void UpdateCheckList(int UpdateIndex, boolean isAdd) {
		if (isAdd || UpdateIndex >= 0) {
			if (isAdd) {
				if (UpdateIndex < 0) {
					if (Items != null && Items.size() > 0) {
						int i = Items.size() - 1;
						MyListViewInfo info = Items.get(i);
						if (info.SpecialBooleanObj && !CheckList.contains(i)) {
							CheckList.add(i);
						}
					}
				} else {
					// Shifts later indices up for an insert at UpdateIndex, and the new row is
					// checked only when its item is. For example, [2,5] with a checked insert at 2
					// becomes [3,6,2].
					for (int i = 0; i < CheckList.size(); i++) {
						if (CheckList.get(i) >= UpdateIndex) {
							CheckList.set(i, CheckList.get(i) + 1);
						}
					}
					MyListViewInfo info = getItem(UpdateIndex);
					if (info != null && info.SpecialBooleanObj) {
						CheckList.add(UpdateIndex);
					}
				}
			} else {
				if (CheckList.contains(UpdateIndex)) {
					CheckList.remove(Integer.valueOf(UpdateIndex));
				}
				for (int i = 0; i < CheckList.size(); i++) {
					if (CheckList.get(i) > UpdateIndex) {
						CheckList.set(i, CheckList.get(i) - 1);
					}
				}
			}
		} else {
			CheckList.clear();
		}
	}

	/**
	 * Returns the adapter's own list, so changes made by the caller alter the checked state.
	 */
	public List<Integer> getCheckListItem() {
		return CheckList;
	}

	/**
	 * Rebuilds CheckList from each item's SpecialBooleanObj. The old list is cleared before it is
	 * replaced, so a list returned earlier by getCheckListItem ends up empty and detached. Every
	 * item must be non-null.
	 */
	public void refreshCheckList() {
		if (Items == null) {
			CheckList.clear();
			return;
		}
		int Size_Count = Items.size();
		List<Integer> CheckList_Temp = new ArrayList<Integer>();
		for (int i = 0; i < Size_Count; i++) {
			MyListViewInfo Item = getItem(i);
			if (Item.SpecialBooleanObj) {
				CheckList_Temp.add(i);
			}
		}
		CheckList.clear();
		CheckList = CheckList_Temp;
	}

	private void SetItemListIco(ImageView imageView,
			MyListViewInfo TempItem) {

		// Contact and call lists fall through to the default drawable.
		if (ImageTitleListDataType == MyListDataType.app_contact) {
				imageView.setImageResource(R.drawable.ic_contact_picture);

		} else if (ImageTitleListDataType == MyListDataType.group) {
			imageView.setImageResource(R.drawable.moce_group);
		} else if (ImageTitleListDataType == MyListDataType.Customize) {
			imageView.setImageResource(TempItem.imageResource);

		} else {
			imageView.setImageResource(R.drawable.ic_jien);
		}
	}

	private void SetItemListSystemIco(ImageView imageView,
			MyListViewInfo TempItem) {

		// The second icon is hidden whenever BitmapOperate reports the item's TwoItemIco empty.
		if (!BitmapOperate.checkBitmapIsNULL(TempItem.TwoItemIco)) {
			imageView.setImageBitmap(TempItem.TwoItemIco);
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setImageBitmap(null);
			imageView.setVisibility(View.GONE);

		}
	}
}
