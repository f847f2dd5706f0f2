/*
 * Enforces a single choice among compound buttons nested at any depth inside this layout. After
 * inflation, a recursive walk gives every such button one shared listener. When a button turns on,
 * check walks the tree again to check only the buttons with that id and uncheck the rest, then
 * tells the group's listener. The updating flag stops the setChecked calls made during that walk
 * from entering check again.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Radio group whose buttons may sit at any depth inside it (a plain RadioGroup only handles its
 * direct children): checking one button unchecks all the others.
 */
public class CustomRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup view, int checkId);
    }

    private OnCheckedChangeListener listener;
    private int checkedId = View.NO_ID;
    /**
     * True only while setChecked walks the tree, so the change callbacks that walk causes are
     * ignored.
     */
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener childListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a button turning on starts a check; a button turning off does not start
                    // one.
                    if (!updating && isChecked) {
                        check(buttonView.getId(), true);
                    }
                }
            };

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Buttons are bound only here, so buttons added after inflation get no listener.
        bind(this);
    }

    private void bind(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompoundButton) {
                ((CompoundButton) child).setOnCheckedChangeListener(childListener);
            } else if (child instanceof ViewGroup) {
                bind((ViewGroup) child);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void check(int id) {
        check(id, true);
    }

    /** Checks the button with the id; with notify false the listener is not called. */
    public void check(int id, boolean notify) {
        // Stored before the walk, so getCheckedRadioButtonId is already up to date when the
        // listener runs.
        checkedId = id;
        updating = true;
        setChecked(this, id);
        updating = false;
        // The listener runs after the whole tree is updated and receives the id even when no
        // button has it.
        if (notify && listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    private void setChecked(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Buttons match by id, so two buttons sharing an id are checked together, and an id no
            // button has, such as View.NO_ID, unchecks them all.
            if (child instanceof CompoundButton) {
                ((CompoundButton) child).setChecked(child.getId() == id);
            } else if (child instanceof ViewGroup) {
                setChecked((ViewGroup) child, id);
            }
        }
    }
}
