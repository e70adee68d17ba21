/*
 * Callback interface that receives the clicked View for a custom radio button.
 */
package com.example.manuel.commons.ui.radiobutton;

import android.view.View;

public interface OnCustomRadioButtonListener {

    void onClick(View v);

}
