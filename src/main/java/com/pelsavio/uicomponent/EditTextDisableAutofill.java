/*
 * Refuses autofilled values: every autofill request puts a fixed warning text into the field in
 * place of the supplied value.
 */
package com.pelsavio.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.autofill.AutofillValue;
import android.widget.EditText;

public class EditTextDisableAutofill extends EditText {

  public EditTextDisableAutofill(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void autofill(AutofillValue value) {
    this.setText("you can not use autofill in this edittext!");
  }
}
