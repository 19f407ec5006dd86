/*
 * Two-grid form of the single-choice dialog: the user picks at most one item in each of two
 * four-column grids, each with an optional title, and confirm returns both choices together. start
 * flattens both lists into parallel extras, with the second set keyed with a "2" suffix. onCreate
 * rebuilds types and types2 and their selected indexes, then initViews attaches one adapter per
 * grid. Each adapter reads only its own array and index from the activity, so the two selections
 * never affect each other. Clear closes without a result.
 */
package net.dalveria.basAct;

import gridselect.FirstGridClickListener;
import gridselect.FirstGridSpanLookup;
import gridselect.SecondGridClickListener;
import gridselect.SecondGridSpanLookup;
import app.common.NameStamp;

import drag.ItemCallbacks;

import net.dalveria.hly.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Act2GridSelectDlg extends BaseActivity implements View.OnClickListener {

    public NameStamp[] types;
    public int selectedIndex = -1;

    /**
     * Selection within types2, following the same rule as selectedIndex: -1 or any out-of-range
     * value means none.
     */
    public int selectedIndex2 = -1;
    public NameStamp[] types2;

    public LinearLayout dialogLayout;
    public Button confirmButton, clearButton;
    public RecyclerView recyclerView;

    public RecyclerView recyclerView2;


    /**
     * A null or empty title hides that grid's title row. selID and selID2 are matched against item
     * values, not positions.
     */
    public static void start(Activity act, ArrayList<NameStamp> types,
                             int selID, String title, ArrayList<NameStamp> types2, int selID2, String title2, int requestCode) {

        ArrayList<String> vals1 = new ArrayList<String>();
        ArrayList<Integer> vals2 = new ArrayList<Integer>();

        for (int i = 0; i < types.size(); i++) {
            NameStamp oi = types.get(i);
            vals1.add(oi.name);
            vals2.add((int) oi.stamp);
        }

        // The second list is flattened into its own pair of lists, so the two lists may differ in
        // length.
        ArrayList<String> vals11 = new ArrayList<String>();
        ArrayList<Integer> vals22 = new ArrayList<Integer>();

        for (int i = 0; i < types2.size(); i++) {
            NameStamp oi = types2.get(i);
            vals11.add(oi.name);
            vals22.add((int) oi.stamp);
        }

        Intent i = new Intent(act, Act2GridSelectDlg.class);
        i.putStringArrayListExtra("name", vals1);
        i.putIntegerArrayListExtra("value", vals2);
        i.putExtra("selID", selID);
        i.putExtra("title", title);

        // The second grid's keys carry a "2" suffix. onCreate and the result intent use the same
        // suffix, so renaming a key on one side breaks the other.
        i.putStringArrayListExtra("name2", vals11);
        i.putIntegerArrayListExtra("value2", vals22);
        i.putExtra("selID2", selID2);
        i.putExtra("title2", title2);

        act.startActivityForResult(i, requestCode);
    }


    private void initViews() {
        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        clearButton = (Button) findViewById(R.id.btn_clear);
        recyclerView = (RecyclerView) findViewById(R.id.recyView);

        recyclerView2 = (RecyclerView) findViewById(R.id.recyView2);

        // 绑定点击事件
        confirmButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // 防止点击对白窗口时关闭对话框
        dialogLayout.setOnClickListener(this);

        // 初始化 RecyclerView
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 4);
        // Each grid gets its own layout manager and span lookup, because a RecyclerView layout
        // manager can be attached to only one RecyclerView.
        layoutManager1.setSpanSizeLookup(new FirstGridSpanLookup(this)); // 设置 LookUp 对象
        recyclerView.setLayoutManager(layoutManager1);
        FirstGridAdapter adapter = new FirstGridAdapter(getActivity());
        recyclerView.setAdapter(adapter);


        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 4);
        layoutManager2.setSpanSizeLookup(new SecondGridSpanLookup(this)); // 设置 LookUp 对象
        recyclerView2.setLayoutManager(layoutManager2);
        SecondGridAdapter adapter2 = new SecondGridAdapter(getActivity());
        recyclerView2.setAdapter(adapter2);

    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Confirm always reports both grids, even when the user chose in only one of them.
        if (id == R.id.btn_confirm) {
            String name = "";
            int value = -1;
            if (selectedIndex >= 0 && selectedIndex < types.length) {
                name = types[selectedIndex].name;
                value = (int) types[selectedIndex].stamp;
            }

            String name2 = "";
            int value2 = -1;
            // An unselected second grid yields name2 "", value2 -1 and ind2 -1, whatever happened
            // in the first. For example, choosing the third item only in the first grid returns
            // ind 2 and ind2 -1.
            if (selectedIndex2 >= 0 && selectedIndex2 < types2.length) {
                name2 = types2[selectedIndex2].name;
                value2 = (int) types2[selectedIndex2].stamp;
            }

            Intent i = new Intent();
            i.putExtra("name", name);
            i.putExtra("value", value);
            i.putExtra("ind", selectedIndex);

            i.putExtra("name2", name2);
            i.putExtra("value2", value2);
            i.putExtra("ind2", selectedIndex2);

            setResult(Activity.RESULT_OK, i);

            finish();
        } else if (id == R.id.btn_clear) {
            // Closing without setResult means the caller's onActivityResult sees RESULT_CANCELED.
            // Unlike the single-grid dialog there is no set-type branch, so a tap on the dialog
            // background matches nothing and is ignored.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class already sees it while its own
        // onCreate runs.
        statusBarTint = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bas_act_2grid_select_dlg);

        String title = getIntent().getStringExtra("title");
        // A null or empty title hides the whole title row, not just its text.
        if (title != null && title.length() > 0) {
            ((TextView) findViewById(R.id.txtTitle)).setText(title);
        } else {
            findViewById(R.id.ll_txtTitle).setVisibility(View.GONE);
        }
        ArrayList<Integer> vals2 = getIntent().getIntegerArrayListExtra(
                "value");
        ArrayList<String> vals1 = getIntent().getStringArrayListExtra("name");
        // -123456 is used when the extra is absent, so no item is preselected unless one has that
        // value.
        int selID = getIntent().getIntExtra("selID", -123456);
        this.types = new NameStamp[vals1.size()];
        for (int i = 0; i < types.length; i++) {
            int id = vals2.get(i);
            // Later matches overwrite earlier ones, so values [4, 9, 9] with selID 9 give index 2.
            if (id == selID) {
                selectedIndex = i;
            }
            types[i] = new NameStamp(vals1.get(i), id);
        }


        // The title variable is reused for the second grid, after the first title has been
        // applied.
        title = getIntent().getStringExtra("title2");
        if (title != null && title.length() > 0) {
            ((TextView) findViewById(R.id.txtTitle2)).setText(title);
        } else {
            findViewById(R.id.ll_txtTitle2).setVisibility(View.GONE);
        }

        // vals1, vals2 and selID are reused for the second list. types was already built from the
        // first values, so overwriting these variables leaves it unchanged.
        vals2 = getIntent().getIntegerArrayListExtra(
                "value2");
        vals1 = getIntent().getStringArrayListExtra("name2");
        selID = getIntent().getIntExtra("selID2", -123456);
        this.types2 = new NameStamp[vals1.size()];
        // Same pairing as for the first list, but it fills types2 and selectedIndex2.
        for (int i = 0; i < types2.length; i++) {
            int id = vals2.get(i);
            if (id == selID) {
                selectedIndex2 = i;
            }
            types2[i] = new NameStamp(vals1.get(i), id);
        }


        // This runs last because both adapters read the arrays and indexes filled above.
        initViews();
    }

    /**
     * Holder for one cell, shared by both adapters. Its ItemCallbacks hooks are empty, so those
     * events change nothing in the cell.
     */
    class ItemHolder extends RecyclerView.ViewHolder implements
            ItemCallbacks {
        public TextView label;

        public ItemHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.tv);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }

    }


    public class FirstGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public LayoutInflater mInflater;
        /**
         * Set during binding to the label drawn at selectedIndex.
         */
        public TextView selectedView = null;

        public FirstGridAdapter(Activity a) {
            mInflater = LayoutInflater.from(a);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            View view = mInflater.inflate(
                    R.layout.bas_act_grid_select_dlg_item, parent,
                    false);
            ItemHolder holder = new ItemHolder(view);
            // First-grid labels get a FirstGridClickListener built on this adapter, while the
            // second grid uses SecondGridClickListener, so each grid has its own click handling.
            holder.label.setOnClickListener(new FirstGridClickListener(this));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            ItemHolder holder = (ItemHolder) h;
            final NameStamp it = types[position];
            holder.label.setText(it.name);
            // The tag holds the position within types, not the item value. The position is turned
            // into a value only on confirm.
            holder.label.setTag(position);
            if (position == selectedIndex) {
                // Only the label at selectedIndex gets the pressed background. Others are reset,
                // because recycled labels may still carry it from an earlier bind.
                selectedView = holder.label;
                holder.label.setBackgroundResource(R.drawable.art_channel_bg_channel_p);
            } else {
                holder.label
                        .setBackgroundResource(R.drawable.art_channel_bg_channel_n);
            }
        }

        @Override
        public int getItemCount() {
            return types.length;
        }

        @Override
        public int getItemViewType(int position) {
            // There is a single view type, so holders are reused freely across positions within
            // this grid.
            return 0;
        }

    }

    /**
     * Mirrors FirstGridAdapter but is bound to types2 and selectedIndex2. A change to one adapter
     * usually needs the same change in the other.
     */
    public class SecondGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public LayoutInflater mInflater;
        public TextView selectedView = null;

        public SecondGridAdapter(Activity a) {
            mInflater = LayoutInflater.from(a);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            View view = mInflater.inflate(
                    R.layout.bas_act_grid_select_dlg_item, parent,
                    false);
            ItemHolder holder = new ItemHolder(view);
            holder.label.setOnClickListener(new SecondGridClickListener(this));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            ItemHolder holder = (ItemHolder) h;
            final NameStamp it = types2[position];
            holder.label.setText(it.name);
            holder.label.setTag(position);
            // The comparison is against selectedIndex2, so a selection in the first grid never
            // highlights a cell here.
            if (position == selectedIndex2) {
                selectedView = holder.label;
                holder.label.setBackgroundResource(R.drawable.art_channel_bg_channel_p);
            } else {
                holder.label
                        .setBackgroundResource(R.drawable.art_channel_bg_channel_n);
            }
        }

        @Override
        public int getItemCount() {
            return types2.length;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

    }

}
