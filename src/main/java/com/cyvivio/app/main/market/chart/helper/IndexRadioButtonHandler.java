/*
 * Keeps index radio buttons and their mark views in two lists paired by position, and makes them
 * act as one single-choice group where checking a button shows its mark and unchecks and hides the
 * rest. Every pair must be added before initIndexButtonListener runs, since that method tags each
 * button with its position and hides all marks. Clicks are filtered through the DelayInterval, and
 * setCheckedByIndex and setCheckedById change the selection from code.
 */
package com.cyvivio.app.main.market.chart.helper;

import android.view.View;
import android.widget.RadioButton;

import com.cyvivio.app.widget.CustomBgTextView;
import com.dztech.util.DelayInterval;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标按钮
 */
public class IndexRadioButtonHandler {

    /**
     * 点击间隔控制，避免频繁点击
     */
    private final DelayInterval mInterval = new DelayInterval();

    //指标按钮列表
    private final List<RadioButton> mIndexButtonList = new ArrayList<>();
    //指标按钮标记列表
    private final List<CustomBgTextView> mIndexButtonMarkList = new ArrayList<>();

    /**
     * Button and mark must be added in matching order, because the two are linked only by their
     * shared position in the lists.
     */
    public void add(RadioButton rb, CustomBgTextView mark){
        mIndexButtonList.add(rb);
        mIndexButtonMarkList.add(mark);
    }

    public void initIndexButtonListener(final View.OnClickListener onClickListener){

        View.OnClickListener iListener = view -> {

            // On an accepted click the button is matched by view id, so several buttons sharing
            // one id would all be checked.
            if(mInterval.beyond()){
                int len = mIndexButtonList.size();
                for(int i=0; i<len; i++){
                    RadioButton rb = mIndexButtonList.get(i);
                    if(rb.getId() == view.getId()){
                        rb.setChecked(true);
                        mIndexButtonMarkList.get(i).setVisibility(View.VISIBLE);
                    }else{
                        rb.setChecked(false);
                        mIndexButtonMarkList.get(i).setVisibility(View.INVISIBLE);
                    }
                }

                // The caller's listener runs only after the group state is updated, and never for
                // a rejected click.
                if(onClickListener != null){
                    onClickListener.onClick(view);
                }
            }else{
                // Rejected click: a RadioButton checks itself when clicked, so if its mark is
                // hidden (it was not the selected one), that check is undone. The tag set below
                // gives its position.
                try{
                    RadioButton radioButton = (RadioButton) view;
                    int index = (int)radioButton.getTag();
                    boolean checked = mIndexButtonMarkList.get(index).getVisibility() == View.VISIBLE;

                    if(!checked){
                        radioButton.setChecked(false);
                    }
                }catch (Exception ignore){
                    ignore.printStackTrace();
                }
            }
        };

        // Tags are list positions 0, 1, 2 and so on, which the rejected-click branch reads back as
        // the mark index.
        int i = 0;
        for (RadioButton radioButton : mIndexButtonList) {
            radioButton.setOnClickListener(iListener);
            radioButton.setTag(i++);
        }

        for(CustomBgTextView mark : mIndexButtonMarkList)
            mark.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the view id, not the position, of the first checked button, or -1 when none is
     * checked.
     */
    public int getCheckedIndexId(){
        for (RadioButton radioButton : mIndexButtonList) {
            if(radioButton.isChecked()){
                return radioButton.getId();
            }
        }
        return -1;
    }

    /**
     * 指定index选中
     * @param index 索引
     */
    public void setCheckedByIndex(int index){
        // Only positions present in both lists are touched. With 3 pairs, index 3 changes nothing,
        // while a negative index unchecks every button and hides every mark.
        int minIndex = Math.min(mIndexButtonList.size(), mIndexButtonMarkList.size());

        if(index < minIndex){
            for(int i=0; i< minIndex; i++){
                mIndexButtonList.get(i).setChecked(i == index);
                mIndexButtonMarkList.get(i).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Returns the position of the button that is this exact view. With no match it returns the
     * last position, and -1 only when the list is empty.
     */
    private int findIndexByView(View view){
        int index = -1;
        for (RadioButton radioButton : mIndexButtonList) {
            ++index;
            if(radioButton == view){
                break;
            }
        }
        return index;
    }

    /**
     * 指定id选中
     * @param id 按钮id
     */
    public void setCheckedById(int id){
        int minIndex = Math.min(mIndexButtonList.size(), mIndexButtonMarkList.size());

        for(int i=0; i< minIndex; i++){
            RadioButton rb = mIndexButtonList.get(i);
            CustomBgTextView mark = mIndexButtonMarkList.get(i);
            // An id that matches no button leaves every button unchecked and every mark hidden.
            rb.setChecked(rb.getId() == id);
            mark.setVisibility(rb.getId() == id ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 改变按钮显示状态
     * @param id 按钮id
     * @param shown 是否显示
     */
    public void changeRadioButtonState(final int id, final boolean shown){
        for(RadioButton rb : mIndexButtonList){
            if(id == rb.getId()){
                // The parent is hidden with GONE, so it gives up its layout space. Only the first
                // button with the id is affected.
                if(rb.getParent() instanceof View){
                    ((View) rb.getParent()).setVisibility(shown ? View.VISIBLE : View.GONE);
                }
                break;
            }
        }
    }
}
