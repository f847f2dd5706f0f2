/*
 * Shows a numeric keypad popup that types into one EditText in place of the system keyboard, and
 * gives the ten digit keys a new random order each time it opens. The constructor inflates the
 * layout and sets up the window, then initViews does three things: it makes each key insert its
 * current label at the cursor, it stops the field from raising the system keyboard, and it hooks
 * the field's click and focus events so that taps and focus gain open the popup and focus loss
 * closes it. show reshuffles the labels, hides any system keyboard and places the popup at the
 * bottom of anchorView. Clicks, focus changes and showings are also reported to VdsAgent.
 */
package com.telvovan.zalbelor.ui.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

/**
 * 安全键盘，用于可编辑文本框的自定义键盘输入
*/
public class RandomKeyboardPopup extends PopupWindow
{

    /**
     * Root of the inflated keypad layout; it is the popup's content and the view in which every
     * key is looked up.
     */
    private View keyboardView;
    private Button button0, button1, button2, button3, button4,
            button5, button6, button7, button8, button9, okButton;
    private ImageView deleteButton, hideButton;
    private EditText editText;
    private Activity activity;
    /**
     * Used both as the location anchor in show and as the source of the window token when hiding
     * the system keyboard.
     */
    private View anchorView;

    public RandomKeyboardPopup(Activity context, View parentView, EditText editText)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        keyboardView = inflater.inflate(R.layout.component_common_random_keyboard, null);
        //初始化EditText
        this.editText = editText;
        //初始化Context对象
        this.activity = context;
        this.anchorView = parentView;

        setContentView(keyboardView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//非常重要
        setOutsideTouchable(false);//必须不允许外部触摸
        update();

        // Must run after keyboardView and editText are assigned, because it looks up the keys in
        // the inflated layout and attaches listeners to the field.
        initViews();
    }

