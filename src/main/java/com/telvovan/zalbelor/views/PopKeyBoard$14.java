package com.telvovan.zalbelor.views;

import android.view.View;

class PopKeyBoard$14 implements View.OnClickListener {
    final PopKeyBoard this$0;
    
    PopKeyBoard$14(PopKeyBoard keyboard) {
        this.this$0 = keyboard;
    }
    
    @Override
    public void onClick(View view) {
        // Clears all of editable at once, whatever the cursor or selection.
        this.this$0.editable.clear();
    }
}
