/*
 * Keeps an ordered list of ViewImgBtnTxt items and turns them on or off together.
 */
package com.bellazo.remote.control.view;

import java.util.ArrayList;

public class ActionListViewImgBtnTxt {
private ArrayList<ViewImgBtnTxt> a_vibt;

public ActionListViewImgBtnTxt(){
	a_vibt = new ArrayList<ViewImgBtnTxt>();
}

public ViewImgBtnTxt getVibt(int index){
	return a_vibt.get(index);
}

public void add(ViewImgBtnTxt vibt){
	a_vibt.add(vibt);
}

public void clear(){
	a_vibt.clear();
}

public void setAllOn(){
	for(ViewImgBtnTxt t: a_vibt){
		t.setOn();
	}
}

/**
 * Turns off every item except the one at index selected; with 4 items and selected=2, it turns off
 * items 0, 1 and 3.
 */
public void setAllOff(int selected){
	for(int i = 0; i< a_vibt.size(); i++){
		if(selected != i){
			a_vibt.get(i).setOff();
		}
	}
}

public void OnToUnfocusExcept(CustomImageButton except){
	for(ViewImgBtnTxt t: a_vibt){
	}
}


}
