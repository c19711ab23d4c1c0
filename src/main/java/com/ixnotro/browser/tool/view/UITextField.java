/*
 * Builds a horizontal row in code: an EditText that takes the spare width and an ImageButton after
 * it. XML text, hint and inputType are copied onto the EditText. The button starts hidden, and the
 * three listeners built with this view drive it from then on, so both children are public for
 * those handlers to reach. getText and setText read and write the inner EditText.
 */
package com.ixnotro.browser.tool.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import collection.ui.ItemClickListener;
import ui.handler.SearchBarFocusListener;
import ui.handler.SearchBarTextWatcher;

/**
 * A one-line text field with a clear button at its end. The clear button shows while the field
 * has focus or text. android:hint, android:text and android:inputType given in XML apply to the
 * inner EditText.
 */
public class UITextField extends LinearLayout {
    public final EditText editText;
    public final ImageButton clearButton;

    public UITextField(Context context) {
        this(context, null);
    }

    public UITextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // attrs is null when the view is built from code; the plain single-line text defaults then
        // stand.
        if (attrs != null) {
            // The attribute array order fixes the indices read below: 0 is text, 1 is hint, 2 is
            // inputType.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.text, android.R.attr.hint, android.R.attr.inputType});
            CharSequence text = a.getText(0);
            CharSequence hint = a.getText(1);
            // TYPE_NULL stands for "not given", so in that case the TYPE_CLASS_TEXT set above is
            // kept.
            int inputType = a.getInt(2, InputType.TYPE_NULL);
            // Values are already copied out, so the TypedArray can be returned before they are
            // applied.
            a.recycle();
            if (hint != null) editText.setHint(hint);
            if (inputType != InputType.TYPE_NULL) editText.setInputType(inputType);
            if (text != null) editText.setText(text);
        }
        // Zero width with weight 1 lets the EditText fill whatever the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        clearButton = new ImageButton(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setBackground(null);
        clearButton.setContentDescription("clear");
        // Hidden at first and taking no space; the focus and text handlers below change it.
        clearButton.setVisibility(View.GONE);
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The shared handlers' UITextField branches: show/hide the clear button, clear the text.
        editText.addTextChangedListener(new SearchBarTextWatcher(this, 1));
        editText.setOnFocusChangeListener(new SearchBarFocusListener(this, 1));
        clearButton.setOnClickListener(new ItemClickListener(this, 20));
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }
}
