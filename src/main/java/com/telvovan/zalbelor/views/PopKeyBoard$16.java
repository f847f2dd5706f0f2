package com.telvovan.zalbelor.views;

import android.view.View;

class PopKeyBoard$16 implements View.OnFocusChangeListener {
    final PopKeyBoard this$0;
    
    PopKeyBoard$16(PopKeyBoard keyboard) {
        this.this$0 = keyboard;
    }
    
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The keyboard opens only on gaining focus. Gravity 81 is BOTTOM | CENTER_HORIZONTAL,
        // which pins it to the bottom center.
        if (hasFocus) {
            this.this$0.prepareShow();
            this.this$0.showAtLocation(this.this$0.anchorView, 81, 0, 0);
            this.this$0.update();
        }
        
    }
}
