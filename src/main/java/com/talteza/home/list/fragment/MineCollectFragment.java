/*
 * Hosts three collection lists (merchandise, case shares, packages) as panes and switches between
 * them with a radio group, keeping one pane shown at a time. initViews looks the three fragments
 * up by container id, hides the second and third, shows the first and records it in mCurrFragment.
 * Every later switch goes through switchContent, which hides whatever mCurrFragment holds and
 * shows the target. onCheckedChanged maps each radio id to an index in mFragments and moves the
 * underline under the chosen button. The back button hands control to the hosting activity's back
 * handling.
 */
package com.talteza.home.list.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talteza.home.R;

public class MineCollectFragment extends Fragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

    private FragmentManager mFragmentManager;
    private Button btn_back;
    private View view;
    private TextView tv_title;
    /**
     * Indexed 0 = merchandise, 1 = case shares, 2 = packages; onCheckedChanged relies on this
     * order when it picks the fragment for each radio id.
     */
    private Fragment[] mFragments;
    private RadioGroup mCollectTypeRadioGroup;
    private RadioButton rb_mCollectCases;
    private RadioButton rb_mCollectMer;
    private RadioButton rb_mCollectPackage;
    private Drawable BottomDrawableMer;
    private Drawable BottomDrawableCase;
    private Drawable BottomDrawablePa;
    /**
     * The pane currently shown; switchContent hides this one before showing another, so it must
     * match what is visible or two panes end up shown together.
     */
    private Fragment mCurrFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mine_collect_fragment, container, false);
        initViews(view);
        return view;
    }
    
    private void initViews(View view){
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        btn_back = (Button) view.findViewById(R.id.btn_back);
        mCollectTypeRadioGroup = (RadioGroup) view.findViewById(R.id.collect_type_radio_group);
        rb_mCollectCases = (RadioButton) view.findViewById(R.id.collect_caseshare_rb);
        rb_mCollectMer = (RadioButton) view.findViewById(R.id.collect_merchandise_rb);
        rb_mCollectPackage = (RadioButton) view.findViewById(R.id.collect_package_rb);
        mCollectTypeRadioGroup.setOnCheckedChangeListener(this);
        tv_title.setText("我的收藏");
        btn_back.setOnClickListener(this);
        
        // find the fragments by id
        mFragments = new Fragment[3];
        // Lookups go through this manager with container ids from the layout; findFragmentById
        // returns null when no fragment is registered under an id, leaving that slot null.
        mFragmentManager = getFragmentManager();
        mFragments[0] = mFragmentManager.findFragmentById(R.id.collect_merchandise_ft);
        mFragments[1] = mFragmentManager.findFragmentById(R.id.collect_caseshare_ft);
        mFragments[2] = mFragmentManager.findFragmentById(R.id.collect_package_ft);

        // One transaction sets the starting state of merchandise visible and the other two hidden,
        // matching the mCurrFragment value set just below.
        mFragmentManager.beginTransaction().hide(mFragments[1])
                .hide(mFragments[2]).show(mFragments[0]).commit();

        //设置默认
        mCurrFragment = mFragments[0];
    }
    
    /**
     * 切换fragment
     * @param to
     */
    public void switchContent(Fragment to) {
        // Selecting the pane that is already visible does nothing, so no hide/show of the same
        // fragment is committed.
        if (mCurrFragment != to) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.hide(mCurrFragment).show(to).commit();
            // commit() only schedules the transaction, but mCurrFragment is updated at once, so a
            // quick second switch still hides the pane that was just shown.
            mCurrFragment = to;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
        case R.id.btn_back:
            // Back is delegated to the activity, so leaving this screen follows the activity's own
            // back handling.
            getActivity().onBackPressed();
            break;

        default:
            break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.collect_merchandise_rb) {
            switchContent(mFragments[0]);
            // Each branch loads three copies of the same underline drawable: the selected button's
            // copy gets its full minimum width, and the other two get width 0 and draw nothing.
            BottomDrawableMer= getResources().getDrawable(R.drawable.icon_my_collect_line);
            BottomDrawableMer.setBounds(0, 0, BottomDrawableMer.getMinimumWidth(),
                    BottomDrawableMer.getMinimumHeight());
            
            rb_mCollectMer.setCompoundDrawables(null, null, null, BottomDrawableMer);
            // Selected merchandise text takes the highlight colour; the other two branches set
            // this button's text back to black.
            rb_mCollectMer.setTextColor(getResources().getColor(R.color.text_main_pre_text));
            
            BottomDrawableCase= getResources().getDrawable(R.drawable.icon_my_collect_line);
            // Width 0 but full minimum height: a TextView sizes its bottom drawable area from
            // these bounds, so bounds (0,0,0,h) still reserve h pixels below the text and all
            // three buttons keep the same height as the underline moves.
            BottomDrawableCase.setBounds(0, 0, 0,BottomDrawableCase.getMinimumHeight());
            rb_mCollectCases.setCompoundDrawables(null, null, null, BottomDrawableCase);
            
            BottomDrawablePa= getResources().getDrawable(R.drawable.icon_my_collect_line);
            BottomDrawablePa.setBounds(0, 0, 0,BottomDrawablePa.getMinimumHeight());
            rb_mCollectPackage.setCompoundDrawables(null, null, null, BottomDrawablePa);
            
        } else if (checkedId == R.id.collect_caseshare_rb) {
            // Index 1 is the case-share pane; the full-width underline moves to this button.
            switchContent(mFragments[1]);
            BottomDrawableCase = getResources().getDrawable(R.drawable.icon_my_collect_line);
            BottomDrawableCase.setBounds(0, 0, BottomDrawableCase.getMinimumWidth(),
                    BottomDrawableCase.getMinimumHeight());
            rb_mCollectCases.setCompoundDrawables(null, null, null, BottomDrawableCase);
          
            BottomDrawableMer= getResources().getDrawable(R.drawable.icon_my_collect_line);
            BottomDrawableMer.setBounds(0, 0, 0,BottomDrawableMer.getMinimumHeight());
            rb_mCollectMer.setCompoundDrawables(null, null, null, BottomDrawableMer);
            
            BottomDrawablePa= getResources().getDrawable(R.drawable.icon_my_collect_line);
            BottomDrawablePa.setBounds(0, 0, 0,BottomDrawablePa.getMinimumHeight());
            rb_mCollectPackage.setCompoundDrawables(null, null, null, BottomDrawablePa);
            rb_mCollectMer.setTextColor(getResources().getColor(R.color.black));
        } else if (checkedId == R.id.collect_package_rb) {
            // Index 2 is the package pane; the full-width underline moves to this button.
            switchContent(mFragments[2]);
            BottomDrawablePa= getResources().getDrawable(R.drawable.icon_my_collect_line);
            BottomDrawablePa.setBounds(0, 0, BottomDrawablePa.getMinimumWidth(),
                    BottomDrawablePa.getMinimumHeight());
            rb_mCollectPackage.setCompoundDrawables(null, null, null, BottomDrawablePa);
            
            BottomDrawableMer= getResources().getDrawable(R.drawable.icon_my_collect_line);
            BottomDrawableMer.setBounds(0, 0, 0,BottomDrawableMer.getMinimumHeight());
            rb_mCollectMer.setCompoundDrawables(null, null, null, BottomDrawableMer);
            
            BottomDrawableCase= getResources().getDrawable(R.drawable.icon_my_collect_line);
            BottomDrawableCase.setBounds(0, 0, 0,BottomDrawableCase.getMinimumHeight());
            rb_mCollectCases.setCompoundDrawables(null, null, null, BottomDrawableCase);
            rb_mCollectMer.setTextColor(getResources().getColor(R.color.black));
        }
    }
    
}
