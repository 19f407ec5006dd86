/*
 * Draws a scrollable, grouped list of items on a canvas, with each group shown as a rounded card.
 * init scales the margins to the screen density and creates empty groups. addItem appends items
 * and marks the layout stale, and drawContent then calls layoutItems to give every group and item
 * a vertical pixel range and to flatten all items into one indexed array. Touch handling tells
 * drags from taps with a 15dp threshold: drags move scrollTop, while taps map to a flat index
 * through indexAt and are reported to the listener with that item's id and tag on release.
 */
package net.dalveria.basCtrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.ArrayList;

import net.dalveria.basCtrlI.ItemClickListener;
import net.dalveria.basCtrlI.SYView1;
import net.dalveria.hly.R;

//多节点列表
public class CtrlGroupList extends SYView1 {
	 /**
	  * Margins start in dp and become pixels in init when the screen density is above 1; at
	  * density 2, 15 becomes 30.
	  */
	 int marginX = 15;
	 int marginY = 15;
	 GroupInfo[] groups;
	 /**
	  * Items per group, in the same order as groups; layoutItems reads both by the same index.
	  */
	 ArrayList<ArrayList<ListItem>> itemsByGroup;
	 /**
	  * Set to false whenever items or groups change, so the next drawContent recomputes positions
	  * before drawing.
	  */
	 boolean layoutDone = false;
	 /**
	  * All items of all groups in display order, rebuilt by layoutItems; pressedIndex, indexAt and
	  * the click listener all use indexes into this array.
	  */
	 ListItem[] flatItems;
	 /**
	  * Flat index of the highlighted item, or -1 when nothing is pressed.
	  */
	 int pressedIndex = -1;
	 ItemClickListener listener=null;
	 /**
	  * Stays 1 on screens whose density is 1 or less, so sizes are never scaled down.
	  */
	 float density = 1f;
	public CtrlGroupList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public CtrlGroupList(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
    public CtrlGroupList(Context context) {
        super(context);
    }
    
    /**
     * Returns the row height in pixels for an item style, and unknown styles fall back to the
     * style 1 height. At density 2, style 2 gives 120 and style 3 gives 180.
     */
    public int getItemHeight(int style)
    {
		switch (style)
		{
		case 2://带ICON和子标题
			 return (int)(60*density);
		case 3://大图标带两行子标题
			 return (int)(90*density);
		case 4://紧凑型，高度80
			return (int)(80*density);
		case 1:
		default:
			 return (int)(45*density);
		}
		
    }
    //初始化节点数及点击监听
    public void init(int groupCount,ItemClickListener listener)
    {
    	// Reads the display density through the WindowManager, using the context held by the base
    	// class.
    	DisplayMetrics dm=new DisplayMetrics();
		WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display=wm.getDefaultDisplay();
		display.getMetrics(dm);
	    float scale = dm.density;
	    if(scale>1f)
    	{
		   density=scale;
		   marginX=(int)(scale*marginX);
		   marginY=(int)(scale*marginY);
    	}
    	setBgColor(Color.rgb(225, 224, 222));
    	this.listener=listener;
    	// Must run before addItem, setItem or drawing, since those read groups and itemsByGroup.
    	groups=new GroupInfo[groupCount];
        itemsByGroup=new ArrayList<ArrayList<ListItem>>();
        for(int i=0;i<groupCount;i++)
      	{
      		groups[i]=new GroupInfo();
      		itemsByGroup.add(new ArrayList<ListItem>());
      	}
    }
    /**
     * Overwrites an existing item in place and ignores an out-of-range group or index. Style is
     * untouched, so heights and the current layout stay valid.
     */
    public void setItem(int group,int index,int id,Object tag,int icon,String title)
    {
    	if(itemsByGroup.size()>group)
    	{ 	
    	    ArrayList<ListItem> items=itemsByGroup.get(group);
    	    if(items.size()>index)
    	    {
    	    	ListItem item=items.get(index);
    	    	item.id=id;
    	    	item.tag=tag;
           	    item.icon=icon;
           	    item.title=title;
    	    }
    	}
    }
    public void addItem(int iGroup,int id,Object tag,int icon,String title)
    {
         ListItem item=new ListItem();
       	 item.id=id;
       	 item.tag=tag;
       	 item.icon=icon;
       	 item.title=title;
         // An out-of-range group index throws from ArrayList.get.
         itemsByGroup.get(iGroup).add(item);
         layoutDone=false;
    }
    
    /**
     * Works like the five-argument form but also sets the subtitle and the style, which decides
     * row height and how the row is drawn.
     */
    public void addItem(int iGroup,int id,Object tag,int icon,String title,String title2,int style)
    {
         ListItem item=new ListItem();
        	 item.id=id;
        	 item.tag=tag;
        	 item.icon=icon;
        	 item.title=title;
        	 item.subtitle=title2;
             item.style=style;
         itemsByGroup.get(iGroup).add(item);
         layoutDone=false;
    }
    /**
     * Discards every item and group while keeping density, margins and listener.
     */
    public void resetGroups(int groupCount)//重新设置节点数
    {
    	layoutDone=false;
    	groups=new GroupInfo[groupCount];
        itemsByGroup=new ArrayList<ArrayList<ListItem>>();
        for(int i=0;i<groupCount;i++)
      	{
      		groups[i]=new GroupInfo();
      		itemsByGroup.add(new ArrayList<ListItem>());
      	}
    }
    //绘制各分组及其中的Item
    @Override
    public void drawContent(Canvas canvas) 
    { 
    	// fontRect is the corner radius of cards and highlights, radius is the height of the
    	// corner band that the highlight fills work around, and rtSize is the border width that
    	// also insets highlights inside the border.
    	int fontRect=(int)(12*density);
        int radius=(int)(13*density);
        int rtSize=(int)(density*1.5);
    	if(groups==null)
    	   return;
    	// Layout is computed here on demand, so flatItems and the group tops exist before the
    	// loops below read them.
    	if(layoutDone==false)
    	    layoutItems();
    	drawer.drawBackground(canvas);
    	int drawYc=marginY;
    	// Each group is one white card with a gray border spanning the width between the side
    	// margins.
    	for(int i=0;i<groups.length;i++)
    	{
    		drawer.drawBorderedRoundRect(canvas,
    			Color.rgb(183,182,182),
    			rtSize, 
    		    Color.rgb(255,255,255), 
			    marginX,
				groups[i].top,
				get_Width()-marginX*2,
				groups[i].height,
				fontRect, fontRect);
    	}



    	for(int i=0;i<flatItems.length;i++)
    	{
    		ListItem item=flatItems[i];
    		// 画选择框
    		if(pressedIndex==i)
    		{
    			// The highlight shape follows the item's place in its group (0 only item, 1 first,
    			// 2 last, 3 middle), matching the card's rounded corners.
    			switch(item.position)
        		{
              	case 0:
             		// 画唯一一个Item的选择框(四角弧形)
            		drawer.drawBorderedRoundRect(canvas, Color.rgb(183,182,182),
    					        rtSize, 
    						    Color.rgb(182,218,83), 
    						    marginX, 
    						    item.top, 
    						    get_Width()-marginX*2, 
    						    item.bottom-item.top, 
    						    fontRect, fontRect);  
        			break;
        		case 1:
        			// 画第一个的Item选择框
            		drawer.fillRoundRect(canvas,
            				 Color.rgb(182,218,83),
            				 marginX+rtSize, 
            				 item.top+rtSize, 
            				 get_Width()-marginX*2-rtSize*2, 
            				 (item.bottom-item.top)-rtSize, 
            				 fontRect, fontRect);  
            		// Fills everything below the top corner band with a plain rect, so only the
            		// highlight's top corners look rounded.
            		drawer.fillRect(canvas,
            				 Color.rgb(182,218,83),
                			 marginX+2, 
                			 item.top+rtSize+radius, 
                			 get_Width()-marginX*2-rtSize*2, 
                			 (item.bottom-item.top-radius)-rtSize);
        			break;
        		case 2:
        		
        			// 画最后一个的Item选择框
        			drawer.fillRoundRect(canvas,
        				Color.rgb(182,218,83), 
        				marginX+rtSize, 
        				item.top, 
        				get_Width()-marginX*2-rtSize*2, 
        				(item.bottom-item.top)-rtSize, 
        				fontRect, fontRect);
        			// Covers the upper part of the rounded highlight, so only its bottom corners
        			// look rounded.
        			drawer.fillRect(canvas,
        					Color.rgb(182,218,83), 
        					marginX+rtSize, 
        					item.top, 
        					get_Width()-marginX*2-rtSize*2, 
        					(item.bottom-item.top-radius)-rtSize);
        			break;
        		case 3:
        			// 画选择框(中间部分Item)
        			drawer.fillRect(canvas, 
        					Color.rgb(182,218,83),
        					marginX+rtSize, 
        					item.top, 
        					get_Width()-marginX*2-rtSize*2, 
        					(item.bottom-item.top));
        			break;
        		}
    		}
    		//画分隔线
    		if(item.position==1 || item.position==3)
            drawer.drawLine(canvas, marginX+rtSize,item.bottom, get_Width()-marginX-rtSize, item.bottom, Color.rgb(220, 220, 220),(int)density);   		
    		
    		//根据不同样式绘制Item
    		switch(item.style)
    		{
    		case 2://带ICON和子标题
    		  drawSubItem(canvas,item);
    		  break;
    		case 3://大图标带两行子标题
    		  drawThumbItem(canvas,item);
    		  break;
    		case 4://紧凑型，高度80
    		  drawCompactItem(canvas,item);
    		  break;
    		case 1:
   			default:
   			  drawTitleItem(canvas, item);
   			  break;
    		}
    	}
    }
    /**
     * A style 1 row has an optional icon at the left, a next arrow near the right edge, and the
     * title at the row's vertical middle. An icon of 0 or less means no icon is drawn.
     */
    void drawTitleItem(Canvas canvas, ListItem item)
	{
	   int rtSize=(int)(density*1.5);
	   //画左边的ICON
	   if(item.icon>0)
		  drawer.drawImage(canvas, item.icon, (int)(26*density), item.top+(int)(19*density/2), (int)(26*density), (int)(26*density));
	   drawer.drawImage(canvas, R.drawable.have_next,getWidth()-(int)(50*density),item.top+(int)(32*density/2),(int)(16*density),(int)(16*density));
	   // 画Item标题
	   drawer.drawText(canvas, item.title, (int)(60*density), (item.bottom+item.top)/2-rtSize, Color.BLACK,(int)(18*density));

	}
	//带ICON和子标题
    void drawSubItem(Canvas canvas, ListItem item)
	{
	  // The 60dp style 2 row is split: the title is centered in the top 45dp band (at 22.5dp), and
	  // the subtitle is drawn 45dp from the top, further left than the title.
	  int rtSize=(int)(density*1.5);
	  //画左边的ICON
	  if(item.icon>0)
		  drawer.drawImage(canvas, item.icon, (int)(26*density), item.top+(int)(14*density/2), (int)(26*density), (int)(26*density));
	  drawer.drawImage(canvas, R.drawable.have_next,getWidth()-(int)(50*density),item.top+(int)(32*density/2),(int)(16*density),(int)(16*density));
	  // 画Item标题
	  int top=item.top+(int)(45*density)/2;
	  drawer.drawText(canvas, item.title, (int)(60*density), top-rtSize, Color.BLACK,(int)(18*density));
	  //子标题
	  top=item.top+(int)(90*density)/2;
	  drawer.drawText(canvas, item.subtitle, (int)(30*density),top-rtSize , Color.parseColor("#656565"),(int)(16*density));
	}
	//大图标带两行子标题
    void drawThumbItem(Canvas canvas, ListItem item)
	{
	  int rtSize=(int)(density*1.5);
	  //画左边的ICON
	  if(item.icon>0)
		  drawer.drawImage(canvas, item.icon, (int)(26*density), item.top+(int)(19*density/2), (int)(60*density), (int)(60*density));
	  // Text starts right of the 60dp icon. The subtitle block spans from there to the right
	  // margin less 10dp, starts 30dp below the row top and is given 55dp of height.
	  int left=(int)(90*density);
	  int top=item.top+(int)(30*density)/2;
	  drawer.drawText(canvas, item.title, left,top-rtSize , Color.BLACK,(int)(18*density));
	  int tW=get_Width()-marginX-left-(int)(10*density);
	  drawer.drawTextBlock(canvas, item.subtitle, item.top+(int)(30*density), left, tW, (int)(55*density), 16*density);
	  
	}
    //紧凑型，高度80
	void drawCompactItem(Canvas canvas, ListItem item)
	{
	  int rtSize=(int)(density*1.5);
	  //画左边的ICON
	  if(item.icon>0)
		  drawer.drawImage(canvas, item.icon, (int)(26*density), item.top+(int)(19*density/2), (int)(60*density), (int)(60*density));
	  // Compact rows show the 60dp icon and the title only, centered at 40dp in the 80dp row; the
	  // subtitle is not drawn.
	  int left=(int)(100*density);
	  int top=item.top+(int)(80*density)/2;
	  drawer.drawText(canvas, item.title, left,top-rtSize , Color.BLACK,(int)(18*density));
	}
  
    /**
     * Y of the current gesture's ACTION_DOWN and the scrollTop at that moment; drags are measured
     * from these.
     */
    int touchDownY=-1;
    int scrollOrigin=-1;
    // 处理滑动及点击
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		// This first pass handles scrolling: a move or release more than 15dp from the down point
		// scrolls and returns, and anything else breaks out to the tap handling below.
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			touchDownY=(int)event.getY();
			scrollOrigin=scrollTop;
		    break;
		case MotionEvent.ACTION_UP:
		    int score=(int)event.getY()-touchDownY;
			if(score>=-15*density && score<=15*density)//点击事件提交给列表处理
			   break;
		    //处理滑动事件
			pressedIndex=-1;
			// On release after a drag, the new offset is clamped so the list neither scrolls past
			// its end nor above zero. Example: with contentHeight 1000, visible height 800 and raw
			// top -300, 300+800 is more than 1000, so top becomes -200. If the content is shorter
			// than the view, the second check forces top to 0.
			int top=score+scrollOrigin;
            int hb=drawer.getVisibleHeight();
			if(-top+hb>contentHeight)
				top=-contentHeight+hb;
			if(top>0)
				top=0;
			setScrollTop(top);
			refresh(this);
			return true;
		case MotionEvent.ACTION_MOVE:
			int rr=(int)event.getY()-touchDownY;
			if(rr>=-15*density && rr<=15*density)//点击事件提交给列表处理
			   break;
		    //处理滑动事件
			pressedIndex=-1;
			// While dragging, the offset follows the finger without clamping; the limits are
			// applied on release.
			int dt=scrollOrigin;
			if(rr<-3*density || rr>3*density)
			{
			 dt=rr+scrollOrigin;
			 setScrollTop(dt);
			 refresh(this);
			}
			return true;
			
		}
		//获取在单元格中被按中的项目
		int index=indexAt(event);
		if(index==-1)//如果未按中项目，则取消选择
		{
			if(pressedIndex!=-1)
			{
			   pressedIndex=index;
 		       refresh(this);  
			}
			return true;
		}
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
	         pressedIndex=index;
		     refresh(this);  			
			break;
		// Sliding onto another item moves the highlight there, and staying on the same item skips
		// the redraw.
		case MotionEvent.ACTION_MOVE:
			if(pressedIndex==index)
		    return true;
			pressedIndex=index;
			refresh(this);  	
			break;
		case MotionEvent.ACTION_UP:
			// The click reports the flat index across all groups, not the index within a group,
			// plus that item's id and tag.
			if(pressedIndex!=-1 && listener!=null)
			{
				 listener.onItemClick(pressedIndex, flatItems[pressedIndex].id,flatItems[pressedIndex].tag);
			}
			pressedIndex=-1;
			refresh(this);  	
			break;
		
		}	
		return true;
	}


    /**
     * Converts the touch to content coordinates by subtracting scrollTop, which is zero or
     * negative, then returns the first flat item whose range strictly contains it. Points in the
     * side margins, on an item's exact edge or between groups give -1.
     */
    public int indexAt(MotionEvent event) {
		int hx=(int)event.getX();
		int hy=(int)event.getY()-scrollTop;
		if(hx<marginX || hx>get_Width()-marginX)
			return -1;
		for(int i=0;i<flatItems.length;i++)
			if(hy>flatItems[i].top && hy<flatItems[i].bottom)
				return i;
		return -1;
	}

	 /**
	  * Total pixel height of the laid-out content, used to clamp scrolling; the default of 100
	  * holds until layoutItems runs.
	  */
	 int contentHeight=100;
     /**
      * Works in two passes. The first stacks the groups with marginY above, between and below them
      * and sums their item heights. The second copies the items into flatItems and sets each one's
      * top, bottom and position. Example at density 2 (marginY 30): a group of one style 1 and one
      * style 2 item gets top 30 and height 90+120=210, so the next group starts at 270.
      */
     public void layoutItems()
     {
    	if(groups==null)
    	  return; 	
    	 layoutDone=true;
    	 int drawYc=marginY;
    	 int flatCount=0;
     	 for(int i=0;i<groups.length;i++) {
     		 int count=itemsByGroup.get(i).size();
     		 flatCount+=count;
     		 int h=0;
     		 for(int j=0;j<count;j++)
     			 h+=getItemHeight(itemsByGroup.get(i).get(j).style);
     		 groups[i].height=h;
     		 groups[i].top=drawYc;
     		 drawYc=drawYc+groups[i].height+marginY;
     	 }
     	 contentHeight=drawYc+marginY;
     	 flatItems=new ListItem[flatCount];
     	 int flatIndex=0;
     	 for(int i=0;i<groups.length;i++)
     	 {
     		 ArrayList<ListItem> items=itemsByGroup.get(i);
     		 int count=items.size();
     		 int topY=0;
     		 for(int j=0;j<count;j++)
         		{
     			flatItems[flatIndex]=items.get(j);
     			int itemHeight=getItemHeight(flatItems[flatIndex].style);
         		flatItems[flatIndex].top=groups[i].top+topY;
         		flatItems[flatIndex].bottom=flatItems[flatIndex].top+itemHeight;
         		topY+=itemHeight;
         		// Position codes are 1 for first, 2 for last and 3 for middle. The only item of a
         		// group is first too, so the count check afterwards changes it to 0.
         		if(j==0)
         			flatItems[flatIndex].position=1;
         		else if(j==count-1)
         			flatItems[flatIndex].position=2;
         		else
         			flatItems[flatIndex].position=3;
         		if(count==1)
    	    		flatItems[flatIndex].position=0;
         		flatIndex++;
         		}
     	 }
     }
     /**
      * Pixel top and total item height of one group card, both set by layoutItems.
      */
     public class GroupInfo
     {
        public int top;
    	public int height;
     }
    /**
     * One list row. layoutItems writes top, bottom and position, and the add and set methods write
     * the rest.
     */
    public class ListItem
     {
     	public int id=0;
    	public Object tag;
    	public int icon=0;
    	public String title;
    	public String subtitle;
    	public int position;
    	public int top,bottom;
    	/**
    	 * Defaults to style 1; styles 2 to 4 select the other heights and draw methods, and any
    	 * other value is treated as 1.
    	 */
    	int style=1;//1:只有标题，2带ICON和子标题，3大图标带两行标题
     }

}
