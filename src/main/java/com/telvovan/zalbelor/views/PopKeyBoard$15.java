package com.telvovan.zalbelor.views;

import android.view.View;

class PopKeyBoard$15 implements View.OnClickListener {
    final PopKeyBoard this$0;
    
    PopKeyBoard$15(PopKeyBoard keyboard) {
        this.this$0 = keyboard;
    }
    
    @Override
    public void onClick(View view) {
        // Only dismisses this PopKeyBoard; no text is changed here.
        this.this$0.dismiss();
    }
}
