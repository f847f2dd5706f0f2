package com.telvovan.zalbelor.views;

import android.view.View;

class PopKeyBoard$12 implements View.OnClickListener {
    final PopKeyBoard this$0;
    
    PopKeyBoard$12(PopKeyBoard keyboard) {
        this.this$0 = keyboard;
    }
    
    @Override
    public void onClick(View view) {
        // Moves the cursor one step left, clamped at 0 so setSelection never gets a negative
        // index.
        int position = this.this$0.editText.getSelectionStart() - 1;
        if (position < 0) {
            position = 0;
        }
        
        this.this$0.editText.setSelection(position);
    }
}
