/*
 * Shows ListMenu rows in a ListView that grows to fit all its rows and swaps in a rounded selector
 * matching the pressed row's position. DataBinds takes the list, builds a MenuListAdpter with the
 * layout id from setLayout_ID, installs it and sets the height, so setLayout_ID has to come before
 * DataBinds. getItem and checkPositionIn index the list that DataBinds stored.
 */
package com.syvaza.Control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvaza.Adapter.ListMenu;
import com.syvaza.Adapter.MenuListAdpter;
import com.syvaza.R;

import java.util.List;

public class CornerMenuListView extends ListView {
    /**
     * Kept because DataBinds needs a Context for each adapter it builds after construction.
     */
    private Context Super_Context = null;
    List<ListMenu> ItemInfoList = null;
    private MenuListAdpter mAdapter;
    private int Layout_ID = -1;//加载Item子布局的对于布局
    public CornerMenuListView(Context context) {
        super(context);
        this.Super_Context = context;
    }

        /**
         * 构造
         * @param context
         * @param attrs
         */
        public CornerMenuListView(Context context, AttributeSet attrs){
            super( context, attrs );
            this.Super_Context = context;
        }

        /**
         * 构造
         * @param context
         * @param attrs
         * @param defStyle
         */
        public CornerMenuListView(Context context, AttributeSet attrs, int defStyle){
            super( context, attrs, defStyle );
            this.Super_Context = context;
        }
	
	      @Override  
	         public boolean onInterceptTouchEvent(MotionEvent ev) {  
	             switch(ev.getAction()){  
	             case MotionEvent.ACTION_DOWN:{  
	                 int x = (int)ev.getX();  
	                 int y = (int)ev.getY();  
	                 int itemnum = pointToPosition(x, y);  
	                 // A press outside every row leaves the current selector in place.
	                 if (itemnum == AdapterView.INVALID_POSITION)  
	                         break;  
	                 else{  
	                	 // The pressed row's place picks the selector: a lone row gets the fully
	                	 // rounded shape, the first row the top-rounded one, the last row the
	                	 // bottom-rounded one, others the plain shape; with 3 rows, a press on row
	                	 // 2 picks the bottom shape.
	                	 if(itemnum == 0) {
	                		 if(itemnum == (getAdapter().getCount() -1)) {
	                			 setSelector(R.drawable.app_list_corner_round);    
	                		 }
	                		 else {
	                			 setSelector(R.drawable.app_list_corner_round_top);    	 
	                		 } 
	    	                } 
	    	                else {  
	    	                	 if(itemnum == (getAdapter().getCount() - 1)) {
	                			 setSelector(R.drawable.app_list_corner_round_bottom);    
	                		 }
	                		 else {
	                			 setSelector(R.drawable.app_list_corner_shape);    	 
	                		 }
	    	                }
	                 }
	             }break;
	             default:break;
	      }          
	             // The result is ListView's own, so choosing a selector does not change who
	             // handles the touch.
	             return super.onInterceptTouchEvent(ev);   
	         } 
	    
	  /**
	   * 绑定单元列表数据
	   * @param ListBinds
	   */
	  public void DataBinds(List<ListMenu> ListBinds) {
	        // Every call builds a new adapter that replaces any earlier one, taking the Layout_ID
	        // set at that moment.
	        mAdapter = new MenuListAdpter(Super_Context);
	        ItemInfoList = ListBinds;
	        mAdapter.SetItems(ListBinds);		
            mAdapter.SetLoadLayoutObject(Layout_ID);
            
            setAdapter(mAdapter);
            setListViewHeight();
	      }
	  
	  public int getLayout_ID() {
          return Layout_ID;
  }

        public void setLayout_ID(int layout_ID) {
                Layout_ID = layout_ID;
        }
        
        public ListMenu getItem(int position) {		
    		return checkPositionIn(position)? ItemInfoList.get(position) : null;
    	}
        
        public boolean checkPositionIn(int position) {	    	 
    		// ItemInfoList is null until DataBinds runs, so calling this or getItem earlier
    		// throws.
    		return position >= 0 && position < ItemInfoList.size();		
    	}
        
	        /**
	         *修改ListView高度
	         */
	        private void setListViewHeight() {
	                 if(mAdapter != null) {
	                         int cnt = mAdapter.getCount();
	                         if(cnt > 0) {
	                                 View item = mAdapter.getView(0, null, this);
	                                 // Height is the first row's height times the count plus the
	                                 // dividers between rows: 3 rows of 48 px with a 1 px divider
	                                 // give 146 px. The first row's layout params must hold a
	                                 // fixed pixel height, and this view must already have layout
	                                 // params.
	                                 int h = item.getLayoutParams().height * cnt;
	                                 ViewGroup.LayoutParams lp = getLayoutParams();
	                                 lp.height = (h + (getDividerHeight() * (cnt - 1)));
	                                 setLayoutParams(lp);
	        
	      }
	        }
	        }
}