    /** 初始化界面控件 */
    private void initViews()
    {
        button0 = (Button) keyboardView.findViewById(R.id.keyboard_btn0);
        button1 = (Button) keyboardView.findViewById(R.id.keyboard_btn1);
        button2 = (Button) keyboardView.findViewById(R.id.keyboard_btn2);
        button3 = (Button) keyboardView.findViewById(R.id.keyboard_btn3);
        button4 = (Button) keyboardView.findViewById(R.id.keyboard_btn4);
        button5 = (Button) keyboardView.findViewById(R.id.keyboard_btn5);
        button6 = (Button) keyboardView.findViewById(R.id.keyboard_btn6);
        button7 = (Button) keyboardView.findViewById(R.id.keyboard_btn7);
        button8 = (Button) keyboardView.findViewById(R.id.keyboard_btn8);
        button9 = (Button) keyboardView.findViewById(R.id.keyboard_btn9);
        deleteButton = (ImageView) keyboardView.findViewById(R.id.keyboard_btn_del);
        hideButton = (ImageView) keyboardView.findViewById(R.id.keyboard_btn_hide);
        okButton = (Button) keyboardView.findViewById(R.id.keyboard_btn_ok);


        button0.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                // Reads the key's label at click time, so the key follows the latest shuffle, and
                // inserts it at the selection start; a button in the 0 slot showing 7 types 7.
                // Keys 1 to 9 below repeat this with their own button.
                int startSelection = editText.getSelectionStart();
                String char0 = button0.getText().toString();
                Editable editable = editText.getEditableText();
                editable.insert(startSelection,char0);
            }
        });

        button1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                int startSelection = editText.getSelectionStart();
                String char1 = button1.getText().toString();
                Editable editable = editText.getEditableText();
                editable.insert(startSelection,char1);
            }
        });

        button2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                int startSelection = editText.getSelectionStart();
                String char2 = button2.getText().toString();
                Editable editable = editText.getEditableText();
                editable.insert(startSelection,char2);
            }
        });

        button3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                int startSelection = editText.getSelectionStart();
                String char3 = button3.getText().toString();
                Editable editable = editText.getEditableText();
                editable.insert(startSelection,char3);
            }
        });

        button4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                int startSelection = editText.getSelectionStart();
                String char4 = button4.getText().toString();
                Editable editable = editText.getEditableText();
                editable.insert(startSelection,char4);
            }
        });

        button5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                int startSelection = editText.getSelectionStart();
                String char5 = button5.getText().toString();
                Editable editable = editText.getEditableText();
                editable.insert(startSelection,char5);
            }
        });

        button6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                int startSelection = editText.getSelectionStart();
                String char6 = button6.getText().toString();
                Editable editable = editText.getEditableText();
                editable.insert(startSelection,char6);
            }
        });

        button7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                int startSelection = editText.getSelectionStart();
                String char7 = button7.getText().toString();
                Editable editable = editText.getEditableText();
                editable.insert(startSelection,char7);
            }
        });

        button8.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                int startSelection = editText.getSelectionStart();
                String char8 = button8.getText().toString();
                Editable editable = editText.getEditableText();
                editable.insert(startSelection,char8);
            }
        });

        button9.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                int startSelection = editText.getSelectionStart();
                String char9 = button9.getText().toString();
                Editable editable = editText.getEditableText();
                editable.insert(startSelection,char9);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                try {
                    int startSelection = editText.getSelectionStart();
                    // At position 0 nothing lies before the cursor, so nothing is removed;
                    // otherwise the one character left of the cursor is deleted, e.g. cursor 3 in
                    // "1234" gives delete(2, 3) and leaves "124".
                    if (startSelection > 0) {
                        Editable editable = editText.getEditableText();
                        editable.delete(startSelection - 1, startSelection);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // OK and the hide key behave the same way: both only dismiss the popup and leave the typed
        // text in the field.
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                //隐藏属性软键盘
                dismiss();
            }
        });

        hideButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                //隐藏属性软键盘
                dismiss();
            }
        });

        //禁用EditText的系统键盘
        disableSystemKeyboard(editText);

        // Tapping the field opens the keypad only when it is closed, so taps while it is open
        // don't reshuffle the keys.
        editText.setOnClickListener(new View.OnClickListener()
        {

            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                if(!isShowing())
                {
                    show();
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus)
            {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // Focus gain opens the keypad, with a new shuffle through show, unless it is
                // already open; focus loss always dismisses it, so moving to another field closes
                // it.
                if(hasFocus)
                {
                    if(!isShowing())
                    {
                        show();
                    }
                }else
                {
                    dismiss();
                }
            }
        });
    }

    /**
     * 显示键盘
     */
    @TargetApi(19)
    public void show()
    {
        //1.刷新数字键盘
        refreshDigits(true);

        //2.测量布局高度
        int softkeyPanelHeight = getContentView().getMeasuredHeight();


        //3.隐藏软键盘
        hideSoftInput();

        //4.显示PopupWindow
        setAnimationStyle(R.style.PopupKeyBoardAnimation);
        // Placed at the bottom of anchorView's window, centered horizontally, with no offset; the
        // digits were reshuffled just above, so each opening gives a new key layout.
        showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Reports the same showing, with the same arguments, to VdsAgent.
        VdsAgent.showAtLocation((PopupWindow) this, anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        update();
    }

    /**
     * 随机更新一下数字
     */

    public void refreshDigits(boolean isRefresh)
    {
        // With false the keys keep their current labels; with true digits[i] becomes the label of
        // the key in slot i, so for example the 0 slot may read 5.
        if(isRefresh)
        {
            int[] digits = generateDigits();
            button0.setText("" + digits[0]);
            button1.setText("" + digits[1]);
            button2.setText("" + digits[2]);
            button3.setText("" + digits[3]);
            button4.setText("" + digits[4]);
            button5.setText("" + digits[5]);
            button6.setText("" + digits[6]);
            button7.setText("" + digits[7]);
            button8.setText("" + digits[8]);
            button9.setText("" + digits[9]);
        }
    }

    /**
     * 隐藏系统软键盘
     *
     */
    private void hideSoftInput()
    {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes any open system keyboard attached to the anchor's window, so it is not left on
        // screen under the keypad.
        imm.hideSoftInputFromWindow(anchorView.getWindowToken(), 0);
    }

    /**
     * 生成10个不重复的随机数字
     *
     * @return 数字列表
     */
    private int[] generateDigits()
    {
        Random random = new Random();
        int[] array = new int[10];
        // hasZero stays true until the first 0 is drawn. The array starts full of zeros, so the
        // scan below always finds a match for 0 and never stores it; instead the first 0 drawn
        // ends the redraw loop and leaves the current slot at 0, and any later 0 is simply
        // redrawn. Nonzero values are kept only if not already present, so the result is a
        // permutation of 0 to 9.
        boolean hasZero = true;
        boolean unique = false;
        // If 0 has not appeared by index 9, every nonzero value is already taken, so only a drawn
        // 0 can end that slot's loop.
        for (int index = 0; index < 10; index++)
        {
            boolean next = true;
            while (next)
            {
                // Example: at index 0 a draw of 3 stores 3; at index 1 a draw of 0 leaves the slot
                // at 0 and clears hasZero; at index 2 a draw of 0 or 3 is redrawn, and a draw of 7
                // stores 7.
                int num = random.nextInt(10);
                // 第一次抽到0时，当前位保留数组的初始值0
                if (num == 0 && hasZero)
                {
                    next = false;
                    hasZero = false;
                }

                // unique ends true only when no element equals num; the slot being filled is still
                // 0, so a drawn 0 always leaves it false.
                for (int temp : array)
                {
                    if (num == temp)
                    {
                        unique = false;
                        break;
                    }
                    unique = true;
                }

                if (unique)
                {
                    array[index] = num;
                    break;
                }
            }
        }

        return array;
    }

    /**
     * 禁用掉EditText的系统键盘显示。
     *
     */
    private void disableSystemKeyboard(EditText editText)
    {

        // Keeps the system keyboard hidden for the whole activity window, not only for this field.
        Window window = activity.getWindow();
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        String methodName = null;
        // API 16 and up and API 14 to 15 use different method names; below 14 no name is chosen,
        // so the TYPE_NULL branch runs instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            methodName = "setSoftInputShownOnFocus";
        }

        if (methodName == null)
        {
            editText.setInputType(InputType.TYPE_NULL);
        }else
        {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try
            {
                // Looked up by reflection on EditText and called with false, so focusing the field
                // does not raise the system keyboard.
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e)
            {
                // Only a missing method falls back to TYPE_NULL; the other failures below are
                // printed and leave the field's input type as it was.
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            } catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            } catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
    }
}
