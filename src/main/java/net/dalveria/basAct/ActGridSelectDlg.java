/*
 * A dialog-style activity shows named integer values in a four-column grid, lets the user pick
 * one, and returns the choice to the caller. start flattens NameStamp items into parallel name and
 * value lists and adds the current value to the launch intent. onCreate rebuilds the NameStamp
 * array and finds the index whose value matches. The grid adapter and its click listener write the
 * same selectedIndex field as the activity, so a tap moves the highlight and changes what the
 * confirm button reports. Confirm returns name, value and index with RESULT_OK, while the clear
 * button finishes without setting a result.
 */
package net.dalveria.basAct;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.NameStamp;

import drag.ItemCallbacks;

import java.util.ArrayList;

import net.dalveria.hly.R;

public class ActGridSelectDlg extends BaseActivity implements View.OnClickListener {
    public static void start(Activity act, ArrayList<NameStamp> items, int cur, String title, int requestCode) {
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<Integer> values = new ArrayList<Integer>();
        for (int i = 0; i < items.size(); ++i) {
            final NameStamp ns = items.get(i);
            names.add(ns.name);
            // Stamps are narrowed to int here, so the current value passed as cur is matched in
            // onCreate against these narrowed numbers, not the original stamps.
            values.add((int) ns.stamp);
        }

        Intent i = new Intent(act, ActGridSelectDlg.class);
        i.putStringArrayListExtra("name", names);
        i.putIntegerArrayListExtra("value", values);
        i.putExtra("title", title);
        // The current value travels under the empty-string key, which onCreate reads back with
        // -123456 as the fallback when it is absent.
        i.putExtra("", cur);
        act.startActivityForResult(i, requestCode);
    }

    /**
     * -1 means nothing is selected. Both the activity and the adapter read and write this index.
     */
    int selectedIndex = -1;
    NameStamp[] items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be cleared before super.onCreate, because BaseActivity.onCreate reads it to decide
        // whether to colour the status bar; this dialog sets the translucent flag instead.
        statusBarTint = false;
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.bas_act_grid_select_dlg);


        String title = getIntent().getStringExtra("title");
        if (title != null && title.length() > 0) {
            final TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
            txtTitle.setText(title);
        } else {
            findViewById(R.id.ll_txtTitle).setVisibility(View.GONE);
        }

        final ArrayList<Integer> values = getIntent().getIntegerArrayListExtra("value");
        final ArrayList<String> names = getIntent().getStringArrayListExtra("name");
        // If the extra is missing, -123456 matches no entry unless some value equals it, so
        // nothing starts selected.
        final int cur = getIntent().getIntExtra("", -123456);

        // The array is sized from names, and values is indexed in step with it. The loop keeps
        // scanning after a match, so with values [5, 7, 7] and cur 7 the last match wins and
        // selectedIndex becomes 2.
        items = new NameStamp[names.size()];
        for (int i = 0; i < items.length; ++i) {
            int value = values.get(i);
            if (value == cur) {
                selectedIndex = i;
            }
            items[i] = new NameStamp(names.get(i), value);
        }

        initViews();
    }

    private LinearLayout dialogLayout;
    private Button confirmButton;
    private Button clearButton;
    RecyclerView recyclerView;

    private void initViews() {
        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        clearButton = (Button) findViewById(R.id.btn_clear);
        recyclerView = (RecyclerView) findViewById(R.id.recyView);

        confirmButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        dialogLayout.setOnClickListener(this);

        // Every position spans one of four columns, so items fill rows of four: position 5 lands
        // in the second row, second column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        GridAdapter gridAdapter = new GridAdapter(this.getActivity());
        recyclerView.setAdapter(gridAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                String selectedName = "";
                int selectedValue = -1;
                // With no selection, the result carries an empty name, value -1 and index -1.
                if (selectedIndex >= 0 && selectedIndex < items.length) {
                    selectedName = items[selectedIndex].name;
                    selectedValue = (int) items[selectedIndex].stamp;
                }

                Intent data = new Intent();
                data.putExtra("name", selectedName);
                data.putExtra("value", selectedValue);
                data.putExtra("", selectedIndex);
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
            case R.id.btn_clear:
                finish();
                break;
        }
    }


    /**
     * Binds each NameStamp to a cell label. selectedView remembers the label currently highlighted
     * so a new tap can restore its normal background.
     */
    public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;
        TextView selectedView = null;

        public GridAdapter(Activity activity) {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            {
                View item = inflater.inflate(R.layout.bas_act_grid_select_dlg_item, parent, false);
                GridItemHolder holder = new GridItemHolder(item);
                // One listener is attached per holder when it is created. It reads the position
                // from the tag set in onBindViewHolder, so the index stays correct when the holder
                // is rebound to another item.
                holder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reverts the previously highlighted cell before marking the tapped one.
                        // This keeps at most one cell showing the pressed background.
                        if (selectedView != null)
                            selectedView.setBackgroundResource(R.drawable.art_channel_bg_channel_n);

                        selectedView = (TextView) view;
                        // Writes the activity's selectedIndex directly, so no other callback is
                        // needed before confirm reads it.
                        selectedIndex = (Integer) view.getTag();
                        selectedView.setBackgroundResource(R.drawable.art_channel_bg_channel_p);
                    }
                });
                return holder;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            {
                final GridItemHolder itemHolder = (GridItemHolder) holder;

                NameStamp ns = items[position];
                itemHolder.label.setText(ns.name);
                itemHolder.label.setTag(position);

                // Both branches set the background explicitly because holders are reused. A
                // recycled label would otherwise keep the highlight of the item it showed before.
                if (position == selectedIndex) {
                    // Recording the bound label lets the first tap un-highlight the initial
                    // selection chosen in onCreate.
                    selectedView = itemHolder.label;
                    itemHolder.label.setBackgroundResource(R.drawable.art_channel_bg_channel_p);
                }
                else {
                    itemHolder.label.setBackgroundResource(R.drawable.art_channel_bg_channel_n);
                }
            }
        }

        @Override
        public int getItemCount() {
            {
                return items.length;
            }
        }
    }


    /**
     * Holds the cell's TextView, found by R.id.tv. Its ItemCallbacks methods onItemSelected and
     * onItemClear have empty bodies.
     */
    class GridItemHolder extends RecyclerView.ViewHolder implements ItemCallbacks {
        private TextView label;

        public GridItemHolder(View itemView) {
            super(itemView);

            label = (TextView) itemView.findViewById(R.id.tv);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {

        }
    }
}
