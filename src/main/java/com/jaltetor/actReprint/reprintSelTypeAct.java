/*
 * Shows a grid of article categories and acts on a tap according to the intent's "type" extra. In
 * "Mgr", "reprint" and "getArticle" modes a tap opens insExperInfoListAct, infoArticleListAct or
 * infoArticleListActMy for the tapped category. In "getCategory" mode taps build a multi-selection
 * kept in typeViews and selectedLevels, with one slot per category group. highlightDefaultTypes
 * seeds those slots from the caller's "defType" extra, and onSave returns the selection with
 * result code 100.
 */
package com.jaltetor.actReprint;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltetor.actExpert.ExpertCategory;
import com.jaltetor.actExpert.insExperInfoListAct;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

public class reprintSelTypeAct extends BaseActivity
{
    String requestType="";
    /**
     * Slot g holds the highlighted view of category group g, or null.
     */
    RelativeLayout[] typeViews = new RelativeLayout[5];
    /**
     * Slot g holds the chosen category index of group g; 0 means nothing is chosen in that group.
     */
    int[] selectedLevels = new int[5];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_info_type_sel);

        for (int i = 0; i < typeViews.length; i++) {
            typeViews[i] = null;
            selectedLevels[i] = 0;
        }

        requestType=getIntent().getStringExtra("type");
        // "Mgr", "getArticle" and "reprint" hide the recommend row and the send control;
        // "getCategory" keeps both visible and pre-highlights the caller's defaults.
        switch (requestType)
        {
            case "Mgr":
                ((TextView)findViewById(R.id.txt_titleBarTitle)).setText("选择要编辑的分类");
                findViewById(R.id.rl_TuiJian).setVisibility(View.GONE);
                findViewById(R.id.post_send).setVisibility(View.GONE);
                break;
            case "getArticle":
                ((TextView)findViewById(R.id.txt_titleBarTitle)).setText("选择文章分类");
                findViewById(R.id.rl_TuiJian).setVisibility(View.GONE);
                findViewById(R.id.post_send).setVisibility(View.GONE);
                break;
            case "getCategory":
                ((TextView)findViewById(R.id.txt_titleBarTitle)).setText("选择分类");

                highlightDefaultTypes();
                break;
            case "reprint":
                findViewById(R.id.rl_TuiJian).setVisibility(View.GONE);
                findViewById(R.id.post_send).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    void highlightDefaultTypes()
    {
        int isTuiJian=getIntent().getIntExtra("isRecommend",0);
        if(isTuiJian==1)
        {
            ((Switch)findViewById(R.id.switch_TuiJian)).setChecked(true);
        }

        // Row i is category group i: row 0 uses the rlType5x views and rows 1 to 4 use rlType1x to
        // rlType4x. Columns are levels 1 to 4.
        int[][] VIEW_ID =
                {
                        {R.id.rlType51,R.id.rlType52,R.id.rlType53,R.id.rlType54},
                        {R.id.rlType11,R.id.rlType12,R.id.rlType13,R.id.rlType14},
                        {R.id.rlType21,R.id.rlType22,R.id.rlType23,R.id.rlType24},
                        {R.id.rlType31,R.id.rlType32,R.id.rlType33,R.id.rlType34},
                        {R.id.rlType41,R.id.rlType42,R.id.rlType43,R.id.rlType44}
                };

        // Expects at least five entries, one per group, each a 1-based level or 0 for none.
        int[] defTypes=getIntent().getIntArrayExtra("defType");
        if(defTypes!=null)
        for (int i=0; i<5; i++)
            if(defTypes[i]>0)
            {
                int logo=defTypes[i]-1;
                // Levels above 4 are clamped to the last column; for example, defTypes {0,2,0,7,0}
                // highlights rlType12 as level 2 and rlType34 as level 4.
                if(logo>3) logo=3;
                typeViews[i] = (RelativeLayout) findViewById(VIEW_ID[i][logo]);
                typeViews[i].setBackgroundResource(R.drawable.bas_border);
                selectedLevels[i]=logo+1;
            }
    }
    public void onTypeClick(View view) {
        RelativeLayout viewRoot=(RelativeLayout)view;
        // The category name is read from the layout's second child and looked up by name. The tap
        // is ignored if that child is not a TextView or if no category matches the name.
        View viewTitle=viewRoot.getChildAt(1);
        if(viewTitle instanceof TextView)
        {
            String type=((TextView)viewTitle).getText().toString();
            ExpertCategory category= ExpertCategory.findByName(type);
            if(category==null)
                return;
            // kind picks the group slot and must lie in 0..4 to index the five-slot arrays.
            int group=category.kind;
            switch (requestType)
            {
                case "Mgr":
                    Intent i=new Intent(this, insExperInfoListAct.class);
                    i.putExtra("isMgr",true);
                    i.putExtra("type",category.index);
                    i.putExtra("category",category.group);
                    startActivity(i);
                    break;
                case "reprint":
                    i=new Intent(this, infoArticleListAct.class);
                    i.putExtra("type",category.index);
                    i.putExtra("name",category.name);
                    i.putExtra("category",category.group);
                    startActivity(i);
                    break;
                case "getArticle":
                    i=new Intent(this, infoArticleListActMy.class);
                    i.putExtra("type",category.index);
                    i.putExtra("name",category.name);
                    i.putExtra("category",category.group);
                    i.putExtra("userID",getIntent().getStringExtra("userID"));
                    startActivity(i);
                    // Only this mode passes on the caller's "userID" and closes the selector after
                    // launching.
                    finish();
                    break;
                case "getCategory":
                    if(typeViews[group]!=null) {
                        // The group's previous highlight is cleared first, so at most one view per
                        // group stays bordered.
                        typeViews[group].setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    // Tapping the category already chosen in its group deselects it.
                    if (selectedLevels[group] == category.index) {
                        typeViews[group] = null;
                        selectedLevels[group] = 0;
                        return;
                    }

                    int sel=0;
                    // Only other groups are counted, so changing the choice within a group that
                    // already has one is not blocked, while choosing a fourth group is refused.
                    for(int s=0;s<selectedLevels.length;s++)
                    {
                        if(selectedLevels[s]>0&&s!=group)
                            sel++;
                    }
                    if(sel>=3)
                    {
                        Toast.makeText(this, "最多能选三个分类", Toast.LENGTH_LONG).show();
                        return;
                    }

                    typeViews[group] = viewRoot;
                    viewRoot.setBackgroundResource(R.drawable.bas_border);

                    // Stores the category index, the same value that onSave reports for this
                    // group.
                    selectedLevels[group]=category.index;;
                    break;
            }
        }
    }
    public void onSave(View v)
    {
        boolean selected=false;
        // At least one group must have a choice before a result is returned.
        for(int i=0;i<selectedLevels.length;i++)
            if(selectedLevels[i]>0)
            {
                selected=true;
                break;
            }
        if( ! selected )
        {
            Toast.makeText(this, "请先选择分类！", Toast.LENGTH_LONG).show();
            return;
        }
        Switch swiTuiJian=(Switch)findViewById(R.id.switch_TuiJian);
        Intent result=new Intent();
        result.putExtra("type0",selectedLevels[0]);
        result.putExtra("type1",selectedLevels[1]);
        result.putExtra("type2",selectedLevels[2]);
        result.putExtra("type3",selectedLevels[3]);
        result.putExtra("type4",selectedLevels[4]);
        result.putExtra("tuiJian",swiTuiJian.isChecked());
        // Returns result code 100 with extras type0 to type4 (0 for an unselected group) and the
        // state of the tuiJian switch.
        setResult(100,result);
        finish();
    }
    public void onHideClick(View v){
        // Finishing without setResult gives the caller the default cancelled result.
        finish();
    }
}
