/*
 * Drives a grid with two sections: a header, the user's own channels, a second header, then the
 * remaining channels. Each position maps onto two shared lists by arithmetic. In sort mode a tap
 * moves a channel to the other list, usually with a snapshot image flying to its new cell. A long
 * press or a held move starts an ItemTouchHelper drag that reorders the own list through
 * onItemMove. In edit mode, taps go to the OnChannelListener instead. Each list change calls the
 * listener's onOrderChanged, so setListener must run before any tap, drag or save click, and the
 * mode methods need the header holder created first because they write its note text.
 */
package com.jaltetor.actArticle;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.jaltetor.actExpert.AdTypeContract;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.ToastUtil;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements drag.ItemMoveListener {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_MY = 1;
    public static final int VIEW_TYPE_OTHER_HEADER = 2;
    public static final int VIEW_TYPE_OTHER = 3;
    private static final int MODE_EDIT = 1;
    private static final int MODE_SORT = 2;
    /**
     * Used both as the fly animation's length and as the delay before a deferred notifyItemMoved,
     * so the list moves only once the snapshot has landed.
     */
    private static final long ANIM_DURATION = 360;
    /**
     * Milliseconds a finger must stay down on an own channel before a move event starts a drag in
     * sort mode.
     */
    private static final long LONG_PRESS_DELAY = 100;
    private LayoutInflater inflater;
    private OnChannelListener listener;
    private ItemTouchHelper itemTouchHelper;
    // true while in drag-sort mode, false while editing names
    private boolean isSorting = true;
    /**
     * Created with the constructing thread's looper; it posts the deferred move notification from
     * moveToMyDelayed.
     */
    private Handler handler = new Handler();
    /**
     * Time of the current ACTION_DOWN on an own channel, reset to 0 on up or cancel; compared
     * against LONG_PRESS_DELAY on each move.
     */
    private long lastTouchTime;
    /**
     * This field and noteText are assigned by HeaderHolder's constructor and stay null until the
     * top header has been created.
     */
    private TextView saveButton;
    private TextView noteText;
    TextView editButton;
    /**
     * These are the same list instances the activity passed in; the adapter changes them in place,
     * and the activity reads them back when saving.
     */
    public List<AdTypeContract> myChannels;
    public List<AdTypeContract> otherChannels;

    Context context;

    public ChannelAdapter(Context context, ItemTouchHelper itemTouchHelper,
                          List<AdTypeContract> myChannels, List<AdTypeContract> otherChannels,
                          TextView editButton) {
        this.inflater = LayoutInflater.from(context);
        this.itemTouchHelper = itemTouchHelper;
        this.myChannels = myChannels;
        this.otherChannels = otherChannels;
        this.context=context;
        this.editButton=editButton;
    }

    /**
     * Example with 3 own channels: position 0 is the header, 1–3 are own channels, 4 is the second
     * header, and 5 onward are other channels.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (position == myChannels.size() + 1) {
            return VIEW_TYPE_OTHER_HEADER;
        } else if (position > 0 && position < myChannels.size() + 1) {
            return VIEW_TYPE_MY;
        } else {
            return VIEW_TYPE_OTHER;
        }
    }

    /**
     * Flips between sort and edit mode and relabels the edit button to match; the tab handlers in
     * the activity call enter/exit directly and leave this label alone.
     */
    public void toggleEditMode(RecyclerView recyclerView) {
        if (isSorting) {
            enterEditMode(recyclerView);
            editButton.setText("返回");
        } else {
            exitEditMode(recyclerView);
            editButton.setText("编辑分类名称");
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view;
        final ChannelHolder holder;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                view = inflater.inflate(R.layout.article_channel_item_header, parent, false);
                return new HeaderHolder(view);
            case VIEW_TYPE_MY:
                view = inflater.inflate(R.layout.article_channel_item_my, parent, false);
                holder = new ChannelHolder(view);
                holder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    // The position is read at click time because a recycled holder may now show a
                    // different item.
                    final int position = holder.getAdapterPosition();
                    if (isSorting) {
                        RecyclerView recyclerView = (RecyclerView) parent;
                        // Position myChannels.size()+2 is the first other channel, which is where
                        // moveToOther inserts the removed item.
                        View target = recyclerView.getLayoutManager().findViewByPosition(myChannels.size() + 2);
                        final View current = recyclerView.getLayoutManager().findViewByPosition(position);
                        // The fly animation runs only when that target cell is an attached child
                        // of the list; otherwise the item is moved without animation.
                        if (recyclerView.indexOfChild(target) >= 0) {
                            final int targetX;
                            final int targetY;
                            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                            int spanCount = manager.getSpanCount();
                            // Example with 4 columns and 5 own channels: the last own row holds
                            // one item, so removing an item drops a row and the landing point is
                            // taken from the second header's view instead.
                            if ((myChannels.size() - 1) % spanCount == 0) {
                                View preTarget = recyclerView.getLayoutManager().findViewByPosition(myChannels.size() + 2 - 1);
                                targetX = preTarget.getLeft();
                                targetY = preTarget.getTop();
                            } else {
                                targetX = target.getLeft();
                                targetY = target.getTop();
                            }
                            // The landing coordinates are read before the move, while the views
                            // still sit at their old positions.
                            moveToOther(holder);
                            // moveToOther refuses items whose isPinned() is false, so the
                            // animation is skipped when nothing moved.
                            if (((AdTypeContract) holder.itemView.getTag()).isPinned()) {
                                startFlyAnimation(recyclerView, current, targetX, targetY);
                            }
                        } else {
                            moveToOther(holder);
                        }
                    } else {
                        // Subtracting 1 for the top header turns the adapter position into an
                        // index into myChannels.
                        listener.onItemClick(v,position-1,true);
                    }

                    }

                });
                holder.label.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // A long press in edit mode first switches back to sort mode so the drag
                    // happens with sort-mode visuals.
                    if (!isSorting) {
                        RecyclerView recyclerView = (RecyclerView) parent;
                        exitEditMode(recyclerView);
                        editButton.setText("编辑分类名称");
                    }
                    itemTouchHelper.startDrag(holder);
                    return true;
                }

                });
                holder.label.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (isSorting) {
                            int action = MotionEventCompat.getActionMasked(event);
                            switch (action) {
                                case MotionEvent.ACTION_DOWN:
                                    lastTouchTime = System.currentTimeMillis();
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    lastTouchTime = 0;
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    long currentTime = System.currentTimeMillis();
                                    // Example: a move 150 ms after the down starts a drag, while
                                    // one at 50 ms does not.
                                    if (currentTime - lastTouchTime > LONG_PRESS_DELAY) {
                                        itemTouchHelper.startDrag(holder);
                                    }
                                    break;
                            }
                        }
                        // Returning false lets the click and long-click listeners still receive
                        // the touch.
                        return false;
                    }
                });
                return holder;
            case VIEW_TYPE_OTHER_HEADER:
                view = inflater.inflate(R.layout.article_channel_other_item_header, parent, false);
                // The second header needs no binding, so a bare holder is enough; onBindViewHolder
                // matches none of its branches.
                return new RecyclerView.ViewHolder(view) {
                };
            case VIEW_TYPE_OTHER:
                view = inflater.inflate(R.layout.article_channel_other_item, parent, false);
                final OtherHolder otherHolder = new OtherHolder(view);
                otherHolder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isSorting) {
                            RecyclerView recyclerView = (RecyclerView) parent;
                            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                            int position = otherHolder.getAdapterPosition();
                            View current = manager.findViewByPosition(position);
                            // Position myChannels.size() is the current last own channel, whose
                            // cell the new item will sit beside.
                            View target = manager.findViewByPosition(myChannels.size() - 1 + 1);
                            if (recyclerView.indexOfChild(target) >= 0) {
                                int targetX;
                                int targetY;
                                targetX = target.getLeft();
                                targetY = target.getTop();
                                // This is the position the tapped item will take as the new last
                                // own channel.
                                int targetPos = myChannels.size() - 1 + 2;
                                GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                                int spanCount = gridLayoutManager.getSpanCount();
                                int moveX;
                                // This is the column where the item lands. Example with 4 columns
                                // and 4 own channels: targetPos is 5, so lineNo is 0 and the item
                                // starts a new row.
                                int lineNo = (targetPos - 1) % spanCount;
                                // the item lands either at the start of a new row or right of the last "my" item
                                if (lineNo == 0) {
                                    // The view now at targetPos, the second header, gives the left
                                    // edge and top of that new row.
                                    View view = manager.findViewByPosition(targetPos);
                                    moveX = view.getLeft();
                                    targetY = view.getTop();
                                } else {
                                    // The item lands one cell to the right of the last own
                                    // channel.
                                    moveX = target.getWidth() + targetX;
                                    int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
                                    // This adjustment applies only when the list is scrolled to
                                    // its last item.
                                    if (lastPosition == getItemCount() - 1) {
                                        // This equals otherChannels.size()-1, the count left after
                                        // the tap. Example with 4 columns and 5 other channels: 4
                                        // remain, so the bottom row empties and the list content
                                        // shifts down.
                                        int remaining = getItemCount() - 1 - myChannels.size() - 1 - 1;
                                        if (remaining % spanCount == 0) {
                                            int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
                                            // If the top header is partly scrolled off, the shift
                                            // equals how far the first child sits above the
                                            // padding; if the header is off screen, a full row
                                            // height is added.
                                            if (firstPosition == 0) {
                                                int completelyFirstPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                                                if (completelyFirstPosition != 0) {
                                                    View view = recyclerView.getChildAt(0);
                                                    targetY += -view.getTop() - recyclerView.getPaddingTop();
                                                }
                                            } else {
                                                targetY += target.getHeight();
                                            }
                                        }
                                    } else {
                                        System.out.println("current--No");
                                    }
                                }
                                // The notification is deferred only for the last visible item that
                                // is not at the start of its row, and only when the landing spot
                                // does not begin a new row; all other cases notify at once.
                                if (position != gridLayoutManager.findLastVisibleItemPosition()
                                        || (position - myChannels.size() - 2) % spanCount == 0
                                        || lineNo == 0) {
                                    moveToMy(otherHolder);
                                } else {
                                    moveToMyDelayed(otherHolder);
                                }
                                // current was looked up before the move, so the snapshot starts
                                // from the tapped cell.
                                startFlyAnimation(recyclerView, current, moveX, targetY);
                            } else {
                                moveToMy(otherHolder);
                            }
                        } else {
                            // Subtracting the two headers and the own section turns the adapter
                            // position into an index into otherChannels.
                            int position=otherHolder.getAdapterPosition()-myChannels.size()-2;
                            listener.onItemClick(v,position,false);
                        }
                    }
                });
                return otherHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChannelHolder) {
            ChannelHolder channelHolder = (ChannelHolder) holder;
            // The channel is stored as the item's tag; the click handlers, exitEditMode and
            // onItemClear read it back from there.
            AdTypeContract channel = myChannels.get(position - 1);
            channelHolder.label.setText(channel.getName());
            channelHolder.itemView.setTag(channel);
            if(channel.isEditable()){
                channelHolder.label.setBackgroundResource(R.drawable.art_channel_bg_channel);
            }else{
                channelHolder.label.setBackgroundResource(R.drawable.art_channel_bg_channel_noedit);
            }
            // In sort mode the edit icon appears only on own channels whose isPinned() is true,
            // the same ones moveToOther accepts.
            if (isSorting && channel.isPinned()) {
                channelHolder.editIcon.setVisibility(View.VISIBLE);
            } else {
                channelHolder.editIcon.setVisibility(View.INVISIBLE);
            }

        } else if (holder instanceof OtherHolder) {
            OtherHolder otherHolder = (OtherHolder) holder;
            // Example with 3 own channels: position 5 maps to otherChannels index 0.
            AdTypeContract channel = otherChannels.get(position - myChannels.size() - 2);
            otherHolder.itemView.setTag(channel);
            otherHolder.label.setText(channel.getName());
            if(channel.isEditable()){
                otherHolder.label.setBackgroundResource(R.drawable.art_channel_bg_channel);
            }else{
                otherHolder.label.setBackgroundResource(R.drawable.art_channel_bg_channel_noedit);
            }
            if (isSorting) {
                otherHolder.editIcon.setVisibility(View.VISIBLE);
            } else {
                otherHolder.editIcon.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof HeaderHolder) {
            // The header's views are wired once in HeaderHolder's constructor, so binding has
            // nothing to do here.
            HeaderHolder headerHolder = (HeaderHolder) holder;
        }
    }


    @Override
    public int getItemCount() {
        // The 2 accounts for the top header and the second header, which are not backed by either
        // list.
        return myChannels.size() + otherChannels.size() + 2;
    }

    private void startFlyAnimation(RecyclerView parent, View startView, float moveX, float moveY) {
        // The snapshot is added to the RecyclerView's parent, so it can cross cells without being
        // laid out by the list.
        final ViewGroup group = (ViewGroup) parent.getParent();
        final ImageView iv = createDragImage(group, parent, startView);
        // The targets are absolute coordinates inside the list; subtracting the start cell's left
        // and top turns them into translation deltas.
        TranslateAnimation anim = createTranslateAnimation(moveX - startView.getLeft(), moveY - startView.getTop());
        // The real cell is hidden while the snapshot flies, and the end listener shows it again.
        startView.setVisibility(View.INVISIBLE);
        iv.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                group.removeView(iv);
                if (startView.getVisibility() == View.INVISIBLE) {
                    startView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Moves an own channel to the front of the other list, or shows a toast and does nothing when
     * isPinned() is false.
     */
    private void moveToOther(ChannelHolder holder) {
        AdTypeContract adType=(AdTypeContract)holder.itemView.getTag();
        if(!adType.isPinned()){
            ToastUtil.showAtView(context,holder.label,"不能删除此分类");
            return;
        }
        int adapterPosition = holder.getAdapterPosition();
        int position = adapterPosition - 1;
        // Guards against a position beyond the own section, in which case nothing changes.
        if (position > myChannels.size() - 1) {
            return;
        }
        AdTypeContract channel = myChannels.get(position);
        myChannels.remove(position);
        otherChannels.add(0, channel);
        notifyChannelsChanged();
        // Example: with 5 own channels, tapping position 3 leaves 4, and the item moves to
        // position 6, the first other cell.
        notifyItemMoved(adapterPosition, myChannels.size() + 1 + 1);
    }

    void notifyChannelsChanged() {
        listener.onOrderChanged();
    }

    /**
     * Example: with 4 own channels, the item at position 6 is appended so the own list grows to 5,
     * and it moves to position 5.
     */
    private void moveToMy(OtherHolder holder) {
        int otherToPos = moveOtherToMy(holder);
        if (otherToPos == -1) {
            return;
        }
        notifyItemMoved(otherToPos, myChannels.size() - 1 + 1);
    }

    // the move is only announced once the fly animation has finished
    private void moveToMyDelayed(OtherHolder holder) {
        final int otherToPos = moveOtherToMy(holder);
        if (otherToPos == -1) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyItemMoved(otherToPos, myChannels.size() - 1 + 1);
            }
        }, ANIM_DURATION);
    }

    /**
     * Removes the tapped other channel, appends it to the own list and reports the change,
     * returning its old adapter position, or -1 when the position lies past the other list.
     */
    private int moveOtherToMy(OtherHolder holder) {
        int adapterPosition = holder.getAdapterPosition();
        // Subtracting the own section and both headers gives the index into otherChannels.
        int position = adapterPosition - (myChannels.size() + 1 + 1);
        if (position > otherChannels.size() - 1) {
            return -1;
        }
        AdTypeContract channel = otherChannels.get(position);
        otherChannels.remove(position);
        myChannels.add(channel);
        notifyChannelsChanged();
        return adapterPosition;
    }

    /**
     * Snapshots the view through its drawing cache and places the image in group at the view's
     * spot, measured from the screen and offset vertically by the list's screen top.
     */
    private ImageView createDragImage(ViewGroup group, RecyclerView parent, View dragView) {
        dragView.destroyDrawingCache();
        dragView.setDrawingCacheEnabled(true);
        ImageView iv = new ImageView(parent.getContext());
        // The bitmap is built before the cache is disabled, because disabling the cache would drop
        // the cached image.
        Bitmap bitmap = Bitmap.createBitmap(dragView.getDrawingCache());
        iv.setImageBitmap(bitmap);
        dragView.setDrawingCacheEnabled(false);
        int[] location = new int[2];
        dragView.getLocationOnScreen(location);
        int[] parentLocation = new int[2];
        parent.getLocationOnScreen(parentLocation);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        layoutParams.setMargins(location[0], location[1] - parentLocation[1], 0, 0);
        group.addView(iv, layoutParams);
        return iv;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        AdTypeContract channel = myChannels.get(fromPosition - 1);
        myChannels.remove(fromPosition - 1);
        myChannels.add(toPosition - 1, channel);
        notifyChannelsChanged();
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Returns to sort mode and updates only the attached children; cells bound later pick up the
     * mode in onBindViewHolder through isSorting.
     */
    public void exitEditMode(RecyclerView parent) {
        isSorting = true;
        noteText.setText("拖拽排序");
        int childCount = parent.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View view = parent.getChildAt(index);
            ImageView editIcon = (ImageView) view.findViewById(R.id.img_edit);
            // Children without an edit icon, such as the headers, are skipped.
            if (editIcon == null) {
                continue;
            }
            AdTypeContract channel = (AdTypeContract) view.getTag();
            // For every attached cell that has an icon, including other channels, visibility here
            // follows isPinned().
            if(channel.isPinned()){
                editIcon.setVisibility(View.VISIBLE);
            }else{
                editIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Switches to edit mode and hides the edit icon on every attached cell.
     */
    public void enterEditMode(RecyclerView parent) {
        isSorting = false;
        noteText.setText("点击修改分类名称");
        int childCount = parent.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View view = parent.getChildAt(index);
            ImageView editIcon = (ImageView) view.findViewById(R.id.img_edit);
            if (editIcon == null) {
                continue;
            }
            editIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holder for own channels; the drag callbacks switch it to a pressed background while it is
     * dragged and restore it afterwards.
     */
    class ChannelHolder extends RecyclerView.ViewHolder implements drag.ItemCallbacks {
        private TextView label;
        private ImageView editIcon;

        public ChannelHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv);
            editIcon = (ImageView) itemView.findViewById(R.id.img_edit);
        }

        @Override
        public void onItemSelected() {
            label.setBackgroundResource(R.drawable.art_channel_bg_channel_p);
        }

        @Override
        public void onItemClear() {
            // Restores the same background onBindViewHolder chooses from isEditable().
            if (((AdTypeContract) itemView.getTag()).isEditable()) {
                label.setBackgroundResource(R.drawable.art_channel_bg_channel);
            } else {
                label.setBackgroundResource(R.drawable.art_channel_bg_channel_noedit);
            }

        }
    }

    class OtherHolder extends RecyclerView.ViewHolder {
        private TextView label;
        ImageView editIcon;
        public OtherHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv);
            editIcon = (ImageView) itemView.findViewById(R.id.img_edit);
        }
    }

    /**
     * Creating this holder is what sets the adapter's saveButton and noteText, and it routes save
     * clicks to the listener.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
            saveButton=(TextView)itemView.findViewById(R.id.tv_btn_save);
            noteText=(TextView)itemView.findViewById(R.id.tv_note_msg);
           saveButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   listener.onSave(v);
               }
           });
        }
    }



    /**
     * The start offset is 0 relative to the view, and the end is given as absolute pixel deltas.
     */
    private TranslateAnimation createTranslateAnimation(float x, float y) {
        TranslateAnimation translateAnimation = new TranslateAnimation
                (Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, x - 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, y - 0);
        translateAnimation.setDuration(ANIM_DURATION);
        // Keeps the snapshot at its end point until the end listener removes it.
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    public void setListener(OnChannelListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick receives the index within whichever list was tapped, and editable is true for
     * own channels and false for other channels.
     */
    interface OnChannelListener {
        void onItemClick(View textView, int position, boolean editable);
        void onOrderChanged();
        void onSave(View v);
    }

}
